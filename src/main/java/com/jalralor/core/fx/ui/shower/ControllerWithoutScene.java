/*
 * Marks a field that Shower fills with a scene-less Shower, or with that Shower's controller,
 * loaded for the class in value().
 */
package com.jalralor.core.fx.ui.shower;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ControllerWithoutScene {
    Class<?> value();
}
