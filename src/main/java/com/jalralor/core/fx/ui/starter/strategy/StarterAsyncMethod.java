package com.jalralor.core.fx.ui.starter.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотацией отмечен метод, который выполняется при
 * формировании контроллера(controller) и его поля
 * не заполняются.
 * <p>
 * Необходимо создать метод, который будет выполняться
 * в рамках потока javaFX, но до заполнения полей через
 * рефлексию.
 * </p>
 */
@Target(value= {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface StarterAsyncMethod {
}
