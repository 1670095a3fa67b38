package com.jalralor.netservice.udp.utils;

/**
 * Подготовка строки к записи в шрифт платы
 */
public final class StringFontRefactor {

    private StringFontRefactor() {
    }

    /**
     * Пустая строка платы (null) записывается как пустая, остальные - без изменений:
     * шрифты платы принимают текст windows-1251 как есть
     */
    public static String refactorString(String value) {
        // Non-null values are returned as the same instance, with no character conversion.
        return value == null ? "" : value;
    }
}
