/*
 * Runs a background loop that drains a queue of DeviceSender queries one at a time, calling each
 * with the stored client and the current Device. A query waits until the device property holds a
 * value, and onFinish runs after a send that empties the queue. close stops the loop, and
 * resetService returns the fields to their empty state.
 */
package com.jalralor.netservice.udp.megafirmware.device;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.logger.RLogger;

public final class DeviceSync<T> extends ServiceThread{

    private boolean exit = false;

    private RArr<DeviceSender<T>> list = new RArr<>();

    private Runnable onFinish;

    private T  client;

    /**
     * The constructors and setDeviceProperty replace this with the caller's property, so setDevice
     * then writes into the caller's instance.
     */
    private ValueProperty<Device> device = new ValueProperty<>();

    public DeviceSync(T client, ValueProperty<Device> device) {
        this.client = client;
        this.device = device;
    }

    public DeviceSync(ValueProperty<Device> device) {
        this.device = device;
    }

    public DeviceSync(T client) {
        this.client = client;
    }

    public DeviceSync() {
    }

    public void setClient(T client) {
        this.client = client;
    }

    public void sendQuery(DeviceSender<T> query) {
        list.add(query);
    }

    public void setDeviceProperty(ValueProperty<Device> device) {
        this.device = device;
    }

    public void setDevice(Device device) {
        this.device.set(device);
    }

    @Override
    public void run() {
        while (!exit) {
            if (!list.isEmpty() && !device.isEmpty()) {
                try {
                    // The query is removed before it is sent, so one that throws is dropped and
                    // logged, and onFinish is skipped for it.
                    list.remove(0).send(client, device.get());
                    if (list.isEmpty() && onFinish != null) {
                        onFinish.run();
                    }
                } catch (Exception e) {
                    RLogger.printStackTrace(e);
                }
            }
            try {
                // Pauses 34 ms on every pass, busy or idle, so at most one query runs per pause.
                Thread.sleep(34);
            } catch (InterruptedException ignore){
            }
        }
    }

    @Override
    public Runnable close() {
        return () -> {
            exit = true;
            interrupt();
        };
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try {
            // Stops the current loop before the fields are cleared; any failure is turned into a
            // RestartServiceException.
            close().run();

            exit = false;
            list = new RArr<>();
            onFinish = null;
            client = null;
            device = new ValueProperty<>();
        } catch (Exception e) {
            throw new RestartServiceException(this);
        }
    }
}
