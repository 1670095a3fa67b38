/*
 * Assigns a distinct byte index to each of 24 named values and lists every one of them in one int
 * array. The numbers are not contiguous: 5 to 9, 11 and 13 are unused.
 */
package com.jalralor.stadiumboard.core.indexes;


public class IRnum {

    public static final byte COMAND_ACCOUNT_1 = 0;

    public static final byte PERIOD = 1;

    public static final byte COMAND_ACCOUNT_2 = 2;

    public static final byte COMAND_FOLL_1 = 3;

    public static final byte COMAND_FOLL_2 = 4;

    public static final byte COMAND_PART_1 = 10;

    public static final byte COMAND_PART_2 = 12;

    /**
     * L_1 to L_5 take the even numbers 14 to 22, and their R partners take the odd numbers 15 to
     * 23.
     */
    public static final byte COMAND_ACCOUNT_L_1 = 14;

    public static final byte COMAND_ACCOUNT_L_2 = 16;

    public static final byte COMAND_ACCOUNT_L_3 = 18;

    public static final byte COMAND_ACCOUNT_L_4 = 20;

    public static final byte COMAND_ACCOUNT_L_5 = 22;

    /**
     * WEIGHT takes 24, and from L_6 on the parity flips, so L indexes are odd and R indexes are
     * even.
     */
    public static final byte COMAND_ACCOUNT_L_6 = 25;

    public static final byte COMAND_ACCOUNT_L_7 = 27;

    public static final byte COMAND_ACCOUNT_R_1 = 15;

    public static final byte COMAND_ACCOUNT_R_2 = 17;

    public static final byte COMAND_ACCOUNT_R_3 = 19;

    public static final byte COMAND_ACCOUNT_R_4 = 21;

    public static final byte COMAND_ACCOUNT_R_5 = 23;

    public static final byte COMAND_ACCOUNT_R_6 = 26;

    public static final byte COMAND_ACCOUNT_R_7 = 28;
    
    public static final byte WEIGHT = 24;
    
    public static final byte ATHLETICS_SPORTSMAN = 29;
    
    public static final byte ATHLETICS_ATTEMPT = 30;

    /**
     * Holds each of the 24 constants exactly once, with every L followed by its matching R. The
     * order is not numeric: WEIGHT 24 comes after L_7 27 and R_7 28, so code walking this array
     * gets the values out of order.
     */
    public static final int arr[] = {

            COMAND_ACCOUNT_1, PERIOD, COMAND_ACCOUNT_2,

            COMAND_FOLL_1, COMAND_FOLL_2,

            COMAND_PART_1, COMAND_PART_2,

            COMAND_ACCOUNT_L_1, COMAND_ACCOUNT_R_1,

            COMAND_ACCOUNT_L_2, COMAND_ACCOUNT_R_2,

            COMAND_ACCOUNT_L_3, COMAND_ACCOUNT_R_3,

            COMAND_ACCOUNT_L_4, COMAND_ACCOUNT_R_4,

            COMAND_ACCOUNT_L_5, COMAND_ACCOUNT_R_5,
            
            COMAND_ACCOUNT_L_6, COMAND_ACCOUNT_R_6,
            
            COMAND_ACCOUNT_L_7, COMAND_ACCOUNT_R_7,

            WEIGHT,
            
            ATHLETICS_SPORTSMAN, 
            
            ATHLETICS_ATTEMPT

    };

}
