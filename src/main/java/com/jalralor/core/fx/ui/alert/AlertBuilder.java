package com.jalralor.core.fx.ui.alert;

import com.jfoenix.controls.JFXButton;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Создание окон {@link DecoratorAlert} с сообщением и кнопками.
 * Предпочтительная ширина Label - 600px
 */
public final class AlertBuilder {

    public enum ButtonsAlert {

        OK_CANCEL, YES_NO, YES_NO_CANCEL
    }

    /**
     * Создать класс {@link DecoratorAlert} с определенным, выбранным параметром {@link ButtonsAlert}
     * <p>
     * Первый {@link EventHandler} относится к первой кнопке
     * <p>
     * !!! после нажатия на кнопку окно не закрывается
     *
     * @param buttonsType кнопки которые будут отображаться в окне. Например, Да и Нет
     * @param title       заголовок окна
     * @param message     поясняющее сообщение
     *
     * @return окно с информацией
     */
    public static DecoratorAlert create(ButtonsAlert buttonsType, String title, String message, EventHandler<ActionEvent>... events) {
        // Fewer than two handlers are replaced by two nulls, so a single handler passed here is
        // dropped and both buttons get no action.
        if (events.length < 2) {
            events = new EventHandler[2];
        }

        Label label = createLabel(message);
        VBox.setMargin(label, new Insets(0, 0, 5d, 0));

        HBox hBox = new HBox();
        hBox.setAlignment(Pos.CENTER_RIGHT);
        List<Node> buttonsList = hBox.getChildren();
        if (buttonsType == ButtonsAlert.OK_CANCEL) {
            buttonsList.add(createButtons(TypeButton.OK, events[0]));
            buttonsList.add(createButtons(TypeButton.CANCEL, events[1]));
        } else if (buttonsType == ButtonsAlert.YES_NO || buttonsType == ButtonsAlert.YES_NO_CANCEL) {
            buttonsList.add(createButtons(TypeButton.YES, events[0]));
            buttonsList.add(createButtons(TypeButton.NO, events[1]));

            // The third handler is optional. Without it, Cancel is still added for YES_NO_CANCEL
            // but has no action; for YES_NO a third handler is ignored.
            EventHandler<ActionEvent> cancelEvent = null;
            if (events.length >= 3) {
                cancelEvent = events[2];
            }
            if (buttonsType == ButtonsAlert.YES_NO_CANCEL) {
                buttonsList.add(createButtons(TypeButton.CANCEL, cancelEvent));
            }
        }

        // Every button except the last gets a 5px right gap, e.g. three buttons give two gaps.
        for (int i = 0; i < buttonsList.size() - 1; i++) {
            HBox.setMargin(buttonsList.get(i), new Insets(0, 5d, 0, 0));
        }

        return new DecoratorAlert(title).addNodes(label, hBox);
    }

    /**
     * Создать окно с сообщением {@code text} и одной кнопкой с надписью "Ок"
     * <p>
     * !!! после нажатия на кнопку окно не закрывается
     *
     * @param text    сообщение
     * @param okEvent событие кнопки "Ок"
     *
     * @return DecoratorAlert
     */

    public static DecoratorAlert textOk(String title, String text, EventHandler<ActionEvent> okEvent) {

        Label label = createLabel(text);

        label.setAlignment(Pos.CENTER);
        label.setMaxHeight(Double.MAX_VALUE);
        VBox.setVgrow(label, Priority.ALWAYS);

        JFXButton okButton = createButtons(TypeButton.OK, okEvent);

        HBox hBox = new HBox(okButton);
        hBox.setAlignment(Pos.CENTER_RIGHT);

        VBox.setMargin(label, new Insets(0, 0, 5d, 0));
        HBox.setMargin(okButton, new Insets(0, 5d, 0, 0));

        return new DecoratorAlert(title).addNodes(label, hBox);
    }

