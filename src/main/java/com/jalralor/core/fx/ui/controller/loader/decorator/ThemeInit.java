/*
 * Theming hooks: one for a whole scene, one for a single parent node.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import javafx.scene.Parent;
import javafx.scene.Scene;

public interface ThemeInit {
    void wrapThemeForScene(Scene scene);

    void wrapThemeForParent(Parent root);
}
