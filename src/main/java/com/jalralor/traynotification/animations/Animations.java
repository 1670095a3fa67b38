/*
 * Each constant builds a TrayAnimation for a notification stage from two sets of key values, a
 * hidden one and a shown one. Both sets are based on the stage's bottom-right corner point.
 */
package com.jalralor.traynotification.animations;

import com.jalralor.traynotification.models.CustomStage;

import javafx.animation.KeyValue;

public enum Animations {

    /**
     * Окно выезжает справа из-за края экрана
     */
    SLIDE {
        @Override
        public Animation newInstance(CustomStage stage) {
            // The hidden x is the corner plus the stage width, so the window starts one width to
            // the right. For example, corner x 1500 and width 300 start it at 1800, and it slides
            // left to 1500.
            return new TrayAnimation(stage,
                    new KeyValue[] {new KeyValue(stage.xLocationProperty(), stage.getBottomRight().getX() + stage.getWidth())},
                    new KeyValue[] {new KeyValue(stage.xLocationProperty(), stage.getBottomRight().getX())});
        }
    },
    /**
     * Окно поднимается снизу, проявляясь
     */
    POPUP {
        @Override
        public Animation newInstance(CustomStage stage) {
            // The hidden state is one stage height lower and fully transparent. The shown state is
            // at the corner with opacity 1.
            return new TrayAnimation(stage,
                    new KeyValue[] {
                            new KeyValue(stage.yLocationProperty(), stage.getBottomRight().getY() + stage.getHeight()),
                            new KeyValue(stage.opacityProperty(), 0.0)},
                    new KeyValue[] {
                            new KeyValue(stage.yLocationProperty(), stage.getBottomRight().getY()),
                            new KeyValue(stage.opacityProperty(), 1.0)});
        }
    };

    public abstract Animation newInstance(CustomStage stage);
}
