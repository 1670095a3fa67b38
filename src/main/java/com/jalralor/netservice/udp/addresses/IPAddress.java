/*
 * Holds an IPv4 address as four bytes, parsed from dotted text or taken from a byte array, and
 * turns it back into text or an InetAddress. The constructors store their own array and getIP
 * hands out a copy. Equality and hash are by byte content. getBroadcast reads its address from a
 * system property and falls back to 255.255.255.255.
 */
package com.jalralor.netservice.udp.addresses;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * IPv4-адрес платы (4 байта)
 */
public class IPAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Системное свойство с широковещательным адресом поиска плат
     */
    public static final String BROADCAST_PROPERTY = "netservice.broadcast";

    private final byte[] ip;

    /**
     * @param ip адрес вида "192.168.0.1"
     * @throws IllegalArgumentException адрес не корректен
     */
    public IPAddress(String ip) {
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and fails
        // the count check instead of passing with the empty part dropped.
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) throw new IllegalArgumentException("Incorrect IP address: " + ip);
        this.ip = new byte[4];
        for (int i = 0; i < 4; i++) {
            // A non-numeric or empty part throws NumberFormatException, which is itself an
            // IllegalArgumentException.
            int v = Integer.parseInt(parts[i]);
            if (v < 0 || v > 255) throw new IllegalArgumentException("Incorrect IP address: " + ip);
            // Values 128..255 wrap to negative bytes, for example 200 becomes -56. toString undoes
            // this with & 0xFF.
            this.ip[i] = (byte) v;
        }
    }

    public IPAddress(byte[] ip) {
        if (ip == null || ip.length != 4) throw new IllegalArgumentException("IP address must be 4 bytes");
        this.ip = ip.clone();
    }

    /**
     * Широковещательный адрес (системное свойство netservice.broadcast, по умолчанию 255.255.255.255)
     */
    public static IPAddress getBroadcast() {
        return new IPAddress(System.getProperty(BROADCAST_PROPERTY, "255.255.255.255"));
    }

    public byte[] getIP() {
        return ip.clone();
    }

    public InetAddress toInetAddress() throws UnknownHostException {
        return InetAddress.getByAddress(ip);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IPAddress && Arrays.equals(ip, ((IPAddress) o).ip);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(ip);
    }

    @Override
    public String toString() {
        return (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
    }
}
