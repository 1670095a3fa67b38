/*
 * Builds the request that writes the timer table, command type 38: after the MegaPacket header
 * come 64 index words and then 64 serialized Timer records. Shorter arrays are padded, with 0xff
 * for indexes and a default Timer for records; entries past 64 are ignored. Both arrays must be
 * non-null before getPacket.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.packetcomponents.Timer;

public class SetTimer extends MegaPacket {

    private static final byte CMD = 38;
    private Timer[] timers = new Timer[64];
    private int[] index = new int[64];

    public SetTimer(MACAddress mac, byte typeBoard, byte[] id, int[] index, Timer[] timers) throws Exception {
        super(mac, CMD, typeBoard, id);
        this.setIndex(index);
        this.setTimers(timers);
    }

    public SetTimer(int[] indexes, Timer[] timers) throws Exception {
        super();
        this.setType(CMD);

        this.setIndex(indexes);
        this.setTimers(timers);

        this.setAnswer(new AnsTimer());
    }

    @Override
    public byte[] getPacket() throws Exception {
        return RT.concatByteArray(super.getPacket(),
                indexToBytes(),
                timersToBytes());
    }

    /**
     * A supplied null element throws NullPointerException here. Only slots past the array's end
     * get new Timer().
     */
    private byte[] timersToBytes() {
        byte[] bytes = new byte[0];
        for (int timer = 0; timer < 64; timer++){
            bytes = RT.concatByteArray(bytes,
                    timers.length - 1 < timer ? new Timer().toBytes() : timers[timer].toBytes());
        }
        return bytes;
    }

    /**
     * Each slot is one RT.intToWORD word, so the index block is 64 words long whatever the array
     * length.
     */
    private byte[] indexToBytes() {
        byte[] bytes = new byte[0];
        for (int id = 0; id < 64; id++){
            bytes = RT.concatByteArray(bytes, index.length - 1 < id
                            ? RT.intToWORD(0xff)
                            : RT.intToWORD(index[id]));
        }
        return bytes;
    }

    public Timer[] getTimers() {
        return timers;
    }

    public void setTimers(Timer[] timers) {
        this.timers = timers;
    }

    public int[] getIndex() {
        return index;
    }

    public void setIndex(int[] index) {
        this.index = index;
    }

}
