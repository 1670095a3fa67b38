/*
 * Polls a U653Demo on its own thread: the listener receives the demo, then the thread sleeps the
 * given milliseconds, in an endless loop. selectFirstStart first spins until the first device
 * loads or the shared search flag is cleared elsewhere, then starts that loop.
 */
package com.jalralor.netservice.services.demo;

import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class U653DemoThread extends Thread{
    private final Setter<U653Demo> listener;
    private final long sleep;
    private final U653Demo demo;

    private U653DemoThread(U653Demo demo, Setter<U653Demo> listener, long sleep){
        this.demo = demo;
        this.listener = listener;
        this.sleep = sleep;
    }

    @Override
    public void run() {
        while (true){
            listener.run(demo);
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                // An interrupt ends the loop by throwing out of run, which terminates this thread.
                throw new RuntimeException(e);
            }
        }
    }

    public static void selectFirstStart(Setter<U653Demo> listener, AtomicBoolean search, long sleep){
        U653Demo demo = null;
        while (search.get()){
            try {
                demo = U653Demo.getFirstDevice();
                search.set(false);
            }catch (Exception e){}
        }

        createAndStart(demo, listener, sleep);
    }

    public static void createAndStart(U653Demo demo, Setter<U653Demo> listener, long sleep){
        if(demo == null){
            RLogger.err(U653Demo.class.getSimpleName() + " равен null");
            return;
        }
        U653DemoThread thread = new U653DemoThread(demo, listener, sleep);
        thread.start();
    }
}
