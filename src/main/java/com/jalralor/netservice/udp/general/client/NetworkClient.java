package com.jalralor.netservice.udp.general.client;

import com.jalralor.netservice.udp.general.packet.NetworkPacket;
import com.jalralor.netservice.udp.general.packet.NetworkResponsePacket;
import com.jalralor.netservice.udp.receivers.UDPReceiver;
import com.jalralor.netservice.udp.senders.UDPSender;

/**
 * Клиент, отправляющий пакеты через отправитель и принимающий ответы через приёмник
 */
public abstract class NetworkClient {

    /**
     * Both fields stay null until the setters are called, and subclasses use them through the
     * getters.
     */
    private UDPSender sender;
    private UDPReceiver receiver;

    public UDPSender getSender() {
        return sender;
    }

    public void setSender(UDPSender sender) {
        this.sender = sender;
    }

    public UDPReceiver getReceiver() {
        return receiver;
    }

    public void setReceiver(UDPReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * @return id отправленного пакета
     */
    public abstract String sendPacket(NetworkPacket packet) throws Exception;

    /**
     * Принимает пакеты, пока не придёт ответ с id packetId
     */
    public abstract void requestPacket(String packetId, NetworkResponsePacket receivedPacket) throws Exception;
}
