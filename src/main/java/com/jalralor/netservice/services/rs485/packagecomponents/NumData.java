/*
 * Immutable holder pairing an integer identifier with a numeric value and its NumTypes kind; all
 * three are fixed at construction and only read back through getters.
 */
package com.jalralor.netservice.services.rs485.packagecomponents;

import com.jalralor.netservice.services.rs485.utils.NumTypes;

public class NumData {
    private final int id;
    private final int num;
    private final NumTypes type;
    public NumData(int id, int num, NumTypes type) {
        this.id = id;
        this.num = num;
        this.type = type;
    }
    public int getID(){
        return id;
    }
    public int getNum() {
        return num;
    }
    public NumTypes getType() {
        return type;
    }
}
