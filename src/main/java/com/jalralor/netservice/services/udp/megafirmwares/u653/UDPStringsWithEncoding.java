/*
 * String writer that passes a fixed encoding name into every SetStr it builds; reads come
 * unchanged from UDPStrings.
 */
package com.jalralor.netservice.services.udp.megafirmwares.u653;

import com.jalralor.netservice.services.udp.megafirmwares.UDPSend;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.netservice.udp.megafirmware.packets.set.SetStr;
import com.jalralor.netservice.udp.packetcomponents.StrData;

public class UDPStringsWithEncoding extends UDPStrings{

    /**
     * The encoding name is handed to SetStr on each write.
     */
    private final String encoding;

    /**
     * The name is stored unchecked here; U653Client.strings checks it with Charset.forName before
     * it calls this constructor.
     */
    protected UDPStringsWithEncoding(UDPSend s, String encoding) {
        super(s);
        this.encoding = encoding;
    }

    @Override
    public void setStrings(DeviceData d, StrData strings, StringTypes st, Answer<AnsStr> ans) throws Exception {
        s.send(d, new SetStr(st, strings, encoding), ans);
    }
}
