/*
 * Requests the stored constants with command code 39, attaching an AnsEEConsts as the answer
 * object. The addressed constructor builds the MegaPacket header in one call.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsEEConsts;

public final class GetEEConsts
  extends MegaPacket   { 
    private static final byte CMD = 39; 
    

    public GetEEConsts(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet); 
      setAnswer(new AnsEEConsts());
    }
    
    /**
     * Only the command code is set; the header's addressing fields stay unset.
     */
    public GetEEConsts() throws Exception {
      setType(CMD); 
      setAnswer(new AnsEEConsts()); 
    }
    
    

    
}
