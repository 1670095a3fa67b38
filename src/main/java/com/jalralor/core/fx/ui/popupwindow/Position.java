/*
 * Nine PopupStage anchors: three rows by three columns.
 */
package com.jalralor.core.fx.ui.popupwindow;

public enum Position {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT,
}
