/*
 * Field output formats, each with a config-file id, a board byte and a description. getById maps a
 * config id back and falls back to AUTO. getAvailableFormatsForDatasource picks the formats a data
 * source may use by the constant name prefix.
 */
package info.jalralor.editor.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Формат вывода данных в поле. id - номер в файле конфигурации, value - байт формата для табло
 * (для строк совпадает с профилем строки, см. netservice.udp.StringProfiles).
 */
public enum Format {
    /**
     * The byte values repeat across kinds: INT_LEFT and STR_LEFT both send 0x01. The byte alone
     * does not tell a number format from a string one, but id is unique.
     */
    AUTO(0, 0x00, "Авто"),
    INT_LEFT(1, 0x01, "Число, выравнивание влево"),
    INT_RIGHT(2, 0x02, "Число, выравнивание вправо"),
    INT_LEADING_ZEROES(3, 0x03, "Число с 0 впереди"),
    STR_LEFT(4, 0x01, "Строка, по левому краю"),
    STR_CENTER(5, 0x02, "Строка, по центру"),
    STR_RIGHT(6, 0x03, "Строка, по правому краю"),
    STR_LEFT_SCROLL(7, 0x04, "Строка, по левому краю со скроллингом"),
    STR_CENTER_SCROLL(8, 0x05, "Строка, по центру со скроллингом"),
    STR_RIGHT_SCROLL(9, 0x06, "Строка, по правому краю со скроллингом"),
    STR_RUNNING_LOW(10, 0x07, "Бегущая строка, низкая скорость"),
    STR_RUNNING_MEDIUM(11, 0x08, "Бегущая строка, средняя скорость"),
    STR_RUNNING_HIGH(12, 0x09, "Бегущая строка, высокая скорость");

    private final int id;
    private final int value;
    private final String description;

    Format(int id, int value, String description) {
        this.id = id;
        this.value = value;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Unknown ids, such as 13 or -1, give AUTO rather than null.
     */
    public static Format getById(int id) {
        for (Format f : Format.values()) {
            if (f.id == id) {
                return f;
            }
        }
        return AUTO;
    }

    /**
     * Selection is by constant name, so a new constant appears here only if it starts with STR_ or
     * INT_, or is AUTO.
     */
    public static List<Format> getAvailableFormatsForDatasource(Datasource datasource) {
        List<Format> result = new ArrayList<>();
        String prefix = formatPrefix(datasource);
        for (Format f : Format.values()) {
            // For image sources and NONE, the prefix "AUTO" matches only AUTO. String sources get
            // the nine STR_ formats, and others get the three INT_ formats. AUTO is in neither of
            // the last two lists.
            if (f.name().startsWith(prefix)) {
                result.add(f);
            }
        }
        return result;
    }

    private static String formatPrefix(Datasource datasource) {
        switch (datasource) {
            case CONST_STRING:
            case PERSISTENT_STRING:
            case PERSISTENT_STRING_CASTRATED:
            case TRANSIENT_STRING:
            case TRANSIENT_STRING_CASTRATED:
            case EESTR:
                return "STR_";
            case NONE:
            case CONST_IMAGE:
            case COLOR_CONST_IMAGE:
            case NVSIMAGE:
            case NVSIMAGE4:
            case TRANSIENT_IMAGE:
            case RSIMAGE:
            case COLOR_TRANSIENT_IMAGE:
            case RSIMAGE4:
                return "AUTO";
            // Any data source not listed above is treated as numeric.
            default:
                return "INT_";
        }
    }
}
