/*
 * Wraps an FXML-loaded root together with its controller and, optionally, its stage and scene, and
 * wires the controller by reflection. The constructor fills annotated controller fields first and
 * then runs @Init methods, so those methods already see the injected fields. A failure in either
 * step is logged and construction still completes. The remaining methods delegate to the Stage or
 * to an optional animation bound to the root.
 */
package com.jalralor.core.fx.ui.shower;

import animatefx.animation.AnimationFX;

import com.jalralor.core.fx.ui.init.Initializer;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.ITUtils;
import com.jalralor.core.util.RunnableEx;
import com.jalralor.logger.RLogger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

/**
 * Класс обертка управления javafx через FXML
 *
 */
@Deprecated
public final class Shower {

    private final static Initializer INITIALIZER = Services.get(Initializer.class);
    private final Scene scene;
    private final Stage stage;
    private final Parent root;

    private final Object controller;

    /**
     * Null until setAnim is called; playAnim does nothing while it is null.
     */
    private AnimationFX anim;

    public Shower(Scene scene, Stage stage, Parent root, Object controller) {
        this.scene = scene;
        this.stage = stage;
        this.root = root;
        this.controller = controller;
        // ShowerBuilder's scene-less methods pass null for both scene and stage, so the stage is
        // touched only when a scene exists.
        if (scene != null)
            stage.setScene(scene);
        try {
            loadFields(this, controller);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
        try {
            loadMethods(controller, this);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    /**
     * Загрузка методов помеченных аннотацией {@code @Init}
     */
    private static void loadMethods(Object controller, Shower root) {
        // Static methods are skipped, so only instance methods marked @Init run.
        List<Method> methods = ITUtils.getAllDeclaredMethods(controller.getClass());
        ArrayList<Method> annotationMethods = new ArrayList<>();
        // setAccessible fails when the controller's package is not opened to this module. The
        // logged message points to module-info, and in that case no @Init method runs at all.
        try {
            for (Method method : methods) {
                if (Modifier.isStatic(method.getModifiers()))
                    continue;
                if (method.isAnnotationPresent(Init.class)) {
                    method.setAccessible(true);
                    annotationMethods.add(method);
                }
            }
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s", controller.getClass(), Init.class.getName());
            return;
        }
        // Each method has its own try, so a failing method is logged and the rest still run, in
        // list order.
        for (int i = 0; i < annotationMethods.size(); i++) {
            try {
                Method m = annotationMethods.get(i);
                boolean inNewThread = m.getAnnotation(Init.class).newThread();
                Class<?>[] params = m.getParameterTypes();
                RunnableEx invoke;
                // Parameters are matched by exact type. A Shower parameter gets the Shower passed
                // in, which is null when called through initController(Object), and any other type
                // comes from Services.get. Example: @Init(newThread = true) load(Shower s,
                // SomeService x) is invoked on a new thread as load(root,
                // Services.get(SomeService.class)).
                if (params.length != 0) {
                    List<Object> paramsObjects = new ArrayList<>();
                    for (int j = 0; j < params.length; j++) {
                        if (params[j] == Shower.class) {
                            paramsObjects.add(root);
                        } else {
                            try {
                                Class<? extends ServiceStrategy> param = (Class<? extends ServiceStrategy>) params[j];
                                paramsObjects.add(Services.get(param));
                            } catch (ClassCastException e) {
                                throw new ClassCastException(String.format("Параметр[%s] не наследуется от %s", params[j].getName(), ServiceStrategy.class.getName()));
                            }
                        }
                    }
                    if (inNewThread)
                        invoke = () -> m.invoke(controller, paramsObjects.toArray(new Object[0]));
                    else {
                        // Null is assigned only so invoke is definitely assigned on every path, as
                        // the compiler requires for the thread lambda below that captures it; it
                        // is never run on this path.
                        invoke = null;
                        m.invoke(controller, paramsObjects.toArray(new Object[0]));
                    }
                } else {
                    // Only parameterless methods are followed by INITIALIZER.sleep(); on the
                    // new-thread path the sleep runs on that thread after the call.
                    if (inNewThread)
                        invoke = () -> {
                            m.invoke(controller);
                            INITIALIZER.sleep();
                        };
                    else {
                        invoke = null;
                        m.invoke(controller);
                        INITIALIZER.sleep();
                    }
                }
                // Exceptions inside the thread, including reflection failures, are logged there
                // and never reach the caller.
                if(inNewThread)
                    new Thread(()->{
                        try {
                            invoke.run();
                        } catch (Exception e) {
                            RLogger.printStackTrace(e);
                        }
                    }).start();
            } catch (IllegalAccessException | InvocationTargetException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Загрузка полей помеченных аннотацией {@code @Init} и {@code @ControllerWithoutScene}
     */
    private static void loadFields(Shower shower, Object controller) {
        List<Field> fields = ITUtils.getAllDeclaredFields(controller.getClass());
        ArrayList<Field> annotationFields = new ArrayList<>();
        ArrayList<Field> controllersFields = new ArrayList<>();
        try {
            // A field carrying both annotations is treated as @Init only.
            for (Field f : fields)
                if (f.isAnnotationPresent(Init.class)) {
                    f.setAccessible(true);
                    annotationFields.add(f);
                } else if (f.isAnnotationPresent(ControllerWithoutScene.class)) {
                    f.setAccessible(true);
                    controllersFields.add(f);
                }
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s", controller.getClass(), Init.class.getName());
            return;
        }
        // A self-referencing ControllerWithoutScene aborts this whole step before any field is
        // set, and the exception is dropped without logging.
        try {
            loadFieldsControllers(controllersFields, controller);
        } catch (LoopInitClassException ignored) {

        }
        // Every @Init field receives the Shower under construction.
        for (Field annotationField : annotationFields) {
            try {
                annotationField.set(controller, shower);
                INITIALIZER.sleep();
            } catch (IllegalAccessException e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Загрузка полей помеченных аннотацией {@code @ControllerWithoutScene}
     */
    private static void loadFieldsControllers(ArrayList<Field> controllersFields, Object controller) throws LoopInitClassException {
        // Classes are collected into a set, so a class named by several fields is loaded once and
        // those fields share one Shower. Example: fields Shower a and Side b, both with value
        // Side.class, trigger one load; a gets the Shower and b gets its controller.
        HashMap<Class<?>, Shower> loaded = new HashMap<>();
        Set<Class<?>> controllersClasses = controllersFields.stream().map(f -> f.getAnnotation(ControllerWithoutScene.class).value()).collect(Collectors.toSet());
        for (Class<?> clazz : controllersClasses) {
            try {
                // Loading the controller's own class would build another Shower of that class,
                // whose loadFields would load it again without end, so the check throws before any
                // load.
                if (clazz == controller.getClass()) {
                    throw new LoopInitClassException("Аннотация \"%s\" с значением \"%s\" неуместна в контроллере \"%s\"", ControllerWithoutScene.class.getName(), clazz.getName(), controller.getClass().getName());
                }
                loaded.put(clazz, ShowerBuilder.withoutScene(clazz));
                INITIALIZER.sleep();
            } catch (IOException e) {
                RLogger.printStackTrace(e);
            }
        }

        for (Field field : controllersFields) {
            Class<?> clazz = field.getAnnotation(ControllerWithoutScene.class).value();
            if (loaded.containsKey(clazz)) {
                try {
                    Class<?> type = field.getType();
                    // The field type must be exactly Shower or exactly the annotated class; a
                    // field of any other type is left untouched.
                    if (type == Shower.class) {
                        field.set(controller, loaded.get(clazz));
                    } else if (type == clazz) {
                        field.set(controller, loaded.get(clazz).controller);
                    }
                } catch (IllegalAccessException e) {
                    RLogger.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Инициализация контроллера
     */
    public static void initController(Object o) {
        initController(o, null);
    }

    /**
     * Инициализация контроллера
     */
    public static void initController(Object o, Shower root) {
        // Only @Init methods run here; annotated fields are not injected.
        try {
            loadMethods(o, root);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    /**
     * Установка главной иконки окна
     *
     * @param s Окно откуда берется главная иконка
     */
    public void setIcon(Shower s) {
        // Copies the first icon of s's stage; an empty icon list throws IndexOutOfBoundsException.
        this.setIcon(s.stage.getIcons().get(0));
    }

    /**
     * Установка главной иконки окна
     *
     * @param i Иконка
     */
    public void setIcon(Image i) {
        stage.getIcons().add(i);
    }

    /**
     * Установка заголовка окна
     *
     * @param t Заголовок окна
     */
    public void setTitle(String t) {
        stage.setTitle(t);
    }

    /**
     * Получить заголовок окна
     *
     * @return Заголовок окна
     */
    public String getTitle() {
        // A Shower built without a scene has no stage, so the title reads as an empty string.
        if (stage != null)
            return stage.getTitle();
        return "";
    }

    /**
     * Установить анимацию
     *
     * @param anim Анимация JavaFX
     */
    public AnimationFX setAnim(AnimationFX anim) {
        // Binds the animation to the root so it animates the whole view, and returns it so the
        // caller can configure it further.
        anim.setNode(root);
        this.anim = anim;
        return anim;
    }

    /**
     * Проиграть анимацию
     */
    public void playAnim() {
        if (anim != null)
            anim.play();
    }

    /**
     * Получить анимацию
     *
     * @return JavaFX анимация или null
     */
    public AnimationFX getAnim() {
        return this.anim;
    }

    /**
     * Установить стиль окна
     *
     * @param style Стиль окна
     */
    public void setStyle(StageStyle style) {
        // Stage.initStyle and initModality must be called before the stage is first shown, or
        // JavaFX throws IllegalStateException.
        stage.initStyle(style);
    }

    /**
     * Установить модальность
     */
    public void setModality(Modality m) {
        stage.initModality(m);
    }

    /**
     * Показать окно
     */
    public void show() {
        stage.show();
    }

    /**
     * Показать окно
     */

    public void show(double width, double height) {
        stage.setWidth(width);
        stage.setHeight(height);
        stage.show();
    }

    /**
     * Показать окно и выровнять по центру экрана
     */
    public void showAndCentered() {
        stage.show();
        stage.centerOnScreen();
    }

    /**
     * Установить действие на закрытие окна
     *
     * @param event Обработчик при закрытии окна
     */
    public void setOnCloseRequest(EventHandler<WindowEvent> event) {
        stage.setOnCloseRequest(event);
    }

    /**
     * Получить сцену JavaFX
     *
     * @return Сцена
     */
    public Scene getScene() {
        // Null for Showers built without a scene.
        return scene;
    }

    /**
     * Получить окно JavaFX
     *
     * @return Окно
     */
    public Stage getStage() {
        return stage;
    }

    /**
     * Получить корень окна
     *
     * @return Корень окна
     */
    public Parent getRoot() {
        return root;
    }

    /**
     * Получить контроллер(должно совпасть по типу в fxml и в котором передается значения)
     *
     * @return Контроллер
     */
    public <T> T getController() {
        // Unchecked cast: a wrong T is not caught here and fails with ClassCastException where the
        // caller assigns the result.
        return (T) controller;
    }
}
