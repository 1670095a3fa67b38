/*
 * Holds a fixed table of 32 integer constants indexed 0 to 31. Input arrays are brought to that
 * size through RT.pourIntArray with 0 as filler. Reads and writes outside the range are absorbed
 * rather than thrown.
 */
package com.jalralor.netservice.udp.packetcomponents;

import com.jalralor.core.util.RT;

import java.io.Serializable;

public class EEConstsData implements Serializable {

    private int constants[];
    public static final int SIZE = 32;

    public EEConstsData(){
        constants = RT.pourIntArray(SIZE,null,0);
    }

    public EEConstsData(int[] consts) {
        if ( consts != null)
            constants = RT.pourIntArray(SIZE,consts,0);
        else
            constants = RT.pourIntArray(SIZE,null,0);

    }

    public int[] getConstants() {
        return constants;
    }

    /**
     * Returns -1 for an id outside 0..31, which cannot be told apart from a stored -1.
     */
    public int getConst(int id) {
        if (id < 0 || id >= (SIZE)) {
            return -1;
        } else {
            return constants[id];
        }
    }

    public String toString(){

        StringBuilder str = new StringBuilder();
        for ( int i = 0; i < constants.length; i++ )
            str.append("\n").append(i).append(")").append(constants[i]);
        return str.toString();
    }

    /**
     * Writes outside 0..31 are silently ignored.
     */
    public void setConst(int constantID, int value) {
        if ( constantID >= 0 && constantID <= (SIZE-1) )
            constants[constantID] = value;
    }
}
