/*
 * Sends byte arrays as datagrams to a configured IP address and port. Socket, address and port
 * must be set through the setters before send.
 */
package com.jalralor.netservice.udp.senders;

import com.jalralor.netservice.udp.addresses.IPAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Отправка UDP-пакетов на заданные адрес и порт
 */
public class UDPSender {

    private DatagramSocket socket;
    private IPAddress ip;
    private int port;

    public void setSocket(DatagramSocket socket) {
        this.socket = socket;
    }

    public void setIP(IPAddress ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void send(byte[] data) throws IOException {
        socket.setBroadcast(true);
        socket.send(new DatagramPacket(data, data.length, ip.toInetAddress(), port));
    }
}
