/*
 * Type-level runtime annotation naming a ThemeStarter subclass, so the class can be read back
 * through reflection.
 */
package com.jalralor.core.fx.ui.theme.editor;

import com.jalralor.core.fx.ui.theme.editor.themes.ThemeStarter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Extender {

    Class<? extends ThemeStarter> value();

}
