package com.jalralor.core.fx.ui.starter.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация, обозначающая отнессение программной платформы к контроллеру.
 * <p>
 * С помощью ее можно определить класс контроллера (controller) к какой то
 * программной платформы.
 * </p>
 * <p>
 * После этой аннотации ничего не нужно писать и не нужно устанавливать задачи
 * для стратегии запуска JavaFX программы.
 * </p>
 */
@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Starter {

}
