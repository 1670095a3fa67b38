/*
 * Transport contract that the firmware helpers send through: send delivers a packet to a device,
 * and ans receives the typed reply, with callers here passing null when they ignore it. It also
 * exposes device search and reset listeners.
 */
package com.jalralor.netservice.services.udp.megafirmwares;

import com.jalralor.netservice.services.udp.ResetPacketID;
import com.jalralor.netservice.services.udp.SearchDevices;
import com.jalralor.netservice.services.udp.utils.Answer;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.megafirmware.packets.MegaPacket;
import com.jalralor.netservice.udp.megafirmware.packets.ResponseMegaPacket;

public interface UDPSend {

    void send(DeviceData d, MegaPacket mp, Answer<? extends ResponseMegaPacket> ans) throws Exception;

    SearchDevices getSearchDevices();

    void addListenerResetPacketID(ResetPacketID l);

    void removeListenerResetPackageID(ResetPacketID l);
}
