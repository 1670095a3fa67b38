/*
 * Requests a numbered table of one of four types by sending the MegaPacket header followed by a
 * fixed block of ids. setNumType has to run first, because it fills count, command and
 * bytes_in_id, which both the header and idsToBytes depend on. getPacket then encodes the stored
 * ids into count * bytes_in_id bytes, padded with 0xFF. An AnsNum built for the same type is
 * attached as the answer object.
 */
package com.jalralor.netservice.udp.megafirmware.packets.get;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNum;

public final class GetNum
 extends MegaPacket {
    
    private NumTypes num_type;
    
    private int ids[];
    private int count;
    private int command;
    private int bytes_in_id;
    
    public GetNum(NumTypes num_type, int[] ids) throws Exception {
      setNumType(num_type);
      // command was just filled by setNumType; calling setType before it would send 0.
      this.setType((byte)command);
      this.setIdNums(ids);
      
      this.setAnswer(new AnsNum(num_type));
    }
  
   
    
    public byte[] getPacket() throws Exception {
      byte[] strings_id = idsToBytes(ids);
      return RT.concatByteArray(
          super.getPacket(),
          strings_id
          );
    } 
 
    public GetNum(
        MACAddress mac,
        byte tablo_type,
        byte [] id_packet,
        NumTypes num_type,
        int [] ids
          ) throws Exception {
      // The same order is kept here: setNumType first, so setType gets the command for this type.
      setNumType(num_type);
      setMac(mac);
      setType((byte)command);
      setTypeBoard(tablo_type);
      setIdPacketInBytes(id_packet);
      setIdNums(ids);
      setAnswer(new AnsNum(num_type));
    }
    
    private byte[] idsToBytes(int [] ids) {
      byte [] byte_ids = new byte[0]; 
      // Only the first count ids are encoded, each as bytes_in_id bytes, and any extra ids are
      // dropped. With 128 and 2, ids {5, 7} give 4 bytes, which are then poured to 256 bytes with
      // 0xFF as the fill.
      for(int i = 0; i < (ids.length <= count ? ids.length : count); i++)
        byte_ids = RT.concatByteArray(byte_ids, RT.intToBytes(ids[i], bytes_in_id)); 
      byte_ids = RT.pourByteArray(count * bytes_in_id , byte_ids, (byte) 0xFF);
      return byte_ids;  
    } 
    
    public void setIdNums(int[] ids) throws NullPointerException {
      // Rejecting null here keeps idsToBytes from reading a null array later.
      if(ids == null) throw new NullPointerException();
      else this.ids = ids;
    }  
 
    
    public void setNumType(NumTypes num_type) {   
            
      switch(num_type) {
        // bytes_in_id is 256 / 128 = 2 for each listed type, so the id block is 256 bytes. A type
        // not listed leaves the three fields as they were, and a null type throws
        // NullPointerException from the switch.
        case RNUM: this.count = 128; this.command = 31; this.bytes_in_id = (byte) (256 / count); break;
        case NVNUM: this.count = 128; this.command = 28; this.bytes_in_id = (byte) (256 / count); break;
        case CNUM: this.count = 128; this.command = 34; this.bytes_in_id = (byte) (256 / count); break;
        case EENUM: this.count = 128; this.command = 72; this.bytes_in_id = (byte) (256 / count); break;
      } 
      this.num_type = num_type;  
    } 
    
    public NumTypes getNumType() {
      return num_type;
    }  
         
}
