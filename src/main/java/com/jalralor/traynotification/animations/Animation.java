package com.jalralor.traynotification.animations;

import com.jalralor.traynotification.models.CustomStage;

import javafx.util.Duration;

public interface Animation {

    /**
     * Play the animation for the given delay.
     *
     * @param delay
     */
    void playSequential(Duration delay);

    /**
     * Play the show animation
     */
    void playShowAnimation();


    /**
     * Dismiss the tray.
     */
    void playDismissAnimation();


    /**
     * NodeNotification checks this before showing and dismissing, so it must report the current
     * state.
     */
    boolean isShowing();


    CustomStage getStage();
	
}
