/*
 * Paces a step-by-step startup by parking the caller in a JavaFX nested event loop between steps,
 * so the UI keeps rendering messages and progress meanwhile. startInitializer launches this
 * thread, which sleeps until it is interrupted. Each sleep call reports progress, raises
 * exitNestedEventLoop, interrupts the thread, then blocks in a nested loop keyed on lock. The
 * woken thread waits the configured delay and posts the exit of that loop, which returns control
 * to the caller. init must run before any text, sleep or error call, since those call its setters
 * directly.
 */
package com.jalralor.core.fx.ui.init;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import javafx.application.Platform;

public class Initializer extends ServiceThread {

    private Object lock;
    private boolean finish = true;
    private boolean exitNestedEventLoop = false;
    /**
     * Milliseconds the worker pauses before releasing the parked caller; sleep(String, long)
     * replaces it for this step and all later ones.
     */
    private long waiting = 1;
    private Setter<String> setText;
    private short step = 0;
    private Setter<Throwable> setThrowable;
    private Setter<Double> setProgress;
    private int maxStep = 0;

    public void init(Object lock, long waiting, Setter<String> setText, Setter<Throwable> setThrowable) {
        this.lock = lock;
        this.waiting = waiting;
        this.setText = setText;
        this.setThrowable = setThrowable;
    }

    public void setText(String text) {
        setText.run(text);
    }

    public void throwNewThrowable(Throwable throwable) {
        setThrowable.run(throwable);
        if (setProgress != null)
            setProgress.run(0d);
        finish();
        // Once finish has stopped the worker, nothing in this class exits this loop, so the caller
        // stays parked while the UI keeps running to show the error.
        Platform.enterNestedEventLoop(lock);
    }

    public void setProgress(Setter<Double> setProgress, int maxStep) {
        this.setProgress = setProgress;
        this.maxStep = maxStep;
    }

    @Override
    public void run() {
        // Sleeps indefinitely; each interrupt from sleep or finish makes the loop re-check both
        // flags.
        while (!finish) {
            if (exitNestedEventLoop) {
                exitNestedEventLoop = false;
                try {
                    Thread.sleep(waiting);
                } catch (InterruptedException e) {
                }
                Platform.runLater(() -> Platform.exitNestedEventLoop(lock, null));
            }
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
            }
        }
    }

    public void sendMessage(String text) {
        setText.run(text);
    }

    public void sleep() {
        if (finish)
            return;
        step++;
        if (setProgress != null) {
            // Integer percent first, then a fraction: step 3 of maxStep 8 gives 300 / 8 = 37, then
            // 0.37.
            setProgress.run(step * 100 / maxStep / 100d);
        }
        exitNestedEventLoop = true;
        this.interrupt();
        // Must run on the JavaFX application thread; it returns once the worker posts
        // exitNestedEventLoop for the same lock object.
        Platform.enterNestedEventLoop(lock);
    }

    public void sleep(String text) {
        setText.run(text);
        sleep();
    }

    public void sleep(String text, long waiting) {
        this.waiting = waiting;
        setText.run(text);
        sleep();
    }

    public int sleepAndFinish(String text, long waiting) {
        sleep(text, waiting);
        return finish();
    }

    public int finish() {
        RLogger.msg("Пройдено %d шагов для инициализации [максимальное кол-во %d]", step, maxStep);
        finish = true;
        this.interrupt();
        return step;
    }

    public void startInitializer() {
        finish = false;
        this.start();
    }

    public static void declareUnsupported() {
        RLogger.msg("Инициализатор отключён, т.к. не поддерживается");
        // Marks the registered instance finished, so later sleep calls return at once.
        Services.get(Initializer.class).finish();
    }

    @Override
    public void resetService() throws RestartServiceException {
        super.resetService();
        try {
            close().run();
            lock = null;
            // Every field returns to its declared default except finish, which is left false here.
            finish = false;
            exitNestedEventLoop = false;
            waiting = 1;
            setText = null;
            step = 0;
            setThrowable = null;
            setProgress = null;
            maxStep = 0;
        } catch (Exception e) {
            throw new RestartServiceException(this);
        }
    }
}
