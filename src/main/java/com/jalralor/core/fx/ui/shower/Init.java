package com.jalralor.core.fx.ui.shower;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация для запуска при инициализации интерфейса
 *
 * <p>
 * Используется в методе или поле
 * <p>
 * В помеченное поле записывается {@link Shower}
 * <p>
 * В параметры метода передается {@link Shower} или сервис,
 * наследуемый от {@code ServiceStrategy}
 * <p>
 * При {@code newThread = true} метод запускается в отдельном потоке
 */
@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Init {
    // When false, the method runs on the thread that builds the Shower and blocks it until it
    // returns.
    boolean newThread() default false;
}
