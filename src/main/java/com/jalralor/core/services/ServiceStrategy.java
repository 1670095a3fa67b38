package com.jalralor.core.services;

/**
 * Registered by class name, one instance per class per registry.
 */
public interface ServiceStrategy {
    /**
     * если возвращает не null , запускаеться таким образом ; Runtime.getRuntime().addShutdownHook(new Thread())
     * <p>
     * при закрытии сервиса через методы:
     * <li>Services.deleteAllServices()</li>
     * <li>Services.deleteServices(serv)</li>
     * <p>
     * в этом же потоке начинает выполняться переданный <b>void run()</b>
     */
    default Runnable close() {
        // Called once at registration. Null means no hook, and deletion then only removes the map
        // entry.
        return null;
    }

    /**
     * Перезапуск сервиса
     * @throws RestartServiceException в случае если сервис пребывает в состоянии, из которого нельзя перезапустить
     */
    void resetService() throws RestartServiceException;

    /**
     * Метод вызывается после перезапуска всех сервисов {@link Service#resetServices()}
     */
    default void afterReset() {
    }
}
