package com.jalralor.core.fx.ui.starter.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @deprecated Not realized.
 */
@Deprecated
@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface StarterArgExists {

    /**
     * Required value, the name of the argument.
     */
    String value();

    /**
     * Incomplete, it is necessary to define variable for how it should be used
     * filled. Must be realized through a bundle.
     */
    String equals() default "";
}
