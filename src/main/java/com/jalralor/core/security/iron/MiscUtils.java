package com.jalralor.core.security.iron;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Серийный номер материнской платы (Windows, через wmic).
 */
public final class MiscUtils {
    private MiscUtils(){}

    /**
     * @return серийный номер платы или пустая строка, если узнать его не удалось
     */
    public static String getMotherboardSN() {
        // вывод: "SerialNumber" и строкой ниже сам номер
        return lastLine(exec("wmic", "baseboard", "get", "serialnumber"));
    }

    /** Вывод команды или пустая строка при ошибке. */
    static String exec(String... cmd) {
        try {
            // Errors share the same pipe, so reading one stream cannot stall on the other.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Read to the end before waitFor, so a full output pipe cannot block the process.
            p.getInputStream().transferTo(out);
            // Any non-zero exit code gives the empty string.
            return p.waitFor() == 0 ? out.toString(Charset.defaultCharset()).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    static String lastLine(String s) {
        // Without a newline the whole string is returned. trim drops the \r of Windows line ends.
        return s.substring(s.lastIndexOf('\n') + 1).trim();
    }
}
