/*
 * Lists the font codes 0x00 to 0x0F with their display names. fromId maps a stored code back to a
 * constant, and toString builds a label from the code and the name.
 */
package info.jalralor.editor.domain;

public enum Font {
    FNT8M(0x00, "Font Mono"),
    FNT8(0x01, "Font Single"),
    FNT8B(0x02, "Font double"),
    FNT6(0x03, "Font new"),

    FNT12(0x04, "font12"),
    FNT12C(0x05, "font12_c2"),
    FNT12N(0x06, "font12_nar"),
    FNT16(0x07, "font16"),
    FNT24(0x08, "font24_n"),
    FNT12B(0x09, "font12b (MOD font12) (цифр и :. жирным)"),
    FNT28D(0x0A, "font28d (не полный)"),

    FNT16N(0x0B, "font16_n"),

    FNT32(0x0C, "font32"),
    FNT32BIG(0x0D, "font32 (MOD font32) (не полный)"),

    FNT12LOGO(0x0E, "font12 Logo"),
    FNT16LOGO(0x0F, "font16 Logo");

    private final int id;
    private final String name;

    Font(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans the constants in declaration order. An unmatched id such as 0x20 silently falls back
     * to FNT8M rather than failing.
     */
    public static Font fromId(int id) {
        for (int i = 0; i < Font.values().length; i++) {
            if (Font.values()[i].id == id) {
                return Font.values()[i];
            }
        }
        return Font.FNT8M;
    }

    @Override
    public String toString() {
        // Prints the id in decimal, so FNT16LOGO (0x0F) becomes "15 - font16 Logo".
        String result = "";
        result += id + " - " + name;
        return result;
    }

}
