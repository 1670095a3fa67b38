/*
 * Because the container targets only constructors, Root can be repeated only on constructors, and
 * runtime retention lets reflection read the repeats.
 */
package com.jalralor.core.fx.ui.theme.editor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container for repeated {@linkplain Root} annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface Roots {

    Root[] value();
    
}
