package com.jalralor.core.fx.ui.window;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binds the annotated method to a key combination of the window loaded through {@link DecoratorLoader}
 */
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(value = KeyCombinations.class)
public @interface KeyCombination {
  /**
   * Text parsed by javafx.scene.input.KeyCombination.keyCombination, for example "Ctrl+S".
   */
  String value();
}
