/*
 * Holds a six-byte MAC address, built from bytes or from hex text split by colons or hyphens. It
 * prints as upper-case colon-separated hex, or in a hyphen form for file names. Bytes are copied
 * in and out, and equality and hash compare content.
 */
package com.jalralor.netservice.udp.addresses;

import java.io.Serializable;
import java.util.Arrays;

/**
 * MAC-адрес платы (6 байт)
 */
public class MACAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] mac;

    public MACAddress(byte[] mac) {
        if (mac == null || mac.length != 6) throw new IllegalArgumentException("MAC address must be 6 bytes");
        this.mac = mac.clone();
    }

    /**
     * @param mac адрес вида "AA:BB:CC:DD:EE:FF" (допускается '-')
     * @throws IllegalArgumentException адрес не корректен
     */
    public MACAddress(String mac) {
        // Colons and hyphens may be mixed, as in "AA-BB:CC-DD:EE-FF". The -1 limit keeps a
        // trailing empty part, so a seventh separator fails the count check.
        String[] parts = mac.trim().split("[:-]", -1);
        if (parts.length != 6) throw new IllegalArgumentException("Incorrect MAC address: " + mac);
        this.mac = new byte[6];
        // Each part is read as base 16, and a non-hex part throws NumberFormatException.
        for (int i = 0; i < 6; i++) this.mac[i] = (byte) Integer.parseInt(parts[i], 16);
    }

    /**
     * Широковещательный MAC FF:FF:FF:FF:FF:FF
     */
    public static MACAddress getBroadcast() {
        byte[] b = new byte[6];
        Arrays.fill(b, (byte) 0xFF);
        return new MACAddress(b);
    }

    public byte[] getMAC() {
        return mac.clone();
    }

    /**
     * Адрес для имени файла: "AA-BB-CC-DD-EE-FF"
     */
    public String toFileName() {
        // This works because toString uses only ':' between the bytes, so "AA:BB:..." becomes
        // "AA-BB-...".
        return toString().replace(':', '-');
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MACAddress && Arrays.equals(mac, ((MACAddress) o).mac);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mac);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) sb.append(':');
            // & 0xFF turns the signed byte back into 0..255, so byte -1 prints as "FF".
            sb.append(String.format("%02X", mac[i] & 0xFF));
        }
        return sb.toString();
    }
}
