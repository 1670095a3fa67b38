/*
 * Fills a controller object's annotated fields and calls its annotated methods by reflection, in
 * four phases that ControllersLoader runs in this order: loadFields, loadMethods,
 * loadFinallyFields, loadFinallyMethods. Each phase first scans every declared field or method of
 * the controller's class through ITUtils and makes the annotated ones accessible. It then injects
 * values or invokes the methods. Values come from the Controller wrapper, the Loader, the service
 * registry in Services or, in the final field phase, other controllers the loader already holds.
 * The caught reflection and argument errors for one member are logged through RLogger, and the
 * loop moves on to the next member.
 */
package com.jalralor.core.fx.ui.controller.loader;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.controller.fields.FinallyUI;
import com.jalralor.core.fx.ui.controller.fields.UI;
import com.jalralor.core.fx.ui.controller.initializer.Initializer;
import com.jalralor.core.fx.ui.controller.methods.AsyncInit;
import com.jalralor.core.fx.ui.controller.methods.FinallyInit;
import com.jalralor.core.fx.ui.controller.methods.StartInit;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * One instance serves one controller and is reused across all four phases, keeping the values it
 * read from the Controller wrapper when it was built.
 */
final class ControllerReflection {
    //new data
    private final Scene scene;
    private final Stage stage;
    /**
     * When root is null, StartInit and FinallyInit methods are invoked with no arguments, whatever
     * their parameters.
     */
    private final Parent root;
    //data
    private final Object controller;
    private final Initializer initializer;
    /**
     * Injected into fields typed Loader or Initializer, and used in loadFinallyFields to look up
     * other registered controllers.
     */
    private final Loader loader;

    private final Controller controllerData;

    public ControllerReflection(Controller controllerData, Initializer initializer, Loader loader) {
        this.scene = controllerData.getScene();
        this.stage = controllerData.getStage();
        this.root = controllerData.getRoot();
        this.controllerData = controllerData;
        this.controller = controllerData.getController();
        this.initializer = initializer;
        this.loader = loader;
    }

