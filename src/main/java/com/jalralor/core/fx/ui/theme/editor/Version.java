package com.jalralor.core.fx.ui.theme.editor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Подается на вход классу, указывая версию темы.
 * Используется для создания корректной шапки CSS файла.
 * Атрибуты не несут в себе функциональной пользы.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface Version {

	/** @return автор */
	String author ();

	/** @return имя скин пака */
	String name();

	/**
	 * @return версию скин пака (по основным
	 * данным, обычно это major.minor.patch)
	 */
	int major();
	/**
	 * build prints major, minor and patch joined by dots in the CSS header, so 1, 5 and 9 give
	 * "1.5.9".
	 */
	int minor();
	int patch();

}
