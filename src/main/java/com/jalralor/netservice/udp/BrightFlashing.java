/*
 * Background thread that sweeps a device's brightness back and forth between brMin and brMax while
 * process is set. Each step sleeps sleep ms, moves currentBr by one and sends it; setProcess and
 * close interrupt the thread, which wakes it from its idle wait or cuts a step's pause short.
 */
package com.jalralor.netservice.udp;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;

public class BrightFlashing extends Thread {

    /**
     * Looked up once when the class loads and shared by all instances.
     */
    private static final U653Client client = Services.get(UDPCService.class).getClient(U653Client.class);

    private final ValueProperty<Device> device;

    private boolean exit = false;
    private boolean process = false;

    private int brMin = 3;
    private int brMax = 21;
    private int currentBr = 0;
    private long sleep = 17;

    public BrightFlashing(ValueProperty<Device> device) {
        this.device = device;
    }

    public void setBrMin(int min) {
        brMin = min;
    }


    public void setBrMax(int max) {
        brMax = max;
    }

    public void setSleep(long sleep) {
        this.sleep = sleep;
    }

    @Override
    public void run() {
        while (!exit) {
            while (process) {
                if (!device.isEmpty()) {

                    // Direction comes from where the last sweep stopped: at or below brMin it
                    // climbs, otherwise it falls. With the defaults and currentBr 0, the first
                    // sweep sends 1 through 21, the next 20 down to 3.
                    boolean up = currentBr <= brMin;
                    Runnable r;
                    if (up) {
                        r = () -> currentBr++;
                    } else {
                        r = () -> currentBr--;
                    }

                    // A sweep runs to its end even if process is cleared meanwhile; the flag is
                    // read again only between sweeps.
                    while (up ? currentBr < brMax : currentBr > brMin) {
                        mySleep(sleep);
                        try {
                            r.run();
                            client.others.setBright((DeviceData) device.get(), currentBr);
                        } catch (Exception e) {
                            // A failed send is logged and the sweep goes on to the next value.
                            RLogger.printStackTrace(e);
                            System.out.println(currentBr);
                        }
                    }
                }
            }
            if (!exit && !process) {
                // Idle wait that lasts until setProcess or close interrupts the thread.
                mySleep(Long.MAX_VALUE);
            }
        }
    }

    private void mySleep(long millis) {
        try {
            // An interrupt only ends this sleep early; the loops then read their flags again.
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    public BrightFlashing setProcess(boolean process) {
        this.process = process;
        // Wakes the thread so that setting true starts sweeping without waiting.
        super.interrupt();

        return this;
    }

    public void close() {
        this.process = false;
        this.exit = true;

        interrupt();
    }

    public static void main(String[] args) throws Exception {
        Device d = client.others.getDevices()[0];
        // Takes the first device the client reports and starts flashing at once.
        new BrightFlashing(new ValueProperty<>(d)).setProcess(true).start();
    }
}
