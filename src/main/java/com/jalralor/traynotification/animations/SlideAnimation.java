package com.jalralor.traynotification.animations;

import com.jalralor.traynotification.models.CustomStage;

import javafx.animation.KeyValue;

/**
 * Окно выезжает справа из-за края экрана
 */
public final class SlideAnimation extends TrayAnimation {

    public SlideAnimation(CustomStage stage) {
        super(stage,
                new KeyValue[] {new KeyValue(stage.xLocationProperty(), stage.getBottomRight().getX() + stage.getWidth())},
                new KeyValue[] {new KeyValue(stage.xLocationProperty(), stage.getBottomRight().getX())});
    }
}
