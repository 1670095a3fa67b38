/*
 * Holds the stage, controller record and decorator produced when a decorated window is built. The
 * protected constructor limits creation to this package and its subclasses.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.window.Decorator;

import javafx.stage.Stage;

public class DecoratorData {
    private final Stage stage;
    private final Controller controller;
    private final Decorator decorator;

    protected DecoratorData(Stage stage, Controller controller, Decorator decorator) {
        this.stage = stage;
        this.controller = controller;
        this.decorator = decorator;
    }

    public Stage getStage() {
        return stage;
    }

    public Controller getController() {
        return controller;
    }

    public Decorator getDecorator() {
        return decorator;
    }
}
