/*
 * Requests network settings with command code 4, attaching an AnsNet as the answer object. The
 * addressed constructor builds the MegaPacket header in one call.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNet;

public class GetNet
  extends MegaPacket   { 
    private static final byte CMD = 4;
    
    
    public GetNet(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet); 
      setAnswer(new AnsNet());
    } 
    
    /**
     * Sets the command alone, without MAC, board type or packet id.
     */
    public GetNet() throws Exception {
      setType(CMD); 
      setAnswer(new AnsNet());
    } 
    
    
}
