package com.jalralor.traynotification.animations;

import com.jalralor.traynotification.models.CustomStage;

import javafx.animation.KeyValue;

/**
 * Окно поднимается снизу, проявляясь
 */
public final class PopupAnimation extends TrayAnimation {

    public PopupAnimation(CustomStage stage) {
        super(stage,
                new KeyValue[] {
                        new KeyValue(stage.yLocationProperty(), stage.getBottomRight().getY() + stage.getHeight()),
                        new KeyValue(stage.opacityProperty(), 0.0)},
                new KeyValue[] {
                        new KeyValue(stage.yLocationProperty(), stage.getBottomRight().getY()),
                        new KeyValue(stage.opacityProperty(), 1.0)});
    }
}
