/*
 * Reversible character-shift encoding of strings, with overloads that carry ints, int arrays,
 * string arrays, lists, booleans and byte arrays through it. Each encodeX method undoes the
 * matching decode overload: decode joins its input with the separator and shifts it, and encodeX
 * shifts back and splits on the separator. The byte-array pair also goes through Serializer, so
 * encode expects a serialized String.
 */
package com.jalralor.licenseutility.encrypt;

import java.io.IOException;
import java.util.ArrayList;

public class Encrypted {

    private static final String separator = "Qdqqw@41fwqwe12hj65s";

    // Inverse of encode: reverses the string and shifts each char back by a growing offset.
    public static String decode(String source) {
        StringBuilder data = new StringBuilder();
        int counter = 7;
        int plusCounter = 2;
        // Offsets run 7, 9, 12, 16, 21 and so on, each gap one larger; char arithmetic wraps
        // modulo 65536 in both directions, so decode and encode undo each other for any string.
        for (char token : new StringBuilder(source).reverse().toString().toCharArray()) {
            token -= counter;
            data.append(token);
            counter += plusCounter;
            plusCounter++;
        }

        return data.toString();
    }

    // Shifts each char forward by a growing offset, then reverses the result.
    public static String encode(final String source) {
        StringBuilder data = new StringBuilder();
        int counter = 7;
        int plusCounter = 2;
        for (char token : source.toCharArray()) {
            token += counter;
            data.append(token);
            counter += plusCounter;
            plusCounter++;
        }

        // Example: "ab" shifts to "hk" (a+7, b+9) and reverses to "kh"; decode("kh") reverses to
        // "hk" and subtracts 7 and 9, giving "ab".
        return data.reverse().toString();
    }

    public static String decode(final int source) {
        return decode(String.valueOf(source));
    }

    public static int encodeInt(final String source) {

        return Integer.parseInt(encode(source));
    }

    public static String decode(final int[] source) {
        String data = "";
        int j = 0;
        for (final int i : source) {
            j++;
            // No separator follows the last element, so encodeIntArr's split yields exactly one
            // string per int.
            if (j == source.length) {
                data += String.valueOf(i);
            } else {
                data += String.format("%d%s", i, separator);
            }
        }

        // The separators are shifted along with the digits; encoding the whole string restores
        // them before the split.
        return decode(data);
    }

    public static int[] encodeIntArr(final String source) {
        String[] data = encode(source).split(separator);
        int[] value = new int[data.length];
        int i = 0;
        for (final String string : data) {
            value[i] = Integer.parseInt(string);
            i++;
        }

        return value;
    }

    public static String decode(final String[] source) {
        String data = "";
        for (final String string : source) {
            // Each element is shifted on its own and then again with the whole; the trailing
            // separator is dropped on the encode side because split discards trailing empty
            // strings.
            data += String.format("%s%s", decode(string), separator);
        }

        return decode(data);
    }

    public static String[] encodeStringArray(final String source) {
        String[] data = encode(source).split(separator);
        for (int i = 0; i < data.length; i++) {
            data[i] = encode(data[i]);
        }

        return data;
    }

    public static String decode(final ArrayList<String> source) {
        String data = "";
        for (final String string : source) {
            data += String.format("%s%s", decode(string), separator);
        }

        return decode(data);
    }

    public static ArrayList<String> encodeArrayListString(final String source) {
        String[] data = encode(source).split(separator);
        ArrayList<String> result = new ArrayList<String>();

        for (final String string : data) {
            result.add(encode(string));
        }

        return result;
    }

    public static String decode(final boolean b) {

        // boolToInt gives 1 or 0, which is shifted twice here; encodeBool shifts twice back,
        // parses and compares with 1, so any other number gives false.
        return decode(decode(boolToInt(b)));
    }

    public static boolean encodeBool(final String source) {

        return intToBool(encodeInt(encode(source)));
    }

    public static boolean intToBool(final int i) {

        return i == 1 ? true : false ;
    }

    public static int boolToInt(final Boolean b) {

        return b.compareTo(false);
    }

    public static byte[] decode(final byte[] source) throws IOException {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (final byte b : source) {
        	// Bytes are widened as unsigned, 0 to 255, and the byte cast in encode keeps the low 8
        	// bits: 200 comes back as (byte) 200, which is -56, the same byte.
        	list.add(Byte.toUnsignedInt(b));
        }
        
        int[] result = new int[list.size()];
        for(int i = 0; i < list.size(); i++) {
        	result[i] = list.get(i);
        }

        return Serializer.serialize((Object) decode(result));
    }

    public static byte[] encode (final byte[] source) throws IOException, ClassNotFoundException {
        final int[] arr = encodeIntArr((String)(Serializer.deserialize(source)[0]));
        ArrayList<Byte> list = new ArrayList<Byte>();
        for (final int i : arr) {
            list.add((byte)i);
        }

        byte[] result = new byte[list.size()];
        for(int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;

    }

}
