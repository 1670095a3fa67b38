package com.jalralor.stadiumboard.app.storage;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.AppLoader;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;

import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;

/**
 * Значения сохраняются при закрытии и читаются при следующем запуске, как в AppLoader: хранилище программы
 * (сдвиг времени окна настроек) и хранилище платы (бегущая строка по умолчанию)
 */
class StorageServiceTest {

	private static void fire(Parent root, String text) throws Exception {
		fx(() -> {
			((ButtonBase) labeled(root, text)).fire();
			return null;
		});
	}

	@Test
	void valuesSavedOnCloseAreLoadedAtTheNextStart() throws Exception {
		start();
		StorageService storage = Services.get(StorageService.class);
		StringSender strings = Services.get(StringSender.class);
		Parent settings = AppLoader.sc.getDecorator().getStage().getScene().getRoot();
		Label shift = (Label) settings.lookup("#tijdzoneLab");
		try {
			// These are the values that must survive: shift 15 and default string profile 3.
			fire(settings, "+15");
			strings.getDefaultNvstr().profileInt = 3;
			// закрытие: то же, что closeApp до System.exit
			storage.save(true, true);
			storage.getRootStorage().save();

			// After saving, both values change: 15 minus 15 twice gives -15, and the profile
			// becomes 5. The load must then bring back the saved values.
			fire(settings, "-15");
			fire(settings, "-15");
			strings.getDefaultNvstr().profileInt = 5;
			assertEquals("-15", shift.getText());

			// следующий запуск
			fx(() -> {
				// Loading runs on the JavaFX thread because it updates the shift label.
				storage.load(true, true);
				storage.getRootStorage().load();
				return null;
			});
			assertEquals(3, strings.getDefaultNvstr().profileInt);
			assertEquals("15", shift.getText());
		} finally {
			strings.getDefaultNvstr().profileInt = 0;
			// One press of -15 from the reloaded 15 takes the shift back to 0.
			fire(settings, "-15");
			waitLoaded(); // загрузка настроек заново выбирает плату, если окно настроек уже открывали
		}
	}
}
