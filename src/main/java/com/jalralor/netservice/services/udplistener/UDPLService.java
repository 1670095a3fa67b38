/*
 * Runs a background thread that, while processing is on, keeps asking the current device for its
 * config through the U653 client and marks the device disconnected whenever that request throws.
 * setProcess and close first change volatile flags and then interrupt the thread. The interrupt
 * wakes the thread from its sleep so it reads the new state at once. With processing off, the
 * thread sleeps until such an interrupt arrives. The client used for polling is fetched by
 * setProcess(true).
 */
package com.jalralor.netservice.services.udplistener;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.device.Device;

public class UDPLService extends ServiceThread {
    private volatile boolean exit = false;
    private volatile boolean process = false;
    private long waiting = 1000L;
    private ValueProperty<Device> device;
    private U653Client service;

    private UDPLService() {
        // empty
    }

    public UDPLService(ValueProperty<Device> device) {
        this.device = device;
    }

    @Override
    public Runnable close() {
        return this::closeThread;
    }

    private void closeThread() {
        process = false;
        exit = true;
        interrupt();
    }

    @Override
    public void setProcess(boolean b) {
        process = b;
        // Turning processing on looks the client up again each time; turning it off marks the held
        // device disconnected.
        if (process) {
            service = Services.get(UDPCService.class).getClient(U653Client.class);
        } else {
            if (!device.isEmpty()) {
                device.get().setConnect(false);
            }
        }
        // Wakes run from its unbounded sleep, or body from its pause, so the changed flag is read
        // without waiting.
        interrupt();
    }

    @Override
    public void run() {
        while (!exit) {
            while (process) {
                body();
            }
            // Long.MAX_VALUE means the thread waits only for an interrupt from setProcess or
            // close.
            if (!exit)
                mySleep(Long.MAX_VALUE);
        }
    }

    private void mySleep(long m) {
        try {
            Thread.sleep(m);
        } catch (InterruptedException ignored) {
        }
    }

    private void body() {
        if (device.isEmpty()) {
            mySleep(waiting);
            return;
        }
        Device d = device.get();
        try {
            // Only a thrown exception clears the connection flag here; the answer callback does
            // nothing.
            service.others.getConfig(d, ans -> {
                // empty
            });
        } catch (Exception e) {
            d.setConnect(false);
        }
        mySleep(waiting);
    }

    public void setWaiting(long waiting) {
        this.waiting = waiting;
    }

    public void setDevice(ValueProperty<Device> device) {
        this.device = device;
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try {
            close().run();
            exit = false;
            process = false;
            waiting = 1000L;
            // After a reset, a device must be given again through setDevice, since body reads it
            // before anything else.
            device = null;
            service = null;
        } catch (Exception e) {
            throw new RestartServiceException(this);
        }
    }
}
