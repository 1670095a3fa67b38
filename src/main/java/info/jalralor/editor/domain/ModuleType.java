/*
 * Catalog of display module types, each with a numeric id, a display name, a supply voltage and a
 * current. getPower multiplies voltage by current, and toString formats all three values. A static
 * map built once at class load looks a type up by id.
 */
package info.jalralor.editor.domain;

import java.util.HashMap;
import java.util.Map;

public enum ModuleType {

    ITS80(1, "ITS80", 5, 2),
    ITS120(2, "ITS120", 5.0, 5),
    ITS200_12(3, "ITS200-12", 12, 2.2),
    ITS200_15(4, "ITS200-15", 15, 2.2),
    ITS280(5, "ITS280", 12, 7),
    ITS280_1(6, "ITS280.1", 12, 4),
    ITS400(7, "ITS400", 12, 4),
    ITT38_4(8, "ITT38.4", 7.5, 0.7),
    ITT57_4(9, "ITT57.4", 12, 0.7),
    ITT90_4_12(10, "ITT90.4-12", 12, 1),
    ITT90_4_18(11, "ITT90.4-18", 18, 1),
    ITT90_6_1(12, "ITT90.6.1", 7.5, 0.35),
    ITT90_6_2(13, "ITT90.6.2", 7.5, 0.7),
    ITT90_6_3(14, "ITT90.6.3", 7.5, 1.05),
    ITT90_6_4(15, "ITT90.6.4", 12, 1.4),
    ITT90_6_5(16, "ITT90.6.5", 12, 1.75),
    ITT90_6_6(17, "ITT90.6.6", 12, 2.1),
    ITT130_12(18, "ITT130-12", 12, 0.3),
    ITT130_18(19, "ITT130-18", 18, 0.3),
    ITT130_4_12(20, "ITT130.4-12", 12, 1.3),
    ITT130_4_18(21, "ITT130.4-18", 18, 1.3),
    ITT130_5_1(22, "ITT130.5.1", 12, 0.35),
    ITT130_5_2(23, "ITT130.5.2", 12, 0.7),
    ITT130_5_3(24, "ITT130.5.3", 12, 1.05),
    ITT130_5_4(25, "ITT130.5.4", 24, 1.4),
    ITT130_5_5(26, "ITT130.5.5", 24, 1.75),
    ITT130_5_3_18(27, "ITT130.5.3-18", 18, 1.05),
    ITT200_15(28, "ITT200-15", 15, 0.4),
    ITT200_24(29, "ITT200-24", 24, 0.4),
    ITT200_4_12(30, "ITT200.4-12", 12, 1.8),
    ITT200_4_15(31, "ITT200.4-15", 15, 1.8),
    ITTC200_4_12(32, "ITTC200.4-12", 12, 1.8),
    ITTC200_4_15(33, "ITTC200.4-15", 15, 1.8),
    ITT300_24(34, "ITT300-24", 24, 0.6),
    ITT300_30(35, "ITT300-30", 30, 0.6),
    ITT500(36, "ITT500", 12, 1.0),
    ITT700(37, "ITT700", 12, 1.0),
    ITT1000(38, "ITT1000", 24, 0.3),
    CHINEESE_MATRIX(39, "Китайские матрицы", 5.0, 5);

    private final double current;
    private final double voltage;
    private final String name;
    private final int id;

    /**
     * The arguments come as voltage then current, the reverse of the field declaration order, and
     * new constants must follow the argument order. ITS80, for example, has 5 V and 2 A, so
     * getPower gives 10.
     */
    ModuleType(int id, String name, double voltage, double current) {
        this.id = id;
        this.name = name;
        this.current = current;
        this.voltage = voltage;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPower() {
        return getVoltage() * getCurrent();
    }

    public double getVoltage() {
        return voltage;
    }

    public double getCurrent() {
        return current;
    }

    @Override
    public String toString() {
        // For ITS80 this gives "ITS80 (5.00В, 2.00А, 10.00Вт)" with two decimals, and the decimal
        // separator follows the default locale.
        return String.format("%s (%.2fВ, %.2fА, %.2fВт)", name, getVoltage(), getCurrent(), getPower());
    }

    private static final Map<Integer, ModuleType> map;

    static {
        // This block runs after all constants exist, so values() is complete. The ids here are
        // unique, and a repeated id would replace the earlier map entry.
        map = new HashMap<Integer, ModuleType>();

        for (ModuleType t : values()) {
            map.put(t.getId(), t);
        }
    }

    /**
     * Unknown ids such as 0 or 40 raise ClassNotFoundException instead of returning null.
     */
    public static ModuleType getById(int id) throws ClassNotFoundException {
        ModuleType result = map.get(id);

        if (result == null) {
            throw new ClassNotFoundException();
        }

        return result;
    }

}
