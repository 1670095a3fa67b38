/*
 * A JFoenix dialog that keeps the controller record it was built from, so its controller instance
 * can be retrieved.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jfoenix.controls.JFXDialog;

public class JFXDialogController extends JFXDialog {
    private final Controller controller;

    public JFXDialogController(Controller controller) {
        this.controller = controller;
    }

    public <T> T getController() {
        return controller.getController();
    }
}
