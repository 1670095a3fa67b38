/*
 * Builds JFoenix dialogs around a freshly loaded controller: its root becomes the dialog content
 * inside the given container, and that root is themed when a ThemeInit is present.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.controller.initializer.InitializerData;
import com.jalralor.core.fx.ui.controller.loader.ControllersLoader;

import java.io.IOException;

import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public class JFXDialogLoader extends ControllersLoader {

    public JFXDialogLoader(ThemeInit themeInit, InitializerData initializerData) {
        super(themeInit, initializerData);
    }

    public JFXDialogController createDialog(StackPane dialogContainer, Class<?> clazz) throws IOException {
        final Controller controller = withoutSceneAnonymous(clazz);
        final JFXDialogController dialog = new JFXDialogController(controller);
        dialog.setDialogContainer(dialogContainer);
        // The root must be a Region, as it is cast without a check.
        dialog.setContent((Region) controller.getRoot());
        if (this.themeInit != null) {
            this.themeInit.wrapThemeForParent(controller.getRoot());
        }
        return dialog;
    }
}
