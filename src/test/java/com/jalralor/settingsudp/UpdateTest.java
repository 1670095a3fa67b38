/*
 * Tests the update check from the settings window against the harness's local update site, whose
 * folder is written directly. A version file older than the installed version must make
 * checkVersion return false. After a newer version is written, pressing the update button must
 * show the offer text and relabel the button. It must also open a download window offering zip and
 * exe. The finally closes that window and hides the settings window.
 */
package com.jalralor.settingsudp;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.services.Services;
import com.jalralor.updateapp.UpdateApp;

import java.nio.file.Files;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Проверка обновления с сайта (UpdateSite): новая версия найдена, кнопка "Загрузить" открывает окно выбора формата */
class UpdateTest {

	@Test
	void newVersionOnTheSiteIsOfferedForDownload() throws Exception {
		Stage settings = SettingsWindowTest.openSettings();
		// 0.10.1 старше установленной 1.0.0
		Files.writeString(Files.createDirectories(site.resolve("apps/StadiumBoard")).resolve("version"), "0.10.1");
		assertFalse(Services.get(UpdateApp.class).checkVersion());
		Files.writeString(site.resolve("apps/StadiumBoard/version"), "1.0.1");
		Button update = (Button) settings.getScene().getRoot().lookup("#updateProgramBut");
		Label text = (Label) settings.getScene().getRoot().lookup("#updateProgramText");
		Stage download = null;
		try {
			fx(() -> {
				update.fire();
				return null;
			});
			assertTrue(waitFor(() -> "Есть более новая версия 1.0.1".equals(text.getText()) && "Загрузить".equals(update.getText())));
			// The download window is found among all windows by its title; orElseThrow fails the
			// test if it did not open.
			download = (Stage) Window.getWindows().stream()
					.filter(w -> w.isShowing() && "Обновление...".equals(((Stage) w).getTitle())).findFirst().orElseThrow();
			assertNotNull(labeled(download.getScene().getRoot(), "zip"));
			assertNotNull(labeled(download.getScene().getRoot(), "exe"));
		} finally {
			// Copied into an effectively final local, because the lambda below cannot capture the
			// reassigned variable download.
			Stage d = download;
			fx(() -> {
				if (d != null) d.close();
				settings.hide();
				return null;
			});
		}
	}
}
