/*
 * Receives one datagram at a time from a socket that must be set before use and returns exactly
 * the received bytes. setTimeout sets the socket timeout, so receive throws SocketTimeoutException
 * when nothing arrives in time.
 */
package com.jalralor.netservice.udp.receivers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * Приём UDP-пакетов; по истечении времени ожидания бросает SocketTimeoutException
 */
public class UDPReceiver {

    private static final int MAX_PACKET_SIZE = 2048;

    private DatagramSocket socket;

    public void setSocket(DatagramSocket socket) {
        this.socket = socket;
    }

    public void setTimeout(int milliseconds) throws SocketException {
        socket.setSoTimeout(milliseconds);
    }

    /**
     * @return ровно принятые байты
     */
    public byte[] receive() throws IOException {
        DatagramPacket packet = new DatagramPacket(new byte[MAX_PACKET_SIZE], MAX_PACKET_SIZE);
        socket.receive(packet);
        // Copies only offset..offset+length, so the caller gets none of the unused part of the
        // 2048-byte buffer. Longer datagrams are cut to the buffer size by the socket.
        return Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
    }
}
