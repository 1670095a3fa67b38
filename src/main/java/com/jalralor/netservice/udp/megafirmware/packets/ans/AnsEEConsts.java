/*
 * Decodes a reply carrying 32 constants, each a 2-byte value read in order from the start of the
 * payload, and wraps them in EEConstsData. Constant 5, for example, comes from bytes 10-11.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;

public final class AnsEEConsts extends ResponseMegaPacket {
    private EEConstsData eeconst;
    int size=2;
    /**
     * While super(packet) runs, the overridden acceptData already decodes, but size is still 0
     * because field initializers run after the super constructor. This second decode uses size 2.
     */
    public AnsEEConsts(byte[] packet) throws Exception {
        super(packet);
        eeconst=pullEEConsts();
    }
    public AnsEEConsts(){
        super();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        eeconst=pullEEConsts();
    }

    public EEConstsData getEEConstsData(){
       return eeconst;
    }

    private EEConstsData pullEEConsts() throws Exception{
        int[] eeconsts=new int[32];
        for(int constant=0;constant<eeconsts.length;constant++){
            eeconsts[constant]=RT.bytesToInt(RT.getSubArray(getData(),constant*size,size));
        }
        return new EEConstsData(eeconsts);
    }
}
