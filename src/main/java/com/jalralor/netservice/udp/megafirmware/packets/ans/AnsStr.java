/*
 * Decodes a block of fixed-length strings whose count and length depend on the StringTypes value.
 * The payload holds count one-byte ids, then count one-byte profiles, then count strings of length
 * bytes each. pullStrings returns these as parallel arrays in StrData. Slots whose id byte is 0xFF
 * are skipped and keep a null line and a zero id and profile.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;
import com.jalralor.netservice.udp.packetcomponents.StrData;

import java.util.Arrays;

public final class AnsStr extends ResponseMegaPacket {
    String encoding="windows-1251";
    private int count,length;
    private StringTypes string_type;
    private StrData strings;
    /**
     * During super(packet), count is still 0, so the decode run by the overridden acceptData loops
     * zero times. The real decode is the one after setStringType.
     */
    public AnsStr(byte[] packet,StringTypes string_type) throws Exception {
        super(packet);
        setStringType(string_type);
        strings=pullStrings(getData());
    }

    public AnsStr(StringTypes string_type){
        super();
        setStringType(string_type);
    }

    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        strings=pullStrings(getData());
    }
    public StrData getStrings() {
        return strings;
    }
    // Данные: id строк, профили строк, затем сами строки фиксированной длины
    private StrData pullStrings(byte[] data) throws Exception {
        String[] lines=new String[count];
        byte[] profiles=new byte[count];
        byte ids[]=new byte[count];
        // Strings begin after the ids and profiles. For RSTR, with count 8 and length 128, they
        // start at byte 16, and entry 2 spans bytes 272-399.
        int startTemp=count*2;
        for(int item=0;item<count;item++){
            if(data[item]==(byte)0xFF) continue;
            ids[item]=data[item];
            byte[] buf=Arrays.copyOfRange(data,startTemp+length*item,startTemp+length+length*item);
            int size;
            // size counts the bytes before the first zero, or the whole slot when there is none,
            // and only that many bytes are passed on for decoding.
            for(size=0;size<buf.length;size++){
                if(buf[size]==(byte)0){
                    break;
                }
            }
            buf=RT.pourByteArray(size,buf,(byte)0);
            lines[item]=new String(buf,encoding);
            // The byte cast leaves the index unchanged here, because count plus item stays below
            // 128 for every type set below.
            profiles[item]=data[(byte)(count+item)];
        }
        return new StrData(lines,profiles,ids);
    }

    public void setStringType(StringTypes string_type) {
        switch(string_type){
            case EESTR:
                count=16;
                length=64;
                break;
            case RSTR:
                count=8;
                length=128;
                break;
            case RSTRS:
                count=32;
                length=32;
                break;
            case NVSTR:
                count=1;
                length=1024;
                break;
            case NVSTRS:
                count=8;
                length=128;
                break;
            case CSTR:
                count=8;
                length=128;
                break;
        }
        this.string_type = string_type;
    }
}
