/*
 * Requests timer entries with command code 36 and appends a 64-byte index block to the MegaPacket
 * header. setIndex pours the given indexes to 64 bytes with 0xFF when they are stored, so
 * getPacket appends the block as it is.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;

public class GetTimer
  extends MegaPacket { 
    private static final byte CMD = 36; 
    private byte index[];
    
    public GetTimer(MACAddress mac, byte tablo_type, byte[] id_packet, byte [] index) throws Exception {
      super(mac, CMD, tablo_type, id_packet);
      this.setIndex(index);
    }   
    
    public GetTimer(byte [] index)
        throws Exception {
      setType(CMD);   
      setIndex(index);

      setAnswer(new AnsTimer());
    }

    
    public byte[] getPacket() throws Exception {
      return RT.concatByteArray(
          super.getPacket(), 
          getIndex()
          ); 
    }  
    
    public void setIndex(byte[] index) {
      // An index {0, 3} is stored as 0 and 3 followed by 0xFF fill up to 64 bytes.
      this.index =  RT.pourByteArray(64, index, (byte) 0xFF);
    } 
    
    public byte [] getIndex() {
      return index;
    }
   
}
