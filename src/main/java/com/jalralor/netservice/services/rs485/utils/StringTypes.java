/*
 * Maps each string slot kind to the short code that StrData.getMsg places right after the device
 * address.
 */
package com.jalralor.netservice.services.rs485.utils;

public enum  StringTypes {
    RSTR("rs"),
    RSTRS("rss"),
    NVSTR("nvs"),
    NVSTRS("nvss"),
    EESTR("ees");
    private final String type;
    StringTypes(String type){
        this.type = type;
    }
    public String getType(){return type;}
}
