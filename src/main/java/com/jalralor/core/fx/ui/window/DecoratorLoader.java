/*
 * Builds a decorated window from a controller class. A Shower is created without a scene, and a
 * Decorator is built around the stage. Then the controller's annotated fields are filled in, its
 * theme and icon are registered, and its annotated methods are either called once or bound to
 * keyboard accelerators. Fields are injected before any annotated method runs, so those methods
 * and their accelerator handlers already see the injected values. The loader instance only keeps
 * the resulting stage, Shower and Decorator for callers.
 */
package com.jalralor.core.fx.ui.window;

import com.jalralor.core.fx.ui.popupwindow.Popup;
import com.jalralor.core.fx.ui.popupwindow.PopupStage;
import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.fx.ui.shower.ShowerBuilder;
import com.jalralor.core.fx.ui.theme.Theme;
import com.jalralor.core.fx.ui.theme.ThemeDispatcher;
import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javafx.collections.ObservableMap;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The class loads into the window all annotated fields and methods as well as settings stylesheet
 *
 * @see Theme
 * @see WindowValue
 */
@Deprecated
public final class DecoratorLoader {

    /**
     * Every loaded root and icon is registered with this single shared dispatcher.
     */
    private final static ThemeDispatcher THEME = ThemeDispatcher.getInstance();

    private final Stage stage;
    private final Shower shower;
    private final Decorator decorator;

    private DecoratorLoader(Stage stage, Shower shower, Decorator decorator) {
        this.stage = stage;
        this.shower = shower;
        this.decorator = decorator;
    }

    public Stage getStage() {
        return stage;
    }

    public Shower getShower() {
        return shower;
    }

    public Decorator getDecorator() {
        return decorator;
    }

    /**
     * Button flags come straight from the arguments, and a null stage is replaced by a new Stage.
     * The Decorator is built before injection because both the field and method steps read the
     * Decorator's stage scene.
     */
    public static DecoratorLoader load(Stage stage, Class<?> clazz, boolean fullScreen, boolean settings, boolean max, boolean min) throws IOException {
        Shower shower = ShowerBuilder.withoutScene(clazz);
        if (stage == null) stage = new Stage();
        Decorator dec = DecoratorBuilder.load(stage, shower, fullScreen, settings, max, min);
        Object controller = shower.getController();

        loadAnnotationFields(controller, dec, shower);
        loadTheme(controller, shower.getRoot(),stage);
        loadAnnotationMethods(controller, dec);

        return new DecoratorLoader(stage, shower, dec);
    }

    /**
     * Passes a null stage, so a fresh Stage is always created.
     */
    public static DecoratorLoader load(Class<?> clazz, boolean fullScreen, boolean settings, boolean max, boolean min) throws IOException {
        return load(null, clazz, fullScreen, settings, max, min);
    }

    public static DecoratorLoader load(Stage stage, Class<?> clazz) throws IOException {
        Shower shower = ShowerBuilder.withoutScene(clazz);
        if (stage == null) stage = new Stage();
        Object controller = shower.getController();

        // Button flags come from the controller's @WinButtons annotation. Without that annotation
        // an empty array is handed to WinButtonsBool.
        WinButtons win = controller.getClass().getAnnotation(WinButtons.class);
        WinButtonsEnum.WinButtonsBool boolButtons = new WinButtonsEnum.WinButtonsBool(win == null ? new WinButtonsEnum[0] : win.value());

        Decorator dec = DecoratorBuilder.load(stage, shower, boolButtons.fullscreen, boolButtons.settings, boolButtons.max, boolButtons.min);

        loadAnnotationFields(controller, dec, shower);
        loadTheme(controller, shower.getRoot(),stage);
        loadAnnotationMethods(controller, dec);

        return new DecoratorLoader(stage, shower, dec);
    }

    public static DecoratorLoader load(Class<?> clazz) throws IOException {
        return load(null, clazz);
    }

    private static void loadTheme(Object controller, Parent root, Stage stage) {
        // Only controllers annotated with @Theme have their root registered with the dispatcher.
        if (controller.getClass().isAnnotationPresent(Theme.class)) {
            THEME.add(root);

            Theme theme = controller.getClass().getAnnotation(Theme.class);
            String iconName = theme.icon();

            // The icon name "none" skips icon registration. Any other name is registered against
            // this stage.
            switch (iconName) {
                case "none":
                    break;
                default:
                    THEME.add(iconName, stage);
            }
        }
    }

