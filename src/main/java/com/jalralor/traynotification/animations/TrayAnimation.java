/*
 * Plays a notification's show and dismiss timelines from the two key value sets. Show runs from
 * hidden to shown over one second. Dismiss returns to hidden, then closes the stage and moves it
 * back to its corner. playSequential chains show, a delay and dismiss, and isShowing reflects the
 * last timeline that finished.
 */
package com.jalralor.traynotification.animations;

import com.jalralor.traynotification.models.CustomStage;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.SequentialTransition;
import javafx.animation.Timeline;
import javafx.util.Duration;

/**
 * Показ переводит окно из скрытого состояния в видимое, скрытие - обратно, затем окно закрывается
 */
final class TrayAnimation implements Animation {

    private static final Duration TIME = Duration.millis(1000);

    private final CustomStage stage;
    private final KeyValue[] hidden, shown;
    /**
     * Changed only in the onFinished handlers, so it stays false while the show is running and
     * true while the dismiss is running.
     */
    private boolean showing;

    TrayAnimation(CustomStage stage, KeyValue[] hidden, KeyValue[] shown) {
        this.stage = stage;
        this.hidden = hidden;
        this.shown = shown;
    }

    private Timeline showAnimation() {
        Timeline timeline = new Timeline(new KeyFrame(Duration.ZERO, hidden), new KeyFrame(TIME, shown));
        timeline.setOnFinished(e -> showing = true);
        return timeline;
    }

    private Timeline dismissAnimation() {
        // The timeline has only an end frame, so dismiss starts from the current property values,
        // for example halfway through a show.
        Timeline timeline = new Timeline(new KeyFrame(TIME, hidden));
        timeline.setOnFinished(e -> {
            showing = false;
            stage.close();
            // After closing, the stage is moved back to its corner point.
            stage.setLocation(stage.getBottomRight());
        });
        return timeline;
    }

    @Override
    public void playSequential(Duration delay) {
        Timeline dismiss = dismissAnimation();
        // The delay is set on the dismiss timeline, so it is counted from the end of the show.
        dismiss.setDelay(delay);
        new SequentialTransition(showAnimation(), dismiss).play();
    }

    @Override
    public void playShowAnimation() {
        showAnimation().play();
    }

    @Override
    public void playDismissAnimation() {
        dismissAnimation().play();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public CustomStage getStage() {
        return stage;
    }
}
