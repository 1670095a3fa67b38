/*
 * Holds what one install run needs and the shared UDP send helpers: socket, target device, section
 * sign, raw image, progress callback and service settings. initialize turns the raw image into a
 * padded buffer split into fixed blocks. send addresses each packet to port 5001, and subclasses
 * implement installing.
 */
package com.jalralor.netservice.services.udpinstall;

import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

abstract class ITE2 {

    final DeviceData device;
    final InstallingSign sign;
    final byte[] data;
    final ProgressCallback callback;
    final DatagramSocket socket;
    final UDPIService service;
    int blockCount;
    byte[] buf;
    boolean broadcast;

    protected ITE2(UDPIService service, DatagramSocket socket, DeviceData device, InstallingSign sign, byte[] data, ProgressCallback callback) {
        this.service = service;
        this.socket = socket;
        this.device = device;
        this.sign = sign;
        this.data = data;
        this.callback = callback;
    }

    protected abstract void installing() throws Exception;

    /**
     * data must not be longer than targetSize, or arraycopy throws. The tail is padded with 0xFF,
     * and blockCount uses integer division. For example, 65536 gives 64 blocks, 41417 gives 40
     * blocks covering 40960 bytes, and a size of 0 gives no blocks.
     */
    protected void initialize(final int targetSize, boolean broadcast) {
        this.broadcast = broadcast;

        buf = new byte[targetSize];
        System.arraycopy(data, 0, buf, 0, data.length);
        for (int i = data.length; i < targetSize; i++) {
            buf[i] = (byte) 0xFF;
        }
        blockCount = targetSize / SetInstall.DATA_BLOCK_SIZE;
        RLogger.msg("block count = " + blockCount);
    }

    protected void send(ResponseMegaPacket pack) throws Exception {
        byte[] data = pack.getPacket();
        DatagramPacket request = new DatagramPacket(data, data.length, getInet4Address(), 5001);
        socket.send(request);
    }

    protected void mySleep(long millis) {
        try {
            // An interrupt only ends the wait early; it is not rethrown.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    private InetAddress getInet4Address() throws UnknownHostException {
        // With broadcast set, packets go to the limited broadcast address instead of the device's
        // own IP.
        return broadcast ? Inet4Address.getByAddress(new byte[]{(byte) 255, (byte) 255, (byte) 255, (byte) 255}) : device.getIP().toInetAddress();
    }
}
