/*
 * Requests calibration data with command code 78 and attaches an AnsCalib as the answer object.
 * The full constructor fills the MegaPacket header at once.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsCalib;

public class GetCalib
  extends MegaPacket   { 
    private static final byte CMD = 78; 
    
    public GetCalib(MACAddress mac, byte tablo_type, byte[] id_packet) throws Exception {
      super(mac, CMD, tablo_type, id_packet); 
      setAnswer(new AnsCalib());
    } 
    
    /**
     * Sets only the command code; the MAC, board type and packet id stay unset here.
     */
    public GetCalib() throws Exception {
      setType(CMD); 
      setAnswer(new AnsCalib()); 
    } 
}
