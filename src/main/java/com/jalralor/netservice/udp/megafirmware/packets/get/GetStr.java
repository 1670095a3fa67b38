/*
 * Requests strings of one of six kinds, each with its own command code and a fixed number of id
 * slots. getPacket appends the ids to the MegaPacket header, poured up to that slot count with
 * 0xFF. As in GetNum, setStringType runs before setType so the right command is sent.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;

public final class GetStr
 extends MegaPacket {
    
    private StringTypes string_type;
    
    private byte[] ids;
    private int count;
    private int command;
    
    public GetStr(StringTypes string_type, int[] ids) {
      
      byte [] ids_result = new byte[ids.length];
      // Each int id is narrowed to a byte, keeping only its low 8 bits, so 300 becomes 44. A null
      // array fails here with NullPointerException.
      for(int i = 0; i < ids.length; i++) ids_result[i] = (byte) ids[i];
      setStringType(string_type);
      this.setType((byte)command);
      this.setIdStrings(ids_result);
      this.setAnswer(new AnsStr(string_type));
    }
  
   
    
    public byte[] getPacket() throws Exception {
      // For RSTR, count is 8, so ids {1, 2} are poured to 8 bytes with 0xFF as the fill.
      byte[] strings_id = RT.pourByteArray(count , ids, (byte) 0xFF);
      return RT.concatByteArray(
          super.getPacket(),
          strings_id
          );
    }
 
    public GetStr(
          MACAddress mac,
          byte tablo_type,
          byte [] id_packet,
          StringTypes string_type,
          byte[] ids
            ) throws Exception {
      // setStringType runs first so that command is known before setType reads it.
      setStringType(string_type);
      setMac(mac);
      setType((byte)command);
      setTypeBoard(tablo_type);
      setIdPacketInBytes(id_packet);
      setIdStrings(ids);
    }  
 
    public void setIdStrings(byte[] ids) throws NullPointerException {
      if(ids == null) throw new NullPointerException();
      else this.ids = ids;
    }  
 
    
    public void setStringType(StringTypes string_type) {   
            
      switch(string_type) {
        // A type not listed leaves count and command unchanged; a null type throws from the
        // switch.
        case RSTR: count = 8; command = 23; break;
        case NVSTR: count = 1; command = 20; break;
        case CSTR: count = 8; command = 26; break;
        case EESTR: count = 16; command = 75; break;
        case RSTRS: count = 32; command = 63; break;
        case NVSTRS: count = 8; command = 60; break;
      } 
      this.string_type = string_type;  
    } 
    
    public StringTypes getStringType() {
      return string_type;
    }  
         
}
