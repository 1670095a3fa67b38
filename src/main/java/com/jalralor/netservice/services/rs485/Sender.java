/*
 * A single worker thread that runs queued write tasks in FIFO order, pausing waiting milliseconds
 * (50 by default) after each one. When the queue is empty it sleeps indefinitely. addSender wakes
 * it with an interrupt, and close sets exit and interrupts it to stop it.
 */
package com.jalralor.netservice.services.rs485;

import java.util.ArrayList;
import java.util.List;

class Sender extends Thread {

    private volatile boolean exit;
    private volatile boolean process;
    private final List<Runnable> senders;
    private long waiting;

    protected Sender(String name) {
        super(name);
        this.exit = false;
        this.process = false;
        this.senders = new ArrayList<>();
        this.waiting = 50;
    }

    @Override
    public void run() {
        while (!exit) {
            while (process){
                // Tasks are taken under the lock but run outside it, so addSender never waits on a
                // slow write.
                Runnable next = null;
                synchronized (senders) {
                    if(senders.isEmpty()){
                        process = false;
                    } else {
                        next = senders.remove(0);
                    }
                }
                if (next != null) {
                    next.run();
                }
                mySleep(waiting);
            }
            // Idle until addSender or close interrupts the sleep
            if (!exit)
                mySleep(Long.MAX_VALUE);
        }
    }

    private void mySleep(long m){
        try {
            Thread.sleep(m);
        } catch (InterruptedException ignored) {}
    }

    protected void setWaiting(long waiting) {
        this.waiting = waiting;
    }

    protected void addSender(Runnable s){
        synchronized (senders) {
            this.senders.add(s);
            // Interrupting only on the switch from idle to busy is enough: if the interrupt lands
            // before the idle sleep begins, Thread.sleep throws at once because the interrupt
            // status is still set.
            if(!process) {
                this.process = true;
                this.interrupt();
            }
        }
    }

    protected void close(){
        process = false;
        exit = true;
        this.interrupt();
    }

    /**
     * Drops pending tasks only; a task already running finishes.
     */
    protected void clear(){
        synchronized (senders) {
            if(!senders.isEmpty()){
                senders.clear();
            }
        }
    }

    public long getWaiting() {
        return waiting;
    }
}
