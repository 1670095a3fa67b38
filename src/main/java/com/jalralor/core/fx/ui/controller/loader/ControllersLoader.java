/*
 * Loads FXML views for controllers and keeps a registry of the resulting Controller wrappers,
 * keyed by controller class. The FXML location is derived from the class name unless a URL is
 * given. A controller instance is handed to FXMLLoader, while for a Class the controller is
 * whatever FXMLLoader creates from the FXML. Plain loads only register the wrapper, and loadAll
 * later runs ControllerReflection's four phases across all registered controllers; anonymous loads
 * run the phases at once and are not registered.
 */
package com.jalralor.core.fx.ui.controller.loader;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.controller.initializer.InitializerControl;
import com.jalralor.core.fx.ui.controller.initializer.InitializerData;
import com.jalralor.core.fx.ui.controller.loader.decorator.ThemeInit;
import com.jalralor.logger.ConsoleParam;
import com.jalralor.logger.RLogger;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

public class ControllersLoader extends InitializerControl implements LoaderAnonymous {
    /**
     * Keyed by the Class passed in or by the instance's runtime class; loading the same class
     * again replaces the earlier entry.
     */
    private final Map<Class<?>, Controller> controllers = new HashMap<>();

    protected final ThemeInit themeInit;

    public ControllersLoader(ThemeInit themeInit, InitializerData initializerData) {
        super(initializerData);
        this.themeInit = themeInit;
    }

    @Override
    public Controller withoutScene(Object controller) throws IOException {
        URL url;
        if (controller instanceof Class<?>)
            url = controllerToPath((Class<?>) controller);
        else
            url = controllerToPath(controller.getClass());
        return withoutScene(url, controller);
    }

    @Override
    public Controller withoutScene(Object controller, String nameFile) throws IOException {
        URL url;
        if (controller instanceof Class<?>)
            url = controllerToPath((Class<?>) controller, nameFile);
        else
            url = controllerToPath(controller.getClass(), nameFile);
        sleep();
        return withoutScene(url, controller);
    }

    /**
     * Registers the controller only; its fields and annotated methods are not processed until
     * loadAll.
     */
    @Override
    public Controller withoutScene(URL url, Object controller) throws IOException {
        printPath(url);
        FXMLLoader l = new FXMLLoader(url);
        if (!(controller instanceof Class<?>))
            l.setController(controller);
        sleep();
        return loadController(controller, l.load(), l.getController(), false);
    }

    @Override
    public Controller withoutSceneAnonymous(Object controller) throws IOException {
        URL url;
        if (controller instanceof Class<?>)
            url = controllerToPath((Class<?>) controller);
        else
            url = controllerToPath(controller.getClass());
        sleep();
        return withoutSceneAnonymous(url, controller);
    }

    @Override
    public Controller withoutSceneAnonymous(Object controller, String nameFile) throws IOException {
        URL url;
        if (controller instanceof Class<?>)
            url = controllerToPath((Class<?>) controller, nameFile);
        else
            url = controllerToPath(controller.getClass(), nameFile);
        sleep();
        return withoutSceneAnonymous(url, controller);
    }

    @Override
    public Controller withoutSceneAnonymous(URL url, Object controller) throws IOException {
        printPath(url);
        FXMLLoader l = new FXMLLoader(url);
        if (!(controller instanceof Class<?>))
            l.setController(controller);
        sleep();
        return loadController(controller, l.load(), l.getController(), true);
    }

    private Controller loadController(Object inputController, Parent root, Object controller, boolean anonymous) {
        Controller result = new Controller(null, null, root, controller);
        if (anonymous) {
            // This loader is passed as both the Initializer and the Loader.
            ControllerReflection reflection = new ControllerReflection(result, this, this);
            reflection.loadFields();
            sleep();
            reflection.loadMethods();
            sleep();
            reflection.loadFinallyFields();
            sleep();
            reflection.loadFinallyMethods();
        } else if (inputController instanceof Class<?>)
            controllers.put((Class<?>) inputController, result);
        else
            controllers.put(inputController.getClass(), result);

        // For anonymous controllers the theme is applied after reflection. For registered ones it
        // is applied before, since their reflection waits for loadAll.
        if (themeInit != null)
            themeInit.wrapThemeForParent(root);
        sleep();
        return result;
    }

    /**
     * Maps the class name to a classpath FXML path by turning dots into slashes and removing every
     * "Controller": com.app.MainController becomes /com/app/Main.fxml. getResource returns null
     * when no such resource exists.
     */
    private static URL controllerToPath(Class<?> controller) {
        String path = controller.getName().replace(".", "/").replace("Controller", "");
        return controller.getResource(String.format("/%s.fxml", path));
    }

    /**
     * Swaps the simple class name for nameFile before removing "Controller":
     * com.app.MainController with "Settings" gives /com/app/Settings.fxml.
     */
    private static URL controllerToPath(Class<?> controller, String nameFile) {
        String path = controller.getName().replace(".", "/").
                replace(controller.getSimpleName(), nameFile).
                replace("Controller", "");
        return controller.getResource(String.format("/%s.fxml", path));
    }

    @Override
    public Controller getController(Class<?> clazz) {
        return controllers.get(clazz);
    }

    /**
     * An unregistered class makes get return null, and the call then throws NullPointerException.
     * The cast to T is unchecked, so a wrong T fails only where the caller uses the result.
     */
    @Override
    public <T> T getControllerContent(Class<?> clazz) {
        return (T) controllers.get(clazz).getController();
    }

    /**
     * Logs the part of the path after "classes", or after "!" for jar URLs:
     * .../target/classes/com/app/Main.fxml is printed as /com/app/Main.fxml.
     */
    private static void printPath(URL url) {
        if (url != null) {
            try {
                String message = String.format("%sFXML Load: %s%s%s",
                        ConsoleParam.YELLOW,ConsoleParam.RESET,
                        ConsoleParam.YELLOW_DARK,ConsoleParam.ITALIC);
                String[] classes = url.getPath().split("classes");
                if (classes.length <= 1)
                    classes = url.getPath().split("!");
                String result = classes.length > 1 ? message + classes[1] :
                        String.format("%s%s classes length less 1", message, classes[0]);
                RLogger.err(result);
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    public void loadAll() throws Exception {
        List<ControllerReflection> controllerReflections = new ArrayList<>();

        for (Controller value : controllers.values()) {
            ControllerReflection reflection = new ControllerReflection(value, this, this);
            reflection.loadFields();
            controllerReflections.add(reflection);
            sleep();
        }
        for (ControllerReflection reflection : controllerReflections) {
            reflection.loadMethods();
            sleep();
        }
        for (ControllerReflection reflection : controllerReflections) {
            reflection.loadFinallyFields();
        }
        for (ControllerReflection reflection : controllerReflections) {
            reflection.loadFinallyMethods();
        }
    }

    public Collection<Controller> getControllers() {
        return controllers.values();
    }
}
