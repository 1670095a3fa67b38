/*
 * As the container of Clazz, its method-only target means repeated Clazz annotations are allowed
 * only on methods, and reflection can read them.
 */
package com.jalralor.core.fx.ui.theme.editor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container for repeated {@linkplain Clazz} annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Clazzes {

    Clazz[] value();
    
}
