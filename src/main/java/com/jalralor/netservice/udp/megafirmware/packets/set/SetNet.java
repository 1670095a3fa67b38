/*
 * Builds the request that writes a board's network settings: a 32-character name plus IP address,
 * mask and gateway, appended after the MegaPacket header under command type 6. It can be built
 * with MAC, board type and id, which go to the superclass. It can also be built with just the
 * settings, which sets the type and attaches an AnsNet answer. Name, ip, mask and gw must all be
 * set before getPacket, because each is dereferenced there.
 */
package com.jalralor.netservice.udp.megafirmware.packets.set;

import com.jalralor.core.util.RT;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsNet;

public class SetNet extends MegaPacket {

    private static final byte CMD = 6;
    private String name;
    private IPAddress ip;
    private IPAddress mask;
    private IPAddress gw;

    public SetNet(MACAddress mac, byte typeBoard, byte[] id, String name, IPAddress ip, IPAddress mask, IPAddress gw)
            throws Exception {
        super(mac, CMD, typeBoard, id);
        this.ip = ip;
        this.gw = gw;
        this.mask = mask;
        setName(name);
    }

    public SetNet() {
        super();
    }

    public SetNet(String name, IPAddress ip, IPAddress mask, IPAddress gw) throws Exception {
        super();
        this.setType(CMD);
        this.ip = ip;
        this.gw = gw;
        this.mask = mask;
        setName(name);
        this.setAnswer(new AnsNet());
    }

    @Override
    public byte[] getPacket() throws Exception {
        // windows-1251 is a single-byte charset, so the 32 padded characters from setName become
        // exactly 32 bytes. The address byte arrays follow in the order ip, mask, gw.
        return RT.concatByteArray(super.getPacket(), name.getBytes("windows-1251"),
                ip.getIP(), mask.getIP(), gw.getIP());
    }

    public String getName() {
        return name;
    }

    /**
     * Normalises the name to exactly 32 characters: shorter names are padded with NUL characters
     * and longer ones are cut. For example "Hall" becomes "Hall" plus 28 NULs. A null name throws
     * NullPointerException at name.length().
     */
    public void setName(String name) {
        this.name = "";
        for (int token = 0; token < 32; token++) {
            this.name += name.length() > token ? name.charAt(token) : (char)0;
        }
    }

    public IPAddress getIp() {
        return ip;
    }

    public void setIp(IPAddress ip) {
        this.ip = ip;
    }

    public IPAddress getMask() {
        return mask;
    }

    public void setMask(IPAddress mask) {
        this.mask = mask;
    }

    public IPAddress getGw() {
        return gw;
    }

    public void setGw(IPAddress gw) {
        this.gw = gw;
    }
}
