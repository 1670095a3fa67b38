/*
 * Repeatable runtime annotation pairing a variable name with a value; repeats are wrapped in
 * Roots.
 */
package com.jalralor.core.fx.ui.theme.editor;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Repeatable(value = Roots.class)
public @interface Root {

    String var();

    String val();

}
