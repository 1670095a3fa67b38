/*
 * Static factory that wraps a node in a Decorator and makes the Decorator the root of the stage's
 * scene. If the stage has no scene, create makes one; otherwise it swaps the scene's root. It then
 * gives the scene a transparent fill, registers it with the shared ThemeDispatcher and sets a
 * fixed white logo icon. The load overloads differ only in where the stage and node come from, and
 * loadAlert also rejects an alert that has already been initialized.
 */
package com.jalralor.core.fx.ui.window;

import com.jalralor.core.fx.ui.alert.DecoratorAlert;
import com.jalralor.core.fx.ui.alert.DecoratorAlertInitialized;
import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.fx.ui.theme.ThemeDispatcher;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * Builder class for creating custom decorator instances
 */
@SuppressWarnings("WeakerAccess")
@Deprecated
public final class DecoratorBuilder {

    /**
     * One shared dispatcher; every decorator scene this builder creates is added to it.
     */
    private static final ThemeDispatcher THEME = ThemeDispatcher.getInstance();

    @SuppressWarnings("unused")
    public static Decorator load(Stage stage, Shower shower, boolean fullScreen, boolean settings, boolean max, boolean min) {
        // Decorates the view root that the Shower loaded.
        return create(stage, shower.getRoot(), fullScreen, settings, max, min);
    }

    public static Decorator load(Node node, boolean fullScreen, boolean settings, boolean max, boolean min) {
        // The new stage has no scene yet, so create will build one.
        Stage stage = new Stage();
        return load(stage, node, fullScreen, settings, max, min);
    }

    public static Decorator load(Stage stage, Node node, boolean fullScreen, boolean settings, boolean max, boolean min) {
        return create(stage, node, fullScreen, settings, max, min);
    }

    public static Decorator loadAlert(DecoratorAlert alert) throws DecoratorAlertInitialized {
        // An alert that has already been initialized cannot be decorated a second time; the check
        // runs before any stage is created.
        if (alert.isInitialized()) {
            throw new DecoratorAlertInitialized();
        }
        // Alert windows get only a minimize button: no full-screen, settings or maximize button.
        return create(new Stage(), alert, false, false, false, true);
    }

    private static Decorator create(Stage s, Node n, boolean fs, boolean set, boolean max, boolean min) {
        Decorator d = new Decorator(s, n, fs, set, max, min);
        Scene scene = s.getScene();
        // A stage that already has a scene keeps it and only its root is replaced, so properties
        // set on that scene stay in place; otherwise a new scene is created around the decorator.
        if (scene == null) {
            scene = new Scene(d);
            s.setScene(scene);
        } else {
            scene.setRoot(d);
        }
        // The scene paints no background of its own behind the decorator.
        scene.setFill(Color.TRANSPARENT);
        THEME.add(scene);

        // Logo outline shown as the window icon, drawn in white at 75 by 26.
        String path = "M661.28 1325.34l0 2487.43 -661.28 0.01 0 -2487.44 661.28 0zm3159.8 0l0 592.12 -965.65 0 0 1892.55 -661.28 0 0 -1892.55 -965.65 0 0 -592.12 2592.58 0zm1234.03 0l0 1892.55 1640.77 0 0 592.12 -2302.06 0 0 -2484.67 661.29 0zm2849.9 0l0 2487.43 -661.29 0.01 0 -2487.44 661.29 0zm1245.1 0l1330.88 1502.42 0 -1502.42 661.28 0 0 2487.43 -608.71 0.01 -1333.64 -1502.42 0 1502.42 -652.99 0 0 -2487.44 603.18 0zm4919.53 0l0 592.12 -1626.93 0 0 337.56 1460.92 0 0 592.12 -1460.92 0 0 351.39 1685.04 0 0 611.48 -2346.33 0 0 -2484.67 2288.21 0zm752.6 -1325.34l0 0 -6206.13 0 -730.46 661.28 6936.59 0 0 3810.02 -11169.94 0 -733.23 661.28 11903.17 0 661.28 0 0 -5132.58 -661.28 0z";
        d.setIcon(path,
                Color.WHITE,
                75,
                26);

        return d;
    }

}
