/*
 * Writes a configuration of five values with command code 12 and attaches an AnsConfig as the
 * answer object. Both constructors store the same fields, and the addressed one also fills the
 * MegaPacket header. getPacket serialises the fields at call time, so any setter call changes the
 * next packet built.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsConfig;

public final class SetConfig
 extends MegaPacket {
     
    private static final byte CMD = (byte)12; 
    
    private int safe;
    private int to_watchdog;
    private int autobright;
    /**
     * t_min and t_max are shorts and go out as 2-byte WORDs; the three ints go out as 4-byte
     * DWORDs.
     */
    private short t_min;
    private short t_max;  
    
    
    
    public SetConfig(
        MACAddress mac,
        byte tablo_type,
        byte[] id_packet,
        int safe,
        short t_min,
        short t_max,
        int to_watchdog,
        int autobright
          ) throws Exception {
      super(mac, CMD, tablo_type, id_packet);
      
      this.safe = safe;
      // The assignment order here does not matter; only the order inside getPacket fixes the byte
      // layout.
      this.t_max = t_max;
      this.t_min = t_min;
      this.to_watchdog = to_watchdog;
      this.autobright = autobright;
      
      setAnswer(new AnsConfig());
    } 
    
    public SetConfig(
        int safe,
        short t_min,
        short t_max,
        int to_watchdog,
        int autobright
          ) throws Exception {
      setType(CMD); 
      this.safe = safe;
      this.t_max = t_max;
      this.t_min = t_min;
      this.to_watchdog = to_watchdog;
      this.autobright = autobright;
      
          
      setAnswer(new AnsConfig());
    } 
    

    @Override
    public byte[] getPacket() throws Exception {
      // The payload is safe 4 + t_min 2 + t_max 2 + to_watchdog 4 + autobright 4 = 16 bytes after
      // the header. Reordering these arguments would shift every later field on the wire.
      return RT.concatByteArray(
          super.getPacket(),
          RT.intToDWORD(safe), // [1,2,3,4]
          RT.intToWORD(t_min),//[5,6]
          RT.intToWORD(t_max), // [7,8]
          RT.intToDWORD(to_watchdog),//[9,10,11,12]
          RT.intToDWORD(autobright)// [13.14.15.16]
          );
     }

    /**
     * These accessors only read or replace fields; nothing is encoded until getPacket runs again.
     */
    public int getSafe() {
      return safe;
    }

    public void setSafe(int safe) {
      this.safe = safe;
    }

    public int getToWatchdog() {
      return to_watchdog;
    }

    public void setToWatchdog(int to_watchdog) {
      this.to_watchdog = to_watchdog;
    }

    public int getAutobright() {
      return autobright;
    }

    public void setAutobright(int autobright) {
      this.autobright = autobright;
    }

    public short getTMin() {
      return t_min;
    }

    public void setTMin(short t_min) {
      this.t_min = t_min;
    }

    public short getTMax() {
      return t_max;
    }

    public void setTMax(short t_max) { 
      this.t_max = t_max;
    }
}
