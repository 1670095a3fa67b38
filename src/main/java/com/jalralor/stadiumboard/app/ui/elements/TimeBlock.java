/*
 * Shows the main game clock as a label next to a play/pause button. The label text and the button
 * icon follow mainTimerText and mainTimerStartStop in the shared ValuesSB. Listeners registered
 * once in the constructor post those changes to the FX thread and skip them while the controls are
 * absent. Pressing the button only runs the supplied Runnable; the icon changes only when a new
 * mainTimerStartStop value arrives.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.ValuesSB;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public final class TimeBlock extends Block
{
    //------------------------------------------------------------------------//

    private static final ValuesSB values = Services.get(SBFactory.class).getValues();

    //------------------------------------------------------------------------//

    private final Runnable playTime;

    //------------------------------------------------------------------------//

    Label time;

    /**
     * Package-private like time and startStopIV; all three are null before loadFX and after
     * clearFX.
     */
    Button button;

    ImageView startStopIV;

    //------------------------------------------------------------------------//

    public TimeBlock(Runnable playTime)
    {
        // playTime is also the monitor for this block's loadFX, clearFX and getRoot, so it must be
        // non-null.
        this.playTime = playTime;
        values.mainTimerStartStop.addListener(play -> Platform.runLater(() -> {
            if (startStopIV != null) {
                startStopIV.setImage(SBProperties.getImgPlayPause(play));
            }
        }));
        values.mainTimerText.addListener(timeStr -> Platform.runLater(() -> {
            if (time != null) {
                time.setText(timeStr);
            }
        }));
    }

    //------------------------------------------------------------------------//

    @Override
    public void loadFX()
    {
        synchronized (playTime) {
            if (isFX)
                return;

            isFX = true;

            super.loadFX();

            name.setText("Время");

            // The initial text and icon are read from the current values because the listeners
            // only react to later changes.
            time = new Label(values.mainTimerText.get());
            time.setAlignment(Pos.CENTER);
            time.setPrefHeight(30);
            time.setMaxWidth(Double.MAX_VALUE);
            time.getStyleClass().add("background-two");
            time.getStyleClass().add("left-bg-radius");

            button = JavaFX.createUnfocusButton();
            button.getStyleClass().add("right-bg-radius");
            button.setOnAction(e -> playTime.run());

            startStopIV = new ImageView(SBProperties.getImgPlayPause(values.mainTimerStartStop.get()));
            startStopIV.setFitHeight(20);
            startStopIV.setFitWidth(20);

            button.setGraphic(startStopIV);

            panel.getChildren().addAll(time, button);
            // The label takes all spare width in the row, so the button keeps its own size.
            HBox.setHgrow(time, Priority.ALWAYS);
        }
    }

    //------------------------------------------------------------------------//

    @Override
    public void clearFX() throws Exception
    {
        synchronized (playTime) {
            if (!isFX)
                return;

            isFX = false;

            super.clearFX();

            // With these set to null, both constructor listeners skip their updates until the next
            // loadFX.
            time = null;

            button = null;

            startStopIV = null;
        }
    }

    //------------------------------------------------------------------------//

    public VBox getRoot()
    {
        synchronized (playTime) {
            return root;
        }
    }
}
