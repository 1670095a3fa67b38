/*
 * Builds the request that writes text entries into a board, with a StringTypes kind choosing the
 * command byte, slot count and fixed slot length. After the MegaPacket header, getPacket appends
 * count id bytes, count profile bytes and count encoded strings of length bytes each.
 * setStringType must run before setType, because it fills command. Strings are encoded with the
 * encoding field: windows-1251 unless changed by the third constructor or setEncoding.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.utils.StringFontRefactor;

public final class SetStr extends MegaPacket {

    private StrData strings;
    private StringTypes string_type;
    private int length;
    private int count;
    private int command;
    private String encoding = "windows-1251";

    public SetStr(StringTypes st, StrData strings) throws Exception {
        super();
        this.setStringType(st);
        this.setType((byte) command);
        this.setStrings(strings);
        this.setAnswer(new AnsStr(st));
    }
    public SetStr(StringTypes st, StrData strings, String encoding) throws Exception {
        super();
        this.setStringType(st);
        this.setType((byte) command);
        this.setStrings(strings);
        this.setAnswer(new AnsStr(st));
        // The encoding name is used only in getPacket. An unsupported name therefore surfaces
        // there as UnsupportedEncodingException, not here.
        this.encoding = encoding;
    }

    @Override
    public byte[] getPacket() throws Exception {
        // Ids and profiles are padded to count with fillers -1 and 0 respectively. The three
        // blocks are laid out by position, so entry i of each belongs together.
        byte[] strings_id = RT.pourByteArray(count, this.strings.getIds(), (byte) -1);
        byte[] strings_prf = RT.pourByteArray(count, this.strings.getProfiles(), (byte) 0);
        byte[] byte_strings = stringsToBytes(strings.getStrings());
        return RT.concatByteArray(super.getPacket(), strings_id, strings_prf, byte_strings);
    }

    /**
     * Emits exactly count slots of length bytes, and strings past the count-th are ignored. Each
     * present string goes through StringFontRefactor.refactorString, is encoded, and is passed to
     * RT.pourByteArray with filler 0. Slots beyond the supplied strings are built from a null
     * source.
     */
    private byte[] stringsToBytes(String... strings) throws Exception {
        byte[] byte_strings = new byte[0];
        for (int string = 0; string < count; string++) {
            byte_strings = RT.concatByteArray(byte_strings, (string >= strings.length)
                    ? RT.pourByteArray(length, null, (byte) 0)
                    : RT.pourByteArray(length, StringFontRefactor.refactorString(strings[string]).getBytes(encoding), (byte) 0));
        }
        return byte_strings;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public SetStr(MACAddress mac, byte typeBoard, byte[] id, StringTypes str_type, StrData strings) throws Exception {
        super();
        this.setStringType(str_type);
        this.setMac(mac);
        this.setType((byte) command);
        this.setTypeBoard(typeBoard);
        this.setIdPacketInBytes(id);
        this.setStrings(strings);
    }

    public StrData getStrings() {
        return strings;
    }

    public void setStrings(StrData strings) throws NullPointerException {
        if (strings != null) {
            this.strings = strings;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Every kind yields 1024 bytes of string data in total: 16 × 64, 8 × 128, 32 × 32, 1 × 1024
     * and 8 × 128.
     */
    public void setStringType(StringTypes string_type) {
        switch (string_type) {
            case EESTR:
                length = 64;
                count = 16;
                command = 0x4D;
                break;
            case RSTR:
                length = 128;
                count = 8;
                command = 0x19;
                break;
            case RSTRS:
                length = 32;
                count = 32;
                command = 0x41;
                break;
            case NVSTR:
                length = 1024;
                count = 1;
                command = 0x16;
                break;
            case NVSTRS:
                length = 128;
                count = 8;
                command = 0x3e;
                break;
        }
        this.string_type = string_type;
    }

    public StringTypes getStringType() {
        return string_type;
    }

}
