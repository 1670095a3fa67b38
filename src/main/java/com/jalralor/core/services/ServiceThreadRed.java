/*
 * Service thread that calls running every processWhileSleep milliseconds while the process flag is
 * true. While the flag is false, it idles in exitWhileSleep sleeps. Because that default is
 * Long.MAX_VALUE, an idle thread in effect waits for the interrupt sent by setProcess or close.
 * Exceptions from running go to onException when runningPrintException is true.
 */
package com.jalralor.core.services;

import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

/**
 * Поток работает только в process
 * дополнительный метод {@link ServiceThreadRed#running()}
 */
public abstract class ServiceThreadRed extends ServiceThread {
    protected long exitWhileSleep = Long.MAX_VALUE;
    protected long processWhileSleep;
    private final boolean runningPrintException;
    protected Setter<Exception> onException= RLogger::printStackTrace;

    protected ServiceThreadRed(long processWhileSleep, boolean runningPrintException) {
        this.processWhileSleep = processWhileSleep;
        this.runningPrintException = runningPrintException;
    }

    protected ServiceThreadRed(long processWhileSleep) {
        this(processWhileSleep, true);
    }
    @Override
    public final void run() {
        // Turning process off lets the current pass finish; the inner loop then exits and the
        // thread idles. Turning it back on interrupts the idle sleep and re-enters the inner loop.
        while (!exit) {
            while (process) {
                try {
                    running();
                } catch (Exception e) {
                    if (runningPrintException) {
                        onException.run(e);
                    }
                }
                sleepExIgnore(processWhileSleep);
            }
            // Skipping the idle sleep when exit is already set lets the thread end right after
            // close.
            if (!exit)
                sleepExIgnore(exitWhileSleep);
        }
    }
    public abstract void running() throws Exception;

    public long getExitWhileSleep() {
        return exitWhileSleep;
    }

    public void setExitWhileSleep(long exitWhileSleep) {
        this.exitWhileSleep = exitWhileSleep;
    }

    public long getProcessWhileSleep() {
        return processWhileSleep;
    }

    public void setProcessWhileSleep(long processWhileSleep) {
        this.processWhileSleep = processWhileSleep;
    }
}
