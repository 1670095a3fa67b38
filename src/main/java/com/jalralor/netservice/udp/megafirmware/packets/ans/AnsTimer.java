/*
 * Decodes a timer table: 64 two-byte ids at payload bytes 0-127, then 64 sixteen-byte timer
 * records from byte 128. Entries whose id is 0xFF are skipped. The ids and Timer objects that are
 * kept go into two lists at matching positions. After the no-argument constructor both lists are
 * null until acceptData runs.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;
import com.jalralor.netservice.udp.packetcomponents.Timer;

import java.util.ArrayList;

/**
 * Ответ на запрос таймеров
 */
public class AnsTimer extends ResponseMegaPacket {
    private ArrayList<Short> index;
    private ArrayList<Timer> timers;
    private void init(){
        index=new ArrayList<>();
        timers=new ArrayList<>();
    }

    public AnsTimer(byte[] packet) throws Exception {
        super(packet);
        // init empties the lists filled when super(packet) ran acceptData, so the second pullData
        // does not add each entry twice.
        init();
        pullData();
    }
    public AnsTimer(){
        super();
    }

    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        init();
        pullData();
    }

    private void pullData() throws Exception {
        final int gap=128;
        for(int item=0;item<64;item++){
            short id=(short) RT.bytesToInt(RT.getSubArray(getData(),item*2,2));
            if(id!=(short)0xFF){
                index.add(id);
                // For item 5, the id is at bytes 10-11 and the record at bytes 208-223.
                timers.add(new Timer(RT.getSubArray(getData(),gap+16*item,16)));
            }
        }

    }

    public ArrayList<Short> getIndex() {
        return index;
    }

    public void setIndex(ArrayList<Short> index) {
        this.index = index;
    }

    public ArrayList<Timer> getTimers() {
        return timers;
    }

    public void setTimers(ArrayList<Timer> timers) {
        this.timers = timers;
    }
}
