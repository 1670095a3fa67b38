/*
 * Names eight timer slots with the contiguous byte indexes 0 to 7, in declaration order.
 */
package com.jalralor.stadiumboard.core.indexes;


public final class ITimer {

    public static final byte MAIN_1 = 0;

    public static final byte DELETION_1 = 1;

    public static final byte DELETION_2 = 2;

    public static final byte SYNC_MAIN_ATTACK_BOARD = 3;

    public static final byte DELETION_3 = 4;

    public static final byte DELETION_4 = 5;

    public static final byte TIMEOUT = 6;

    public static final byte SIREN = 7;

}