    public void loadFields() {
        List<Field> fields = ITUtils.getAllDeclaredFields(controller.getClass());
        List<Field> uiFields = new ArrayList<>();

        // Any failure while making fields accessible aborts the whole phase after logging a hint
        // about module-info.java. One example is a controller package that is not opened to this
        // module.
        try {
            for (Field f : fields) {
                if (f.isAnnotationPresent(UI.class)) {
                    f.setAccessible(true);
                    uiFields.add(f);
                    initializer.sleep();
                }
            }
            initializer.sleep();
        } catch (Exception ex) {
            RLogger.printStackTrace(ex,
                    "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s",
                    controller.getClass(), UI.class.getName());
            return;
        }
        initializer.sleep();
        for (Field uiField : uiFields) {
            try {
                Class<?> type = uiField.getType();
                initializer.sleep();
                if (Modifier.isStatic(uiField.getModifiers()))
                    throw new IllegalArgumentException(String.format(
                            "Поле не может быть статическим [@%s %s %s;] в классе %s. Для работы загрузчика исправьте проблему!",
                            UI.class.getSimpleName(),
                            uiField.getType().getSimpleName(),
                            uiField.getName(),
                            controller.getClass().getName()));
                // The exact-type test means a field declared as a subclass of Controller does not
                // receive the wrapper here.
                if (type == Controller.class) {
                    uiField.set(controller, controllerData);
                    initializer.sleep();
                    continue;
                } else if (isLoader(type)) {
                    uiField.set(controller, loader);
                    initializer.sleep();
                    continue;
                }
                // The field's declared type is the key into Services. For example, a field of type
                // UserService receives whatever Services.get(UserService.class) returns.
                if (ServiceStrategy.class.isAssignableFrom(type)) {
                    Class<ServiceStrategy> service = (Class<ServiceStrategy>) type;
                    ServiceStrategy serviceStrategy = Services.get(service);
                    uiField.set(controller, serviceStrategy);
                    initializer.sleep();
                }
            } catch (IllegalArgumentException | IllegalAccessException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    /**
     * True for Loader, Initializer or any subtype of them, for example a field declared as
     * LoaderAnonymous.
     */
    private boolean isLoader(Class<?> type) {
        return Loader.class.isAssignableFrom(type) || Initializer.class.isAssignableFrom(type);
    }

    public void loadMethods() {
        List<Method> methods = ITUtils.getAllDeclaredMethods(controller.getClass());

        List<Method> startInitMethods = new ArrayList<>();
        List<Method> asyncMethods = new ArrayList<>();

        try {
            for (Method method : methods) {
                if (method.isAnnotationPresent(StartInit.class)) {
                    method.setAccessible(true);
                    startInitMethods.add(method);
                    initializer.sleep();
                    // Skipping the AsyncInit check means a method annotated with both is run once,
                    // synchronously, as StartInit.
                    continue;
                }
                if (method.isAnnotationPresent(AsyncInit.class)) {
                    method.setAccessible(true);
                    asyncMethods.add(method);
                    initializer.sleep();
                }
            }
            initializer.sleep();
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s", controller.getClass(), StartInit.class.getName());
            return;
        }
        initializer.sleep();
        for (Method startInitMethod : startInitMethods) {
            try {
                if (Modifier.isStatic(startInitMethod.getModifiers()))
                    throw new IllegalArgumentException(String.format("Метод не может быть статическим [@%s %s()] в классе %s. Для работы загрузчика исправьте проблему!",
                            StartInit.class.getSimpleName(), startInitMethod.getName(), controller.getClass().getName()));
                Class<?>[] params = startInitMethod.getParameterTypes();
                initializer.sleep();
                // With no root or no parameters the method is invoked without arguments. Otherwise
                // one argument is built per parameter in declaration order: a Controller parameter
                // gets the wrapper and any other parameter is resolved through Services.get. For
                // parameters (Controller, AuthService) the call becomes invoke(controller,
                // controllerData, Services.get(AuthService.class)).
                if (root == null || params.length == 0) {
                    startInitMethod.invoke(controller);
                    initializer.sleep();
                } else {
                    List<Object> paramsObjects = new ArrayList<>();
                    for (int j = 0; j < params.length; j++) {
                        if (params[j] == Controller.class) {
                            paramsObjects.add(controllerData);
                            initializer.sleep();
                        } else
                            try {
                                Class<ServiceStrategy> param = (Class<ServiceStrategy>) params[j];
                                paramsObjects.add(Services.get(param));
                                initializer.sleep();
                            } catch (ClassCastException e) {
                                throw new ClassCastException(String.format("Параметр[%s] не наследуется от %s",
                                        params[j].getName(), ServiceStrategy.class.getName()));
                            }
                    }
                    startInitMethod.invoke(controller, paramsObjects.toArray(new Object[0]));
                    initializer.sleep();
                }
                initializer.sleep();
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }

        }
        // Async methods are started only after every StartInit method has returned, and methods
        // with parameters are not started at all.
        for (Method asyncMethod : asyncMethods) {
            try {
                if (Modifier.isStatic(asyncMethod.getModifiers()))
                    throw new IllegalArgumentException(String.format("Метод не может быть статическим [@%s %s()] в классе %s. Для работы загрузчика исправьте проблему!",
                            StartInit.class.getSimpleName(), asyncMethod.getName(), controller.getClass().getName()));
                Class<?>[] params = asyncMethod.getParameterTypes();
                if (params.length == 0) {
                    // The thread is not joined, so the method may still be running when
                    // loadMethods returns and the later phases begin. Exceptions it throws are
                    // logged from that thread.
                    new Thread(() -> {
                        try {
                            asyncMethod.invoke(controller);
                        } catch (IllegalAccessException | InvocationTargetException e1) {
                            RLogger.printStackTrace(e1);
                        }
                    }).start();
                    initializer.sleep();
                }
            } catch (IllegalArgumentException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    public void loadFinallyFields() {
        List<Field> fields = ITUtils.getAllDeclaredFields(controller.getClass());
        List<Field> annotationFields = new ArrayList<>();

        try {
            for (Field f : fields) {
                if (f.isAnnotationPresent(FinallyUI.class)) {
                    f.setAccessible(true);
                    annotationFields.add(f);
                    initializer.sleep();
                }
            }
            initializer.sleep();
        } catch (Exception ex) {
            RLogger.printStackTrace(ex,
                    "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s",
                    controller.getClass(), FinallyUI.class.getName());
            return;
        }
        initializer.sleep();
        for (Field annotationField : annotationFields) {
            try {
                Class<?> type = annotationField.getType();
                initializer.sleep();
                if (type == Controller.class) {
                    annotationField.set(controller, controllerData);
                    initializer.sleep();
                } else if (isLoader(type)) {
                    annotationField.set(controller, loader);
                    initializer.sleep();
                } else {
                    // Any other type is treated as a controller class. If the loader holds a
                    // Controller registered under exactly that class, the field gets its inner
                    // controller object; for example, a MainController field receives the
                    // registered MainController instance. Otherwise the field keeps its current
                    // value.
                    Controller value = loader.getController(type);
                    if (value != null)
                        annotationField.set(controller, value.getController());
                    initializer.sleep();
                }
                initializer.sleep();
            } catch (IllegalAccessException e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    public void loadFinallyMethods() {
        List<Method> methods = ITUtils.getAllDeclaredMethods(controller.getClass());
        List<Method> annotationMethods = new ArrayList<>();
        try {
            for (Method method : methods) {
                if (!Modifier.isStatic(method.getModifiers())
                        && method.isAnnotationPresent(FinallyInit.class)) {
                    method.setAccessible(true);
                    annotationMethods.add(method);
                    initializer.sleep();
                }
            }
            initializer.sleep();
        } catch (Exception ex) {
            RLogger.printStackTrace(ex,
                    "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s",
                    controller.getClass(), FinallyInit.class.getName());
            return;
        }
        initializer.sleep();
        for (Method annotationMethod : annotationMethods) {
            try {
                Class<?>[] params = annotationMethod.getParameterTypes();
                initializer.sleep();
                if (root == null || params.length == 0) {
                    annotationMethod.invoke(controller);
                    initializer.sleep();
                } else {
                    List<Object> paramsObjects = new ArrayList<>();
                    for (int j = 0; j < params.length; j++) {
                        if (params[j] == Controller.class) {
                            paramsObjects.add(controllerData);
                            initializer.sleep();
                        } else
                            try {
                                Class<ServiceStrategy> param = (Class<ServiceStrategy>) params[j];
                                paramsObjects.add(Services.get(param));
                                initializer.sleep();
                            } catch (ClassCastException e) {
                                throw new ClassCastException(String.format("Параметр[%s] не наследуется от %s",
                                        params[j].getName(), ServiceStrategy.class.getName()));
                            }
                    }
                    annotationMethod.invoke(controller, paramsObjects.toArray(new Object[0]));
                    initializer.sleep();
                }
                initializer.sleep();
            } catch (IllegalAccessException | InvocationTargetException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }
    }
}
