/*
 * Lists the checksum modes; each has a label that toString returns and a suffix from getValue,
 * which is empty only for the no-checksum mode.
 */
package com.jalralor.core.hex;

public enum ControlSum {
    WithoutControlSum("Нет контрольной суммы", ""),
    EIGHT("Контрольная сумма CS8", "*"),

    CRC16("Контрольная сумма CRC16", "*");

    private final String NAME;
    private final String VALUE;

    ControlSum(String name, String value) {
        NAME = name;
        VALUE = value;
    }

    public String toString() {
        return NAME;
    }

    public String getValue() {
        return VALUE;
    }
}
