/*
 * Produces a bare payload from one character, or from the two bytes 13 and 10 when no character is
 * given. getPacket returns only these command bytes and adds none of the header that the other
 * MegaPacket subclasses prepend through super.getPacket().
 */
package com.jalralor.netservice.udp.megafirmware.packets.debug;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;

public class DebugPacket
 extends MegaPacket  { 
    private static int SIZE_ID = 4;
    private byte [] id_packet;
    private byte [] command;
    
    
    private byte[] getIDPacket() {
      return id_packet;
    }
    
    public DebugPacket(char data) throws Exception {
      // The char is widened to its int code and passed to RT.intToBytes with a width of one byte.
      command = RT.intToBytes((int)data,1); 
    } 
    
    public DebugPacket()  throws Exception {
      // CR LF
        this.command = RT.concatByteArray(RT.intToBytes(13,1),RT.intToBytes(10,1));
    } 
    
    private void setID(byte[] id_packet) {
      this.id_packet = RT.pourByteArray(SIZE_ID, this.id_packet, (byte) 0x00);
    } 
    @Override
    public byte[] getPacket() throws Exception { 
      return RT.concatByteArray(
          command); 
    }  
 
}
