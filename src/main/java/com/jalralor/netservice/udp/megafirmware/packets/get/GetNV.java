/*
 * Requests the NV values with command code 7 and attaches an AnsNV as the answer object. The
 * addressed constructor hands header fields to MegaPacket.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNV;

public final class GetNV
  extends MegaPacket   { 
    private static final byte CMD = 7; 
    
   
    public GetNV(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet);  
      setAnswer(new AnsNV());
    } 
    
    
    /**
     * Only the command is set here; the addressing fields come later if at all.
     */
    public GetNV() throws Exception {
      setType(CMD); 
      setAnswer(new AnsNV());
    } 
     
}
