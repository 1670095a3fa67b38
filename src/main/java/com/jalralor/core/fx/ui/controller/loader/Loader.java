package com.jalralor.core.fx.ui.controller.loader;

import com.jalralor.core.fx.ui.controller.Controller;

import java.io.IOException;
import java.net.URL;

/**
 * Loads FXML controllers without a scene. Registered controllers can be fetched by class.
 */
public interface Loader {
    /**
     * Проинициализированный контроллер без сцены с подгруженными полями и методами на стороне FXML
     *
     * @param controller контроллер
     * @return Проинициализированный Контроллер
     */
    Controller withoutScene(Object controller) throws IOException;

    /**
     * nameFile replaces the controller's simple class name when locating the FXML file.
     */
    Controller withoutScene(Object controller, String nameFile) throws IOException;

    /**
     * Проинициализированный контроллер без сцены с подгруженными полями и методами на стороне FXML
     *
     * @param url path to FXML
     * @param controller контроллер
     * @return Проинициализированный Контроллер
     */
    Controller withoutScene(URL url, Object controller) throws IOException;

    /**
     * Returns null when no controller is registered for this exact class.
     */
    Controller getController(Class<?> clazz);

    <T> T getControllerContent(Class<?> clazz);
}
