/*
 * Requests the current mode with command code 50 and attaches an AnsMode as the answer object. The
 * addressed constructor fills the MegaPacket header at once.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsMode;

public final class GetMode
  extends MegaPacket   {
    private static final byte CMD = 50; 
    
    public GetMode(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet);   
      setAnswer(new AnsMode());
    } 
    
    /**
     * Sets only the command code, leaving MAC, board type and packet id unset.
     */
    public GetMode() throws Exception {
      setType(CMD); 
      setAnswer(new AnsMode());
    } 
    
    
  
}
