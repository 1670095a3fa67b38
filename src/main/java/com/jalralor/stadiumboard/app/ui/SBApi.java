/*
 * Holds an optional suffix for window titles and a supplier of custom board actions.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.util.Getter;
import com.jalralor.stadiumboard.core.settings.BoardActions;

public final class SBApi {

    private final String tz;
    private final Getter<BoardActions> createActions;

    public SBApi(String tz, Getter<BoardActions> createActions) {
        this.tz = tz;
        this.createActions = createActions;
    }

    public Getter<BoardActions> getCustomBoardActions() {
        return createActions;
    }

    public String getTZ(String title) {
        // With tz "X", getTZ("Board") returns "Board X"; a null tz returns the title unchanged.
        if (tz == null) return title;
        else return String.format("%s %s", title, tz);
    }
}
