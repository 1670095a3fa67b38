/*
 * Periodically probes every device that has a resolved address, using a ten-thread pool, and
 * writes each result into the device's connect property. While process is set, the run loop
 * submits one task per device, sleeps for waiting milliseconds and repeats. When process is clear,
 * it parks until interrupted. close tears down the pool and the listeners, and resetService
 * rebuilds them.
 */
package com.jalralor.netservice.ping;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingDevices extends ServiceThread {

    public final ValueProperty<List<PDevice>> devices = new ValueProperty<>();
    public final ValueProperty<Integer> waiting = new ValueProperty<>(10_000);
    private ExecutorService executor;

    private PingDevices(){
        initPingDevices();
    }

    private void initPingDevices(){
        executor = Executors.newFixedThreadPool(10);
        // Interrupting cuts the current sleep short, so a new interval takes effect at once.
        waiting.addListener(nv -> interrupt());
    }

    @Override
    public void run() {
        while (!exit){
            while (process){
                for(var device : devices.get()){
                    if(device.inetAddress != null) {
                        executor.submit(() -> {
                            // A task makes up to four probes of 5 s each and stops at the first
                            // success, so one task can take 20 s, longer than the default 10 s
                            // cycle.
                            for (int i = 0; i < 4; i++){
                                try {
                                    boolean connect = InetAddress.getByName(device.ip.get()).isReachable(5_000);
                                    device.connect.set(connect);
                                    if (connect) break;
                                } catch (IOException e) {
                                    device.connect.set(false);
                                }
                            }
                        });
                    }
                }
                try {Thread.sleep(waiting.get());} catch (InterruptedException ignore) {}
            }
            try {Thread.sleep(Long.MAX_VALUE);} catch (InterruptedException ignore) {}
        }
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try{
            // close sets the executor to null, so initPingDevices must run after it.
            close().run();
            initPingDevices();
        }catch (Exception e){
            throw new RestartServiceException(this);
        }
    }

    @Override
    public Runnable close() {
        return () -> {
            executor.shutdownNow();
            executor = null;
            waiting.removeAllListeners();
            devices.removeAllListeners();
        };
    }
}
