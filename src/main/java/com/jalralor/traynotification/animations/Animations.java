package com.jalralor.traynotification.animations;

import com.jalralor.traynotification.models.CustomStage;

public enum Animations {

    SLIDE {
        @Override
        public Animation newInstance(CustomStage stage) {
            return new SlideAnimation(stage);
        }
    },
    POPUP {
        @Override
        public Animation newInstance(CustomStage stage) {
            return new PopupAnimation(stage);
        }
    };

    public abstract Animation newInstance(CustomStage stage);
}
