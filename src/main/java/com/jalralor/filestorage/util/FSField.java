/*
 * Marks a field with a name, save and load classes and save and load strings, all kept at runtime.
 * Both classes default to FSField.class and the strings default to empty.
 */
package com.jalralor.filestorage.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * используется для описания поля, которое должно храниться в FileStorage
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FSField {
	String name() default "";

	Class<?> saveClass() default FSField.class;

	Class<?> loadClass() default FSField.class;

	String save() default "";

	String load() default "";
}
