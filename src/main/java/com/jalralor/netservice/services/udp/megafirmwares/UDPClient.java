/*
 * Base for firmware clients: holds the UDPSend shared with its helpers and passes reset-packet-ID
 * listener registration straight to it.
 */
package com.jalralor.netservice.services.udp.megafirmwares;

import com.jalralor.netservice.services.udp.ResetPacketID;

public abstract class UDPClient {

    protected final UDPSend send;

    public UDPClient(UDPSend send) {
        this.send = send;
    }

    public void addListenerResetPacketID(ResetPacketID l) {
        send.addListenerResetPacketID(l);
    }

    public void removeListenerResetPackageID(ResetPacketID l) {
        send.removeListenerResetPackageID(l);
    }
}
