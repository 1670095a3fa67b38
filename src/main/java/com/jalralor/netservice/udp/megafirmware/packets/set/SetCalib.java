/*
 * Sends calibration values with command code 80 and attaches an AnsCalib as the answer object. The
 * Calib object is read only when getPacket builds the bytes, so a change made through setCalib
 * appears in the next build.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsCalib;
import com.jalralor.netservice.udp.packetcomponents.Calib;

public class SetCalib
   extends MegaPacket { 
    private static final byte CMD = (byte)80; 
    private Calib calib;
    
   
    public SetCalib(MACAddress mac, byte tablo_type, byte[] id_packet,
        Calib calib) throws Exception {
      super(mac, CMD, tablo_type, id_packet);
      this.calib = calib;
      setAnswer(new AnsCalib());
    } 
    
    public SetCalib(Calib calib) throws Exception {
      setType(CMD);  
      this.calib = calib;
      setAnswer(new AnsCalib()); 
    } 

    public  Calib getCalib() {  
      return calib;
    } 

    public  void setCalib(Calib calib) { 
      this.calib = calib;
    }  
    
   

    /**
     * Appends four 4-byte DWORDs from getIntPressKo, getIntPressKs, getIntHumO and getIntHumS,
     * then two 2-byte WORDs from getRadN and getRadT. That makes 20 bytes after the header, in
     * this fixed order. A null calib throws NullPointerException here.
     */
    public byte[] getPacket() throws Exception {
      return RT.concatByteArray(
          super.getPacket(),
          RT.intToDWORD(this.calib.getIntPressKo()), 
          RT.intToDWORD(this.calib.getIntPressKs()), 
          RT.intToDWORD(this.calib.getIntHumO()),
          RT.intToDWORD(this.calib.getIntHumS()),
          RT.intToWORD(this.calib.getRadN()),
          RT.intToWORD(this.calib.getRadT())
          ); 
    } 

 
}
