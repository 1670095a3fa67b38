/*
 * Keeps the settings for one decorated window until init builds it. init takes the window-button
 * flags either from the controller's @WinButtons annotation or from the constructor, wraps the
 * controller root in a Decorator installed as the stage's scene root, then lets
 * DecoratorReflection inject fields, apply the theme and bind methods. The result is kept as
 * DecoratorData, which stays null until init has run.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.controller.initializer.Initializer;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.WinButtons;
import com.jalralor.core.fx.ui.window.WinButtonsEnum;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class DecoratorStorage {
    private Initializer initializer;
    private ThemeInit themeInit;
    private Stage stage;
    private Controller controllerData;
    private boolean fullScreen;
    private boolean settings;
    private boolean max;
    private boolean min;
    private boolean winButtons;
    private DecoratorData decoratorData;

    public DecoratorStorage(ThemeInit themeInit, Initializer initializer, Stage stage, Controller controllerData, boolean fullScreen, boolean settings, boolean max, boolean min) {
        this.themeInit = themeInit;
        this.initializer = initializer;
        this.stage = stage;
        this.controllerData = controllerData;
        this.fullScreen = fullScreen;
        this.settings = settings;
        this.max = max;
        this.min = min;
    }

    public DecoratorStorage(ThemeInit themeInit, Initializer initializer, Stage stage, Controller controllerData) {
        this.themeInit = themeInit;
        this.initializer = initializer;
        this.stage = stage;
        this.controllerData = controllerData;
        this.winButtons = true;
    }

    protected void init() {
        // Without a given stage a new one is created, so the decorator always has a stage to
        // install its scene on.
        if (this.stage == null) {
            stage = new Stage();
        }
        Object controller = this.controllerData.getController();
        Decorator dec;
        if (winButtons) {
            // The controller class must carry @WinButtons here, as its value is read without a
            // check.
            final WinButtons win = controller.getClass().getAnnotation(WinButtons.class);
            final WinButtonsEnum.WinButtonsBool boolButtons = new WinButtonsEnum.WinButtonsBool(win.value());
            dec = create(stage, controllerData.getRoot(), boolButtons.fullscreen, boolButtons.settings, boolButtons.max, boolButtons.min);
        } else {
            dec = create(stage, controllerData.getRoot(), this.fullScreen, this.settings, this.max, this.min);
        }
        this.decoratorData = createDecoratorData(stage, dec, controllerData, controller);
    }

    private DecoratorData createDecoratorData(Stage stage, Decorator dec, Controller controllerData, Object controller) {
        DecoratorData decoratorData = new DecoratorData(stage, controllerData, dec);
        initializer.sleep();
        DecoratorReflection initClass = new DecoratorReflection(controller, controllerData, dec, controllerData.getRoot(), themeInit, initializer);
        initializer.sleep();
        initClass.loadAnnotationFields();
        initializer.sleep();
        initClass.loadTheme();
        initializer.sleep();
        initClass.loadAnnotationMethods();
        initializer.sleep();
        return decoratorData;
    }

    private Decorator create(Stage stage, Node content, boolean fullScreen, boolean settings, boolean max, boolean min) {
        Decorator decorator = new Decorator(stage, content, fullScreen, settings, max, min);
        // An existing scene is kept and gets the decorator as its new root; otherwise a new scene
        // is made around the decorator and set on the stage.
        Scene scene = stage.getScene();
        if (scene == null) {
            scene = new Scene(decorator);
            stage.setScene(scene);
        } else {
            scene.setRoot(decorator);
        }
        // With a transparent fill, scene areas not covered by the decorator are not painted.
        scene.setFill(Color.TRANSPARENT);
        if (this.themeInit != null) {
            this.themeInit.wrapThemeForScene(scene);
        }
        // SVG path data handed to setIcon with a white fill and the two size arguments as given.
        final String path = "M661.28 1325.34l0 2487.43 -661.28 0.01 0 -2487.44 661.28 0zm3159.8 0l0 592.12 -965.65 0 0 1892.55 -661.28 0 0 -1892.55 -965.65 0 0 -592.12 2592.58 0zm1234.03 0l0 1892.55 1640.77 0 0 592.12 -2302.06 0 0 -2484.67 661.29 0zm2849.9 0l0 2487.43 -661.29 0.01 0 -2487.44 661.29 0zm1245.1 0l1330.88 1502.42 0 -1502.42 661.28 0 0 2487.43 -608.71 0.01 -1333.64 -1502.42 0 1502.42 -652.99 0 0 -2487.44 603.18 0zm4919.53 0l0 592.12 -1626.93 0 0 337.56 1460.92 0 0 592.12 -1460.92 0 0 351.39 1685.04 0 0 611.48 -2346.33 0 0 -2484.67 2288.21 0zm752.6 -1325.34l0 0 -6206.13 0 -730.46 661.28 6936.59 0 0 3810.02 -11169.94 0 -733.23 661.28 11903.17 0 661.28 0 0 -5132.58 -661.28 0z";
        decorator.setIcon(path, Color.WHITE, 75.0, 26.0);
        return decorator;
    }

    public DecoratorData getDecoratorData() {
        return decoratorData;
    }
}
