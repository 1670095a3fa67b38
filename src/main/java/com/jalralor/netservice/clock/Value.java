/*
 * Mutable cell: processors overwrite s, and Main fills id from a profile byte.
 */
package com.jalralor.netservice.clock;

public class Value {
    public String s;
    public byte id;

    public Value(String s, byte id) {
        this.s = s;
        this.id = id;
    }
}
