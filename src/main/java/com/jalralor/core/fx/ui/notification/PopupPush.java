package com.jalralor.core.fx.ui.notification;

import com.jalralor.core.fx.ui.theme.ThemeDispatcher;
import com.jfoenix.controls.JFXPopup;

import javafx.animation.FadeTransition;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.stage.Window;
import javafx.util.Duration;

/**
 * Класс имеет статические методы для создания всплывающих сообщений
 */
public final class PopupPush {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private PopupPush() {

    }

    private final static ThemeDispatcher THEME_DISPATCHER = ThemeDispatcher.getInstance();
    /**
     * Default gap in pixels between the message and the bottom edge of the window, used by the
     * overloads without an offset.
     */
    private static final int POPUP_BOTTOM_OFFSET = 75;

    /**
     * Показать сообщение снизу по центру
     *
     * @param message         Сообщение
     * @param popupBottomOffset Отступ сообщение от низа родительского контейнера
     * @param win             Родительский контейнер
     * @param root            Корень окна
     * @param colorBG         Цвет фона HEX
     * @return Класс для упраления показом
     */
    public static JFXPopup showPopup(String message, Window win, Node root, String colorBG, int popupBottomOffset) {
        Label label = createMessage(message);
        // The background is appended to the existing inline style so nothing set earlier is lost;
        // colorBG goes into the CSS verbatim, e.g. "#ff0000".
        label.setStyle(String.format("%s-fx-background-color:%s;", label.getStyle(), colorBG));
        return show(label, win, root, popupBottomOffset);
    }

    /**
     * Показать сообщение снизу по центру
     *
     * @param message Сообщение
     * @param win     Родительский контейнер
     * @param root    Корень окна
     * @param colorBG Цвет фона HEX
     * @return Класс для упраления показом
     */
    public static JFXPopup showPopup(String message, Window win, Node root, String colorBG) {
        return showPopup(message, win, root, colorBG, POPUP_BOTTOM_OFFSET);
    }

    /**
     * Показать сообщение снизу по центру
     *
     * @param message         Сообщение
     * @param popupBottomOffset Отступ сообщение от низа родительского контейнера
     * @param win             Родительский контейнер
     * @param root            Корень окна
     * @return Класс для упраления показом
     */
    public static JFXPopup showPopup(String message, Window win, Node root, int popupBottomOffset) {
        Label label = createMessage(message);
        return show(label, win, root, popupBottomOffset);
    }

    /**
     * Показать сообщение снизу по центру
     *
     * @param message Сообщение
     * @param win     Родительский контейнер
     * @param root    Корень окна
     * @return Класс для упраления показом
     */
    public static JFXPopup showPopup(String message, Window win, Node root) {
        return showPopup(message, win, root, POPUP_BOTTOM_OFFSET);
    }

    /**
     * Создать Label с сообщением
     *
     * @param message Сообщение
     * @return Label
     */
    private static Label createMessage(String message) {
        Label lab = new Label(message);
        // The label is registered with the theme dispatcher before the "fx-popup" style class is
        // added.
        THEME_DISPATCHER.add(lab);
        lab.getStyleClass().add("fx-popup");
        return lab;
    }

    /**
     * Показать сообщение снизу по центру
     *
     * @param label             Сообщение
     * @param win               Родительский контейнер
     * @param root              корень окна
     * @param popupBottomOffset Отступ сообщение от низа родительского контейнера
     * @return Класс для упраления показом
     */
    private static JFXPopup show(Label label, Window win, Node root, int popupBottomOffset) {
        JFXPopup popup = new JFXPopup(label);
        popup.setAutoFix(true);
        popup.setAutoHide(true);
        popup.setHideOnEscape(true);
        popup.setPopupContent(label);
        // The position is set once the popup is shown, because its width and height are measured
        // only then. Example: window x=100, width=800, popup width=200 gives x = 100 + 400 - 100 =
        // 400. Window y=50, height=600, popup height=40, offset 75 gives y = 50 + 600 - 40 - 75 =
        // 535.
        popup.setOnShown(event -> {
            popup.setX(win.getX() + win.getWidth() / 2 - popup.getWidth() / 2);
            popup.setY(win.getY() + win.getHeight() - popup.getHeight() - popupBottomOffset);
        });
        // The popup is first anchored to the top-left of root, and the onShown handler then moves
        // it to the bottom centre.
        popup.show(root, JFXPopup.PopupVPosition.TOP, JFXPopup.PopupHPosition.LEFT);
        // The message stays fully opaque for VISIBILITY_DURATION (3000 ms), then fades over
        // FADE_DURATION (500 ms), and the popup is hidden when the fade ends, about 3.5 s in all.
        FadeTransition fade = new FadeTransition();
        fade.setNode(label);
        fade.setDuration(FADE_DURATION);
        fade.setDelay(VISIBILITY_DURATION);
        fade.setFromValue(1.);
        fade.setToValue(0.);
        fade.setOnFinished(event -> popup.hide());
        fade.play();
        return popup;
    }

    /**
     * Static fields are initialised when the class loads, before any method runs, so show() can
     * use them even though they are declared below it.
     */
    private static final Duration VISIBILITY_DURATION = new Duration(3000);
    private static final Duration FADE_DURATION = new Duration(500);

}
