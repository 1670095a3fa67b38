/*
 * Lists the optional decorator buttons and turns a @WinButtons value array into four booleans that
 * DecoratorLoader passes to the decorator.
 */
package com.jalralor.core.fx.ui.window;

/**
 * Class for adding buttons via annotation {@link WinButtons}
 */

public enum WinButtonsEnum {
    FULLSCREEN,
    SETTINGS,
    MAX,
    MIN;

    public static class WinButtonsBool {
        public boolean fullscreen = false;
        public boolean settings = false;
        public boolean max = false;
        public boolean min = false;

        /**
         * Each flag starts false and is set to true for every matching value. An empty array
         * leaves all four false, and duplicates have no further effect: {MIN, MIN} sets only min
         * to true.
         */
        public WinButtonsBool(WinButtonsEnum[] values) {
            for (WinButtonsEnum b : values) {
                switch (b) {
                    case FULLSCREEN:
                        fullscreen = true;
                        break;
                    case SETTINGS:
                        settings = true;
                        break;
                    case MAX:
                        max = true;
                        break;
                    case MIN:
                        min = true;
                        break;
                }
            }
        }
    }
}
