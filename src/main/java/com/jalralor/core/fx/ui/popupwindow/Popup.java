/*
 * Runtime method annotation holding a Position and four screen offsets; PopupStage's annotation
 * constructor copies them, top defaulting to 40, the rest to 10.
 */
package com.jalralor.core.fx.ui.popupwindow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Настройки позиции и отступов для создания {@link PopupStage}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Popup {

    Position pos();

    int offsetTop() default 40;

    int offsetLeft() default 10;

    int offsetRight() default 10;

    int offsetBottom() default 10;
}
