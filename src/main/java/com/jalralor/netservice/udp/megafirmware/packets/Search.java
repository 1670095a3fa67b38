package com.jalralor.netservice.udp.megafirmware.packets;

import com.jalralor.netservice.udp.addresses.MACAddress;

/**
 * Request packet with command 1.
 */
public final class Search extends MegaPacket {
    private static final byte CMD=1;
    /**
     *
     * @param mac mac адрес платы
     * @param typeBoard тип платы
     * @param id id пакета
     * @throws Exception не корректные данные
     */
    public Search(MACAddress mac, byte typeBoard,byte[] id) throws Exception {
        super(mac,CMD,typeBoard,id);
    }
    /**
     * This constructor sets no packet id, so the id bytes stay null until one is assigned.
     */
    public Search(MACAddress mac, byte typeBoard) throws Exception{
        setMac(mac);
        setType(CMD);
        setTypeBoard(typeBoard);
    }
}
