/*
 * Decodes a board's network settings: a name from the first 32 payload bytes, then a four-byte
 * address, mask and gateway at offsets 32, 36 and 40. Text is decoded as windows-1251. pullAll
 * sets every value and is run by both acceptData and the byte[] constructor, so a decoded packet
 * always has all four.
 */
package com.jalralor.netservice.udp.megafirmware.packets.ans;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.exceptions.IncompatibleDataException;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

public class AnsNet extends ResponseMegaPacket {
    private final String encoding="windows-1251";
    private String name;
    private IPAddress ip,mask,gw;
    public AnsNet(byte[] packet) throws Exception {
        super(packet);
        pullAll();
    }
    public AnsNet(){
        super();
    }
    @Override
    public void acceptData(byte[] data) throws IncompatibleDataException, Exception {
        super.acceptData(data);
        pullAll();
    }
    private void pullAll() throws Exception {
        pullName();
        pullIp();
        pullMask();
        pullGw();
    }
    private void pullName() throws Exception {
        // The name field is fixed at 32 bytes, and RT.getSubByteArrayTo is given a zero byte as
        // the terminator before the bytes become a String.
        name=new String(RT.getSubByteArrayTo(RT.getSubByteArray(getData(),0,32),0,(byte)0),encoding);
    }
    public String getName() {
        return name;
    }

    private void pullIp() throws Exception {
        ip =new IPAddress(RT.getSubArray(getData(),32,4));
    }
    public IPAddress getIP() {
        return ip;
    }

    private void pullMask() throws Exception {
        mask =new IPAddress(RT.getSubArray(getData(),36,4));
    }
    public IPAddress getMask() {
        return mask;
    }

    private void pullGw() throws Exception {
        gw =new IPAddress(RT.getSubArray(getData(),40,4));
    }
    public IPAddress getGw() {
        return gw;
    }

}
