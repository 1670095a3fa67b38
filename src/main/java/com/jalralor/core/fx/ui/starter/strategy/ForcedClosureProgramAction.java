package com.jalralor.core.fx.ui.starter.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация платформы для методов, которые выполняются при принудительном закрытии программы.
 * <p>
 *     Реализовать метод, выполняющий дополнительные действия перед выключением
 *     программы можно с помощью этой аннотации.
 * </p>
 */
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ForcedClosureProgramAction {

}
