/*
 * Builds the short command datagram. It holds the MAC, the fixed byte 100 and the board type, then
 * the command id and the section sign id, each written as a short by RT.putShortToBytes.
 */
package com.jalralor.netservice.services.udpinstall;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

class GetInstall extends ResponseMegaPacket {

    private final InstallingSign sign;

    GetInstall(DeviceData device, InstallingConst.Command command, InstallingSign sign) throws Exception {
        setMac(device.getMac());
        // The command id is kept in the type field and read back through getType when the packet
        // is built. Every id up to 13 fits in a byte.
        setType((byte) command.id);
        setTypeBoard(device.getTypeBoard());
        this.sign = sign;
    }

    @Override
    public byte[] getPacket() throws Exception {
        return RT.concatByteArray(getMac().getMAC(),
                new byte[]{100},
                new byte[]{getTypeBoard()},
                RT.putShortToBytes(getType()),
                RT.putShortToBytes(sign.id));
    }
}
