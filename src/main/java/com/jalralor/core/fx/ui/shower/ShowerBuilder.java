package com.jalralor.core.fx.ui.shower;

import com.jalralor.logger.ConsoleParam;
import com.jalralor.logger.RLogger;

import java.io.IOException;
import java.net.URL;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Делает обертку интерфейса fxml
 */
@Deprecated
public final class ShowerBuilder {

    /**
     * Создать Shower из контроллера по пути, построенному из имени класса, с расширением {@code fxml}
     *
     * @param controller Если передали {@code Class<?>} то файл fxml берется по имени пакету и заменяем все
     *                   "Controller" в классе на пустоту и создает URL
     *                   Пример "com.example.test.TestController" получим "/com/example/test/Test.fxml"
     */
    public static Shower standard(Object controller) throws IOException {
        // Given a Class, no controller is set, so the fxml must declare its own fx:controller.
        // Given an instance, it is set on the loader, and the fxml must not also declare
        // fx:controller, or FXMLLoader rejects it.
        if (controller instanceof Class) {
            return standard(controllerToPath((Class<?>) controller));
        } else {
            URL url = controllerToPath(controller.getClass());
            return standard(url, controller);
        }
    }

    /**
     * Создать Shower из контроллера по заданному пути до fxml
     *
     * @param url Внутренний пример пути "/com/example/test/Test.fxml"
     */
    private static Shower standard(URL url, Object controller) throws IOException {
        printPath(url);
        FXMLLoader loader = new FXMLLoader(url);
        // loader.getController() then returns this same instance.
        loader.setController(controller);
        return new Shower(new Scene(loader.load()), new Stage(), loader.getRoot(), loader.getController());
    }

    /**
     * Создать Shower
     */
    public static Shower standard(Stage stage, Class<?> controller) throws IOException {
        return standard(stage, controllerToPath(controller));
    }

    /**
     * Создать Shower
     *
     * @param url Внутренний пример пути "/com/example/test/Test.fxml"
     */
    public static Shower standard(Stage stage, URL url) throws IOException {
        printPath(url);
        FXMLLoader loader = new FXMLLoader(url);
        return new Shower(new Scene(loader.load()), stage, loader.getRoot(), loader.getController());
    }

    /**
     * Создать Shower
     *
     * @param url Внутренний пример пути "/com/example/test/Test.fxml"
     */

    public static Shower standard(URL url) throws IOException {
        printPath(url);
        FXMLLoader loader = new FXMLLoader(url);
        return new Shower(new Scene(loader.load()), new Stage(), loader.getRoot(), loader.getController());
    }

    /**
     * Создать Shower  без Stage
     */
    public static Shower withoutScene(Object controller) throws IOException {
        if (controller instanceof Class) {
            return withoutScene(controllerToPath((Class<?>) controller));
        }
        URL url = controllerToPath(controller.getClass());
        return withoutScene(url, controller);
    }

    /**
     * Создать Shower  без Stage
     */
    public static Shower withoutScene(Object controller, String nameFile) throws IOException {
        if (controller instanceof Class) {
            return withoutScene(controllerToPath((Class<?>) controller, nameFile));
        }
        URL url = controllerToPath(controller.getClass(), nameFile);
        return withoutScene(url, controller);
    }

    /**
     * Создать Shower  без Stage
     *
     * @param url Внутренний пример пути "/com/example/test/Test.fxml"
     */
    public static Shower withoutScene(URL url) throws IOException {
        printPath(url);
        FXMLLoader loader = new FXMLLoader(url);
        // Scene and stage are null; only the root and the controller are usable.
        return new Shower(null, null, loader.load(), loader.getController());
    }

    /**
     * Создать Shower  без Stage
     *
     * @param url Внутренний пример пути "/com/example/test/Test.fxml"
     */
    public static Shower withoutScene(URL url, Object controller) throws IOException {
        printPath(url);
        FXMLLoader loader = new FXMLLoader(url);
        loader.setController(controller);
        return new Shower(null, null, loader.load(), loader.getController());
    }


    /**
     * Преобразовать контроллер в путь до файла.fxml, передавая класс контроллера
     */
    private static URL controllerToPath(Class<?> controller) {
        // Every "Controller" in the full name is removed (case-sensitive). Example:
        // "com.app.MainController" gives "/com/app/Main.fxml". getResource returns null when the
        // file is absent, and load() then fails.
        String path = controller.getName().replace(".", "/").replace("Controller", "");
        return controller.getResource(String.format("/%s.fxml", path));
    }

    /**
     * Преобразовать контроллер в путь до файла.fxml, передавая класс контроллера
     * и имя fxml файла.
     */
    private static URL controllerToPath(Class<?> controller, String nameFile) {
        // The simple name is replaced by nameFile, then "Controller" is stripped. Example:
        // "com.app.MainController" with "Dialog" gives "/com/app/Dialog.fxml", and with
        // "DialogController" gives the same.
        String path = controller.getName().replace(".", "/")
                .replace(controller.getSimpleName(), nameFile)
                .replace("Controller", "");
        return controller.getResource(String.format("/%s.fxml", path));
    }

    /**
     * Вывод пути загружаемого fxml в лог
     */
    private static void printPath(URL url) {
        // A null URL is not logged.
        if (url != null)
            try {
                String message = String.format("%sFXML Load: %s%s%s", ConsoleParam.YELLOW, ConsoleParam.RESET, ConsoleParam.YELLOW_DARK, ConsoleParam.ITALIC);
                // Only the part after the first "classes" is printed. Example:
                // ".../build/classes/java/main/com/app/Main.fxml" gives
                // "/java/main/com/app/Main.fxml". Inside a JAR, the part after "!" is printed
                // instead.
                String[] classes = url.getPath().split("classes");//из каталога classes
                if (classes.length <= 1)
                    classes = url.getPath().split("!");//для JAR
                String result = classes.length > 1 ? message + classes[1] : String.format("%s%s classes length less 1", message, classes[0]);
                RLogger.err(result);
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
    }
}
