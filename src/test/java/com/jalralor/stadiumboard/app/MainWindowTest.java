package com.jalralor.stadiumboard.app;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.netservice.udp.megafirmware.device.Device;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Главное окно открывается и находит плату: поиском при запуске и кнопкой "Поиск" */
class MainWindowTest {

	@BeforeAll
	static void startApp() throws Exception {
		start();
	}

	@Test
	void findsTheBoardAtStartAndBySearchButton() throws Exception {
		assertTrue(stage.isShowing());
		ComboBox<Device> devices = lookup("#devices");
		assertEquals(sb.getDevice(), devices.getValue());
		String name = board.name;
		board.name = "Переименована";
		try {
			fx(() -> {
				((ButtonBase) labeled(stage.getScene().getRoot(), "Поиск")).fire();
				return null;
			});
			assertTrue(waitFor(() -> "Переименована".equals(sb.getDevice().getName())));
			assertEquals(1, devices.getItems().size());
		} finally {
			board.name = name;
		}
	}
}
