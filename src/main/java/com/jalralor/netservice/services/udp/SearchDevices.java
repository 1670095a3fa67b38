/*
 * Finds devices by broadcasting a Search packet from its own UDP socket and gathering every reply
 * until a 100 ms receive timeout. Replies whose byte 6 is not 2 are dropped, and AnsInfo parses
 * the rest into Device objects. getDevices retries once on an empty result and then keeps one
 * entry per MAC. The owning UDPCService supplies the packet ID and the destination port, and
 * advances its counter after each broadcast.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.general.packet.NetworkPacket;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.Search;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsInfo;
import com.jalralor.netservice.udp.receivers.UDPReceiver;
import com.jalralor.netservice.udp.senders.UDPSender;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SearchDevices {

    private final UDPCService s;
    private final UDPSender sender;
    private final UDPReceiver receiver;

    public SearchDevices(UDPCService s) throws Exception {
        this.s = s;
        // Probes ports upward from 6000, e.g. if 6000 is taken and 6001 is free, the socket binds
        // to 6001.
        int port = 6000;
        DatagramSocket datagramSocket;
        // take the first free local port starting from 6000
        for (;;) {
            try {
                datagramSocket = new DatagramSocket(port);
                break;
            } catch (SocketException ex) {
                port++;
            }
        }
        // Sender and receiver share one socket, so answers to the broadcast arrive where the
        // receiver listens.
        receiver = new UDPReceiver();
        receiver.setSocket(datagramSocket);
        // The 100 ms timeout is what ends each collection loop in searchDevices.
        receiver.setTimeout(100);
        sender = new UDPSender();
        sender.setSocket(datagramSocket);
        sender.setPort(s.SERVER_SOCKET_PORT);
        sender.setIP(IPAddress.getBroadcast());
    }

    public Device[] getDevices() throws Exception {
        Device[] devices = search();
        // Retries once when nothing answered, e.g. when the first broadcast was lost.
        if (devices.length == 0) devices = search();
        return separateDualDevicesArray(devices);
    }

    public List<Device> getListDevices() throws Exception {
        return Arrays.asList(getDevices());
    }
    
    public Device[] search() throws Exception {
        return searchDevices();
    }

    public ObservableList<Device> getObservableListDevice() throws Exception {
        return FXCollections.observableArrayList(Arrays.asList(getDevices()));
    }

    /**
     * Keeps the first device for each MAC and preserves arrival order, e.g. [A(mac1), B(mac2),
     * C(mac1)] becomes [A, B]. Comparing hash codes first cheaply skips most equals calls.
     */
    private static Device[] separateDualDevicesArray(Device[] devices) {
        if (devices.length == 0) return devices;
        ArrayList<Device> listDevices = new ArrayList<Device>();
        for (int i = 0; i < devices.length; i++) {
            final Device current = devices[i];
            boolean add = true;
            for (int j = 0; j < listDevices.size(); j++) {
                final Device device = listDevices.get(j);
                if (current.getMac().hashCode() == device.getMac().hashCode()) {
                    if (current.getMac().equals(device.getMac())) {
                        add = false;
                        break;
                    }
                }
            }
            if (add) listDevices.add(current);
        }
        return listDevices.toArray(new Device[listDevices.size()]);
    }

    public Device[] searchDevices() throws Exception {
        return searchDevices(MACAddress.getBroadcast());
    }

    public Device[] searchDevices(MACAddress mac) throws Exception {
        List<byte[]> data = new ArrayList<>();
        // The port is set again before each send, so a later setServerSocketPort on the service
        // also applies here.
        sender.setPort(s.SERVER_SOCKET_PORT);
        // The ID bytes come from the service's current counter, which is advanced right after, so
        // the next request gets a new value.
        sendPacket(new Search(mac, (byte) -1, s.getParceID()));
        s.incrementID();
        try {
            // collect answers until the receiver times out
            for (;;) {
                data.add(receiver.receive());
            }
        } catch (SocketTimeoutException ex) {
            for (int packet = 0; packet < data.size(); packet++) {
                // Removes replies whose byte 6 is not 2. packet-- offsets the shift after a
                // removal, so no element is skipped.
                if (data.get(packet)[6] != 2) {
                    data.remove(packet--);
                }
            }
            Device[] devices = new Device[data.size()];
            for (int packet = 0; packet < data.size(); packet++) {
                devices[packet] = new AnsInfo((data.get(packet))).getDevice();
            }
            return devices;
        }
    }

    private String sendPacket(NetworkPacket packet) throws Exception {
        sender.send(packet.getPacket());
        return packet.getID();
    }

}
