/*
 * Service thread that calls running repeatedly until exit is set, sleeping exitWhileSleep
 * milliseconds between calls regardless of the process flag. Subclasses supply running. An
 * exception from it goes to the onException handler (logging by default) and does not stop the
 * loop. The process and listener members are kept only as deprecated pass-throughs, because the
 * loop never reads the process flag. A close or setProcess call still interrupts the sleep, so
 * exit takes effect without waiting out the interval.
 */
package com.jalralor.core.services;

import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import java.util.ArrayList;

/**
 * Поток выполняеться  всегда
 * дополнительный метод {@link ServiceThreadBlue#running()}
 */
public abstract class ServiceThreadBlue extends ServiceThread {
    protected long exitWhileSleep = Long.MAX_VALUE;
    private final boolean runningPrintException;
    protected Setter<Exception> onException = RLogger::printStackTrace;

    protected ServiceThreadBlue(long exitWhileSleep, boolean runningPrintException) {
        this.exitWhileSleep = exitWhileSleep;
        this.runningPrintException = runningPrintException;
    }

    protected ServiceThreadBlue(long exitWhileSleep) {
        this(exitWhileSleep,true);
    }

    @Override
    public final void run() {
        // The exit flag is checked only between passes, so a running call that is in progress
        // finishes before the thread ends.
        while (!exit) {
            try {
                running();
            } catch (Exception e) {
                // With runningPrintException false, exceptions are dropped silently and the next
                // pass still happens.
                if (runningPrintException) onException.run(e);
            }
            // An interrupt from setProcess or close ends this sleep early, and the sleep does not
            // throw.
            sleepExIgnore(exitWhileSleep);
        }
    }

    public abstract void running() throws Exception;

    //region getter + setter
    public long getExitWhileSleep() {
        return exitWhileSleep;
    }

    public void setExitWhileSleep(long exitWhileSleep) {
        this.exitWhileSleep = exitWhileSleep;
    }
    //endregion

    //region process не влияет на работу потока, он выполняется всегда

    @Override
    @Deprecated
    public void setProcess(boolean process) {
        super.setProcess(process);
    }

    @Override
    @Deprecated
    public boolean isProcess() {
        return super.isProcess();
    }

    @Override
    @Deprecated
    public void addListenerProcess(Setter<ServiceThread> action) {
        super.addListenerProcess(action);
    }

    @Override
    @Deprecated
    public void removeListenerProcess(Setter<ServiceThread> action) {
        super.removeListenerProcess(action);
    }

    @Override
    @Deprecated
    public void addListenerProcess(Runnable action) {
        super.addListenerProcess(action);
    }

    @Override
    @Deprecated
    public void removeListenerProcess(Runnable action) {
        super.removeListenerProcess(action);
    }

    @Override
    @Deprecated
    protected ArrayList<Runnable> getListenersAction() {
        return super.getListenersAction();
    }

    @Override
    @Deprecated
    protected ArrayList<Setter<ServiceThread>> getListenersActionSet() {
        return super.getListenersActionSet();
    }

    @Override
    @Deprecated
    public void clearListeners() {
        super.clearListeners();
    }
    //endregion
}
