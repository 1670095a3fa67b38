/*
 * Builds one data datagram for the write loop. It holds the MAC, the fixed byte 102 and the board
 * type, then the target address and the section sign id, each written by RT.putIntToBytes. Exactly
 * DATA_BLOCK_SIZE bytes of the image follow, starting at off.
 */
package com.jalralor.netservice.services.udpinstall;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

import java.io.ByteArrayOutputStream;

class SetInstall extends ResponseMegaPacket {

    /**
     * Both flashing loops use this size to split buf and to check address steps, so changing it
     * changes both.
     */
    static int DATA_BLOCK_SIZE = 1024;

    private final InstallingSign sign;
    private final int address;
    private final byte[] data;
    private final int off;

    public SetInstall(DeviceData device, InstallingSign sign, int address, byte[] data, int off) throws Exception {
        setMac(device.getMac());
        setType((byte) 102);
        setTypeBoard(device.getTypeBoard());
        // This is checked only with assertions enabled. Otherwise an out-of-range block fails
        // later in getPacket, when the write throws IndexOutOfBoundsException.
        assert data.length >= off + DATA_BLOCK_SIZE;
        this.sign = sign;
        this.address = address;
        this.data = data;
        this.off = off;
    }

    @Override
    public byte[] getPacket() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] start = RT.concatByteArray(
                getMac().getMAC(),
                new byte[]{102},
                new byte[]{getTypeBoard()},
                RT.putIntToBytes(address),
                RT.putIntToBytes(sign.id));
        bos.write(start);
        // The bytes are read from the caller's array when the packet is built, so a change made
        // before sending is included.
        bos.write(data, off, DATA_BLOCK_SIZE);
        return bos.toByteArray();
    }
}
