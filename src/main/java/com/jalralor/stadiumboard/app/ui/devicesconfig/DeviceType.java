/*
 * Lists the three board roles a device can take; each role carries a display name, toString
 * returns that name, and getByString maps a name back to its role or throws
 * IllegalArgumentException when nothing matches.
 */
package com.jalralor.stadiumboard.app.ui.devicesconfig;

import com.jalralor.core.util.ITUtils;

public enum DeviceType {
    MAIN_BOARD("Основное табло"),
    ATTACK_BOARD_LEFT("Левое табло атаки"),
    ATTACK_BOARD_RIGHT("Правое табло атаки");
    
    private final String name;
    
    private DeviceType(String name){
        this.name = name;
    }    

    @Override
    public String toString() {
        return name;
    }
    
    public static DeviceType getByString(String value){
        for(DeviceType dt : values()){
            if(ITUtils.equals(dt.name, value))
                return dt;
        }
        throw new IllegalArgumentException();
    }
}
