/*
 * Lists the installable sections with their wire id and one or more sizes. The first size is the
 * default buffer size, and all sizes stay available.
 */
package com.jalralor.netservice.services.udpinstall;

public enum InstallingSign {

    IMAGE(0, TypeController.ITE2.image, TypeController.ITE2S.image),
    FONT(1, 131072),
    CONFIG(2, 65536),
    EEPROM(3, 0),
    FPGA_EXT(4, 41417);
    final int id;
    final int targetSize;
    final int[] otherSizes;

    InstallingSign(int id, int... sizes) {
        this.id = id;
        // sizes must have at least one entry, or this throws. otherSizes keeps all of them,
        // including the first.
        targetSize = sizes[0];
        otherSizes = sizes;
    }

    /**
     * Scans the five constants in order and returns null for any other id.
     */
    static InstallingSign getById(int id) {
        for (InstallingSign sign : values()) {
            if (sign.id == id) {
                return sign;
            }
        }
        return null;
    }

    public final int getSectionSize() {
        return targetSize;
    }

    /**
     * Returns the enum's own array, so a change made by one caller is seen by every later caller.
     */
    public final int[] getSectionSizes() {
        return otherSizes;
    }
}
