/*
 * Places a JavaFX popup at one of nine anchors relative to a parent window. Placement is fixed at
 * construction, either directly or from a Popup annotation. show adds the content once, shows the
 * popup, then computes Y and X from the window bounds and the popup's own size. Each offset
 * applies only to anchors on its own edge, and the center anchors use none.
 */
package com.jalralor.core.fx.ui.popupwindow;

import javafx.scene.Parent;
import javafx.stage.Window;

/**
 * Всплывающее окно
 */
public final class PopupStage extends javafx.stage.Popup {

    private final Position position;
    private final int offsetTop, offsetLeft, offsetRight, offsetBottom;

    public PopupStage(Position position, int offsetTop, int offsetLeft, int offsetRight, int offsetBottom) {
        this.position = position;
        this.offsetTop = offsetTop;
        this.offsetLeft = offsetLeft;
        this.offsetRight = offsetRight;
        this.offsetBottom = offsetBottom;
        // Keeps the popup on screen, hides it when focus leaves it, and hides it on Escape.
        this.setAutoFix(true);
        this.setAutoHide(true);
        this.setHideOnEscape(true);
    }

    public PopupStage(com.jalralor.core.fx.ui.popupwindow.Popup popup) {
        this(popup.pos(), popup.offsetTop(), popup.offsetLeft(), popup.offsetRight(), popup.offsetBottom());
    }


    /**
     * Показать всплывающее окно
     *
     * @param w    Родительское окно
     * @param root Внешний контейнер всплывающего окна
     */
    public void show(Window w, Parent root) {
        // A second call while visible neither adds content nor repositions.
        if (this.isShowing())
            return;
        // When the popup is shown again after a hide, the root is already in content, and adding
        // it again would create a duplicate child.
        if (!this.getContent().contains(root))
            this.getContent().add(root);
        // Position is set only after showing because the calculations read this popup's width and
        // height, which reflect its content once it is shown.
        this.show(w);
        this.setY(getYPosition(w));
        this.setX(getXPosition(w));
    }

    /**
     * Вычислить позицию X
     * @param w Родительское окно
     * @return Позиция X
     */
    private double getXPosition(Window w) {
        switch (position) {
            case TOP_LEFT:
            case BOTTOM_LEFT:
                // The width terms cancel, so window X 100 with offsetLeft 10 gives 110.
                return w.getX() - w.getWidth() + w.getWidth() + offsetLeft;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                // Right edge minus popup width minus offset: X 100, width 800, popup 200, offset
                // 10 gives 690.
                return w.getX() + w.getWidth() - this.getWidth() - offsetRight;
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                return w.getX() + (w.getWidth() / 2 - this.getWidth() / 2);
            case CENTER_LEFT:
                return w.getX() + offsetLeft;
            case CENTER_RIGHT:
                return w.getX() + (w.getWidth() - this.getWidth()) - offsetRight;
            default:
                return 0;

        }
    }

    /**
     * Вычислить позицию Y
     * @param w Родительское окно
     * @return Позиция Y
     */
    private double getYPosition(Window w) {
        switch (position) {
            case TOP_LEFT:
            case TOP_RIGHT:
            case TOP_CENTER:
                return w.getY() + offsetTop;
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case BOTTOM_CENTER:
                return w.getY() + w.getHeight() - this.getHeight() - offsetBottom;
            case CENTER:
            case CENTER_LEFT:
            case CENTER_RIGHT:
                return w.getY() + (w.getHeight() / 2 - this.getHeight() / 2);
            default:
                return 0;
        }
    }

}
