/*
 * Assigns byte indexes to named text values and groups them into arrays that select subsets: one
 * with almost every index, two halves of it, one with the timer and athletics result, and one
 * named for reset. Indexes 0 to 18 are used except 7.
 */
package com.jalralor.stadiumboard.core.indexes;


public class IStr {

    /**
     * Shares the value 0 with NAME_COMAND_1, so the two cannot be told apart by value.
     */
    public static final byte NVSTR_MESSAGES = 0;

    public static final byte COMAND_ACCOUNT_1 = 13;

    public static final byte COMAND_ACCOUNT_2 = 14;

    public static final byte NAME_COMAND_1 = 0;

    public static final byte NAME_COMAND_2 = 1;

    public static final byte PERIOD = 2;

    public static final byte TIMEOUT_1 = 3;

    public static final byte TIMEOUT_2 = 4;

    public static final byte DELETION_1 = 5;

    public static final byte DELETION_2 = 6;

    public static final byte DELETION_3 = 8;

    public static final byte DELETION_4 = 9;

    public static final byte OWNERSHIP_L = 10;

    public static final byte OWNERSHIP_R = 11;

    public static final byte PLUS_INDICATOR = 12;

    public static final byte REPLACEMENT_1 = 15;

    public static final byte REPLACEMENT_2 = 16;

    public static final byte MAIN_TIMER = 17;

    public static final byte ATHLETICS_RESULT = 18;

    /**
     * Lists 17 indexes: every constant except NVSTR_MESSAGES and MAIN_TIMER. Index 0 is present
     * through NAME_COMAND_1.
     */
    public static final int arrOneForRstrs[] = {

            NAME_COMAND_1,
            NAME_COMAND_2,
            PERIOD,
            TIMEOUT_1,
            TIMEOUT_2,
            DELETION_1,
            DELETION_2,
            DELETION_3,
            DELETION_4,
            OWNERSHIP_L,
            OWNERSHIP_R,
            PLUS_INDICATOR,
            COMAND_ACCOUNT_1,
            COMAND_ACCOUNT_2,
            REPLACEMENT_1,
            REPLACEMENT_2,
            ATHLETICS_RESULT
    };

    /**
     * Together with arrTwo, splits arrOneForRstrs minus ATHLETICS_RESULT into two lists of eight,
     * keeping the same order.
     */
    public static final int arrOne[] = {

            NAME_COMAND_1,
            NAME_COMAND_2,
            PERIOD,
            TIMEOUT_1,
            TIMEOUT_2,
            DELETION_1,
            DELETION_2,
            DELETION_3
    };

    public static final int arrTwo[] = {

            DELETION_4,
            OWNERSHIP_L,
            OWNERSHIP_R,
            PLUS_INDICATOR,
            COMAND_ACCOUNT_1,
            COMAND_ACCOUNT_2,
            REPLACEMENT_1,
            REPLACEMENT_2
    };

    /**
     * MAIN_TIMER 17 appears only here. ATHLETICS_RESULT 18 is also in arrOneForRstrs and
     * arrThreeForReset.
     */
    public static final int arrThree[] = {

            MAIN_TIMER,
            ATHLETICS_RESULT

    };

    public static final int arrThreeForReset[] = {
            ATHLETICS_RESULT
    };

}
