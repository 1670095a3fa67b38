/*
 * Enum of three kinds, each carrying a short string code returned by getType.
 */
package com.jalralor.netservice.services.rs485.utils;

public enum NumTypes {
    RNUM("rn"),
    NVNUM("nvn"),
    EENUM("een");
    private final String type;
    NumTypes(String type){
        this.type = type;
    }
    public String getType(){return type;}
}
