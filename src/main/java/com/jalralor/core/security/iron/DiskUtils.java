package com.jalralor.core.security.iron;

/**
 * Серийный номер тома диска (Windows, через команду vol).
 */
public final class DiskUtils {
    private DiskUtils(){}

    /**
     * @param drive буква диска, например "C"
     * @return серийный номер тома (например "1A2B-3C4D") или пустая строка, если узнать его не удалось
     */
    public static String getSerialNumber(String drive) {
        // последняя строка вывода оканчивается номером: "... Serial Number is 1A2B-3C4D"
        String line = MiscUtils.lastLine(MiscUtils.exec("cmd", "/c", "vol", drive + ":"));
        // If vol fails, the line is empty, lastIndexOf gives -1 and the result is the empty
        // string.
        return line.substring(line.lastIndexOf(' ') + 1);
    }
}
