package com.jalralor.core.services;

import com.jalralor.logger.RLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Service implements ServiceStrategy {

    private static final String MSG_NULL_ARR_SERVICES = "Массив пустой или равен null";
    private final Services s;

    protected Service() {
        s = Services.i;
    }

    protected Service(Services s) {
        this.s = s;
    }

    /**
     * возвращает запущенный сервис или запускает его если сервис не существует
     *
     * @param clazz класс сервиса который требуеться получить
     * @return сервис, если сервис не существует то запускает его
     */
    public <T extends ServiceStrategy> T get(Class<T> clazz) {
        // Service is never in the map; asking for it returns this facade.
        if (clazz == Service.class)
            //noinspection unchecked
            return (T) this;
        // Keys are fully qualified class names, so equal simple names do not collide.
        ServiceStrategy r = s.getServices().get(clazz.getName());
        if (r != null)
            //noinspection unchecked
            return (T) r;
        // Creates through the no-arg constructor; returns null if creation or thread start fails.
        s.registrationServiceFactory(clazz, null);
        //noinspection unchecked
        return (T) s.getServices().get(clazz.getName());
    }

    /**
     * закрывает все сервисы. используется при выходе из приложения
     */
    public void deleteAllServices() {
        // Snapshot of the entries, so the loop is not affected by its own removals; services
        // registered meanwhile stay open.
        ArrayList<Map.Entry<String, ServiceStrategy>> l = new ArrayList<>(s.getServices().entrySet());
        if (!l.isEmpty())
            for (int i = 0; i < l.size(); i++)
                s.deleteServiceFactory(l.get(i).getKey());
    }

    public void deleteServices(Class<? extends ServiceStrategy>... classes) {
        // A null or empty array is only logged; unknown classes are logged and skipped one by one.
        if (classes == null || classes.length == 0) {
            RLogger.printStackTrace(new NullPointerException(MSG_NULL_ARR_SERVICES));
            return;
        }
        RLogger.showLocation();
        for (int i = 0; i < classes.length; i++)
            s.deleteServiceFactory(classes[i]);
        RLogger.hideLocation();
    }

    /**
     * создает сервис через localCreate, не вызывая конструктор через reflection
     *
     * @param clazz       class сервиса который требуеться получить
     * @param localCreate локальное создание сервиса, если не требуеться то указать null
     * @return возвращает созданный сервис или существующий
     */
    public <T extends ServiceStrategy> T getAndroid(Class<T> clazz, LocalCreateService<T> localCreate) {
        if (clazz == Service.class)
            //noinspection unchecked
            return (T) this;
        ServiceStrategy r = s.getServices().get(clazz.getName());
        if (r != null)
            //noinspection unchecked
            return (T) r;
        // A non-null localCreate replaces reflection; if it returns null or throws, this returns
        // null.
        s.registrationServiceFactory(clazz, localCreate);
        //noinspection unchecked
        return (T) s.getServices().get(clazz.getName());
    }

    protected <T extends ServiceStrategy> T getAnUnregisteredClass(Class<T> clazz) {
        // Removed right after creation, so each call makes a new instance; a shutdown hook added
        // for it stays with the Runtime.
        T result = get(clazz);
        if (result != null) s.deleteUnregisteredService(clazz);
        return result;
    }

    @Override
    @Deprecated
    public void resetService() {
    }

    /**
     * Перезапуск всех сервисов
     *
     * @return Сервисы, для которых перезапуск не удался.
     * Для каждого сервиса вызывается {@link ServiceStrategy#afterReset()}, кроме тех для которых перезапуск не удался.
     */
    public synchronized List<ServiceStrategy> resetServices() {
        // All resets run before any afterReset. Only RestartServiceException is caught; any other
        // exception stops the loop and propagates.
        List<ServiceStrategy> notRestarted = new ArrayList<>();
        for (ServiceStrategy service : s.getServices().values()) {
            try {
                service.resetService();
            } catch (RestartServiceException e) {
                notRestarted.add(service);
                RLogger.printStackTrace(e);
            }
        }
        for (ServiceStrategy service : s.getServices().values()) {
            if (!notRestarted.contains(service)) {
                service.afterReset();
            }
        }
        return notRestarted;
    }
}
