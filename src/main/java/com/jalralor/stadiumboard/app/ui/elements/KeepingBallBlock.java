/*
 * Shows one image toggle per team to mark which team is keeping the ball. The click handlers keep
 * at most one toggle selected. Each click writes both selections into the shared values and
 * signals the board. Listeners on those values mirror outside changes back into the toggles on the
 * FX thread. The toggles exist only between loadFX and clearFX, and both methods are guarded by
 * the isFX flag and the lock.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jfoenix.controls.JFXToggleNode;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public final class KeepingBallBlock extends Block {

    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    /**
     * Guards loadFX, clearFX and getRoot against running concurrently.
     */
    private final Object lock = new Object();

    private final ValuesSB valuesSB = sb.getValues();

    private JFXToggleNode leftBall;
    private JFXToggleNode rightBall;

    public KeepingBallBlock() {

        // These listeners are registered before any toggle exists. The null checks cover changes
        // that arrive before loadFX or after clearFX.
        valuesSB.oneTeamBallSelected.addListener(nv ->
                Platform.runLater(() -> {
                    if(leftBall != null)
                        leftBall.setSelected(nv);
                }));
        valuesSB.twoTeamBallSelected.addListener(nv ->
                Platform.runLater(() -> {
                    if(rightBall != null)
                        rightBall.setSelected(nv);
                }));
    }

    @Override
    public void loadFX() {
        synchronized (lock) {
            // The flag makes repeated loadFX calls do nothing.
            if(isFX)
                return;
            isFX = true;
            super.loadFX();

            name.setText("Ведение мяча");

            Insets padding = new Insets(3);

            leftBall = createBall("blue_ball.png", "timeout_blue", padding);
            // Initial states come from the shared values, so a rebuilt block matches the board.
            leftBall.setSelected(valuesSB.oneTeamBallSelected.get());
            leftBall.setOnAction(e -> {
                // Clicking one ball clears the other, so both can never be on. Both can be off if
                // the selected one is clicked again.
                if (rightBall.isSelected())
                    rightBall.setSelected(false);
                ballsAction();
            });
            rightBall = createBall("red_ball.png", "timeout_red", padding);
            rightBall.setSelected(valuesSB.twoTeamBallSelected.get());
            rightBall.setOnAction(e -> {
                if (leftBall.isSelected())
                    leftBall.setSelected(false);
                ballsAction();
            });
            panel.getChildren().addAll(leftBall, rightBall);
            HBox.setMargin(leftBall, new Insets(0, 2.5, 0, 0));
            HBox.setMargin(rightBall, new Insets(0, 0, 0, 2.5));
        }
    }

    /**
     * Builds a toggle with a 30x30 icon and the given style class.
     */
    private static JFXToggleNode createBall(String imagePath, String style, Insets padding) {
        ImageView iv = new ImageView(SBProperties.getImg(imagePath));
        iv.setFitWidth(30);
        iv.setFitHeight(30);
        JFXToggleNode ball = new JFXToggleNode(iv);
        ball.getStyleClass().add(style);
        ball.setPadding(padding);
        return ball;
    }

    /**
     * For example, a click on left while right is selected leaves the values at true and false,
     * then notifies the board.
     */
    private void ballsAction() {
        valuesSB.oneTeamBallSelected.set(leftBall.isSelected());
        valuesSB.twoTeamBallSelected.set(rightBall.isSelected());
        actions.get().setKeepingBall(true);
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            // Runs only if the controls were loaded. The toggle references are dropped so the
            // listeners skip them.
            if (isFX) {
                isFX = false;
                super.clearFX();
                leftBall = null;
                rightBall = null;
            }
        }
    }

    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }

}
