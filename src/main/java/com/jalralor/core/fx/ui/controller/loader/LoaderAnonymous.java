package com.jalralor.core.fx.ui.controller.loader;

import com.jalralor.core.fx.ui.controller.Controller;

import java.io.IOException;
import java.net.URL;

/**
 * Adds loading of anonymous controllers, which are wired immediately and not registered.
 */
public interface LoaderAnonymous extends Loader{
    /**
     * The FXML path is derived from the controller class, as in withoutScene.
     */
    Controller withoutSceneAnonymous(Object controller) throws IOException;

    Controller withoutSceneAnonymous(Object controller, String nameFile) throws IOException;

    /**
     * Проинициализированный контроллер без сцены с подгруженными полями и методами на стороне FXML
     *
     * контроллер воспринимается как анонимный: он не регистрируется в загрузчике,
     * а его поля и методы инициализируются сразу
     *
     * @param url        путь до FXML
     * @param controller контроллер
     * @return Проинициализированный Контроллер
     */
    Controller withoutSceneAnonymous(URL url, Object controller) throws IOException;
}
