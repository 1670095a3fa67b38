/*
 * Checked exception Shower throws when a controller names its own class in ControllerWithoutScene;
 * messages may be String.format-built.
 */
package com.jalralor.core.fx.ui.shower;

public class LoopInitClassException extends Exception {

    public LoopInitClassException(String format, Object... args) {
        super(String.format(format, args));
    }

    public LoopInitClassException(String msg) {
        super(msg);
    }

    public LoopInitClassException(Exception e) {
        super(e);
    }
}
