/*
 * Reads a single brightness value from the first four payload bytes. It stays 0 after the
 * no-argument constructor until acceptData is called.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

public final class AnsNV extends ResponseMegaPacket {
    private int bright;
    public AnsNV(){
        super();
        bright=0;
    }
    /**
     * The explicit assignment repeats the decode already done through acceptData inside
     * super(packet).
     */
    public AnsNV(byte[] packet) throws Exception {
        super(packet);
        bright=pullBright();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        bright=pullBright();
    }
    private int pullBright() throws Exception {
        return RT.bytesToInt(RT.getSubByteArray(getData(), 0, 4));
    }
    public int getBright(){
        return bright;
    }
}
