/*
 * Decodes a calibration reply: the payload holds four 4-byte values at offsets 0, 4, 8 and 12 and
 * two 2-byte values at 16 and 18, passed to Calib in that order.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;
import com.jalralor.netservice.udp.packetcomponents.Calib;

public class AnsCalib extends ResponseMegaPacket {
    private Calib calib;
    public Calib getCalib() {
        return calib;
    }

    /**
     * super(packet) already dispatches to the overridden acceptData, so updateData runs twice on
     * the same payload and the second pass rebuilds an equal Calib.
     */
    public AnsCalib(byte[] packet) throws Exception {
        super(packet);
        updateData();
    }
    public AnsCalib(){
        super();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        updateData();
    }

    void updateData() throws Exception {
        calib=new Calib(pull(0),pull(4),pull(8),pull(12),pullWord(16),pullWord(18));
    }
    private int pullWord(int start) throws Exception{
        return RT.bytesToInt(RT.getSubArray(getData(),start,2));
    }
    private int pull(int start) throws Exception {
        return RT.bytesToInt(RT.getSubArray(getData(),start,4));
    }
}
