/*
 * Sends debug input to a device one character per DebugPacket through the shared UDPDService, and
 * collects the device's text replies on local UDP port 5010. listen needs openPort first, and
 * closePort releases the socket.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.debug.DebugPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UDPDebug {

    private final UDPDService s;
    private DatagramSocket listenSocket;

    public UDPDebug(UDPDService s) throws SocketException {
        this.s = s;
    }

    public void openPort() throws SocketException {
        try {
            listenSocket = new DatagramSocket(5010);
            listenSocket.setSoTimeout(100);
        } catch (SocketException e) {
            // Setting the field back to null keeps isOpen false after a failed bind; the rethrown
            // exception keeps only the message.
            listenSocket = null;
            throw new SocketException(e.getMessage());
        }
    }

    public boolean isOpen() {
        return listenSocket != null;
    }

    public void closePort() {
        if (isOpen()) listenSocket.close();
        listenSocket = null;
    }

    public void sendMsg(Device d, String cmd) throws Exception {
        for (char c : cmd.toCharArray())
            sendMsg(d, c);
        sendEnter(d);
    }

    public void sendMsg(Device d, char cmd) throws Exception {
        s.send(d, new DebugPacket(cmd), null);
    }

    public void sendEnter(Device d) throws Exception {
        s.send(d, new DebugPacket(), null);
    }

    /**
     * The catch is outside the loop, so the first 100 ms receive timeout, or a null socket when
     * the port is closed, ends listening and returns the text gathered so far; otherwise up to 20
     * datagrams are joined.
     */
    public String listen(Device d) {
        String result = "";
        int countTry = 0;
        try {
            while (countTry < 20) {
                countTry++;
                String value = receiveData(d);
                if (value == null || value.isEmpty()) continue;
                result += value;
            }
        } catch (IOException | NullPointerException ignored) {
        }
        return result;
    }

    private String receiveData(Device d) throws IOException {
        byte[] receiveData = new byte[1024];
        DatagramPacket msg = new DatagramPacket(receiveData, receiveData.length,
                d.getIP().toInetAddress(), 5010);
        listenSocket.receive(msg);
        // Decodes the whole 1024-byte buffer as cp1251 and then drops NUL characters, which
        // removes the zero-filled bytes past the datagram's end.
        return new String(msg.getData(), "cp1251")
                .replace("\0", "");
    }
}
