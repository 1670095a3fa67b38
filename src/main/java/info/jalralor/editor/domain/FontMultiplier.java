/*
 * Names the four scale factors, with ids 0 to 3, and their display texts, which toString returns.
 */
package info.jalralor.editor.domain;

public enum FontMultiplier {
    FONT_MULTIPLIER_X1 (0x00, "Оригинальный (x1)"),
    FONT_MULTIPLIER_X2 (0x01, "Двойной (x2)"),
    FONT_MULTIPLIER_X3 (0x02, "Тройной (x3)"),
    FONT_MULTIPLIER_X4 (0x03, "Четверной (x4)");

    private int id;
    private String description;

    FontMultiplier(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public String toString() {
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * getById(2) gives FONT_MULTIPLIER_X3. Any id outside 0 to 3 falls back to FONT_MULTIPLIER_X1.
     */
    public static FontMultiplier getById(int id) {
        for (FontMultiplier multiplier : FontMultiplier.values()) {
            if (multiplier.id == id) {
                return multiplier;
            }
        }
        return FONT_MULTIPLIER_X1;
    }
}
