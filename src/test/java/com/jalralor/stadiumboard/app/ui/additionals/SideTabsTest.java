/*
 * Turns on four side tabs by putting the TABS bits into CNUM 255 on board, reloading the
 * configuration, and finding the tab container from the title label of its first tab. Each test
 * opens its tab by index through tab(), changes a control, and waits until the value shows up in
 * the board's timers, strings or RNUM numbers. The attack-clock test starts a second BoardStandIn
 * on another loopback address and points the tab's first device selector at it. After all tests,
 * the saved CNUM 255 entry and mode are put back and the configuration is read again.
 */
package com.jalralor.stadiumboard.app.ui.additionals;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.property.ValueListener;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.utils.DeletionsTime;
import com.jalralor.stubs.board.BoardStandIn;
import com.jalralor.stubs.board.BoardStandIn.Num;
import com.jalralor.stubs.board.BoardStandIn.Str;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Боковые вкладки игры (их включает CNUM 255 платы): табло времени атаки, удаления, панель партий, вес.
 * Вкладки открываются своими кнопками, значения уходят на заменитель платы.
 */
@SuppressWarnings("unchecked")
class SideTabsTest {

	/** Биты CNUM 255: табло атаки, удаления, панель партий, вес */
	private static final int TABS = 1 << 1 | 1 << 6 | 1 << 7 | 1 << 10;

	/**
	 * Previous CNUM 255 value, or null when the board had none, so restore() knows whether to
	 * remove the entry or put it back.
	 */
	private static Integer cnum;
	/**
	 * Mode before the tests; restore() reloads with it.
	 */
	private static int mode;
	/**
	 * Container of the side tabs: child 0 is the title row and child 2 is the content of the open
	 * tab.
	 */
	private static VBox tabs;

	@BeforeAll
	static void showTabs() throws Exception {
		start();
		// put returns the previous value, which is kept for restore().
		cnum = board.nums.get(Num.CNUM).put(255, TABS);
		mode = sb.getValues().mode.get();
		// Reloads with mode 1, so the configuration, including the new CNUM 255, is read again.
		reload(1);
		assertTrue(waitFor(() -> {
			Label name = labeled(stage.getScene().getRoot(), "Табло времени атаки");
			// The grandparent of the title label is taken as the container; the assignment inside
			// the condition stores it once the label exists.
			return name != null && (tabs = (VBox) name.getParent().getParent()) != null;
		}));
	}

	@AfterAll
	static void restore() throws Exception {
		if (cnum == null) board.nums.get(Num.CNUM).remove(255);
		else board.nums.get(Num.CNUM).put(255, cnum);
		reload(mode);
	}

	/** Режим mode и чтение конфигурации с платы (как "Обновить конфиг") */
	private static void reload(int mode) throws Exception {
		fx(() -> {
			mainFrame.showGame();
			return null;
		});
		// Waits for any running update to finish before the mode changes, so the load below starts
		// from idle.
		assertTrue(waitFor(() -> !sb.getSettings().isUpdate.get()));
		actions().setMode(mode);
		// A listener records every change of the license-loading flag; the flag's current value
		// alone could still be false from before load(), but a recorded false shows that the check
		// ran.
		List<Boolean> loading = new CopyOnWriteArrayList<>();
		ValueListener<Boolean> listener = loading::add;
		SBSecurity security = Services.get(SBSecurity.class);
		security.IS_LOADING_LICENSE.addListener(listener);
		sb.getSettings().load();
		// данные прочитаны, проверка лицензии закончена
		assertTrue(waitFor(() -> !sb.getSettings().isUpdate.get() && loading.contains(false)));
		security.IS_LOADING_LICENSE.removeListener(listener);
	}

	@Test
	void attackClockRunsOnItsBoardAndKeepsItsSiren() throws Exception {
		BoardStandIn ab = new BoardStandIn(InetAddress.getByName("127.0.0.2"), board.getPort());
		ab.mac[5]++;
		ab.start();
		// The main timer's run state is saved and set back in finally, so the test leaves it as it
		// found it.
		boolean mainTimer = sb.getValues().mainTimerStartStop.get();
		Parent tab = tab(0, "Табло времени атаки");
		ComboBox<Device> left = nth(tab, ComboBox.class, 0);
		try {
			fx(() -> {
				// The selector gets a one-item list with a Device for the second board; selecting
				// that device is what the wait below sees through the second board's NVSTR 0.
				left.setItems(FXCollections.observableArrayList(new Device(new MACAddress(ab.mac), new IPAddress("127.0.0.2"), "AB", ab.type)));
				left.getSelectionModel().selectFirst();
				return null;
			});
			assertTrue(waitFor(() -> "00".equals(ab.strings.get(Str.NVSTR)[0])));
			fire(labeled(tab, "24"));
			// The 24 button sets the from value of timer 0, read at byte 4, to 2400, which is 24
			// seconds in hundredths.
			assertTrue(waitFor(() -> ab.timers.containsKey(0) && le(ab.timers.get(0), 4) == 2400));
			fire(labeled(tab, "Сирена"));
			// The first press of Сирена changes NVSTR 0 from 00 to 10; the second press toggles it
			// back before cleanup.
			assertTrue(waitFor(() -> "10".equals(ab.strings.get(Str.NVSTR)[0])));
			fire(labeled(tab, "Сирена"));
		} finally {
			fx(() -> {
				left.getSelectionModel().clearSelection();
				return null;
			});
			sb.getValues().mainTimerStartStop.set(mainTimer);
			ab.close();
		}
	}

