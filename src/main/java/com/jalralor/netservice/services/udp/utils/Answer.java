/*
 * Callback given the response object, whether filled from data or marked with an error.
 */
package com.jalralor.netservice.services.udp.utils;

import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

public interface Answer<T extends ResponseMegaPacket> {
    void run(T response);
}
