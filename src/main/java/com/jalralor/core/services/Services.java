/*
 * Keeps named registries of services keyed by fully qualified class name. Each registry lazily
 * creates a service, either by reflection through a no-argument constructor or with a supplied
 * factory. It starts the service if it is a ServiceThread and registers its close action as a JVM
 * shutdown hook. Deleting a service removes both entries and runs the hook thread at once. The
 * static members front a default registry, and a separate registry backs one-off unregistered
 * instances. Service objects wrap a registry and hold the lookup and reset logic.
 */
package com.jalralor.core.services;

import com.jalralor.logger.RLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class Services {
    private static final String MSG_SERVICE_ALREADY_EXISTS = "Сервис уже существует - ";

    private static final String MSG_ERROR_INITIALIZATION = "Ошибка при инициализации сервиса - ";
    private static final String MSG_DONT_DELETE_A_SERVICE_DOES_NOT_START = "Не запущенный сервис, нельзя закрыть!";
    private static final String MSG_STOPPING = "Прекращение работы сервиса: ";
    private static final String MSG_REGISTRATION = "Регистрация ";
    private static final String MSG_SERVICE_NOT_SUPPORT = "Нет поддержки сервиса - ";
    private static final String MSG_ERROR_REGISTRATION = "Ошибка при регистрации сервиса";

    protected static final Services i;
    protected static final Service srv;
    protected static final Service notSrv;

    private final String name;
    private volatile Map<String, ServiceStrategy> s;
    private volatile Map<String, Thread> cs;
    private final Object lock = new Object();

    static {
        // Creation order matters: srv needs i, and notSrv uses its own registry so unregistered
        // instances never collide with default entries.
        synchronized (Services.class) {
            i = new Services("Default - services");
            srv = new Service(i);
            notSrv = createAlternativeServices("UnregisteredClasses - service");
        }
    }

    private Services(String name) {
        this.name = name;
    }

    /**
     * Создает сервис, не оставляя его в списке зарегистрированных сервисов.
     */
    public static <T extends ServiceStrategy> T getAnUnregisteredClass(Class<T> clazz) {
        // The instance is created and started through the separate registry and then removed from
        // its maps. A null result means creation failed, because the lookup found no entry, so it
        // is reported as an exception.
        Objects.requireNonNull(clazz);
        T result = notSrv.getAnUnregisteredClass(clazz);
        if (result == null)
            throw new NullPointerException(String.format("Не получилось зарегистрировать UnregisteredClass: %s", clazz.getName()));
        return result;
    }

    public static <T extends ServiceStrategy> void deleteAllUnregisteredClasses(ServiceStrategy... serviceStrategies) {
        Objects.requireNonNull(serviceStrategies);
        // All close actions run one after another on a single new background thread, so this call
        // returns before any service has stopped. Entries whose close is null are skipped.
        new Thread(() -> {
            for (int i = 0; i < serviceStrategies.length; i++) {
                Runnable close = serviceStrategies[i].close();
                if (close != null) close.run();
            }
        }).start();
    }

    public static <T extends ServiceStrategy> void deleteAllUnregisteredClasses(List<ServiceStrategy> serviceStrategies) {
        Objects.requireNonNull(serviceStrategies);
        new Thread(() -> {
            for (ServiceStrategy item : serviceStrategies) {
                Runnable close = item.close();
                if (close != null) close.run();
            }
        }).start();
    }

    public static <T extends ServiceStrategy> T get(Class<T> clazz) {
        return srv.get(clazz);
    }

    public static <T extends ServiceStrategy> T getAndroid(Class<T> clazz, LocalCreateService<T> localCreate) {
        return srv.getAndroid(clazz, localCreate);
    }

    /**
     * Перезапуск всех сервисов
     *
     * @return Сервисы, для которых перезапуск не удался.
     * Для каждого сервиса вызывается {@link ServiceStrategy#afterReset()}, кроме тех для которых перезапуск не удался.
     */
    public static synchronized List<ServiceStrategy> resetServices() {
        return srv.resetServices();
    }

    /**
     * закрывает все сервисы. используется при выходе из приложения
     */
    public static void deleteAllServices() {
        srv.deleteAllServices();
    }

    @SafeVarargs
    public static void deleteServices(Class<? extends ServiceStrategy>... classes) {
        srv.deleteServices(classes);
    }

    /**
     * создает отдельный список сервисов.
     *
     * @return независимая от i статического класса возвращает список сервисов для себя.
     */
    public static synchronized Service createAlternativeServices(String nameServices) {
        return new Service(new Services(nameServices));
    }

    /**
     * Double-checked lazy creation: the volatile read skips the lock once the map exists. A
     * ConcurrentHashMap lets lookups outside the lock run alongside registration.
     */
    protected Map<String, ServiceStrategy> getServices() {
        Map<String, ServiceStrategy> r = s;
        if (r != null) return r;
        synchronized (lock) {
            if (s == null) s = new ConcurrentHashMap<>();
            return s;
        }
    }

    public void deleteServiceFactory(Class<? extends ServiceStrategy> clazz) {
        deleteServiceFactory(clazz.getName());
    }

    /** @param name имя класса, под которым сервис зарегистрирован */
    void deleteServiceFactory(String name) {
        // Deleting an unknown name only logs an error with a fresh stack trace. For a known
        // service, its hook is unregistered and that same thread is started, so close runs
        // asynchronously, once, and not again at JVM shutdown.
        synchronized (lock) {
            ServiceStrategy service = getServices().remove(name);
            if (service == null) RLogger.printStackTrace(MSG_DONT_DELETE_A_SERVICE_DOES_NOT_START, new Exception());
            else {
                RLogger.msg(MSG_STOPPING + service.getClass().getSimpleName());
                Thread serviceClose = getClosingStreams().remove(name);
                if (serviceClose != null) {
                    Runtime.getRuntime().removeShutdownHook(serviceClose);
                    serviceClose.start();
                }
            }
        }
    }

    protected void deleteUnregisteredService(Class<? extends ServiceStrategy> clazz) {
        String name = clazz.getName();
        getServices().remove(name);
        getClosingStreams().remove(name);
    }

    protected void registrationServiceFactory(Class<? extends ServiceStrategy> clazz, LocalCreateService<? extends ServiceStrategy> localCreate) {
        RLogger.showLocation();
        // This first check, made outside the lock, treats a duplicate request as an error. The
        // repeat check inside the lock returns silently, because there the entry came from a
        // concurrent caller.
        if (getServices().get(clazz.getName()) != null) {
            RLogger.printStackTrace(new Exception(MSG_SERVICE_ALREADY_EXISTS + clazz.getSimpleName()));
            RLogger.hideLocation();
            return;
        }
        synchronized (lock) {
            if (getServices().get(clazz.getName()) != null) {
                RLogger.hideLocation();
                return;
            }
            ServiceStrategy r = null;
            // Any creation failure leaves r null, whether reflection fails or the factory throws
            // or returns null. It is then reported as unsupported and nothing is registered.
            if (localCreate == null) r = createService(clazz);
            else {
                try {
                    r = localCreate.create();
                } catch (Exception e) {
                    RLogger.printStackTrace(MSG_ERROR_REGISTRATION, e);
                }
            }
            if (r != null) {
                try {
                    // The thread starts before it is put in the map. If starting throws,
                    // registration is skipped and both the wrapper and the cause are logged.
                    if (r instanceof ServiceThread) ((ServiceThread) r).start();
                    registration(clazz, r);
                } catch (Exception e) {
                    RLogger.printStackTrace(new IllegalThreadStateException(MSG_ERROR_INITIALIZATION + clazz.getSimpleName()));
                    RLogger.printStackTrace(e);
                }
            } else RLogger.printStackTrace(new UnsupportedOperationException(MSG_SERVICE_NOT_SUPPORT + clazz.getSimpleName()));
            RLogger.hideLocation();

        }
    }

    /**
     * Needs a declared no-argument constructor of any visibility. Every failure is logged and
     * yields null.
     */
    private ServiceStrategy createService(Class<?> cl) {
        try {
            Constructor<?> c = cl.getDeclaredConstructor();
            // конструктор сервиса может быть непубличным
            c.setAccessible(true);
            Object o = c.newInstance();
            return (ServiceStrategy) o;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            RLogger.printStackTrace(MSG_ERROR_REGISTRATION, e);
        } catch (NoSuchMethodException e) {
            RLogger.printStackTrace(e);
        }
        return null;
    }

    private void registration(Class<?> c, ServiceStrategy s) {
        RLogger.msg("%s%s", MSG_REGISTRATION, c.getSimpleName());
        String name = c.getName();
        getServices().put(name, s);
        // close is called once here, and only a non-null action gets a hook thread. A service
        // whose close returns null therefore has nothing run when it is deleted.
        Runnable r = s.close();
        if (r != null) {
            Thread t = new Thread(r);
            getClosingStreams().put(name, t);
            Runtime.getRuntime().addShutdownHook(t);
        }
    }

    /**
     * Same lazy pattern as getServices, but backed by a plain HashMap.
     */
    private Map<String, Thread> getClosingStreams() {
        Map<String, Thread> r = cs;
        if (r != null) return r;
        synchronized (lock) {
            if (cs == null) cs = new HashMap<>();
            return cs;
        }
    }

    public String getName() {
        return name;
    }
}
