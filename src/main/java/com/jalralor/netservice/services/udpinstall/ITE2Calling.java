/*
 * Adds the receive side of the install exchange to ITE2. Each receive blocks on the shared socket
 * until a datagram arrives or the socket timeout expires, then parses it as AnsInstall and rejects
 * a reply whose MAC differs from the target device. The helpers below narrow this to a required
 * state and return the address or result that the flashing loops need.
 */
package com.jalralor.netservice.services.udpinstall;

import com.google.common.io.LittleEndianDataInputStream;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;

abstract class ITE2Calling extends ITE2 {

    /**
     * Only the final fields are copied. blockCount, buf and broadcast start as 0, null and false,
     * so initialize must be called on the new object before a block transfer; without it, packets
     * go to the device's IP.
     */
    protected ITE2Calling(ITE2 vs) {
        super(vs.service, vs.socket, vs.device, vs.sign, vs.data, vs.callback);
    }

    @Override
    protected abstract void installing() throws Exception;


    /**
     * The reply's state must equal one of the given states. Null entries are skipped, and an empty
     * list rejects every reply.
     */
    protected AnsInstall receiveFlashingResponsePacketStates(DeviceData device, InstallingConst.State... states) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        // Blocks until a datagram arrives; once a timeout is set, SocketTimeoutException ends the
        // wait instead.
        socket.receive(packet);
        AnsInstall frp = getFrp(packet);
        if (!frp.getMac().equals(device.getMac())) {
            throw new Exception(String.format("Ожидался ответ от устройства %s, a получен от %s", device.getMac(), frp.getMac()));
        }
        InstallingConst.State result = null;
        InstallingConst.State frpState = frp.getState();
        for (InstallingConst.State state : states) {
            if (state != null && frpState == state) {
                result = frpState;
                break;
            }
        }
        if (result == null) {
            throw new Exception(String.format("Неправильное состояние устройства: %s", frpState));
        }
        return frp;
    }

    protected AnsInstall receiveFlashingResponsePacket(DeviceData device, InstallingConst.State state) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        socket.receive(packet);
        AnsInstall frp = getFrp(packet);
        if (!frp.getMac().equals(device.getMac())) {
            throw new Exception(String.format("Ожидался ответ от устройства %s, a получен от %s", device.getMac(), frp.getMac()));
        }
        // A null state accepts a reply in any state.
        if (state != null && frp.getState() != state) {
            throw new Exception(String.format("Неправильное состояние устройства: %s", frp.getState()));
        }
        return frp;
    }

    private static AnsInstall getFrp(DatagramPacket packet) throws Exception {
        return new AnsInstall(new LittleEndianDataInputStream(new ByteArrayInputStream(packet.getData())));
    }

    protected AnsInstall getFlashingState(DeviceData device) throws Exception {
        // The STATE query always carries the IMAGE sign, whatever sign this run uses.
        GetInstall fc = new GetInstall(device, InstallingConst.Command.STATE, InstallingSign.IMAGE);
        send(fc);
        return receiveFlashingResponsePacket(device, null);
    }

    protected int receiveFlashingReadyResponse(DeviceData s) throws Exception {
        // Returns the next write address from a READY reply; a reply in any other state throws.
        return receiveFlashingResponsePacket(s, InstallingConst.State.READY).getMemoryAddress();
    }

    protected InstallingConst.Result receiveFlashingDoneResponse(DeviceData s) throws Exception {
        // Requires a RESULT reply, whose result is never null because AnsInstall rejects unknown
        // codes.
        return receiveFlashingResponsePacket(s, InstallingConst.State.RESULT).getResult();
    }
}
