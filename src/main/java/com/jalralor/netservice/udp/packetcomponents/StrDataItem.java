/*
 * An immutable triple of text, profile byte and id byte describing one text entry; the int
 * constructors narrow profile and id to their low 8 bits. StrData reads the package-visible fields
 * directly or takes the single-element arrays from the getArr methods.
 */
package com.jalralor.netservice.udp.packetcomponents;

public class StrDataItem {

    final String text;
    final byte profile;
    final byte id;

    public StrDataItem(String text, int id) {
        this(text, 0, id);
    }

    public StrDataItem(String text, int profile, int id) {
        this(text, (byte) profile, (byte) id);
    }

    public StrDataItem(String text, byte profile, byte id) {
        this.text = text;
        this.profile = profile;
        this.id = id;
    }

    public byte[] getArrID() {
        return new byte[]{id};
    }

    public byte[] getArrProfile() {
        return new byte[]{profile};
    }

    public String[] getArrString() {
        return new String[]{text};
    }

    public String getText() {
        return text;
    }

    public byte getProfile() {
        return profile;
    }
    public byte getID() {
        return id;
    }

}
