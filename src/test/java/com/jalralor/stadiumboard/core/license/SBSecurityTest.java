/*
 * Presses Обновить конфиг on the running app and follows the license flags through listeners. The
 * loading flag must go true and then false, and the license flag must report false once. The sport
 * list must stay empty, and the left container must have no Виды спорта button. The listeners are
 * removed in finally, so later tests do not add to these lists.
 */
package com.jalralor.stadiumboard.core.license;

import static com.jalralor.stadiumboard.app.AppHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.property.ValueListener;
import com.jalralor.core.services.Services;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.control.ButtonBase;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

/** Установка видов спорта - за лицензией: без файла license/<MAC>.lic лицензии нет и кнопки "Виды спорта" нет */
class SBSecurityTest {

	@Test
	void boardWithoutLicenceFileHasNoLicence() throws Exception {
		start();
		SBSecurity security = Services.get(SBSecurity.class);
		List<Boolean> answers = new CopyOnWriteArrayList<>(), loading = new CopyOnWriteArrayList<>();
		ValueListener<Boolean> license = answers::add, load = loading::add;
		security.IS_LICENSE.addListener(license);
		security.IS_LOADING_LICENSE.addListener(load);
		try {
		// "Обновить конфиг": без sbcfg.xml - поиск, плата снова выбрана, её данные прочитаны, лицензия проверена
			fx(() -> {
				((ButtonBase) labeled(stage.getScene().getRoot(), "Обновить конфиг")).fire();
				return null;
			});
			// Comparing the whole list requires exactly one loading cycle, not just a final false.
			assertTrue(waitFor(() -> loading.equals(List.of(true, false))));
			assertTrue(sb.getSettings().getCfg().isUpdateSports());
			// Read only after loading has finished, so the license answer has already arrived.
			assertEquals(List.of(false), answers);
			assertTrue(security.getSportList().isEmpty());
			VBox left = lookup("#leftContainer");
			assertNull(fx(() -> labeled(left, "Виды спорта")));
		} finally {
			security.IS_LICENSE.removeListener(license);
			security.IS_LOADING_LICENSE.removeListener(load);
		}
	}
}
