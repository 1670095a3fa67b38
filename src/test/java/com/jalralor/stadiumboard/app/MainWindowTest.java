/*
 * Drives the running application's main window through the shared harness, and each test restores
 * what it changes in a finally block so that later tests find the same state. One test renames the
 * board, presses Поиск, and expects the new name, a single list entry and the connect icon.
 * Another opens the about screen and checks the logo for the theme. A third runs the SHIFT+F9
 * accelerator and reads the log from the WebView of the Отладка window.
 */
package com.jalralor.stadiumboard.app;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.app.ui.elements.AboutBlock;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Главное окно: находит плату (поиском при запуске и кнопкой "Поиск"), "О программе", консоль по SHIFT+F9 */
class MainWindowTest {

	/**
	 * Starting once for the class lets all three tests share one window and one board.
	 */
	@BeforeAll
	static void startApp() throws Exception {
		start();
	}

	private static void fire(ButtonBase b) throws Exception {
		fx(() -> {
			b.fire();
			return null;
		});
	}

	@Test
	void findsTheBoardAtStartAndBySearchButton() throws Exception {
		assertTrue(stage.isShowing());
		ComboBox<Device> devices = lookup("#devices");
		assertEquals(sb.getDevice(), devices.getValue());
		// Keeps the original name so the finally block can put it back for later tests.
		String name = board.name;
		board.name = "Переименована";
		try {
			fire(labeled(stage.getScene().getRoot(), "Поиск"));
			assertTrue(waitFor(() -> "Переименована".equals(sb.getDevice().getName())));
			// A repeated search must replace the entry instead of adding a second one for the same
			// board.
			assertEquals(1, devices.getItems().size());
			// плата ответила - значок связи
			ImageView connect = lookup("#connectIV");
			assertTrue(waitFor(() -> connect.getImage() != null && connect.getImage().getUrl().endsWith("/connect.png")));
		} finally {
			board.name = name;
			// Waits for the board to be read again after its name is restored.
			waitLoaded();
		}
	}

	@Test
	void aboutShowsTheLogoOfTheTheme() throws Exception {
		BorderPane frame = lookup("#frame");
		waitLoaded(); // иначе "нет лицензии" после чтения платы вернёт экран игры
		fire(lookup("#showAboutBut"));
		try {
			assertTrue(waitFor(() -> frame.getCenter() instanceof AboutBlock));
			// The logo is expected to be the first child of the about block.
			ImageView logo = (ImageView) ((AboutBlock) frame.getCenter()).getChildren().get(0);
			// светлая тема - тёмный логотип
			assertTrue(logo.getImage().getUrl().endsWith("logo-black.png"));
		} finally {
			fire(lookup("#showGameBut"));
		}
	}

	@Test
	void consoleInspectorShowsTheLogOnShiftF9() throws Exception {
		fx(() -> {
			// Runs the registered action directly, so no key event has to be built.
			stage.getScene().getAccelerators().get(KeyCombination.keyCombination("SHIFT+F9")).run();
			return null;
		});
		Stage console = (Stage) Window.getWindows().stream()
				.filter(w -> w instanceof Stage && "Отладка".equals(((Stage) w).getTitle())).findFirst().orElseThrow();
		WebView view = (WebView) console.getScene().getRoot().lookup(".web-view");
		try {
			// журнал программы с её запуска (вывод уходит в консоль)
			assertTrue(waitFor(() -> {
				try {
					// Non-breaking spaces in the page text become plain spaces before the startup
					// line is matched.
					return fx(() -> String.valueOf(view.getEngine().executeScript("document.body.innerText")))
							.replace('\u00a0', ' ').contains("Program - StadiumBoard");
				} catch (Exception e) {
					// A scripting error while the page is still loading counts as not ready yet,
					// so polling goes on.
					return false;
				}
			}));
		} finally {
			fx(() -> {
				console.getScene().getAccelerators().get(KeyCombination.keyCombination("CTRL+W")).run();
				return null;
			});
		}
	}
}
