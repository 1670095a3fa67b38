/*
 * Injects values into a starter object's annotated fields and schedules its annotated methods, all
 * through reflection, with execute running the field pass before the method pass. Fields marked
 * Starter receive instances looked up in Services, and the FXConsoleInspector also gets the
 * command-line arguments. A field marked StarterLoader is built from a ThemeInit instance and an
 * InitializerData whose text and error callbacks call the starter's own StarterLoader methods.
 * Methods marked StarterAsyncMethod each start on a new thread, and those marked
 * ForcedClosureProgramAction become JVM shutdown hooks.
 */
package com.jalralor.core.fx.ui.starter;

import com.jalralor.core.fx.console.FXConsoleInspector;
import com.jalralor.core.fx.ui.controller.fields.UI;
import com.jalralor.core.fx.ui.controller.initializer.InitializerData;
import com.jalralor.core.fx.ui.controller.loader.decorator.ThemeInit;
import com.jalralor.core.fx.ui.starter.strategy.ForcedClosureProgramAction;
import com.jalralor.core.fx.ui.starter.strategy.Starter;
import com.jalralor.core.fx.ui.starter.strategy.StarterArg;
import com.jalralor.core.fx.ui.starter.strategy.StarterArgExists;
import com.jalralor.core.fx.ui.starter.strategy.StarterAsyncMethod;
import com.jalralor.core.fx.ui.starter.strategy.StarterLoader;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.ITUtils;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class StarterReflection {

    /**
     * Raw command-line tokens. They are passed whole to the console inspector and matched by name
     * in the argument parsing below.
     */
    private final List<String> args;
    /**
     * Held as Object, but every reflective get, set and invoke in this class targets this instance
     * and scans members of its runtime class.
     */
    private final Object starter;

    public StarterReflection(List<String> args, StarterFX starter) {
        this.args = args;
        this.starter = starter;
    }

    /**
     * Fields come first so that async methods and shutdown hooks already see the injected
     * services. NoSuchMethodException comes from executeFields when the ThemeInit class named in
     * StarterLoader has no no-argument constructor.
     */
    public void execute() throws NoSuchMethodException {
        executeFields();
        executeMethods();
    }

    @Deprecated
    private void executeArgsFields() {
        List<Field> fields = ITUtils.getAllDeclaredFields(starter.getClass());
        List<Field> argExistsFields = new ArrayList<>();
        List<Field> argFields = new ArrayList<>();

        // setAccessible throws a runtime exception when the package is not opened to this module.
        // The log message then points at module-info.java, and the whole pass stops without
        // touching any field.
        try {
            for (Field f : fields) {
                if (f.isAnnotationPresent(StarterArgExists.class)) {
                    f.setAccessible(true);
                    argExistsFields.add(f);
                } else if (f.isAnnotationPresent(StarterArg.class)) {
                    f.setAccessible(true);
                    argFields.add(f);
                }
            }
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s или %s", starter.getClass(), StarterArgExists.class.getName(), StarterArg.class.getName());
            return;
        }

        // Each StarterArgExists field is set to true when some argument names it, otherwise to
        // false, so the field is always overwritten.
        for (Field argExistsField : argExistsFields) {
            try {
                Class<?> type = argExistsField.getType();
                if (Modifier.isStatic(argExistsField.getModifiers())) {
                    throw new IllegalArgumentException(String.format("Поле не может быть статическим [@%s %s %s;] в классе %s. Для работы загрузчика исправьте проблему!", StarterArgExists.class.getSimpleName(), argExistsField.getType().getSimpleName(), argExistsField.getName(), starter.getClass().getName()));
                }
                if ((type == boolean.class || type == Boolean.class)) {
                    boolean exists = false;
                    StarterArgExists annotation = argExistsField.getAnnotation(StarterArgExists.class);
                    String value = annotation.value();
                    String equals = annotation.equals();
                    for (String arg : args) {
                        // This is a cheap pre-filter. Without an equals value the argument must
                        // contain the name as a substring, and with one it must contain '='.
                        if (equals.isEmpty() ? !arg.contains(value) : !arg.contains("=")) {
                            continue;
                        }
                        if (equals.isEmpty()) {
                            // The name is the part before the first '(' with its first character
                            // dropped. For value "debug", the argument "-debug(on)" gives
                            // "-debug", then "debug", which matches.
                            if (arg.contains("(")) {
                                String[] data = arg.split("\\(");
                                String nameArg = data[0];
                                if (nameArg.length() > 1 && nameArg.substring(1).equals(value)) {
                                    exists = true;
                                    break;
                                }
                            } else {
                                // Without parentheses the whole token minus its first character
                                // must equal the name. "-debug" matches, but "--debug" gives
                                // "-debug" and does not.
                                if (arg.length() > 1 && arg.substring(1).equals(value)) {
                                    exists = true;
                                    break;
                                }
                            }
                        } else {
                            // expected form: <prefix>name=value(...)
                            String[] data = arg.split("=");
                            // Example: value "mode", equals "dark", argument "-mode=dark(1)".
                            // data[0] "-mode" gives "mode", and data[1] "dark(1)" gives "dark",
                            // which matches. "-mode=dark" has no '(' and so never sets the field.
                            String nameArg = data[0];
                            if (nameArg.length() > 1 && nameArg.substring(1).equals(value)) {
                                if (data[1].contains("(")) {
                                    String[] dataArg = data[1].split("\\(");
                                    String valueArg = dataArg[0];
                                    if (valueArg.equals(equals)) {
                                        exists = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    argExistsField.set(starter, exists);
                } else {
                    throw new IllegalArgumentException(String.format("Поле не является типа boolean/Boolean [@%s %s %s;] в классе %s. Для работы загрузчика исправьте проблему!", StarterArgExists.class.getSimpleName(), argExistsField.getType().getSimpleName(), argExistsField.getName(), starter.getClass().getName()));
                }
            } catch (IllegalArgumentException | IllegalAccessException | ClassCastException e) {
                RLogger.printStackTrace(e);
            } finally {
                argExistsField.setAccessible(false);
            }
        }

        // Each StarterArg field looks for the first argument of the form <one prefix
        // char><name>=<value>.
        for (Field argField : argFields) {
            try {
                Class<?> type = argField.getType();
                if (Modifier.isStatic(argField.getModifiers())) {
                    throw new IllegalArgumentException(String.format("Поле не может быть статическим [@%s %s %s;] в классе %s. Для работы загрузчика исправьте проблему!", StarterArg.class.getSimpleName(), argField.getType().getSimpleName(), argField.getName(), starter.getClass().getName()));
                }

                StarterArg starterArg = argField.getAnnotation(StarterArg.class);
                String starterArgValue = starterArg.value();
                String argFull = null;
                String argValue = null;

                for (String arg : args) {
                    // Arguments lacking the name as a substring, or lacking '=', are skipped.
                    if (arg.contains(starterArgValue) ? !arg.contains("=") : true) {
                        continue;
                    }
                    String[] data = arg.split("=");
                    if (data[0].length() > 1 && data[0].substring(1).equals(starterArgValue)) {
                        argFull = arg;
                        // argValue is the text after the first '=', with any later '=' removed.
                        // For "-k=a=b" it is "ab".
                        argValue = splitFirstFull(arg, "=");
                        break;
                    }
                }
                // When no argument names this field, the field is left as it is and only a message
                // is logged.
                if (argFull == null) {
                    RLogger.msg("Аргумент %s пропущен.", starterArgValue);
                    continue;
                }

                // Returns the text before the first '(', or null when the input has none.
                Function<String, String> getValue = (input) -> {
                    if (input.contains("(")) {
                        String[] data = input.split("\\(");
                        return data[0];
                    } else {
                        return null;
                    }
                };

                Function<String, String> getArray = (input) -> {
                    return input;
                };

                if (type == boolean.class || type == Boolean.class) {
                    if (argValue.contains("(")) {
                    } else {

                    }
                } else if (type == int.class || type == Integer.class || type == short.class || type == Short.class || type == long.class || type == Long.class || type == double.class || type == Double.class) {

                } else if (type == String.class) {

                } else if (type == boolean[].class || type == Boolean[].class || type == int[].class || type == Integer[].class || type == short[].class || type == Short[].class || type == long[].class || type == Long[].class || type == double[].class || type == Double[].class) {

                } else if (type == String[].class) {

                }
            } catch (IllegalArgumentException | ClassCastException e) {
                RLogger.printStackTrace(e);
            } finally {
                argField.setAccessible(false);
            }
        }
    }

    /**
     * The split position is always the first '=', whatever regex is passed. With no '=', indexOf
     * gives -1 and the whole string is split.
     */
    private String[] splitFirst(String string, String regex) {
        int index = string.indexOf('=');
        return string.substring(index + 1).split(regex);
    }

    /**
     * Joins the pieces back together, which removes every regex match from the text after the
     * first '='. With regex "=", "-x=1=2" becomes "12".
     */
    private String splitFirstFull(String string, String regex) {
        int index = string.indexOf('=');
        String[] data = string.substring(index + 1).split(regex);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
        }
        return sb.toString();
    }

    /**
     * Collects the annotated methods in one scan. A method carrying both annotations is treated
     * only as an async method.
     */
    private void executeMethods() {
        List<Method> methods = ITUtils.getAllDeclaredMethods(starter.getClass());
        List<Method> loaderMethods = new ArrayList<>();
        List<Method> forcedClosureMethods = new ArrayList<>();
        try {
            for (Method method : methods) {
                if (method.isAnnotationPresent(StarterAsyncMethod.class)) {
                    method.setAccessible(true);
                    loaderMethods.add(method);
                } else if (method.isAnnotationPresent(ForcedClosureProgramAction.class)) {
                    method.setAccessible(true);
                    forcedClosureMethods.add(method);
                }
            }
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s", starter.getClass(), StarterAsyncMethod.class.getName());
            throw new IllegalArgumentException();
        }
        for (Method startInitMethod : loaderMethods) {
            try {
                // A static method is rejected with an exception that the catch below logs. Only
                // that method is skipped.
                if (Modifier.isStatic(startInitMethod.getModifiers())) {
                    throw new IllegalArgumentException(String.format("Метод не может быть статическим [@%s %s()] в классе %s. Для работы загрузчика исправьте проблему!", StarterAsyncMethod.class.getSimpleName(), startInitMethod.getName(), starter.getClass().getName()));
                }
                // Each method gets its own thread and is invoked with no arguments. execute
                // returns without waiting for these threads, and failures inside them are only
                // logged.
                new Thread(() -> {
                    try {
                        startInitMethod.invoke(starter);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        RLogger.printStackTrace(e);
                    }
                }).start();
            } catch (IllegalArgumentException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }

        for (Method forcedClosureMethod : forcedClosureMethods) {
            // Each method is registered as its own shutdown hook. The JVM starts all hooks at exit
            // without a guaranteed order, and exceptions are logged inside the hook.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    forcedClosureMethod.invoke(starter);
                } catch (Exception e) {
                    RLogger.printStackTrace(e);
                }
            }));
        }

    }

    public void executeFields() throws NoSuchMethodException {
        List<Field> fields = ITUtils.getAllDeclaredFields(starter.getClass());
        List<Field> starterFields = new ArrayList<>();
        // Only one loader field is kept. If several carry StarterLoader, the last one returned by
        // the scan wins.
        Field initializer = null;
        try {
            for (Field f : fields) {
                // Starter is checked first, so a field carrying both annotations is injected as a
                // service and never used as the loader.
                if (f.isAnnotationPresent(Starter.class)) {
                    f.setAccessible(true);
                    starterFields.add(f);
                } else if (f.isAnnotationPresent(StarterLoader.class)) {
                    f.setAccessible(true);
                    initializer = f;
                }
            }
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s", starter.getClass(), UI.class.getName());
            return;
        }

        for (Field uiField : starterFields) {
            try {
                Class<?> type = uiField.getType();
                // The static check throws inside the try, so the field is logged and skipped, not
                // injected.
                if (Modifier.isStatic(uiField.getModifiers())) {
                    throw new IllegalArgumentException(String.format("Поле не может быть статическим [@%s %s %s;] в классе %s. Для работы загрузчика исправьте проблему!", UI.class.getSimpleName(), uiField.getType().getSimpleName(), uiField.getName(), starter.getClass().getName()));
                }
                // The inspector is taken from Services and primed with the arguments before it is
                // stored in the field.
                if (type == FXConsoleInspector.class) {
                    FXConsoleInspector inspector = Services.get(FXConsoleInspector.class);
                    inspector.fastAnalyzeArgs(args);
                    uiField.set(starter, inspector);
                } else if (ServiceStrategy.class.isAssignableFrom(type)) {
                    Class<ServiceStrategy> service = (Class<ServiceStrategy>) type;
                    ServiceStrategy serviceStrategy = Services.get(service);
                    uiField.set(starter, serviceStrategy);
                }
            } catch (IllegalArgumentException | IllegalAccessException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }

        if (initializer != null) {
            StarterLoader annotation = initializer.getAnnotation(StarterLoader.class);
            // The loader is built only when the annotation's themeInit class is a ThemeInit
            // subtype. Otherwise the field stays unset.
            if (ThemeInit.class.isAssignableFrom(annotation.themeInit())) {
                System.err.println("ThemeInit.class");
                Class<?> type = initializer.getType();
                Constructor<?>[] constructors = type.getDeclaredConstructors();
                Constructor<?> constructor = null;
                // looking for a constructor taking both a ThemeInit and an InitializerData
                for (int i = 0; i < constructors.length; i++) {
                    Class<?>[] types = constructors[i].getParameterTypes();
                    boolean themeInit = false;
                    boolean initializerData = false;
                    for (Class<?> clazz : types) {
                        if (ThemeInit.class.isAssignableFrom(clazz)) {
                            themeInit = true;
                        } else if (InitializerData.class.isAssignableFrom(clazz)) {
                            initializerData = true;
                        }
                    }
                    if (themeInit && initializerData) {
                        constructor = constructors[i];
                        break;
                    }
                }

                Class<?> themeInitClass = annotation.themeInit();
                // Requires a no-argument constructor on the theme class. Its absence throws
                // NoSuchMethodException out of executeFields and execute.
                Constructor<?> themeInitConstructor = themeInitClass.getDeclaredConstructor();

                System.err.println("constructor != null : " + (constructor != null));
                // With no matching constructor nothing is created, and the loader field keeps its
                // current value.
                if (constructor != null) {
                    try {
                        themeInitConstructor.setAccessible(true);
                        Object themeInit = themeInitConstructor.newInstance();
                        constructor.setAccessible(true);
                        // The InitializerData is built only at this point, after the theme
                        // instance exists. Any failure in either construction is logged, and the
                        // field is then not set.
                        Object o = constructor.newInstance(themeInit, getInitializerData(annotation));
                        initializer.set(starter, o);
                    } catch (Exception e) {
                        RLogger.printStackTrace(e);
                    } finally {
                        // Both constructors are made inaccessible again even when construction
                        // fails.
                        themeInitConstructor.setAccessible(false);
                        constructor.setAccessible(false);
                    }

                }

            }
        }

    }

    /**
     * Builds the loader's data from the starter's own StarterLoader methods. A one-parameter
     * String method becomes the text callback and a one-parameter Throwable-typed method becomes
     * the error callback; methods of other shapes are ignored.
     */
    private Object getInitializerData(StarterLoader annotation) {
        List<Method> methods = ITUtils.getAllDeclaredMethods(starter.getClass());
        List<Method> loaderMethods = new ArrayList<>();
        try {
            for (Method method : methods) {
                if (method.isAnnotationPresent(StarterLoader.class)) {
                    method.setAccessible(true);
                    loaderMethods.add(method);
                }
            }
        } catch (Exception ex) {
            RLogger.printStackTrace(ex, "Требуется добавить пакет контроллера(%s) в module-info.java  Ошибка вызвана аннотацией %s", starter.getClass(), StarterLoader.class.getName());
            throw new IllegalArgumentException();
        }
        // No-op defaults are kept when the starter declares no matching method, so callers can
        // always invoke both callbacks.
        Setter<String> setText = s -> {};
        Setter<Throwable> setThrowable = err -> {};
        for (Method startInitMethod : loaderMethods) {
            try {
                if (Modifier.isStatic(startInitMethod.getModifiers())) {
                    throw new IllegalArgumentException(String.format("Метод не может быть статическим [@%s %s()] в классе %s. Для работы загрузчика исправьте проблему!", StarterLoader.class.getSimpleName(), startInitMethod.getName(), starter.getClass().getName()));
                }

                Class<?>[] params = startInitMethod.getParameterTypes();

                if (params.length == 1) {
                    if (params[0] == String.class) {
                        // A later matching method replaces an earlier one. Reflection errors are
                        // raised as RuntimeException when the callback is called, not here.
                        setText = (text) -> {
                            try {
                                startInitMethod.invoke(starter, text);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                throw new RuntimeException(e);
                            }
                        };
                    } else if (Throwable.class.isAssignableFrom(params[0])) {
                        setThrowable = (err) -> {
                            try {
                                startInitMethod.invoke(starter, err);
                            } catch (IllegalAccessException | InvocationTargetException e) {
                                throw new RuntimeException(e);
                            }
                        };
                    }
                }
            } catch (IllegalArgumentException | ClassCastException e) {
                RLogger.printStackTrace(e);
            }
        }

        // The wait setting is copied from the annotation, and the two callbacks are whatever the
        // loop above bound.
        return new InitializerData(new Object(), annotation.waiting(), setText, setThrowable);
    }

}
