/*
 * Background thread that, while enabled, reads text through the debug client of UDPDService for
 * the current device, then sends it an enter and publishes the text to the log property, pausing
 * between rounds. setProcess and close change flags and interrupt the thread so any sleep ends at
 * once; while disabled, the thread sleeps until woken.
 */
package com.jalralor.netservice.services.udp;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;

public class DebugPourBoard extends Thread {
    private final ValueProperty<String> log;
    private final ValueProperty<Device> device;
    private final UDPDService service;
    private boolean exit = false, process = false;
    /**
     * Pause between rounds in milliseconds.
     */
    private long waiting = 150;

    public DebugPourBoard(String name, ValueProperty<String> log, ValueProperty<Device> device) {
        super(name);
        service = Services.get(UDPDService.class);
        this.log = log;
        this.device = device;
    }

    public void setWaiting(int seconds) {
        // Converts seconds to milliseconds, e.g. 2 gives 2000.
        this.waiting = seconds * 1000L;
    }

    public void setWaiting(long m) {
        this.waiting = m;
    }

    public void setProcess(boolean process) {
        this.process = process;
        // The interrupt wakes either the idle sleep or the wait between rounds, so the new state
        // applies at once.
        interrupt();
    }

    public void close() {
        this.exit = true;
        this.process = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            // The port is opened once, at thread start. A failure here is only logged, and the
            // loop still runs.
            if (!service.client.isOpen()) service.client.openPort();
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
        while (!exit) {
            while (process) {
                // With no device set, the round does nothing but wait.
                if (!device.isEmpty()) {
                    String r = service.client.listen(device.get());
                    try {
                        service.client.sendEnter(device.get());
                    } catch (Exception e) {
                        RLogger.printStackTrace(e);
                    }
                    log.set(r);
                }
                mySleep(waiting);
            }
            // The Long.MAX_VALUE sleep parks the thread until setProcess or close interrupts it.
            if (!exit)
                mySleep(Long.MAX_VALUE);
        }
    }

    /**
     * Interruption is swallowed on purpose: the flags checked in run decide what happens next.
     */
    private void mySleep(long m) {
        try {
            Thread.sleep(m);
        } catch (InterruptedException e1) {}
    }

}
