/*
 * Contract for objects that can be converted into a Device.
 */
package com.jalralor.netservice.udp.megafirmware;

import com.jalralor.netservice.udp.megafirmware.device.Device;

public interface ToDevice {
    Device toDevice();
}
