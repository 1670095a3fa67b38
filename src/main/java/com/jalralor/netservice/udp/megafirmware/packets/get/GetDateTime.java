/*
 * Requests the date and time with command code 13 and attaches an AnsDateTime as the answer
 * object. The addressed constructor passes header fields straight to MegaPacket.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsDateTime;

public class GetDateTime
 extends MegaPacket { 
    private static final byte CMD = 13;
    
   
    public GetDateTime(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet); 
      setAnswer(new AnsDateTime());
    } 
    
    /**
     * Sets the command alone, without MAC, board type or packet id.
     */
    public GetDateTime() throws Exception {
      setType(CMD); 
      setAnswer(new AnsDateTime());
    } 
  
}
