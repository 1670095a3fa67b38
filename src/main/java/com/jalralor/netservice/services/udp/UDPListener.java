/*
 * A named thread whose run only sleeps one millisecond; every change of the connected property
 * calls interrupt, which cuts that sleep short and lets run return.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.core.property.ValueProperty;

public class UDPListener extends Thread {
    private final ValueProperty<Boolean> connected;

    UDPListener(String name, ValueProperty<Boolean> connected) {
        super(name);
        this.connected = connected;

        connected.addListener(newVal -> interrupt());
    }

    @Override
    public void run() {
        mySleep(1);
    }

    private void mySleep(long m) {
        try {
            Thread.sleep(m);
        } catch (InterruptedException ignored) {
        }
    }
}
