/*
 * Lists eight colours, each with a numeric id from 0 to 7 and a description that toString returns.
 */
package info.jalralor.editor.domain;

import java.util.Arrays;
import java.util.Optional;

public enum MatrixDriverColor {
    BLACK(0, "Черный"),
    RED(1, "Красный"),
    GREEN(2, "Зеленый"),
    YELLOW(3, "Желтый"),
    DARKBLUE(4, "Синий"),
    VIOLET(5, "Фиолетовый"),
    BLUE(6, "Голубой"),
    WHITE(7, "Белый");

    private int colorId;
    private String colorDescription;

    @Override
    public String toString(){
        return this.colorDescription;
    }

    MatrixDriverColor(int colorId, String colorDescription) {
        this.colorId = colorId;
        this.colorDescription = colorDescription;
    }

    public int getColorId() {
        return colorId;
    }

    public String getColorDescription() {
        return colorDescription;
    }

    /**
     * Searches values() in order and returns the first match. An id with no match, such as 8 or
     * -1, falls back to BLACK instead of failing.
     */
    public static MatrixDriverColor getById(int colorId) {
        Optional<MatrixDriverColor> result = Arrays.stream(values()).filter(driver -> driver.colorId == colorId).findFirst();

        if (result.isPresent()) {
            return result.get();
        } else {
            return BLACK;
        }
    }
}
