/*
 * Models one command packet for a board as a MAC address, a command byte, a board-type byte and a
 * packet id, which getPacket joins in that order into the bytes to send. The id is held twice, as
 * an int and as bytes, and each id setter rewrites both so they stay in step. setMac must succeed
 * before getPacket, because getPacket reads the MAC bytes.
 */
package com.jalralor.netservice.udp.megafirmware.packets;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.general.packet.NetworkPacket;

import java.io.Serializable;

/**
 * Пакет
 */

public class MegaPacket implements Serializable, NetworkPacket {
    public byte[] getIdpacketInBytes() throws Exception {
        return idPacketInBytes;
    }

    private ResponseMegaPacket answer;
    private MACAddress mac;
    private byte type;
    private byte typeBoard;
    private byte[] idPacketInBytes;
    private int idPacket;
    /**
     * Static, so calling setSizeId on any packet changes the id width for every packet. Only
     * setIdPacketInBytes reads it.
     */
    private static int size_id=4;
    /**
     * The id bytes are turned into an int and re-encoded by setId, so the stored bytes come from
     * RT.intToDWORD rather than from the array passed in.
     */
    public MegaPacket(MACAddress mac,byte cmd,byte typeBoard,byte[] id) throws Exception {
        setMac(mac);
        setType(cmd);
        setTypeBoard(typeBoard);
        setId(RT.bytesToInt(id));
    }
    public MegaPacket(){}

    public void setMac(MACAddress mac) throws Exception {
        if(mac!=null){
            this.mac=mac;
        }else throw new Exception();
    }

    public MACAddress getMac() {
        return mac;
    }

    public void setType(byte type){
        this.type=type;
    }

    public byte getType() {
        return type;
    }

    public  int getSizeId() {
        return size_id;
    }

    /**
     * Zero is accepted. A negative size throws and leaves the shared width unchanged.
     */
    public  void setSizeId(int size) throws Exception {
        if(size>=0)
         MegaPacket.size_id = size;
        else
            throw new Exception();
    }
    public void setIdPacketInBytes(byte... idpacket){
        idPacketInBytes=RT.pourByteArray(size_id,idpacket,(byte)0);
        idPacket=RT.bytesToInt(idPacketInBytes);
    }
    public void setId(int id){
        idPacket=id;
        idPacketInBytes=RT.intToDWORD(id);
    }

    public int getId(){
        return idPacket;
    }

    @Override
    public byte[] getPacket() throws Exception {
        return RT.concatByteArray(mac.getMAC(),new byte[]{type},new byte[]{typeBoard},idPacketInBytes);
    }

    public void setTypeBoard(byte typeBoard) {
        this.typeBoard = typeBoard;
    }

    public byte getTypeBoard() {
        return typeBoard;
    }

    @Override
    public String toString(){
        return String.format("Mac:%s cmd:%s type:%s id:%d", mac, type, typeBoard, idPacketInBytes == null ? null : RT.bytesToInt(idPacketInBytes));
    }

    @Override
    public String getID() {
        return String.valueOf(getId());
    }

    public final ResponseMegaPacket getAnswer() {
        return answer;
    }

    protected void setAnswer(ResponseMegaPacket answer) {
        this.answer = answer;
    }

}
