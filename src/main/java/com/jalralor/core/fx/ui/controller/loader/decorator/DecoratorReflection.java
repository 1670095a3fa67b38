/*
 * Applies a controller's annotations to an already built decorator by reflection. DecoratorStorage
 * calls the three loaders in the order fields, theme, methods, so injected fields are already set
 * when a @DecoratorInit method runs. Fields and methods come from ITUtils over the controller's
 * class. Reflection failures are logged through RLogger rather than thrown, so one bad member does
 * not stop the rest. Between steps it calls initializer.sleep() on the shared Initializer.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.controller.fields.UIDecorator;
import com.jalralor.core.fx.ui.controller.initializer.Initializer;
import com.jalralor.core.fx.ui.controller.methods.DecoratorInit;
import com.jalralor.core.fx.ui.popupwindow.Popup;
import com.jalralor.core.fx.ui.popupwindow.PopupStage;
import com.jalralor.core.fx.ui.theme.Theme;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.KeyCombinations;
import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javafx.collections.ObservableMap;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.Window;

class DecoratorReflection {
    private final Object controller;
    private final Controller controllerData;
    private final Decorator dec;
    private final Parent root;
    private final ThemeInit themeInit;
    private final Initializer initializer;

    public DecoratorReflection(Object controller, Controller controllerData, Decorator dec, Parent root, ThemeInit themeInit, Initializer initializer) {
        this.controller = controller;
        this.controllerData = controllerData;
        this.dec = dec;
        this.root = root;
        this.themeInit = themeInit;
        this.initializer = initializer;
    }

    protected void loadAnnotationMethods() {
        Class<?> controllerClass = controller.getClass();
        Method[] methods = ITUtils.getAllDeclaredMethods(controllerClass).toArray(new Method[0]);
        initializer.sleep();
        // Key bindings go into the accelerator map of the stage's scene, which
        // DecoratorStorage.create sets before this runs.
        ObservableMap<KeyCombination, Runnable> accelerators = dec.getStage().getScene().getAccelerators();
        initializer.sleep();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (method.isAnnotationPresent(DecoratorInit.class)) {
                Class<?>[] params = method.getParameterTypes();
                // Only two signatures are run: one Decorator parameter, which receives dec, or no
                // parameters; any other signature is skipped without a message.
                if (params.length == 1 && params[0] == Decorator.class) {
                    method.setAccessible(true);
                    try {
                        method.invoke(controller, dec);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        RLogger.printStackTrace(e);
                    }
                } else if (params.length == 0) {
                    method.setAccessible(true);
                    try {
                        method.invoke(controller);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        RLogger.printStackTrace(e);
                    }
                }
                initializer.sleep();
            } else if (method.isAnnotationPresent(Popup.class) && (method.isAnnotationPresent(com.jalralor.core.fx.ui.window.KeyCombination.class) || method.isAnnotationPresent(KeyCombinations.class))) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 1 && params[0] == PopupStage.class) {
                    method.setAccessible(true);
                    initializer.sleep();
                    Popup popup = method.getAnnotation(Popup.class);
                    initializer.sleep();
                    // One PopupStage built from the @Popup values is shared by every combination
                    // bound to this method, so each key press passes the same instance.
                    PopupStage shower = new PopupStage(popup);
                    initializer.sleep();
                    // If both the single and the repeated annotation are present, only the single
                    // one is bound here.
                    if (method.isAnnotationPresent(com.jalralor.core.fx.ui.window.KeyCombination.class)) {
                        com.jalralor.core.fx.ui.window.KeyCombination key = method.getAnnotation(com.jalralor.core.fx.ui.window.KeyCombination.class);
                        initializer.sleep();
                        initKeyCombination(key, accelerators, method, controller, shower);
                    } else {
                        com.jalralor.core.fx.ui.window.KeyCombination[] keys = method.getAnnotation(KeyCombinations.class).value();
                        initializer.sleep();
                        for (int j = 0; j < keys.length; j++) {
                            initKeyCombination(keys[j], accelerators, method, controller, shower);
                        }
                    }
                    initializer.sleep();
                }
            } else if (method.isAnnotationPresent(KeyCombinations.class)) {
                method.setAccessible(true);
                initializer.sleep();
                com.jalralor.core.fx.ui.window.KeyCombination[] keys = method.getAnnotation(KeyCombinations.class).value();
                initializer.sleep();
                for (int j = 0; j < keys.length; j++) {
                    // No input parameters are passed, so a key press invokes the method with no
                    // arguments.
                    initKeyCombination(keys[j], accelerators, method, controller);
                }
            } else if (method.isAnnotationPresent(com.jalralor.core.fx.ui.window.KeyCombination.class)) {
                method.setAccessible(true);
                initializer.sleep();
                initKeyCombination(method.getAnnotation(com.jalralor.core.fx.ui.window.KeyCombination.class), accelerators, method, controller);
            }
        }
        initializer.sleep();
    }

    protected void loadTheme() {
        if (this.themeInit == null)
            return;
        Class<?> controllerClass = controller.getClass();
        //resolving @Theme
        if (controllerClass.isAnnotationPresent(Theme.class)) {
            themeInit.wrapThemeForParent(root);
        }
        initializer.sleep();
    }

    protected void loadAnnotationFields() {
        Class<?> controllerClass = controller.getClass();
        Field[] fields = ITUtils.getAllDeclaredFields(controllerClass).toArray(new Field[0]);
        initializer.sleep();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (field.isAnnotationPresent(UIDecorator.class)) {
                Class<?> type = field.getType();
                try {
                    if (type == Stage.class) {
                        field.setAccessible(true);
                        field.set(controller, dec.getStage());
                    } else if (type == Scene.class) {
                        field.setAccessible(true);
                        field.set(controller, dec.getStage().getScene());
                    } else if (type == Decorator.class) {
                        field.setAccessible(true);
                        field.set(controller, dec);
                    } else if (type == Parent.class) {
                        field.setAccessible(true);
                        field.set(controller, controllerData.getRoot());
                    } else if (type == Window.class) {
                        field.setAccessible(true);
                        field.set(controller, dec.getStage().getScene().getWindow());
                    } else if (type == StackPane.class) {
                        field.setAccessible(true);
                        field.set(controller, dec.getContent());
                    }
                } catch (IllegalAccessException e) {
                    RLogger.printStackTrace(e);
                }
                initializer.sleep();
            }
        }
        initializer.sleep();
    }

    /**
     * Parses the annotation string with JavaFX KeyCombination.keyCombination, e.g. "Shortcut+S",
     * and maps it to a runnable that invokes the method on the controller with inputParams. put
     * replaces any runnable already mapped to an equal combination, so the last method bound to it
     * wins.
     */
    private void initKeyCombination(com.jalralor.core.fx.ui.window.KeyCombination keyCombination, ObservableMap<KeyCombination, Runnable> accelerators, Method method, Object controller, Object... inputParams) {
        accelerators.put(KeyCombination.keyCombination(keyCombination.value()), () -> {
            try {
                // Exceptions thrown by the handler arrive wrapped in InvocationTargetException and
                // are logged, not passed on to the event thread.
                method.invoke(controller, inputParams);
            } catch (IllegalAccessException | InvocationTargetException e) {
                RLogger.printStackTrace(e);
            }
        });
        initializer.sleep();
    }

}
