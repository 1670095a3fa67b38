package com.jalralor.core.fx.ui.controller.initializer;

import com.jalralor.core.util.Setter;

/**
 * Settings for InitializerControl: the lock for nested event loops, the default waiting in ms
 * between steps, and the text and error callbacks.
 */
public class InitializerData {

    /**
     * Ожидаем на логике инициализации до следующей
     * или во время произойдет исключение
     */
    public final Object lock;

    /**
     * Стандартное время ожидания между инициализациями
     */
    public final long waiting;

    /**
     * Обновление текста при инициализации
     */
    public final Setter<String> setText;

    /**
     * Поднятие исключения при инициализации
     * После исключения инициализация будет завершена
     */
    public final Setter<Throwable> setThrowable;

    public InitializerData(Object lock, long waiting, Setter<String> setText, Setter<Throwable> throwException) {
        this.lock = lock;
        this.waiting = waiting;
        this.setText = setText;
        this.setThrowable = throwException;
    }
}
