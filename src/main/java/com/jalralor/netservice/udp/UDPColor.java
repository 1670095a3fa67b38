/*
 * Translates between color display names and inline color tags in strings: "#<n>c" for text color
 * and "#<n>n#1r" for background color. The static initializer builds three variants of the name
 * array from colorArrWithoutDefault. Each convert method turns an index from one of those variants
 * into a tag, or into an empty string when no tag applies. Going the other way, parseTextColor and
 * parseBgColor read the number from the first tag in a string, and clearTheColor strips tags.
 */
package com.jalralor.netservice.udp;

import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class UDPColor {
    /**
     * Matches '#', then one or two arbitrary characters, then 'c', so both "#3c" and "#12c" fit;
     * the group spans the whole match.
     */
    private static final Pattern textColor = Pattern.compile("(#.{1,2}c)");
    /**
     * Background tags end in the literal "n#1r" with up to four characters before it, so "#3n#1r"
     * matches with 3 as its number.
     */
    private static final Pattern bgColor = Pattern.compile("(#.{1,4}n#1r)");
    public static final String[] colorArrWithoutDefault = {"Чёрный", "Красный", "Зелёный",
            "Жёлтый", "Синий", "Фиолетовый", "Голубой", "Белый"};
    /**
     * Nine entries: "По умолчанию" at index 0, then all eight colors, so an index here is one more
     * than the same color's index in colorArrWithoutDefault.
     */
    public static final String[] colorArr;
    /**
     * Seven entries, colorArrWithoutDefault without its first element, so index 0 is Красный.
     */
    public static final String[] colorArrWithoutDefAndBlack;
    /**
     * Eight entries: "По умолчанию" takes Чёрный's place at index 0, and indices 1 to 7 match
     * colorArrWithoutDefault.
     */
    public static final String[] colorArrWithoutBlack;

    static {
        String standard = "По умолчанию";
        String[] temp = new String[colorArrWithoutDefault.length + 1];
        temp[0] = standard;
        for (int i = 1; i < temp.length; i++) { temp[i] = colorArrWithoutDefault[i - 1]; }
        colorArr = temp;
        temp = new String[colorArrWithoutDefault.length - 1];
        // Copies source indices 1 to 7 into target indices 0 to 6, dropping Чёрный.
        for (int i = 1; i < temp.length + 1; i++) { temp[i - 1] = colorArrWithoutDefault[i]; }
        colorArrWithoutDefAndBlack = temp;
        temp = new String[colorArrWithoutDefault.length];
        temp[0] = standard;
        for (int i = 1; i < colorArrWithoutDefault.length; i++) { temp[i] = colorArrWithoutDefault[i]; }
        colorArrWithoutBlack = temp;
    }

    /*
     * (-1) <=> По умолчанию
     * 0 <=> Чёрный
     * */
    public static int stringColorToID(String stringColor) {
        // The result is the match's index in colorArr minus one, e.g. Красный at index 2 gives 1.
        for (int i = 0; i < colorArr.length; i++) {
            if (ITUtils.equals(stringColor, colorArr[i])) {
                return i - 1;
            }
        }
        // A name not found in colorArr yields 0, the same value as Чёрный, not -1.
        return 0;
    }

    /**
     * Both 0 and -1 give no tag; otherwise the tag number is id - 1, so id 3 gives "#2c" for text
     * and "#2n#1r" for background.
     */
    public static String convert(int id, boolean textOrBg) {
        return id == 0 || id == -1 ? "" :
                "#" + (id - 1) + ((textOrBg) ? "c" : "n#1r");
    }

    /**
     * Only -1 gives no tag; the tag number is id + 1, so id 0 gives "#1c".
     */
    public static String convertWithoutDefAndBlack(int id, boolean textOrBg) {
        return id == -1 ? "" :
                "#" + (id + 1) + ((textOrBg) ? "c" : "n#1r");
    }

    /**
     * Uses id unchanged as the tag number, e.g. id 3 gives "#3n#1r" for a background; 0 and -1
     * give an empty string.
     */
    public static String convertWithoutBlack(int id, boolean textOrBg) {
        return id == 0 || id == -1 ? "" :
                "#" + id + ((textOrBg) ? "c" : "n#1r");
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the public static array, so set() on it
     * changes colorArr for every caller.
     */
    public static List<String> getList() {
        return Arrays.asList(colorArr);
    }

    public static ObservableList<String> getObsList() {
        // observableList wraps that backed view without copying, unlike the observableArrayList
        // calls below, which copy into a new list.
        return FXCollections.observableList(Arrays.asList(colorArr));
    }

    public static List<String> getListWithoutDef() {
        return Arrays.asList(colorArrWithoutDefault);
    }

    public static ObservableList<String> getObsListWithoutDef() {
        return FXCollections.observableArrayList(Arrays.asList(colorArrWithoutDefault));
    }

    public static List<String> getListWithoutDefAndBlack() {
        return Arrays.asList(colorArrWithoutDefAndBlack);
    }

    public static ObservableList<String> getObsListWithoutDefAndBlack() {
        return FXCollections.observableArrayList(Arrays.asList(colorArrWithoutDefAndBlack));
    }

    public static List<String> getListWithoutBlack() {
        return Arrays.asList(colorArrWithoutBlack);
    }

    public static ObservableList<String> getObsListWithoutBlack() {
        return FXCollections.observableArrayList(Arrays.asList(colorArrWithoutBlack));
    }

    /**
     * Removes only the first text tag, then the first background tag from what is left; any
     * further tags stay in the string.
     */
    public static String clearTheColor(String input) {
        String result = textColor.matcher(input).replaceFirst("");
        return bgColor.matcher(result).replaceFirst("");
    }

    public static int parseBgColor(String input) {
        return getColor(input, bgColor);
    }

    public static int parseTextColor(String input) {
        return getColor(input, textColor);
    }

    /**
     * On the first match, replaceAll deletes every non-digit character and every "1r" pair, e.g.
     * "#3n#1r" loses "#", "n" and "#1r" and leaves "3", while "#12c" leaves "12".
     */
    private static int getColor(String s, Pattern p) {
        Matcher m = p.matcher(s);
        try {
            return (m.find()) ? Integer.parseInt(m.group(0).replaceAll("([^\\d])?(1r)?", "")) :
                    -1;
        } catch (Exception e) {
            RLogger.printStackTrace(e);
            return -1;
        }
    }
}