	@Test
	void penaltyTimerAndPlayerNameGoToTheBoard() throws Exception {
		Parent tab = tab(1, "Удаления");
		TextField name = nth(tab, TextField.class, 0);
		ComboBox<DeletionsTime> time = nth(tab, ComboBox.class, 0);
		fx(() -> {
			name.setText("Иванов 7");
			((ButtonBase) labeled(tab, ">")).fire();
			time.getSelectionModel().select(DeletionsTime.TWO);
			return null;
		});
		// удаление левой команды №1: таймер 1 от 2 минут, имя в строке 5
		assertTrue(waitFor(() -> board.timers.containsKey(1) && le(board.timers.get(1), 4) == 12000));
		assertTrue(waitFor(() -> "Иванов 7".equals(board.strings.get(Str.RSTR)[5])));
		fx(() -> {
			time.getSelectionModel().select(DeletionsTime.OFF);
			return null;
		});
		// Selecting OFF clears string 5 and sets the from value of timer 1 to 0.
		assertTrue(waitFor(() -> "".equals(board.strings.get(Str.RSTR)[5]) && le(board.timers.get(1), 4) == 0));
	}

	@Test
	void setsPanelSendsEachTeamsSetScore() throws Exception {
		Parent tab = tab(2, "Панель партий");
		List<ButtonBase> plus = buttons(tab, "+"), minus = buttons(tab, "-");
		// Current set scores of both teams, so the expected values are relative and the minus
		// presses bring them back.
		int left = sb.getTeamLeft().partiesTwo.get(), right = sb.getTeamRight().partiesTwo.get();
		// кнопки по порядку: партии 1-7 левой команды, затем правой; партия 2 - RNUM 16 и 17
		fire(plus.get(1));
		// Indexes 1 and 8 are set 2 of the left team and set 2 of the right team, following the
		// order noted above.
		fire(plus.get(8));
		assertTrue(waitFor(() -> rnum(16) == left + 1 && rnum(17) == right + 1));
		fire(minus.get(1));
		fire(minus.get(8));
		assertTrue(waitFor(() -> rnum(16) == left && rnum(17) == right));
	}

	@Test
	void weightIsSentWithTheSaveButton() throws Exception {
		Parent tab = tab(3, "Дополнительно");
		fx(() -> {
			nth(tab, TextField.class, 0).setText("85");
			((ButtonBase) labeled(tab, "Сохранить")).fire();
			return null;
		});
		// The weight typed into the first text field reaches RNUM 24 only after Сохранить is
		// pressed.
		assertTrue(waitFor(() -> rnum(24) == 85));
	}

	/** Нажимает кнопку вкладки i и ждёт её содержимого */
	private static Parent tab(int i, String name) throws Exception {
		// In the title row, child 0 is the title label and child 1 is the box of tab buttons.
		HBox top = (HBox) tabs.getChildren().get(0);
		fire((ButtonBase) ((HBox) top.getChildren().get(1)).getChildren().get(i));
		assertTrue(waitFor(() -> name.equals(((Label) top.getChildren().get(0)).getText())));
		return fx(() -> (Parent) tabs.getChildren().get(2));
	}

	private static void fire(ButtonBase b) throws Exception {
		fx(() -> {
			b.fire();
			return null;
		});
	}

	/** i-й (с нуля) узел типа type под root */
	private static <T> T nth(Parent root, Class<T> type, int i) {
		// lookupAll("*") includes root and its descendants; i counts down only on matches, so i =
		// 0 returns the first match and too few matches give null.
		for (Node n : root.lookupAll("*"))
			if (type.isInstance(n) && i-- == 0) return type.cast(n);
		return null;
	}

	private static List<ButtonBase> buttons(Parent root, String text) {
		List<ButtonBase> r = new ArrayList<>();
		for (Node n : root.lookupAll("*"))
			if (n instanceof ButtonBase && text.equals(((ButtonBase) n).getText())) r.add((ButtonBase) n);
		return r;
	}

	private static int rnum(int id) {
		// RNUM ids the board does not hold count as 0.
		return board.nums.get(Num.RNUM).getOrDefault(id, 0);
	}

	/** Число таймера заменителя (current - 0, from - 4) */
	private static int le(byte[] timer, int at) {
		// For example, the bytes 60 09 00 00 at offset 4 read as 0x0960, which is 2400.
		return ByteBuffer.wrap(timer).order(ByteOrder.LITTLE_ENDIAN).getInt(at);
	}
}
