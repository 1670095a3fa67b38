/*
 * Selects one of a Timer's three time fields (current, to or from) through the byte code 0, 1 or 2
 * held by each constant. Callers can then read, write or convert that field without their own
 * switch.
 */
package com.jalralor.netservice.udp.packetcomponents;

public enum TimeType {
    CURRENT((byte)0), TO((byte)1), FROM((byte)2);

    private final byte b;

    TimeType(byte b){
        this.b = b;
    }

    protected void setTime(Timer t, int time) {
        switch (b) {
            case 0 : t.setCurrent(time); break;
            case 1 : t.setTo(time); break;
            case 2 : t.setFrom(time); break;
        }
    }

    /**
     * Gives whole minutes by integer division by 6000: a value of 12345 gives 2, while toS gives
     * 123. A field holding -1 reads as 0 in both.
     */
    protected int toM(Timer t) {
        final int i = get(t);
        if (i == -1)return 0;
        return i / 100 / 60;
    }

    protected int toS(Timer t) {
        final int i = get(t);
        if (i == -1)return 0;
        return i / 100;
    }

    private int get(Timer t) {
        switch (b) {
            case 0 : return t.getCurrent();
            case 1 : return t.getTo();
            case 2 : return t.getFrom();
            default: return -1;
        }
    }

    protected int getTime(Timer t) {
        switch (b) {
            case 0 : return t.getCurrent();
            case 1 : return t.getTo();
            case 2 : return t.getFrom();
            default: return 0;
        }
    }

}
