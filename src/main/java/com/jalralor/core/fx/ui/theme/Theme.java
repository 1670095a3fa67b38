package com.jalralor.core.fx.ui.theme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks {@linkplain javafx.scene.Parent} and {@linkplain javafx.scene.Scene} fields whose stylesheets
 * are registered by {@linkplain ThemeDispatcher#addClass(Object)}.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Theme {

    // Defaults to "none". @Inherited only has an effect when this is placed on a class, not on a
    // field.
    String icon() default "none";

}
