/*
 * Parses a received packet whose first 12 bytes are the header and whose remaining bytes are the
 * payload kept in data. The header is a 6-byte MAC, a command byte, a board-type byte and a 4-byte
 * id. acceptData fills the inherited fields and then the payload, and subclasses override it to
 * decode the payload further. The byte[] constructor reaches those overrides before the subclass's
 * own fields are initialized. getPacket rebuilds header plus payload, and attaching an exception
 * name also flags the packet as an exception.
 */
package com.jalralor.netservice.udp.megafirmware.packets;

import com.jalralor.core.util.RT;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.general.packet.NetworkResponsePacket;

public class ResponseMegaPacket extends MegaPacket implements NetworkResponsePacket{
    public int getHeaderLength() {
        return header_length;
    }

    private byte[] data;
    private final int header_length=12;
    private boolean isEx;
    private String nameEx;
    @Override
    public byte[] getPacket() throws Exception {
        return RT.concatByteArray(super.getPacket(),data);
    }
    public ResponseMegaPacket(){
        isEx=false;
        nameEx="";
    }


    /**
     * Any failure while parsing is logged and rethrown as IncompatibleDataException, so callers
     * see the original cause only through the log.
     */
    public ResponseMegaPacket(byte[] packet) throws Exception {
        try{
            isEx=false;
            nameEx="";
            acceptData(packet);
        }catch(Exception ex){
            RLogger.printStackTrace(ex);
            throw new IncompatibleDataException();
        }
    }
    private MACAddress getMacAddress(byte[] packet) throws Exception {
        return new MACAddress(RT.getSubByteArray(packet,0,6));
    }

    private void setData(byte[] packet) throws Exception {
        data=RT.getSubByteArray(packet,header_length, packet.length);
    }
    private byte getType(byte[] packet) throws Exception {
        return packet[6];
    }
    private byte getTypeTablo(byte[] packet) throws Exception {
        return packet[7];
    }
    private byte[] getPacketId(byte[] packet) throws Exception {
        return RT.getSubByteArray(packet,8,header_length);
    }
    public byte[] getData() throws Exception{
        return data;
    }
    @Override
    public String toString(){
        return super.toString();
    }

    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        setMac(getMacAddress(data));
        setType(getType(data));
        setTypeBoard(getTypeTablo(data));
        setIdPacketInBytes(getPacketId(data));
        setData(data);
    }

    public boolean isException() {
        return isEx;
    }

    public final String getNameException() {
        return nameEx;
    }

    /**
     * Setting a name marks the packet as an exception, even when the name is an empty string.
     */
    public void setNameException(String nameEx) {
        isEx=true;
        this.nameEx = nameEx;
    }

}
