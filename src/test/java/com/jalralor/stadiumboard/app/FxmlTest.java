/*
 * Loads each window FXML through DecoratorLoader and each window part through
 * ShowerBuilder.withoutScene, all on the FX thread after the harness has started. For every
 * controller it asserts that all @FXML fields were filled. The tray notification is only
 * constructed, so a failed load shows up as an exception. Any failure inside fx surfaces from the
 * task's get and fails the test.
 */
package com.jalralor.stadiumboard.app;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.fx.ui.shower.ShowerBuilder;
import com.jalralor.core.fx.ui.window.DecoratorLoader;
import com.jalralor.core.util.ITUtils;
import com.jalralor.settingsudp.SettingsController;
import com.jalralor.stadiumboard.app.ui.ConfigController;
import com.jalralor.stadiumboard.app.ui.DevicesController;
import com.jalralor.stadiumboard.app.ui.MainFrameController;
import com.jalralor.stadiumboard.app.ui.SettingsTeamController;
import com.jalralor.stadiumboard.app.ui.SportsController;
import com.jalralor.stadiumboard.app.ui.devicesconfig.DevicesConfigController;
import com.jalralor.traynotification.notification.Notifications;
import com.jalralor.traynotification.notification.TrayNotification;
import com.jalralor.updateapp.ui.UpdateController;

import java.lang.reflect.Field;

import javafx.fxml.FXML;

import org.junit.jupiter.api.Test;

/** Каждый FXML грузится со своим контроллером так, как его грузит программа, и даёт ему все поля @FXML и обработчики */
class FxmlTest {

	private static void assertAllFxmlFields(Object controller) throws IllegalAccessException {
		for (Field f : ITUtils.getAllDeclaredFields(controller.getClass())) {
			if (!f.isAnnotationPresent(FXML.class)) continue;
			f.setAccessible(true);
			assertNotNull(f.get(controller), controller.getClass().getSimpleName() + "." + f.getName());
		}
	}

	@Test
	void everyFxmlLoadsWithItsController() throws Exception {
		// The harness must be started so that JavaFX runs and the program's services exist before
		// any FXML is loaded.
		start();
		fx(() -> {
			// окна - через DecoratorLoader, части окон - через ShowerBuilder.withoutScene
			for (Class<?> window : new Class<?>[] {MainFrameController.class, SettingsController.class,
					DevicesConfigController.class, SettingsTeamController.class, UpdateController.class})
				assertAllFxmlFields(DecoratorLoader.load(window).getShower().getController());
			for (Class<?> part : new Class<?>[] {DevicesController.class, ConfigController.class, SportsController.class})
				assertAllFxmlFields(ShowerBuilder.withoutScene(part).getController());
			// вид уведомления - без контроллера, его узлы берутся по fx:id
			new TrayNotification("Заголовок", "Сообщение", Notifications.INFORMATION);
			return null;
		});
	}
}
