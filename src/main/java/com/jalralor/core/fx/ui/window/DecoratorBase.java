package com.jalralor.core.fx.ui.window;

import com.jfoenix.controls.JFXDecorator;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Window frame of JFoenix (title, buttons, moving and resizing the window) under {@linkplain Decorator}.
 * The themes style its {@code jfx-decorator-*} classes.
 */
public class DecoratorBase extends JFXDecorator {

    public DecoratorBase(Stage stage, Node node, boolean fullScreen, boolean max, boolean min) {
        super(stage, node, fullScreen, max, min);
    }

    /**
     * @return the pane that holds the window content
     */
    public StackPane getContent() {
        // Found by the JFoenix style class. It is null if no node in this decorator has that
        // class.
        return (StackPane) lookup(".jfx-decorator-content-container");
    }
}
