/*
 * Reads and writes device strings of a given StringTypes through UDPSend. Every write overload
 * funnels into the four-argument setStrings, so a subclass that overrides only that method changes
 * how all writes are built, while reads stay as they are.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.netservice.udp.megafirmware.packets.get.GetStr;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetStr;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;

public class UDPStrings {

    protected final UDPSend s;

    protected UDPStrings(UDPSend s) {
        this.s = s;
    }

    /**
     * Wraps a single item in a StrData, so one string goes out as a one-entry SetStr.
     */
    public void set(DeviceData d, StrDataItem item, StringTypes st) throws Exception {
        setStrings(d, new StrData(item), st, null);
    }

    public void set(DeviceData d, StrDataItem item, StringTypes st, Answer<AnsStr> ans) throws Exception {
        setStrings(d, new StrData(item), st, ans);
    }

    /**
     * ids pick the strings to read and are passed to GetStr as given.
     */
    public void getStrings(DeviceData d, StringTypes st, Answer<AnsStr> ans, int... ids)
            throws Exception {
        s.send(d, new GetStr(st, ids), ans);
    }

    public void setStrings(DeviceData d, StrData strings, StringTypes st) throws Exception {
        setStrings(d, strings, st, null);
    }

    public void setStrings(DeviceData d, StrData strings, StringTypes st, Answer<AnsStr> ans) throws Exception {
        s.send(d, new SetStr(st, strings), ans);
    }

}
