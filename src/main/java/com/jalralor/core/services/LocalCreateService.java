package com.jalralor.core.services;

/**
 * используеться при создании сервиса, если результат равен null то не создается
 */
public interface LocalCreateService<T> {
    /**
     * A thrown exception is logged and, like null, leaves nothing registered.
     */
    T create() throws Exception;
}
