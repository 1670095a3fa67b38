/*
 * Lists the kinds of data source a binding can use. Each constant carries a numeric id, an item
 * count, a size, a display description and two flags: whether the source is a number and whether
 * it supports the index/offset options. The ids do not follow declaration order, so a static map
 * built from values() turns a stored id back into a constant, and an unknown id is reported as
 * ClassNotFoundException.
 */
package info.jalralor.editor.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public enum Datasource implements Serializable {
    NONE(0, 1, 1, "Не определен", false, false),
    RTC(1, 1, 4, "Часы", false, false),
    TEMPERATURE(2, 1, 4, "Температура", false, false),
    ILLUMINATION(3, 1, 4, "Освещенность", false, false),
    PRESSURE(4, 1, 4, "Давление", false, false),
    HUMIDITY(5, 1, 4, "Влажность", false, false),
    RADIATION(6, 1, 4, "Радиация", false, false),

    CONST_INT(12, 256, 4, "Пост. число", true, false),
    CONST_STRING(9, 32, 128, "Пост. строка", false, false),
    CONST_IMAGE(16, 32, 128, "Пост. изобр.", false, false),
    COLOR_CONST_IMAGE(20, 32, 128, "Пост. изобр. цвет", false, true),
    PERSISTENT_INT(10, 256, 4, "Энергонез. число", true, false),
    PERSISTENT_STRING(7, 2, 1024, "Энергонез. строка", false, false),
    PERSISTENT_STRING_CASTRATED(21, 16, 128, "Энергонез. строка укор.", false, false),
    NVSIMAGE(23, 16, 128, "Энергонез. изобр. укор.", false, false),
    NVSIMAGE4(25, 16, 128, "Энергонез. изобр. цвет. укор.", false, false),
    TRANSIENT_INT(11, 256, 4, "Опер. число", true, false),
    TRANSIENT_STRING(8, 32, 128, "Опер. строка", false, false),
    TRANSIENT_STRING_CASTRATED(22, 128, 32, "Опер. строка укор.", false, false),
    TRANSIENT_IMAGE(15, 32, 128, "Опер. изобр.", false, false),
    RSIMAGE(24, 128, 32, "Опер. изобр. укор.", false, false),
    COLOR_TRANSIENT_IMAGE(19, 32, 128, "Опер. изобр. цвет.", false, false),
    RSIMAGE4(26, 128, 32, "Опер. изобр. цвет. укор.", false, false),
    EECONST(17, 16, 2, "Константа EECONST", true, false),
    EENUM (27, 32, 4, "EE число", true, false),
    EESTR (28, 10, 64, "EE строка", false, false),

    TIMER (13, 64, 4, "Таймер", false, false),

    ;


    /**
     * The id is what gets written to files, so each one must stay unique and unchanged. Otherwise
     * the lookup map keeps only the last constant with a given id.
     */
    private int mId;
    private int mItemCount;
    private int mSize;
    private String mDescr;
    private boolean thisNum;            // число
    /**
     * Only COLOR_CONST_IMAGE sets this flag.
     */
    private boolean isIndexValOfsType;

    Datasource(int id, int itemCount, int size, String descr, boolean thisNum, boolean isIndexValOfsType) {
        mId = id;
        mItemCount = itemCount;
        mSize = size;
        mDescr = descr;
        this.thisNum = thisNum;
        this.isIndexValOfsType = isIndexValOfsType;
    }

    public int getId() {
        return mId;
    }

    public boolean isThisNum() {
        return thisNum;
    }
    public boolean isIndexValOfsType() {
        return isIndexValOfsType;
    }

    /**
     * Returns the constant's declared name, because toString is overridden to return the
     * description.
     */
    public String getName() {
        return super.toString();
    }

    @Override
    public String toString() {
        return mDescr;
    }

    /**
     * Filled once when the class is initialised, from every declared constant.
     */
    private static final Map<Integer, Datasource> map = new HashMap<>();
    static {
        for (Datasource d : values()) {
            map.put(d.getId(), d);
        }
    }


    /**
     * Called while deserializing bindings. For example, id 20 returns COLOR_CONST_IMAGE, while an
     * id with no constant, such as 14, throws.
     */
    public static Datasource getById(int id) throws ClassNotFoundException {
        Datasource result = map.get(id);

        if(result == null) throw new ClassNotFoundException();

        return result;
    }
}
