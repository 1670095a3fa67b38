/*
 * Decodes a device's reply to an install command from a little-endian stream. The stream holds a
 * MAC, a packet type that must be 101 and a device type, then a state and a section sign, and
 * finally one int whose meaning depends on the state. The constructor parses everything at once,
 * so no instance exists without a known state and sign. The getters hand the decoded values to the
 * flashing routines after each received datagram.
 */
package com.jalralor.netservice.services.udpinstall;

import com.google.common.io.LittleEndianDataInputStream;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.DeviceType;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import java.io.IOException;

class AnsInstall extends ResponseMegaPacket {

    private static final ValueProperty<String> ITE2S_MODEL = Services.get(UDPIService.class).MODEL_VERSION;

    private InstallingConst.Result result;
    private int address;
    private InstallingSign sign;
    private InstallingConst.State state;
    private DeviceType deviceType;

    /**
     * Header errors are rewrapped with the original message. In the body, only IOException is
     * rewrapped, while the invalid-value exceptions thrown below pass through unchanged.
     */
    AnsInstall(LittleEndianDataInputStream body) throws Exception {
        try {
            initDeviceInfo(body);
        } catch (Exception e) {
            throw new Exception("Ошибка при чтении данных: " + e.getMessage());
        }
        try {
            int st = body.readShort();
            state = InstallingConst.State.getById(st);
            // readShort is signed, so an id with the high bit set arrives negative, fails the
            // lookup and yields null.
            sign = InstallingSign.getById(body.readShort());
            if (state == null) {
                throw new Exception("'State' parameter has invalid value");
            }
            if (sign == null) {
                throw new Exception("'Target' parameter has invalid value");
            }
            // The trailing int is read only for READY, where it is the next write address, and for
            // RESULT, where it is the result code. For any other state address stays 0 and result
            // stays null, so callers must allow for both.
            if (state == InstallingConst.State.READY) {
                address = body.readInt();
            } else if (state == InstallingConst.State.RESULT) {
                result = InstallingConst.Result.getById(body.readInt());
                if (result == null) {
                    throw new Exception("'Result' parameter has invalid value");
                }
            }
        } catch (IOException e) {
            throw new Exception("IOException while reading packet: " + e.getMessage());
        }
    }

    InstallingConst.State getState() {
        return state;
    }

    InstallingSign getSign() {
        return sign;
    }

    /**
     * Meaningful only when the state is READY; otherwise it is 0.
     */
    int getMemoryAddress() {
        return address;
    }

    /**
     * Null unless the state is RESULT; a RESULT reply with an unknown code never gets this far.
     */
    InstallingConst.Result getResult() {
        return result;
    }

    private void initDeviceInfo(LittleEndianDataInputStream body) throws Exception {
        byte[] mac = new byte[6];
        body.read(mac);
        setMac(new MACAddress(mac));

        int responsePacketTypeByte = body.readUnsignedByte();
        // Any packet type other than 101 is rejected before the device type is read.
        if (responsePacketTypeByte != 101) {
            throw new Exception("Некорретный тип пакета: " + responsePacketTypeByte);
        }
        setType((byte) responsePacketTypeByte);

        int deviceTypeByte = body.readUnsignedByte();
        deviceType = DeviceType.getById(deviceTypeByte);
        if (deviceType == null) {
            throw new Exception("Некорректный тип устройства: " + deviceTypeByte);
        }
        setTypeBoard((byte) deviceTypeByte);
    }

    @Override
    public String toString() {
        return "AnsInstall{"
                + "result=" + result
                + ", address=" + address
                + ", sign=" + sign
                + ", state=" + state
                + ", deviceType=" + deviceType
                + '}';
    }
}
