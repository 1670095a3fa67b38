/*
 * Decodes a configuration reply into separate fields: safe from payload bytes 0-3, t_min from 4-5,
 * t_max from 6-7, the watchdog value from 8-11 and autobright from 12-15. Both acceptData and the
 * byte[] constructor run pullAll. The order of its calls does not matter, because each pull reads
 * its own fixed range.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

/**
 * Ответ платы на запрос конфигуратора
 */

public final class AnsConfig extends ResponseMegaPacket {
    private int safe;
    private int to_watchdog;
    private int autobright;
    private short t_min,t_max;

    public AnsConfig(byte[] packet) throws Exception {
        // acceptData already ran pullAll from inside the super constructor, and this repeat reads
        // the same bytes.
        super(packet);
        pullAll();
    }
    public AnsConfig(){
        super();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        pullAll();
    }
    private void pullAll() throws Exception {
        pullSafe();
        pullTMin();
        pullTMax();
        pullWatchDog();
        pullAutobright();
    }
    public int getSafe() {
        return safe;
    }

    private void pullSafe() throws Exception {
        safe=RT.bytesToInt(RT.getSubArray(getData(),0,4));
    }

    public int getToWatchdog() {
        return to_watchdog;
    }

    private void pullWatchDog() throws Exception {
        to_watchdog=RT.bytesToInt(RT.getSubArray(getData(),8,4));
    }

    public int getAutobright() {
        return autobright;
    }
    /**
     * True only when the stored value is 0, so any nonzero autobright reads as false.
     */
    public boolean getAutobrightBool(){
        return autobright==0;
    }
    private void pullAutobright() throws Exception {
        autobright=RT.bytesToInt(RT.getSubArray(getData(),12,4));
    }

    public short getTMin() {
        return t_min;
    }

    private void pullTMin() throws Exception {
        // The cast keeps only the low 16 bits as a signed value, so a decoded 65535 becomes -1.
        this.t_min = (short)RT.bytesToInt(RT.getSubArray(getData(),4,2));
    }

    public short getTMax() {
        return t_max;
    }

    private void pullTMax() throws Exception {
        this.t_max = (short)RT.bytesToInt(RT.getSubArray(getData(),6,2));
    }
    @Override
    public String toString(){
        return super.toString()+"\nSafe:"+safe+"\nt min:"+t_min+"\nt max:"+t_max+"\nto watchdog:"+to_watchdog+"\nauthobright:"+autobright;
    }

}
