/*
 * Static holder that delegates disk and motherboard serial number lookups to helper classes.
 */
package com.jalralor.core.security.iron;

public final class Iron {
    private Iron(){}
    public static String getDiskSN() {
        return DiskUtils.getSerialNumber("C");
    }
    public static String getMotherboardSN() {
        return MiscUtils.getMotherboardSN();
    }
}
