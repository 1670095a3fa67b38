/*
 * Wires a NetworkClient to UDP. It creates one DatagramSocket shared by a UDPSender and a
 * UDPReceiver, installs both on the client, and points sending at port 5001 on 255.255.255.255.
 * The setters later change the send target and the receive timeout.
 */
package com.jalralor.netservice.udp.megafirmware;

import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.general.client.NetworkClient;
import com.jalralor.netservice.udp.receivers.UDPReceiver;
import com.jalralor.netservice.udp.senders.UDPSender;

import java.net.DatagramSocket;
import java.net.SocketException;

public class UDPClientConnection {
    
    private final UDPSender sender;
    private final UDPReceiver reseiver;
    private NetworkClient client;
    private final DatagramSocket socket;
    private IPAddress ip;
    private static final int SEND_PORT = 5001;
    private static final String BROADCAST_IP_ADDRESS = "255.255.255.255";
    
    public UDPClientConnection(NetworkClient client)throws SocketException, Exception{
        setClient(client);
        // new DatagramSocket() binds to an ephemeral local port, and both sender and receiver use
        // this one socket.
        socket = new DatagramSocket();
        sender = new UDPSender();
        reseiver = new UDPReceiver();
        
        sender.setSocket(socket);
        reseiver.setSocket(socket);
        client.setSender(sender);
        client.setReceiver(reseiver);
        
        setSendPort(SEND_PORT);
        // Sends default to the limited broadcast address until setSendIPAddress replaces it.
        setSendIPAddress(new IPAddress(BROADCAST_IP_ADDRESS));
        client.setReceiver(reseiver);
    }
    
    public void setSendIPAddress(IPAddress ip){
        sender.setIP(ip);
    }

    public void setSendPort(int port)throws Exception{
        sender.setPort(port);
    }

    /**
     * MegaClient.getDevice stops collecting only when a receive throws SocketTimeoutException,
     * which depends on the timeout set here.
     */
    public void setTimeout(int milliseconds)throws SocketException{
        reseiver.setTimeout(milliseconds);
    }

    public NetworkClient getClient() {
        return client;
    }

    protected void setClient(NetworkClient client) {
        this.client = client;
    }
}
