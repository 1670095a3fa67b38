/*
 * Sends a bright value with command code 9 and attaches an AnsNV as the answer object, using the
 * MegaPacket header plus four value bytes.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNV;

public final class SetNV extends MegaPacket  {
    private static final byte CMD = (byte)9; 
    private int bright;
    
    
        
    /**
     * Only the command is set; the addressed constructor below fills the header through
     * MegaPacket.
     */
    public SetNV(int bright) throws Exception {
      setType(CMD);  
      
      this.bright = bright;
      setAnswer(new AnsNV());
    } 
    
    public SetNV(MACAddress mac, byte tablo_type, byte[] id_packet, int bright) throws Exception {
      super(mac, CMD, tablo_type, id_packet);
      setBright(bright);
      setAnswer(new AnsNV());
    }
    
    public void setBright(int bright) {
      this.bright = bright;
    }
    
    public int getBright() {
      return bright;
    }
    
   
    
    public byte[] getPacket() throws Exception {
      // bright is passed to RT.intToBytes with a width of 4, giving four bytes after the header.
      // It is read at call time, so setBright applies to the next build.
      return RT.concatByteArray(super.getPacket(),RT.intToBytes(bright,4));
    } 
    
 
    
}
