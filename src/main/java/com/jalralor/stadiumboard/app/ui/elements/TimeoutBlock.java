/*
 * Shows a team's timeout count as three toggle balls and lets the operator change it. The count
 * comes from the team's timeoutBalls property and lights the balls cumulatively. Clicking a ball
 * sets a new pattern and sends all three states, with the team, to TimeoutControlBlock. While that
 * control's startStop flag is true, the balls are disabled. TeamType.RIGHT uses the red style and
 * image, and any other team uses blue.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jfoenix.controls.JFXToggleNode;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public final class TimeoutBlock extends Block
{
    //------------------------------------------------------------------------//

    private static final SBFactory sb = Services.get(SBFactory.class);

    /**
     * A dedicated monitor for loadFX, clearFX and getRoot, because this block has no Runnable to
     * lock on.
     */
    private final Object lock = new Object();

    /** Стиль для Toggle of button. */
    private final String style;

    /** Файл изображения для шара. */
    private final String imageFile;

    //------------------------------------------------------------------------//

    private final TimeoutControlBlock timeoutControl;

    private final TeamType teamType;

    private final ValueProperty<Integer> timeoutBalls;

    //------------------------------------------------------------------------//

    private JFXToggleNode oneBall;

    private JFXToggleNode twoBall;

    private JFXToggleNode threeBall;

    private ImageView oneBallIV;

    private ImageView twoBallIV;

    private ImageView threeBallIV;

    //------------------------------------------------------------------------//

    public TimeoutBlock(TeamType teamType, TimeoutControlBlock timeoutControl)
    {
        // Cumulative mapping: for example, 2 lights the first and second balls and leaves the
        // third dark. Only exactly 3 lights the third, and 0 or less leaves all three dark.
        this.timeoutBalls = sb.getTeam(teamType).timeoutBalls;
        this.timeoutBalls.addListener((balls) -> Platform.runLater(() -> {
            this.setSelectedBalls(balls > 0, balls > 1, balls == 3);
        }));
        this.teamType = teamType;
        this.timeoutControl = timeoutControl;
        // Disables the balls while the timeout control reports running; the null check covers
        // events before loadFX or after clearFX.
        this.timeoutControl.startStop.addListener((running) -> Platform.runLater(() -> {
            if ((oneBall != null) && (twoBall != null) && (threeBall != null)) {
                oneBall.setDisable(running);
                twoBall.setDisable(running);
                threeBall.setDisable(running);
            }
        }));

        final boolean isRedTeam = teamType == TeamType.RIGHT;
        this.style = isRedTeam ? "timeout_red" : "timeout_blue";
        this.imageFile = isRedTeam ? "red_ball.png" : "blue_ball.png";
    }

    //------------------------------------------------------------------------//

    @Override
    public void loadFX()
    {
        synchronized (lock) {
            if (isFX)
                return;

            isFX = true;

            super.loadFX();

            name.setText("Таймаут");

            oneBallIV = createImageView(imageFile);
            twoBallIV = createImageView(imageFile);
            threeBallIV = createImageView(imageFile);

            Insets panelInsets = new Insets(0,5,0,0);
            Insets padding = new Insets(3.0);

            oneBall = createBall(oneBallIV, padding, panelInsets, style);
            twoBall = createBall(twoBallIV, padding, panelInsets, style);
            threeBall = createBall(threeBallIV, padding, panelInsets, style);

            panel.getChildren().addAll(oneBall, twoBall, threeBall);

            root.setPrefWidth(160);
            root.setPrefHeight(71);
            root.setMaxWidth(160);
            root.setMaxHeight(71);

            // The initial disable state and selection are read here because the listeners only
            // fire on later changes.
            boolean timeoutRunning = timeoutControl.startStop.get();
            oneBall.setDisable(timeoutRunning);
            twoBall.setDisable(timeoutRunning);
            threeBall.setDisable(timeoutRunning);

            // The toggle has already flipped when this runs. Clicking a lit first ball therefore
            // clears all three. Clicking a dark one lights it alone, unless the second and third
            // are both lit, which clears all three too.
            oneBall.setOnAction(e -> {
                boolean one = oneBall.isSelected() && (!twoBall.isSelected() || !threeBall.isSelected());
                setSelectedBalls(one, false, false);
                sendBalls();
            });
            // The second and third balls ignore their own toggle state and always set a fixed
            // pattern. For example, clicking a lit second ball keeps the first two lit and the
            // third dark.
            twoBall.setOnAction(e -> {
                setSelectedBalls(true, true, false);
                sendBalls();
            });

            threeBall.setOnAction(e -> {
                setSelectedBalls(true, true, true);
                sendBalls();
            });

            int balls = timeoutBalls.get();
            setSelectedBalls(balls > 0, balls > 1, balls == 3);
        }
    }

    private void sendBalls()
    {
        // Reads the states after setSelectedBalls has run, so the pattern sent matches what is
        // shown.
        timeoutControl.sendTimeoutTeam(oneBall.isSelected(), twoBall.isSelected(), threeBall.isSelected(), teamType);
    }

    private void setSelectedBalls(boolean one, boolean two, boolean three)
    {
        // Covers listener calls that arrive before loadFX or after clearFX.
        if ((oneBall != null) && (twoBall != null) && (threeBall != null)) {
            oneBall.setSelected(one);
            twoBall.setSelected(two);
            threeBall.setSelected(three);
        }
    }

    private static JFXToggleNode createBall(ImageView iv, Insets padding, Insets panelInsets, String style)
    {
        // Each ball gets the team's style class, 3px inner padding and a 5px right margin in the
        // panel row.
        JFXToggleNode n = new JFXToggleNode(iv);
        n.getStyleClass().add(style);
        n.setPadding(padding);
        HBox.setMargin(n, panelInsets);
        return n;
    }

    private static ImageView createImageView(String imageFile)
    {
        ImageView iv = new ImageView(SBProperties.getImg(imageFile));
        // Each ball image is scaled to 30 by 30.
        iv.setFitWidth(30);
        iv.setFitHeight(30);
        return iv;
    }

    //------------------------------------------------------------------------//

    @Override
    public void clearFX() throws Exception
    {
        synchronized (lock) {
            if (!isFX)
                return;

            isFX = false;

            super.clearFX();

            // With these set to null, both constructor listeners skip their updates until the next
            // loadFX.
            oneBall = null;
            twoBall = null;
            threeBall = null;

            oneBallIV = null;
            twoBallIV = null;
            threeBallIV = null;
        }
    }

    //------------------------------------------------------------------------//

    public VBox getRoot()
    {
        synchronized (lock) {
            return root;
        }
    }
}
