package com.jalralor.core.fx.ui.starter.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотации задающая параметры загрузки inject.
 * <p>
 * Аннотация позволяет задать параметры последующего создания {@link StarterInjectWindowLoader} и
 * задания {@link StarterInjectWindowSource}.
 * </p>
 * См. {@link StarterInjectWindowLoader}, {@link StarterInjectWindowSource}.
 */
@Target(value= {ElementType.METHOD,ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface StarterLoader {

    /**
     * Используется если аннотация находится над полем.
     * Задает тему которую необходимо загрузить для окна.
     */
    Class<?> themeInit() default Class.class;

    /**
     * Указывается для какого окна должна выполняться инициализация дополнительная
     * и в какое время. Время указывается в милисекундах.
     */
    long waiting() default 1;

}
