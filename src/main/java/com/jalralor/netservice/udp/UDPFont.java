/*
 * Maps between font display names, their positions in a fixed list, and inline font tags of the
 * form "#<n>f". getList defines twelve entries in a set order, and each entry's list index differs
 * from its tag number. fontToID and convertID translate between index and tag, and convertName
 * goes from name straight to tag. parseFont and clearTheFont read or remove the first tag in a
 * string, and each instance produces its own tag through convert().
 */
package com.jalralor.netservice.udp;

import com.jalralor.logger.RLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class UDPFont {
    /**
     * One or two arbitrary characters between '#' and 'f', so "#3f" and "#12f" both match.
     */
    private static final Pattern pattern = Pattern.compile("#.{1,2}f");
    /**
     * The tag number, or -1 for the default entry, which has no tag.
     */
    private final int id;
    private final String nameFont;
    /**
     * Built once at class load from a fresh getList() and made unmodifiable, while each getList()
     * caller gets its own mutable list.
     */
    public static final List<UDPFont> fontList = Collections.unmodifiableList(getList());

    public UDPFont(int id, String nameFont) {
        this.id = id;
        this.nameFont = nameFont;
    }

    public String getNameFont() {
        return nameFont;
    }

    /**
     * Returns the first tag's digits as a number, e.g. "#11fHello" gives 11; a string with no tag,
     * or a tag without digits that makes parseInt throw, gives 0.
     */
    public static int parseFont(String input) {
        Matcher m = pattern.matcher(input);
        try {
            return (m.find()) ? Integer.parseInt(m.group(0).replaceAll("[^\\d]", "")) :
                    0;
        } catch (Exception e) {
            RLogger.printStackTrace(e);
            return 0;
        }
    }

    public String convert() {
        return convert(id);
    }

    /**
     * Prefixes value with this font's tag, e.g. id 11 and "A" give "#11fA".
     */
    public String convert(String value) {
        return convert() + value;
    }

    /*
     * Maps a font code to its index in getList(); unknown codes map to the default entry (0).
     * */
    public static int fontToID(int font) {
        // Example: parseFont gives 11 for a "16 Стандартный" tag, and that entry sits at list
        // index 8. Code 9 has no list entry and, like any other unlisted code, returns 0.
        switch (font) {
            case 1: return 2;
            case 2: return 3;
            case 3: return 1;
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
                return font;
            case 8: return 9;
            case 11: return 8;
            case 12: return 11;
            default:
                return 0;
        }
    }

    /**
     * Inverse of fontToID: takes a getList index and returns that entry's tag, e.g. index 8 gives
     * "#11f". Index 0, and any index outside 1 to 11, leaves idFont at -1 and gives an empty
     * string.
     */
    public static String convertID(int id) {
        int idFont = -1;
        switch (id) {
            case 1: idFont = 3; break;
            case 2: idFont = 1; break;
            case 3: idFont = 2; break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
                idFont = id;
                break;
            case 8: idFont = 11; break;
            case 9: idFont = 8; break;
            case 11: idFont = 12; break;
        }

        return convert(idFont);
    }

    public static String convertID(int id, String formatValue) {
        return convertID(id) + formatValue;
    }

    /**
     * The labels match the getList names, so each gives that entry's tag. "По умолчанию" and any
     * unknown name give an empty string, and a null name makes the String switch throw
     * NullPointerException.
     */
    public static String convertName(String nameFont) {
        int idFont = -1;
        switch (nameFont) {
            case "6 Пропорциональный":
                idFont = 3;
                break;
            case "8 Узкий пропорциональный":
                idFont = 1;
                break;
            case "8 Широкий пропорциональный":
                idFont = 2;
                break;
            case "12 пропорциональный":
                idFont = 4;
                break;
            case "12 Широкий пропорциональный":
                idFont = 5;
                break;
            case "12 Узкий пропорциональный":
                idFont = 6;
                break;
            case "16 Широкий пропорциональный":
                idFont = 7;
                break;
            case "16 Стандартный":
                idFont = 11;
                break;
            case "24 Узкий пропорциональный":
                idFont = 8;
                break;
            case "28 Широкий пропорциональный":
                idFont = 10;
                break;
            case "32 Стандартный":
                idFont = 12;
                break;
        }

        return convert(idFont);
    }

    private static String convert(int id) {
        return (id == -1) ? "" :
                "#" + id + "f";
    }

    public static String[] getArray(boolean removeDefault) {
        List<UDPFont> l = getList();
        // Dropping the default leaves 11 slots instead of 12; the loop then starts at list index 1
        // and stores into i - 1, so "6 Пропорциональный" lands at 0.
        String[] arr = new String[(removeDefault) ? l.size() - 1 : l.size()];
        for (int i = (removeDefault) ? 1 : 0; i < l.size(); i++) {
            int id = (removeDefault) ? i - 1 : i;
            arr[id] = l.get(i).nameFont;
        }
        return arr;
    }

    public static ObservableList<UDPFont> getObsList() {
        // Wraps a new list on each call, so changes to it reach neither fontList nor other
        // callers.
        return FXCollections.observableList(getList());
    }

    /**
     * fontToID and convertID depend on this entry order, so reordering or inserting entries here
     * means changing both switches.
     */
    public static List<UDPFont> getList() {
        List<UDPFont> list = new ArrayList<>();

        list.add(new UDPFont(-1, "По умолчанию"));
        list.add(new UDPFont(3, "6 Пропорциональный"));
        list.add(new UDPFont(1, "8 Узкий пропорциональный"));
        list.add(new UDPFont(2, "8 Широкий пропорциональный"));
        list.add(new UDPFont(4, "12 пропорциональный"));
        list.add(new UDPFont(5, "12 Широкий пропорциональный"));
        list.add(new UDPFont(6, "12 Узкий пропорциональный"));
        list.add(new UDPFont(7, "16 Широкий пропорциональный"));
        list.add(new UDPFont(11, "16 Стандартный"));
        list.add(new UDPFont(8, "24 Узкий пропорциональный"));
        list.add(new UDPFont(10, "28 Широкий пропорциональный"));
        list.add(new UDPFont(12, "32 Стандартный"));

        return list;
    }

    /**
     * Returns the name, so anything that renders items through toString shows the label rather
     * than the tag.
     */
    @Override
    public String toString() {  return nameFont;  }

    /**
     * Removes only the first font tag.
     */
    public static String clearTheFont(String input) {
        return pattern.matcher(input).replaceFirst("");
    }
}
