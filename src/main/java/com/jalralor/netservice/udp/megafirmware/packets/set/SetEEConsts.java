/*
 * Writes a set of constants with command code 41 and attaches an AnsEEConsts as the answer object.
 * The EEConstsData is kept as an object and turned into bytes only when getPacket runs, with each
 * constant written as a 2-byte WORD after the header. The addressed constructor fills the header
 * through MegaPacket; the other two set only the command.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsEEConsts;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;

public final class SetEEConsts extends MegaPacket  {
    private static final byte CMD = (byte)41;
    
    
    private EEConstsData constants;
    
    public SetEEConsts(
        MACAddress mac,
        byte tablo_type,
        byte[] id_packet,
        EEConstsData constants
    ) throws Exception {
      super(mac, CMD, tablo_type, id_packet); 
      setConstants(constants);
      setAnswer(new AnsEEConsts());
    }
    
    public SetEEConsts(EEConstsData constants) throws Exception {
      setType(CMD);  
      this.constants = constants; 
       
      setAnswer(new AnsEEConsts());
    }
    
    public SetEEConsts(Device device, EEConstsData constants) throws Exception {
      setType(CMD);  
        
      setConstants(constants);  
       
      setAnswer(new AnsEEConsts());
    }
    
    public byte[] getPacket() throws Exception {
      return RT.concatByteArray(
          super.getPacket(),
          constantsToBytes() 
           );
        
    }
    
    /**
     * A null argument throws NullPointerException and leaves the previous constants in place.
     */
    public void setConstants(EEConstsData constants) throws NullPointerException  {
      if(constants != null) this.constants = constants;
      else throw new NullPointerException();
    }
    
    private byte[] constantsToBytes() {
      // Constants are written in the order getConstants yields them; three constants {1, 2, 3}
      // become 6 bytes.
      byte [] bytes = new byte[0]; 
      for(int constant : constants.getConstants())
        bytes = RT.concatByteArray(bytes, RT.intToWORD(constant));
      return bytes;  
    }
     
  

}
