package com.jalralor.settingsudp;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calendarfx.view.TimeField;
import com.jalralor.stadiumboard.app.AppLoader;
import com.jfoenix.controls.JFXSlider;
import com.jfoenix.svg.SVGGlyph;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Окно настроек платы (шестерёнка главного окна): яркость, дата и время, сеть, адрес RS-485, синхронизация часов, тема */
class SettingsWindowTest {

	/**
	 * Set by openSettings; node resolves selectors under it.
	 */
	private static Parent root;

	@SuppressWarnings("unchecked")
	private static <T extends Node> T node(String selector) {
		// The cast is unchecked: a missing selector yields null, and a node of another type fails
		// with ClassCastException at the caller's assignment.
		return (T) root.lookup(selector);
	}

	private static void fire(ButtonBase b) throws Exception {
		fx(() -> {
			b.fire();
			return null;
		});
	}

	private static Paint mainBackground() throws Exception {
		// The frame is found on the test thread. applyCss and the background read run on the FX
		// thread, so the current theme's stylesheet is applied before the first fill is taken.
		Region frame = (Region) stage.getScene().getRoot().lookup(".background");
		return fx(() -> {
			frame.applyCss();
			return frame.getBackground().getFills().get(0).getFill();
		});
	}

	/** Шестерёнка главного окна открывает настройки для найденной платы */
	static Stage openSettings() throws Exception {
		start();
		Stage window = AppLoader.sc.getDecorator().getStage();
		// The settings window is the decorator stage of the loader's scene controller, separate
		// from the main stage whose gear button opens it.
		root = window.getScene().getRoot();
		fx(() -> {
			root.applyCss(); // содержимое свёрнутых панелей - в дереве
			return null;
		});
		// Picks the decorator button whose graphic is the SVG glyph named SETTINGS; orElseThrow
		// fails the call if there is none.
		fire((ButtonBase) stage.getScene().getRoot().lookupAll(".jfx-decorator-button").stream()
				.filter(b -> ((ButtonBase) b).getGraphic() instanceof SVGGlyph
						&& "SETTINGS".equals(((SVGGlyph) ((ButtonBase) b).getGraphic()).getName()))
				.findFirst().orElseThrow());
		TextField ip = node("#ipTF"), rs485 = node("#rs485Addr");
		assertTrue(waitFor(window::isShowing));
		// значения платы прочитаны (адрес RS-485 - последний ответ)
		assertTrue(waitFor(() -> "127.0.0.1".equals(ip.getText()) && !rs485.getText().isEmpty()));
		return window;
	}

	@Test
	void settingsWindowSetsTheBoard() throws Exception {
		Stage window = openSettings();
		String name = board.name;
		try {
			fx(() -> {
				((JFXSlider) node("#sliderBright")).setValue(20);
				return null;
			});
			assertTrue(waitFor(() -> board.bright == 20));
			CheckBox autoBright = node("#autoBright");
			fire(autoBright);
			assertTrue(waitFor(() -> (board.autobright == 0) == autoBright.isSelected()));

			fx(() -> {
				((DatePicker) node("#datePicker")).setValue(LocalDate.of(2030, 1, 2));
				((TimeField) node("#timePicker")).setValue(LocalTime.of(10, 20));
				return null;
			});
			fire(labeled(root, "Установить"));
			// The assertion treats the board's clockOffset as seconds from the computer's time to
			// the board's. The expected value is therefore the distance from now to the chosen
			// moment, and 3700 s allows just over an hour of difference.
			long expected = Duration.between(LocalDateTime.now(), LocalDateTime.of(2030, 1, 2, 10, 20)).getSeconds();
			assertTrue(waitFor(() -> Math.abs(board.clockOffset - expected) < 3700));

			fx(() -> {
				((CheckBox) node("#netVisibleChangeCB")).setSelected(false);
				((TextField) node("#nameControllerTF")).setText("Табло-2");
				((TextField) node("#rs485Addr")).setText("9");
				return null;
			});
			fire(labeled(root, "Применить"));
			assertTrue(waitFor(() -> "Табло-2".equals(board.name)));
			fire(labeled(root, "Записать"));
			// константа 10 - адрес RS-485
			assertTrue(waitFor(() -> board.eeConsts[10] == 9));

			// синхронизация часов сразу ставит плате время компьютера
			fx(() -> {
				((CheckBox) node("#syncTimeCB")).setSelected(true);
				return null;
			});
			assertTrue(waitFor(() -> Math.abs(board.clockOffset) < 5));
			fx(() -> {
				((CheckBox) node("#syncTimeCB")).setSelected(false);
				return null;
			});
			// сдвиг в минутах: "+15" и "Время компьютера" ставят плате время компьютера плюс 15 минут
			fire(labeled(root, "+15"));
			fire(labeled(root, "Время компьютера"));
			// The +15 press alone is not checked. Only after "Время компьютера" must the offset
			// reach 15 * 60 = 900 s, within 5 s.
			assertTrue(waitFor(() -> Math.abs(board.clockOffset - 15 * 60) < 5));
			// Presses -15 once to undo the +15 above.
			fire(labeled(root, "-15"));

			fire(labeled(root, "Тёмная"));
			assertTrue(AppLoader.sc.getBlackThemeProperty().get());
			// The light theme's background is taken to be #eff1f7. The dark theme must differ from
			// it, and switching back must give that exact color again.
			assertNotEquals(Color.web("#eff1f7"), mainBackground());
			fire(labeled(root, "Светлая"));
			assertEquals(Color.web("#eff1f7"), mainBackground());
		} finally {
			// Restores the board name and waits for the board to report it, since other tests
			// compare the board's name with the selected device's name.
			fx(() -> {
				((TextField) node("#nameControllerTF")).setText(name);
				((ButtonBase) labeled(root, "Применить")).fire();
				return null;
			});
			waitFor(() -> name.equals(board.name));
			fx(() -> {
				window.hide();
				return null;
			});
		}
	}

	/** "Записать" пишет только адрес RS-485: дата и время из полей окна на плату не уходят */
	@Test
	void rs485AddressLeavesTheClock() throws Exception {
		Stage window = openSettings();
		// The offset is taken before the date field changes, so equality afterwards shows that
		// "Записать" sent no clock value.
		long clock = board.clockOffset;
		// The date change, the address change and the button press run in one FX call, so the
		// button fires with the new date already in the picker.
		fx(() -> {
			((DatePicker) node("#datePicker")).setValue(LocalDate.of(2031, 5, 6));
			((TextField) node("#rs485Addr")).setText("7");
			((ButtonBase) labeled(root, "Записать")).fire();
			return null;
		});
		assertTrue(waitFor(() -> board.eeConsts[10] == 7));
		assertEquals(clock, board.clockOffset);
		fx(() -> {
			window.hide();
			return null;
		});
	}
}
