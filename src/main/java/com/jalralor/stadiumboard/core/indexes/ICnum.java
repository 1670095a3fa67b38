/*
 * Defines seven short constants counting down from 255 to 249 and collects them, highest first,
 * into one int array.
 */
package com.jalralor.stadiumboard.core.indexes;


public final class ICnum {

    public static final short C_255 = 255;

    public static final short C_254 = 254;

    public static final short C_253 = 253;

    public static final short C_252 = 252;

    public static final short C_251 = 251;

    public static final short C_250 = 250;

    public static final short C_249 = 249;


    /**
     * Each short widens to int with its value unchanged.
     */
    public static final int arr[] = {

            C_255, C_254, C_253, C_252, C_251, C_250, C_249

    };

}
