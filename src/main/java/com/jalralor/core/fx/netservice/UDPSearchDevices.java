/*
 * Background thread that gets the device list from the U653 client held by the UDP client service,
 * waits 50 ms, and then, on the JavaFX application thread, replaces the contents of the caller's
 * list with the result. If a callback was given, it is then called on that same thread with
 * whether any device was found. The caller's list is changed only inside Platform.runLater, so the
 * list can be one that UI controls observe. An exception thrown while fetching is logged, and then
 * neither the list nor the callback is touched.
 */
package com.jalralor.core.fx.netservice;

import com.jalralor.core.services.Services;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.util.List;

import javafx.application.Platform;

public class UDPSearchDevices extends Thread{

    private final List<Device> devices;
    /**
     * Optional callback; null means nothing is notified. It is read when the FX-thread task runs,
     * so setFinishFXThread must be called before that point.
     */
    private Setter<Boolean> finishFXThread = null;

    public UDPSearchDevices(List<Device> devices) {
        super("search-devices");
        this.devices = devices;
    }

    public UDPSearchDevices(List<Device> devices, Setter<Boolean> finishFXThread) {
        super("search-devices");
        this.devices = devices;
        this.finishFXThread = finishFXThread;
    }

    public UDPSearchDevices(String name, List<Device> devices) {
        super(name);
        this.devices = devices;
    }

    public UDPSearchDevices(String name, List<Device> devices, Setter<Boolean> finishFXThread) {
        super(name);
        this.devices = devices;
        this.finishFXThread = finishFXThread;
    }

    @Override
    public void run() {
        try{
            List<Device> list = Services.get(UDPCService.class)
                    .getClient(U653Client.class).others.getListDevice();
            mySleep(50);
            // Computed once on the worker thread and captured, so the list update and the callback
            // both act on the same flag.
            boolean notEmpty = !list.isEmpty();
            Platform.runLater(() -> {
                if(!devices.isEmpty()){
                    devices.clear();
                }
                if (notEmpty){
                    devices.addAll(list);
                }
                if(finishFXThread!=null){
                    finishFXThread.run(notEmpty);
                }
            });

        } catch(Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    public void setFinishFXThread(Setter<Boolean> finishFXThread) {
        this.finishFXThread = finishFXThread;
    }

    /**
     * Sleep that swallows interruption, so the thread still goes on to publish the result.
     */
    private void mySleep(long m) {
        try {
            Thread.sleep(m);
        } catch (InterruptedException ignored) {
        }
    }
}
