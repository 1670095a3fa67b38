/*
 * Sends a mode value with command code 52 and attaches an AnsMode as the answer object. getPacket
 * appends mode as a 4-byte DWORD after the MegaPacket header. The value is read at build time, so
 * setMode applies to the next packet built.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsMode;

public final class SetMode extends MegaPacket  {
    private static final byte CMD = (byte)52; 
    
    private int mode;
      
    public SetMode(MACAddress mac, byte tablo_type, byte[] id_packet, int mode) throws Exception {
      super(mac, CMD, tablo_type, id_packet);  
      this.mode = mode;
      setAnswer(new AnsMode());
    } 
    
    /**
     * Only the command is set; MAC, board type and packet id stay unset here.
     */
    public SetMode(int mode) throws Exception {
      this.setType(CMD);
      this.mode = mode;
      
      setAnswer(new AnsMode());
    } 
    
    public byte[] getPacket() throws Exception {
      return RT.concatByteArray(
          super.getPacket(), 
          RT.intToDWORD(mode)
          ); 
    }
    
    public void setMode(int mode) {
      this.mode = mode;
    }
    
    public int getMode() {
      return this.mode;
    }
  
}
