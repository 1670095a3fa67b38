/*
 * Callback run when a service's packet ID counter wraps from Integer.MAX_VALUE back to zero.
 */
package com.jalralor.netservice.services.udp;

public interface ResetPacketID {

    void reset();

}
