/*
 * Sends a date-time value given as a seconds count with command code 15 and attaches an
 * AnsDateTime as the answer object. getPacket appends seconds as a single 4-byte DWORD after the
 * MegaPacket header.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsDateTime;

public class SetDateTime
  extends MegaPacket  {
    private static final byte CMD = (byte)15; 
    private int seconds;
    
    public SetDateTime(MACAddress mac, byte tablo_type, byte[] id_packet, int seconds) throws Exception {
      super(mac, CMD, tablo_type, id_packet);
      this.seconds = seconds;
      this.setAnswer(new AnsDateTime()); 
    } 
    
    
    
    public SetDateTime(int seconds) throws Exception {
      setType(CMD);
      
      this.seconds = seconds;
      this.setAnswer(new AnsDateTime());
    } 
    
    /**
     * seconds is read at call time, so the packet carries whatever setSeconds last stored.
     */
    public byte[] getPacket() throws Exception {
      return RT.concatByteArray(
          super.getPacket(),
          RT.intToDWORD(seconds)
          ); 
    }
    /**
     * Takes effect at the next getPacket call, since the bytes are built on demand.
     */
    public void setSeconds(int seconds) {
      this.seconds = seconds;
    }
    
    public int getSeconds() {
      return this.seconds;
    }
}