    /**
     * Types are matched with ==, so a field declared as a subclass or supertype of the listed
     * types (for example Object) is silently left unset. An access failure is logged and the loop
     * moves on to the next field.
     */
    private static void loadAnnotationFields(Object controller, Decorator dec, Shower shower) {
        Field[] fields = ITUtils.getAllDeclaredFields(controller.getClass()).toArray(new Field[0]);
        for (Field field : fields) {
            if (field.isAnnotationPresent(WindowValue.class)) {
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
                        field.set(controller, shower.getRoot());
                    } else if (type == Window.class) {
                        field.setAccessible(true);
                        // The scene's window is the stage itself, so this needs the scene to be
                        // attached to the stage already.
                        field.set(controller, dec.getStage().getScene().getWindow());
                    }
                } catch (IllegalAccessException e) {
                    RLogger.printStackTrace(e);
                }
            }
        }
    }

    private static void loadAnnotationMethods(Object controller, Decorator dec) {
        Method[] methods = ITUtils.getAllDeclaredMethods(controller.getClass()).toArray(new Method[0]);
        // The map is fetched once and shared by every binding. Since put replaces an existing
        // entry, a key combination bound by two methods keeps whichever is processed last.
        ObservableMap<javafx.scene.input.KeyCombination, Runnable> accelerators = dec.getStage().getScene().getAccelerators();
        for (Method method : methods) {
            if (method.isAnnotationPresent(WindowValue.class)) {
                Class<?>[] args = method.getParameterTypes();
                // A @WindowValue method runs once, right now, and only if its sole parameter is
                // exactly Decorator.
                if (args.length == 1) {
                    if (args[0] == Decorator.class) {
                        method.setAccessible(true);
                        try {
                            method.invoke(controller, dec);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            RLogger.printStackTrace(e);
                        }
                    }
                }
            } else if (method.isAnnotationPresent(Popup.class) && (method.isAnnotationPresent(KeyCombination.class) || method.isAnnotationPresent(KeyCombinations.class))) {
                Class<?>[] args = method.getParameterTypes();
                if (args.length == 1) {
                    if (args[0] == PopupStage.class) {
                        method.setAccessible(true);
                        Popup popup = method.getAnnotation(Popup.class);
                        // One PopupStage is created per method, and every key combination of that
                        // method passes this same instance.
                        PopupStage shower = new PopupStage(popup);
                        // If both annotations are present, the single @KeyCombination is used and
                        // @KeyCombinations is ignored.
                        if (method.isAnnotationPresent(KeyCombination.class)) {
                            KeyCombination key = method.getAnnotation(KeyCombination.class);
                            initKeyCombination(key, accelerators, method, controller, shower);
                        } else {
                            KeyCombination[] keys = method.getAnnotation(KeyCombinations.class).value();
                            for (KeyCombination key : keys) {
                                initKeyCombination(key, accelerators, method, controller, shower);
                            }
                        }
                    }
                }
            } else if (method.isAnnotationPresent(KeyCombinations.class)) {
                // These handlers call the method with no arguments. A method that declares
                // parameters therefore fails on each key press, and the failure is only logged.
                method.setAccessible(true);
                KeyCombination[] keys = method.getAnnotation(KeyCombinations.class).value();
                for (KeyCombination key : keys) {
                    initKeyCombination(key, accelerators, method, controller);
                }
            } else if (method.isAnnotationPresent(KeyCombination.class)) {
                method.setAccessible(true);
                KeyCombination key = method.getAnnotation(KeyCombination.class);
                initKeyCombination(key, accelerators, method, controller);
            }
        }
    }

    /**
     * The annotation string is parsed at load time, so a parse failure escapes from load instead
     * of being logged. inputParams is empty for plain accelerators and holds the PopupStage for
     * popup methods.
     */
    private static void initKeyCombination(KeyCombination keyCombination, ObservableMap<javafx.scene.input.KeyCombination, Runnable> accelerators, Method m, Object controller, Object... inputParams) {
        accelerators.put(javafx.scene.input.KeyCombination.keyCombination(keyCombination.value()), () -> {
            try {
                // The varargs array is passed as the argument list. Exceptions thrown by the
                // target are logged and not rethrown to the key handler.
                m.invoke(controller, inputParams);
            } catch (IllegalAccessException | InvocationTargetException e) {
                RLogger.printStackTrace(e);
            }
        });
    }
}