    /**
     * Создать окно с сообщением {@code text} и двумя кнопками: "ОК" и "Отмена".
     * <p>
     * Первый {@link EventHandler} относится к кнопке "ОК"
     * <p>
     * !!! после нажатия на кнопку окно не закрывается
     *
     * @param text сообщение
     *
     * @return {@link DecoratorAlert}
     */
    public static DecoratorAlert textOkCancel(String title, String text, EventHandler<ActionEvent>... twoEvents) {
        // Same rule as in create: a single handler is dropped and both buttons get none.
        if (twoEvents.length < 2) {
            twoEvents = new EventHandler[2];
        }

        Label label = createLabel(text);

        JFXButton okButton = createButtons(TypeButton.OK, twoEvents[0]);
        JFXButton cancelButton = createButtons(TypeButton.CANCEL, twoEvents[1]);

        HBox hBox = new HBox(okButton, cancelButton);
        hBox.setAlignment(Pos.CENTER_RIGHT);

        VBox.setMargin(label, new Insets(0, 0, 5d, 0));
        HBox.setMargin(okButton, new Insets(0, 5d, 0, 0));

        return new DecoratorAlert(title).addNodes(label, hBox);
    }

    /**
     * Создать окно с информацией и двумя кнопками "Да" и "Нет"
     * <p>
     * Первый {@link EventHandler} относится к кнопке "Да"
     * <p>
     * !!! после нажатия на кнопку окно не закрывается
     *
     * @param text сообщение
     *
     * @return DecoratorAlert
     */

    @SafeVarargs
    public static DecoratorAlert textYesNo(String title, String text, EventHandler<ActionEvent>... twoEvents) {
        // Delegates, so passing three handlers here also adds a Cancel button.
        return textYesNoCancel(title, text, twoEvents);
    }

    /**
     * При нажатии на одну из кнопок окно не закрывается. Кнопка "Отмена" добавляется при третьем событии
     */
    @SafeVarargs
    public static DecoratorAlert textYesNoCancel(String title, String text, EventHandler<ActionEvent>... threeEvents) {
        Label label = createLabel(text);
        label.setWrapText(true);
        label.setMaxHeight(Double.MAX_VALUE);
        label.setMaxWidth(Double.MAX_VALUE);
        label.setAlignment(Pos.CENTER);
        VBox.setVgrow(label, Priority.ALWAYS);

        // Padding to two keeps indexes 0 and 1 valid. Only index 2 is used beyond that, and only
        // when at least three handlers are passed.
        if (threeEvents.length < 2) {
            threeEvents = new EventHandler[2];
        }

        JFXButton ok = createButtons(TypeButton.YES, threeEvents[0]);
        JFXButton save = createButtons(TypeButton.NO, threeEvents[1]);

        HBox buttons = new HBox(ok, save);

        if (threeEvents.length > 2) {
            JFXButton cancel = createButtons(TypeButton.CANCEL, threeEvents[2]);
            buttons.getChildren().add(cancel);
        }
        buttons.setAlignment(Pos.CENTER_RIGHT);

        VBox.setMargin(label, new Insets(0, 0, 5d, 0));
        HBox.setMargin(ok, new Insets(0, 5d, 0, 0));
        HBox.setMargin(save, new Insets(0, 5d, 0, 0));

        return new DecoratorAlert(title).addNodes(label, buttons);
    }

    public static Label createLabel(String text) {
        Label label = new Label(text);

        label.setWrapText(true);
        // A fixed preferred width of 600px, as in the class note; long text wraps instead of
        // widening the window.
        label.setPrefWidth(600d);

        return label;
    }

    public static JFXButton createButtons(TypeButton type, EventHandler<ActionEvent> event) {
        // Label text and style class come from the TypeButton constant. A null handler leaves the
        // button without an action.
        JFXButton button = new JFXButton(type.name);

        button.setPrefWidth(90d);
        button.setOnAction(event);

        button.getStyleClass().add(type.styleClass);
        return button;
    }

    public enum TypeButton {

        OK("Ок", "alert_button_ok"),
        /**
         * YES reuses the style class of OK, so OK must stay declared before YES for this reference
         * to compile.
         */
        YES("Да", OK.styleClass),
        NO("Нет", "alert_button_no"),
        CANCEL("Отмена", "alert_button_cancel");

        final String name;
        final String styleClass;

        TypeButton(String s, String styleClass) {
            this.name = s;
            this.styleClass = styleClass;
        }
    }

}
