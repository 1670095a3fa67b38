/*
 * Removes a leading marker from board text by splitting on a symbol letter, first for the font
 * symbol, then for the color symbol.
 */
package com.jalralor.netservice.udp;

import com.jalralor.logger.RLogger;

@Deprecated
public class UDPBoardUtils {
    private static final String symbolColor = "c";
    private static final String symbolFont = "f";

    @Deprecated
    public static String clearTextColorAndFont(final String value) {
        // Null or empty input gives an empty string without reaching the split.
        if (value == null || value.isEmpty()) {
            return "";
        }
        String r = clearTextFont(value);
        r = clearTextColor(r);

        return r;
    }

    @Deprecated
    public static String clearTextColor(String s) {
        return clearWord(s, symbolColor);
    }

    @Deprecated
    public static String clearTextFont(String s) {
        return clearWord(s, symbolFont);
    }

    @Deprecated
    private static String clearWord(String text, String symbol) {
        // Applies only when the text has both "#" and the symbol, and keeps the piece after the
        // first split. E.g. "#3f#1cHi" loses "#3" in the font pass, then "#1" in the color pass,
        // giving "Hi".
        if (text.contains("#") && text.contains(symbol)) {
            try {
                text = text.split(symbol)[1];
            } catch (ArrayIndexOutOfBoundsException e) {
                RLogger.printStackTrace(e);
            }
        }

        return text;
    }
}
