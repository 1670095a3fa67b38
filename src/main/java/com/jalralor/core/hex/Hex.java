/*
 * Converts between text, bytes and hex strings and computes checksums for the modes in ControlSum.
 * Text is encoded as windows-1251 before hex conversion, with UTF-8 as fallback; both checksum
 * overloads build a hex string and then sum its byte pairs or pass bytes to the shared Crc16
 * instance.
 */
package com.jalralor.core.hex;

import com.jalralor.logger.RLogger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Hex {
    private static final char[] HEX_FORMAT = "0123456789ABCDEF".toCharArray();
    private static final Charset STANDARD_ENCODING = StandardCharsets.UTF_8;

    private static final Crc16 crc16 = new Crc16();

    /**
     * Returns "" for no checksum, the Crc16 result for CRC16, and otherwise the low byte of the
     * sum of all byte values, as two lowercase hex digits.
     */
    public static String getControlSum(ControlSum controlSum, String str) {
        if(controlSum == ControlSum.WithoutControlSum) return "";
        else
        if(controlSum == ControlSum.CRC16) {
            // Here the text is encoded with the platform default charset, not windows-1251 as in
            // the CS8 branch.
            return crc16.getControlSum(str.getBytes());
        }
        str = textToHex(str);
        long sum = 0L;
        for (int i = 0; i < str.length(); i += 2) {
            sum += Integer.parseInt(""
                    + str.charAt(i) + str.charAt(i + 1), 16);
        }
        // Example: bytes FF and 02 sum to 0x101, so this gives "101" and the next line keeps "01".
        str = Long.toHexString(sum);
        str = str.substring(str.length() - 2);
        return str;
    }




    /**
     * Same as the two-argument form, but the raw bytes are appended after the encoded text; the
     * CRC16 branch needs str to be non-empty because it drops its last character.
     */
    public static String getControlSum(ControlSum controlSum, String str,  byte[]bytes) {
        if(controlSum == ControlSum.WithoutControlSum) return "";
        else
        if(controlSum == ControlSum.CRC16) {
            // the last character of the text is moved behind the bytes as its hex code 2A
            str = str.substring(0, str.length()-1);
            str = textToHex(str) + bytesToHexStr(bytes);
            str = str +  "2A";
            byte[] tt = hexStringToByteArray(str);
            return crc16.getControlSum(tt);
        }
        // The CS8 branch keeps the whole text, including its last character.
        str = textToHex(str) + bytesToHexStr(bytes);
        long sum = 0L;
        for (int i = 0; i < str.length(); i += 2) {
            sum += Integer.parseInt(""
                    + str.charAt(i) + str.charAt(i + 1), 16);
        }
        str = Long.toHexString(sum);
        str = str.substring(str.length() - 2);
        return str;
    }

    public static byte[] hexStringToByteArray(String s) {
        // An odd-length input ignores its last character.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;
            int v = Integer.parseInt(s.substring(index, index + 2), 16);
            // Pairs above 7F wrap to negative bytes, e.g. "FF" becomes -1.
            b[i] = (byte) v;
        }
        return b;
    }

    public static String textToHex(String text) {
        try {
            // windows-1251 maps each character to one byte, so every character becomes two hex
            // digits.
            return new String(bytesToHexChars(text.getBytes("windows-1251")));
        } catch (UnsupportedEncodingException e) {
            RLogger.printStackTrace(e);
            return new String(bytesToHexChars(text.getBytes(STANDARD_ENCODING)));
        }
    }

    public static char[] bytesToHexChars(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and yields "FF".
            int v = bytes[i] & 0xFF;
            hex[i * 2] = HEX_FORMAT[v >>> 4];
            hex[i * 2 + 1] = HEX_FORMAT[v & 0x0F];
        }
        return hex;
    }

    /**
     * Wraps the characters unchanged; no hex conversion takes place.
     */
    public static String charToHex(char[] c) {
        return new String(c);
    }

    public static String bytesToHexStr(byte[] bytes) {
        return new String(bytesToHexChars(bytes));
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }
}
