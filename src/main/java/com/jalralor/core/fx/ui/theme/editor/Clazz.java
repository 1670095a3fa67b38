/*
 * Repeatable runtime annotation carrying a value with id, comma and arrow flags; repeated uses are
 * wrapped in Clazzes.
 */
package com.jalralor.core.fx.ui.theme.editor;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Repeatable(value = Clazzes.class)
public @interface Clazz {
    
    byte id() default 0;

    String value();

    boolean comma() default false;

    boolean arrow() default false;

}
