/*
 * Requests the configuration with command code 10 and attaches an AnsConfig as the answer object.
 * The four-argument constructor hands the header fields to MegaPacket.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsConfig;

public final class GetConfig extends MegaPacket  { 
    private static final byte CMD = 10;
    
    
    
    public GetConfig(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet); 
      setAnswer(new AnsConfig());
    } 
    
    /**
     * Only the command is set; the addressing fields are left for later setters.
     */
    public GetConfig() throws Exception {
      setType(CMD); 
      setAnswer(new AnsConfig());
    }
  
}
