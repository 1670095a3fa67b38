/*
 * Reads two 4-byte values from the payload: the load mode at bytes 0-3 and the current mode at
 * bytes 4-7. Both acceptData and the byte[] constructor fill them through pullAll.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

/**
 * Ответ на запрос режима устройства
 */

public final class AnsMode extends ResponseMegaPacket {
    private int load_mode;
    private int current_mode;

    /**
     * pullAll runs once through the overridden acceptData inside super(packet) and again here on
     * the same payload.
     */
    public AnsMode(byte[] packet) throws Exception {
        super(packet);
        pullAll();
    }
    public AnsMode(){
        super();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        pullAll();
    }
    /**
     * Order is irrelevant, because each pull reads its own fixed range.
     */
    private void pullAll() throws Exception{
        pullCurrentMode();
        pullLoadMode();
    }
    private void pullLoadMode() throws Exception {
        load_mode=RT.bytesToInt(RT.getSubArray(getData(),0,4));
    }

    private void pullCurrentMode() throws Exception {
        current_mode=RT.bytesToInt(RT.getSubArray(getData(),4,4));
    }

    public int getLoadMode() {
        return load_mode;
    }

    public int getCurrentMode() {
        return current_mode;
    }
}
