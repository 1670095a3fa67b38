package com.jalralor.core.fx.ui.controller.initializer;

import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;

import java.util.Objects;

import javafx.application.Platform;

/**
 * A helper thread that releases the FX thread from its nested event loop after waiting ms. It
 * starts in the constructor.
 */
public class InitializerControl extends Thread implements Initializer {

    private final Object lock;
    private boolean finish = false;
    private boolean exitNestedEventLoop = false;
    private long waiting;
    private final Setter<String> setText;
    private final Setter<Throwable> setThrowable;
    private Setter<Double> setProgress;

    private int maxStep = 0;
    private int step = 0;

    public InitializerControl(InitializerData data) {
        Objects.requireNonNull(data);

        this.lock = data.lock;
        this.waiting = data.waiting;
        this.setText = data.setText;
        this.setThrowable = data.setThrowable;

        start();
    }

    @Override
    public void run() {
        // The thread parks in sleep(Long.MAX_VALUE), and each interrupt wakes it to check finish
        // and exitNestedEventLoop.
        while (!finish) {

            if (exitNestedEventLoop) {
                exitNestedEventLoop = false;
                try {
                    // waiting is read here, so a value set by sleep(text, waiting) applies to this
                    // step.
                    sleep(waiting);
                } catch (InterruptedException ignore) {

                }
                // The exit is posted to the FX thread, where it leaves the loop entered on lock in
                // sleep().
                Platform.runLater(() -> Platform.exitNestedEventLoop(lock, null));
            }
            try {
                sleep(Long.MAX_VALUE);
            } catch (InterruptedException ignore) {
            }
        }
    }

    @Override
    public void sleep() {
        if (!finish) {
            step++;
            // Integer percent, then a fraction: step 1 of maxStep 3 gives 33, then 0.33. maxStep
            // must be nonzero, or the division throws ArithmeticException.
            if (setProgress != null) setProgress.run((double) (step * 100 / maxStep) / 100d);
            exitNestedEventLoop = true;
            interrupt();
            // Call this on the FX thread. It blocks until the helper posts the exit, and does
            // nothing once finished.
            Platform.enterNestedEventLoop(lock);
        }
    }

    @Override
    public void sleep(String text) {
        setText.run(text);
        sleep();
    }

    @Override
    public void sleep(String text, long waiting) {
        this.waiting = waiting;
        setText.run(text);
        sleep();
    }

    @Override
    public int sleepAndFinish(String text, long waiting) {
        sleep(text, waiting);
        return finish();
    }

    public void setText(String text) {
        setText.run(text);
    }

    public void throwNewThrowable(Throwable throwable) {
        // Reports the error, resets progress to 0 and stops stepping, then holds the FX thread in
        // a nested loop on lock.
        setThrowable.run(throwable);
        if (setProgress != null) setProgress.run(.0);
        finish();
        Platform.enterNestedEventLoop(lock);
    }

    public int finish() {
        RLogger.msg("Пройдено %d шагов для инициализации [максимальное кол-во %d]", step, maxStep);
        // finish is set before the interrupt, so run() leaves its loop and later sleep calls do
        // nothing.
        finish = true;
        interrupt();
        return step;
    }

    /**
     * Обявить что данный контроллер неимеет возможности
     * отследить ход инициализации
     */
    public void declareUnsupported() {
        finish();
    }

    public void setProgress(Setter<Double> setProgress, int maxStep) {
        this.setProgress = setProgress;
        this.maxStep = maxStep;
    }

    public void runLater(Runnable runnable) {
        Objects.requireNonNull(runnable);
        Platform.runLater(runnable);
    }

    public void runTask(Runnable task) {
        Objects.requireNonNull(task);
        new Thread(task).start();
    }
}
