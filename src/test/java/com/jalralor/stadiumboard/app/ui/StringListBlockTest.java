/*
 * Builds a string-list block and adds three one-second strings with its plus button. It moves the
 * last string to the top, sends the selected row, then runs the list in a cycle while reading what
 * reaches index 0 of Str.NVSTR on board. After the cycle stops, it removes the first row and
 * checks the sender's run flag and list. The finally block closes the block and empties the sender
 * list, so other tests start without leftover strings.
 */
package com.jalralor.stadiumboard.app.ui;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.core.nvstrlist.Nvstr;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;
import com.jalralor.stubs.board.BoardStandIn.Str;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

/** Список бегущих строк: добавить, переставить, отправить выбранную, запустить по кругу, удалить */
class StringListBlockTest {

	@Test
	void addsReordersSendsCyclesAndRemovesStrings() throws Exception {
		start();
		StringSender sender = Services.get(StringSender.class);
		StringListBlock block = fx(StringListBlock::new);
		@SuppressWarnings("unchecked")
		TableView<Nvstr> table = (TableView<Nvstr>) block.lookup(".table-view");
		ObservableList<Nvstr> items = table.getItems();
		ButtonBase run = labeled(block, "Запустить");
		try {
			fx(() -> {
				for (String s : new String[] {"а", "б", "в"}) {
					((ButtonBase) labeled(block, "+")).fire();
					items.get(items.size() - 1).text.set(s);
					items.get(items.size() - 1).timeSleepSec.set("1");
				}
				// After the move the order is в, а, б, so selecting row 1 on the next lines sends
				// а.
				items.add(0, items.remove(2)); // перетаскивание "в" наверх
				((ButtonBase) labeled(block, "Обновить порядок")).fire();
				table.getSelectionModel().select(1);
				((ButtonBase) labeled(block, "Отправить")).fire();
				return null;
			});
			assertEquals(3, sender.getListNvstrs().length());
			// The sent text is matched by its ending, since only its last character is compared.
			assertTrue(waitFor(() -> nvstr().endsWith("а")));
			String last = nvstr();
			fx(() -> {
				run.fire();
				return null;
			});
			// по кругу в новом порядке, каждая строка по секунде
			List<String> sent = new ArrayList<>();
			// Polls every 50 ms for up to 100 rounds, about five seconds, and records the last
			// character each time the sent text changes; it stops after three changes.
			for (int i = 0; i < 100 && sent.size() < 3; i++, Thread.sleep(50))
				if (!nvstr().equals(last)) sent.add((last = nvstr()).substring(last.length() - 1));
			assertEquals(List.of("в", "а", "б"), sent);
			fx(() -> {
				run.fire();
				table.getSelectionModel().select(0);
				((ButtonBase) labeled(block, "-")).fire();
				return null;
			});
			// The second press of Запустить must have turned the cycle off.
			assertFalse(sender.startStop.get());
			assertEquals(2, sender.getListNvstrs().length());
			// Removing row 0 (в) leaves а first.
			assertEquals("а", sender.getListNvstrs().get(0).getText());
		} finally {
			fx(() -> {
				block.close();
				sender.getListNvstrs().removeAll();
				return null;
			});
		}
	}

	/**
	 * Returns an empty string instead of null, so the equals and endsWith calls in the polls work
	 * before anything has been sent.
	 */
	private static String nvstr() {
		String s = board.strings.get(Str.NVSTR)[0];
		return s == null ? "" : s;
	}
}
