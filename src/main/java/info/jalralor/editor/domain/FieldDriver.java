/*
 * Enumerates the field driver kinds, each pairing a numeric id with a display label and a boolean
 * flag. The constructor appends " [mc]" to the label of every flagged constant, so toString
 * already shows the suffix. A static id-to-constant map is filled once when the class loads, after
 * all constants exist. getById uses that map to turn a stored id back into a constant and throws
 * for any id it does not know.
 */
package info.jalralor.editor.domain;

import java.util.HashMap;
import java.util.Map;

public enum FieldDriver {
    SEGMENT("Cегм. индикатор", 1, false),
    SEGMENT_FULL ("Cегм. индикатор с : и .",2, false),
    MATRIX_ITD2M("03: Матрицы (ITD2M)",3, false),
    STATIC("Стат. строка",4, false),
    DYNAMIC("Дин. строка",5, false),
    MAXTRIX_MATRIX_CONV("06: Матрицы (MatrixConv)",6, true),
    MATRIX_HUB75("07: Семицветные матрицы 1/4 без д/ш",7, true),
    MATRIX_HUB75_16 ("08: Семицв. матрицы 1/16: Q5E16V4.6, HJCLPCB-P4RGB-2121-03A",8, true),
    MATRIX_HUB75_4 ("09: Семицв. матрицы 4 1/4 с д/ш",9, true),
    MATRIX_HUB75_5 ("10: Семицв. матрицы 5 1/4 с д/ш",10, true),
    MATRIX_HUB75_6 ("11: Семицв. матрицы 6 1/4 с д/ш",11, true),
    DRV_DIGIT_MTX2("12: “новые” монохромные матрицы через переходник ITD2M", 12, false),
    DRV_MTX2("13: “новые” монохромные матрицы через переходник MatrixConv", 13, true),
    DRV_MTX_HUB75_2("14: Семицв. матрицы 1/4 без д/ш: Q10C4V4H", 14, true),
    DRV_MTX_HUB75_8("15: Семицв. матрицы 1/8: Q5E8V1H", 15, true),
    MATRIX_HUB75_3("16: Семицв. матрицы 1/4 без д/ш: Q8C4V6H", 16, true),
    DRV_MTX_HUB75_7("17: Семицв. матрицы 1/4 без д/ш: ICN2038S", 17, true),
    DRV_MTX_HUB75_2A1L3("18: Семицв. матрицы 1/2 без д/ш: Q10C2V5H (ICN2038S)", 18, true),
    DRV_MTX_HUB75_2A1("19: Семицв. матрицы 1/2 без д/ш: Q10C2V5H (SM16207)", 19, true),
    DRV_MTX_HUB75_8D2("20: Семицв. матрицы 1/8", 20, true),
    DRV_MTX3("21: MatrixConv с инверсным управлением (SMD Kento)", 21, true),
    DRV_DIGIT_MTX3("22: ITD2M с инверсным управлением (SMD Kento)", 22, true),
    DRV_23("23: Драйвер цветных матриц", 23, true),
    DRV_24("24: Драйвер цветных матриц", 24, true),
    DRV_25("25: Драйвер цветных матриц", 25, true),
    DRV_26("26: Драйвер цветных матриц", 26, true),
    DRV_MTX_HUB75_8D3L3("27: DRV MTX HUB75 8D3L3", 27, true),
    DRV_MTX_HUB75_4A2("28: DRV_MTX_HUB75_4A2", 28, true),
    DRV_MTX_HUB75_8D6("29: DRV_MTX_HUB75_8D6", 29, true),
    DRV_MTX_HUB75_4D6RB("30: DRV_MTX_HUB75_4D6RB", 30, true),
    DRV_MTX_HUB75_32("31: DRV_MTX_HUB75_32", 31, true),
    DRV_32("32: DRV_32", 32, true),
    DRV_33("33: DRV_33", 33, true),
    DRV_34("34: DRV_34", 34, true),
    DRV_35("35: DRV_35", 35, true),
    DRV_36("36: DRV_36", 36, true),
    DRV_37("37: DRV_37", 37, true),
    DRV_38("38: DRV_38", 38, true),
    DRV_39("39: DRV_39", 39, true),

    /**
     * Ids jump from 39 to 100 here, so getById throws for any id in the gap, such as 50.
     */
    LOGIC_PSEUDOFIELD("Логика",100, false),
    RS485_TRANSFER("RS485",101, false),
    IR_MENU("Меню ИК-пульта",102, false),
    NUMBER("Число",103, false),

    DRV_GSM_MODEM("Модем",104, false);

    /**
     * This is the key used by getById. Every constant has a distinct id, so no map entry is
     * overwritten when the map is filled.
     */
    private int id;
    private String descr;
    /**
     * The flag is kept for isMatrixConv and also decides the label suffix chosen in the
     * constructor.
     */
    private boolean matrixConv;
    private static final Map<Integer, FieldDriver> map;

    static {
        // Enum constants are created before this static block runs, so values() already returns
        // all of them here.
        map = new HashMap<>();
        for (FieldDriver d : FieldDriver.values()) {
            map.put(d.getId(), d);
        }
    }

    FieldDriver(String descr, int id, boolean matrixConv) {
        // For example, DRV_MTX2 gets its label plus " [mc]", while STATIC keeps its label
        // unchanged.
        this.descr = descr +  (matrixConv ? " [mc]" : "");
        this.id = id;
        this.matrixConv = matrixConv;
    }

    public int getId() {
        return id;
    }

    public boolean isMatrixConv() {
        return matrixConv;
    }

    /**
     * Looks the id up in the map built at class load. For example, 13 yields DRV_MTX2, while an
     * unknown id such as 40 raises a checked ClassNotFoundException instead of returning null, so
     * callers must handle it.
     */
    public static FieldDriver getById(int id) throws ClassNotFoundException {
        FieldDriver result = map.get(id);
        if (result == null) throw new ClassNotFoundException();
        return result;
    }

    public String toString() {
        return descr;
    }
}
