package com.jalralor.core.fx.ui.window;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation used to add additional buttons to the decorator
 *
 * <br>Annotation is used when loading DecoratorLoader, with this annotation you can only use 1 load:
 * {@link DecoratorLoader#load(Class)} or {@link DecoratorLoader#load(Stage, Class)}
 *  </br>
 *
 * @see DecoratorLoader#load(Class)
 * @see DecoratorLoader#load(Stage, Class)
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WinButtons {
    /**
     * Each listed button is turned on. The empty default leaves every optional button off, and
     * duplicates add nothing.
     */
    WinButtonsEnum[] value() default {};
}
