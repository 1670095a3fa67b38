package com.jalralor.stadiumboard.app.ui;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.storage.StorageService;
import com.jalralor.stubs.board.BoardStandIn.Str;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Окно "Настройки игры" (кнопка игры): названия команд с цветом, цвет счёта и основной таймер с сиреной уходят на плату */
class SettingsTeamControllerTest {

	@Test
	void sendsTeamNamesColoursAndMainTimer() throws Exception {
		Parent root = open();
		// цвет названия слева и фон счёта слева - второй в списке (0 - по умолчанию), сирена таймера
		fx(() -> {
			((TextField) root.lookup("#nameLeft")).setText("Зенит");
			((TextField) root.lookup("#nameRight")).setText("Спартак");
			((TextField) root.lookup("#minutsStart")).setText("5");
			((TextField) root.lookup("#secondsStart")).setText("30");
			send(root, 2, true);
			return null;
		});
		String[] rstr = board.strings.get(Str.RSTR);
		// The timer check below reads offset 4 little-endian: 5:30 is 330 s, times 100 gives
		// 33000. The value 2 in byte 12 is the siren flag.
		assertTrue(waitFor(() -> "#1cЗенит".equals(rstr[0]) && "Спартак".equals(rstr[1]) && rstr[13].startsWith("#1n#1r")));
		// таймер 0 от 5:30 (в сотых секунды), флаг сирены
		assertTrue(waitFor(() -> board.timers.containsKey(0)
				&& ByteBuffer.wrap(board.timers.get(0)).order(ByteOrder.LITTLE_ENDIAN).getInt(4) == 33000
				&& (board.timers.get(0)[12] & 2) != 0));
		fx(() -> {
			send(root, 0, false);
			return null;
		});
		assertTrue(waitFor(() -> "Зенит".equals(rstr[0]) && !rstr[13].startsWith("#") && (board.timers.get(0)[12] & 2) == 0));
		fx(() -> {
			((Decorator) root).getOnCloseButtonAction().handle(null);
			return null;
		});
	}

	/** Сохранённые настройки команд переживают запуск, в котором окно настроек игры не открывали */
	@Test
	void teamSettingsSurviveASessionWithoutTheWindow() throws Exception {
		Parent root = open();
		fx(() -> {
			((TextField) root.lookup("#nameLeft")).setText("Спартак");
			((Decorator) root).getOnCloseButtonAction().handle(null);
			return null;
		});
		// следующий запуск: хранилище слушает SettingsTeamController без окна (GameBlock), закрытие (AppLoader)
		StorageService storage = Services.get(StorageService.class);
		// Stands for a session where the settings window is never opened.
		storage.setSettingsClass(new SettingsTeamController());
		// Load followed by save, with no window open, must write back the loaded names and not
		// empty ones.
		storage.load(false, true);
		storage.save(false, true);
		Parent next = open();
		// Reopening must show the name kept through that session.
		assertTrue(waitFor(() -> "Спартак".equals(((TextField) next.lookup("#nameLeft")).getText())));
		fx(() -> {
			((Decorator) next).getOnCloseButtonAction().handle(null);
			return null;
		});
	}

	/** Экран игры, кнопка "Открыть настройки игры"; корень открывшегося окна */
	private static Parent open() throws Exception {
		start();
		fx(() -> {
			mainFrame.showGame();
			return null;
		});
		fx(() -> {
			((ButtonBase) labeled(stage.getScene().getRoot(), "Открыть настройки игры")).fire();
			return null;
		});
		Parent[] window = new Parent[1];
		// A lambda cannot assign a local variable, so the found root is passed out through a
		// one-element array.
		assertTrue(waitFor(() -> (window[0] = settingsTeam()) != null));
		return window[0];
	}

	/**
	 * Sets the same colour for the left name and the left score background and sets the siren,
	 * then sends both names and the timer. It is called from inside fx; the lookup casts are
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	private static void send(Parent root, int color, boolean siren) {
		((ComboBox<String>) root.lookup("#colorLeft")).getSelectionModel().select(color);
		((ComboBox<String>) root.lookup("#scoreLeftBG")).getSelectionModel().select(color);
		((ToggleButton) root.lookup("#sirenaOnTimer")).setSelected(siren);
		((ButtonBase) labeled(root, "Отправить названия")).fire();
		((ButtonBase) root.lookup("#sendTimerBut")).fire();
	}

	/** Корень открытого окна настроек игры */
	private static Parent settingsTeam() {
		// The settings window is recognised by its #nameLeft field. The method returns null until
		// that window is showing.
		for (Window w : Window.getWindows())
			if (w instanceof Stage && w.isShowing() && w.getScene().lookup("#nameLeft") != null) return w.getScene().getRoot();
		return null;
	}
}
