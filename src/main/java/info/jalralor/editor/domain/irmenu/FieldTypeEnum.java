/*
 * Classifies field drivers into three field categories (numeric, string and matrix), each carrying
 * an integer id and a display label that toString returns.
 */
package info.jalralor.editor.domain.irmenu;

import info.jalralor.editor.domain.FieldDriver;

public enum FieldTypeEnum {
    /**
     * Ids 0, 1 and 2 follow declaration order and are read back through getId.
     */
    NUMBER(0, "Числовое"),
    STRING(1, "Строковое"),
    MATRIX(2, "Матричное");

    private final int id;
    private final String name;

    FieldTypeEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Maps a driver to its category by switch fall-through: the two segment drivers give NUMBER,
     * STATIC and DYNAMIC give STRING, and each listed matrix driver gives MATRIX. A null argument
     * throws NullPointerException when the switch runs.
     */
    public static FieldTypeEnum fromFieldDriver(FieldDriver fieldDriver) {
        switch (fieldDriver) {
            case SEGMENT:
            case SEGMENT_FULL:
                return NUMBER;
            case STATIC:
            case DYNAMIC:
                return STRING;
            case MATRIX_ITD2M:
            case MAXTRIX_MATRIX_CONV:
            case MATRIX_HUB75:
            case MATRIX_HUB75_16:
            case MATRIX_HUB75_4:
            case MATRIX_HUB75_5:
            case MATRIX_HUB75_6:
            case DRV_MTX_HUB75_8:
            case MATRIX_HUB75_3:
            case DRV_MTX_HUB75_7:
            case DRV_MTX_HUB75_2A1L3:
            case DRV_MTX_HUB75_2A1:
            case DRV_MTX_HUB75_8D2:
            case DRV_DIGIT_MTX3:
            case DRV_MTX3:
            case DRV_23:
            case DRV_24:
            case DRV_25:
            case DRV_26:
            case DRV_MTX_HUB75_8D3L3:
            case DRV_MTX_HUB75_8D6:
            case DRV_MTX_HUB75_4A2:
            case DRV_MTX_HUB75_4D6RB:
            case DRV_MTX_HUB75_32:
            case DRV_32:
            case DRV_33:
            case DRV_34:
            case DRV_35:
            case DRV_36:
            case DRV_37:
            case DRV_38:
            case DRV_39:
                return MATRIX;
        }
        // Reached for any driver not listed above, so callers get null rather than a category.
        return null;
    }

    @Override
    public String toString() {
        // String conversion yields the label, not the constant name, which name() still returns.
        return name;
    }
}
