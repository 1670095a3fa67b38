/*
 * Holds text entries as three parallel arrays (string, profile byte and id byte), looked up either
 * by position or by id. It can be built from StrDataItem objects, from StrDataItemImpl wrappers or
 * from raw arrays; the array forms without profiles fill every profile with 0. The item count
 * comes from the number of ids or items given. SetStr reads the three arrays directly to lay out
 * its packet.
 */
package com.jalralor.netservice.udp.packetcomponents;

import com.jalralor.core.util.RT;

public class StrData {

    private String[] strings;
    private byte[] profiles;
    private byte[] ids;

    private int items;

    /**
     * Unwraps each wrapper into its StrDataItem first, then uses the same parsing.
     */
    public StrData(StrDataItemImpl... items) {
        StrDataItem[] strDataItems = new StrDataItem[items.length];
        for (int i = 0; i < items.length; i++) strDataItems[i] = items[i].getStrDataItem();
        this.parseStrDataItem(strDataItems);
    }

    public StrData(StrDataItem... items) {
        this.parseStrDataItem(items);
    }

    private void parseStrDataItem(StrDataItem[] items) {
        this.strings = new String[items.length];
        this.profiles = new byte[items.length];
        this.ids = new byte[items.length];
        this.items = items.length;
        for (int i = 0; i < this.items; i++) {
            this.strings[i] = items[i].text;
            this.profiles[i] = items[i].profile;
            this.ids[i] = items[i].id;
        }
    }

    /**
     * A call with exactly one StrDataItem resolves to this constructor rather than the varargs
     * one, because Java tries fixed-arity overloads first. The single-element arrays it builds
     * give the same content.
     */
    public StrData(StrDataItem value) {
        ids = value.getArrID();
        items = ids.length;
        profiles = value.getArrProfile();
        strings = value.getArrString();
    }

    public StrData(String[] strings, byte[] profiles, byte[] ids) {
        items = ids.length;
        this.ids = ids;
        this.profiles = profiles;
        this.strings = strings;
    }

    /**
     * Each int id is narrowed to a byte, keeping the low 8 bits, so 200 is stored as -56.
     */
    public StrData(String[] strings, int[] ids) {
        items = ids.length;
        byte[] idsBytes = new byte[ids.length];
        byte[] profiles = new byte[ids.length];
        for (int i = 0; i < ids.length; i ++){
            idsBytes[i] = (byte)ids[i];
            profiles[i] = 0;
        }
        this.ids = idsBytes;
        this.profiles = profiles;
        this.strings = strings;
    }

    public StrData(String[] strings, byte[] ids) {
        items = ids.length;
        byte[] profiles = new byte[ids.length];
        for (int i = 0; i < ids.length; i ++){
            profiles[i] = 0;
        }
        this.ids = ids;
        this.profiles = profiles;
        this.strings = strings;
    }

    public StrData() {
        items = 0;
        strings = new String[0];
        profiles = new byte[0];
        ids = new byte[0];
    }

    /**
     * Indexes at or past the count fall back to element 0; getProfile and getId follow the same
     * rule.
     */
    public String getString(int index) {
        return index >= getItems() ? strings[0] : strings[index];
    }

    /**
     * Returns null when no entry has this id, since findIndex's -1 makes the array access throw.
     * The key is compared to sign-extended bytes, so ids above 127 must be passed in their
     * negative form, for example -56 for a stored 200.
     */
    public String getStringForIndex(int id) {
        try {
            return strings[findIndex(ids, id)];
        } catch (Exception ex) {
        }
        return null;
    }

    public Byte getProfileForIndex(int id) {
        try {
            return profiles[findIndex(ids, id)];
        } catch (Exception ex) {
        }
        return null;
    }

    private int findIndex(byte[] resource, int key) {
        for (int token = 0; token < resource.length; token++) {
            if (resource[token] == key) {
                return token;
            }
        }
        return -1;
    }

    public String[] getStrings() {
        return strings;
    }

    public byte getProfile(int index) {
        return index >= getItems() ? profiles[0] : profiles[index];
    }

    public byte[] getProfiles() {
        return profiles;
    }

    public byte getId(int index) {
        return index >= getItems() ? ids[0] : ids[index];
    }

    public byte[] getIds() {
        return ids;
    }

    public String toString() {
        String string = super.toString();
        for (int item = 0; item < getItems(); item++) {
            string += "\nid:" + ids[item] + " prf:" + profiles[item] + " str:" + strings[item];
        }
        return string;
    }

    public String toStringWithBytes() {
        StringBuilder string = new StringBuilder(super.toString());
        for (int item = 0; item < getItems(); item++) {
            // String.getBytes() without arguments uses the platform default charset, so the hex
            // may differ from the bytes SetStr sends.
            string.append("\nid:").append(ids[item]).append(" prf:").append(profiles[item]).append(" str:").append(RT.ByteArrayToHexString(strings[item].getBytes()));
        }
        return string.toString();
    }

    private int getItems() {
        return items;
    }

}
