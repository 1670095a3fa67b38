/*
 * A single pending send: given a client and device data, it performs a send and may throw.
 */
package com.jalralor.netservice.udp.megafirmware.device;

public interface DeviceSender<T>{
    void send(T client, DeviceData deviceData) throws Exception;
}
