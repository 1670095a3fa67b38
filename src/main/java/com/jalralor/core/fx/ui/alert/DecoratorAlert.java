/*
 * Wraps a VBox of message content in a Decorator window that DecoratorBuilder.loadAlert builds
 * around this very box. Content is added through the chainable addNode and addNodes calls. The
 * show, hide and initModality methods act on the decorator's stage.
 */
package com.jalralor.core.fx.ui.alert;

import com.jalralor.core.fx.ui.theme.ThemeDispatcher;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.DecoratorBuilder;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;

/**
 * Окно информирования пользователя. С минимальной возможностью его настройки.
 */
public final class DecoratorAlert extends VBox {

    private static final ThemeDispatcher THEME = ThemeDispatcher.getInstance();

    private final Decorator decorator;
    private boolean initialize = false;

    public DecoratorAlert(String title) {
        Decorator tempDecorator = null;
        try {
            tempDecorator = DecoratorBuilder.loadAlert(this);
        } catch (DecoratorAlertInitialized decoratorAlertInitialized) {
            // исключение игнорируется
        }
        decorator = tempDecorator;

        decorator.setTitle(title);

        // Registers this alert with the one shared ThemeDispatcher instance held in THEME.
        THEME.add(this);

        setPadding(new Insets(5d));
        setMaxWidth(Double.MAX_VALUE);
        setMaxHeight(Double.MAX_VALUE);

        getStyleClass().add("background");
    }

    public DecoratorAlert addNodes(Node... nodes) {
        getChildren().addAll(nodes);

        return this;
    }

    public DecoratorAlert addNode(Node node) {
        getChildren().add(node);

        return this;
    }

    /**
     * JavaFX lets a Stage's modality be set only before the stage is first shown, so call this
     * before show.
     */
    public DecoratorAlert initModality(Modality modality) {
        decorator.getStage().initModality(modality);

        return this;
    }

    public DecoratorAlert show() {
        decorator.getStage().show();

        return this;
    }

    public Decorator getDecorator() {
        return decorator;
    }

    public void hide() {

        decorator.getStage().hide();
    }

    /**
     * Returns false on the first call, which also sets the flag, and true on every later call.
     */
    public boolean isInitialized() {
        if (!initialize) {
            initialize = true;
            return false;
        }
        return true;
    }
}
