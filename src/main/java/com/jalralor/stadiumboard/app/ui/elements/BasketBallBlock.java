/*
 * Shows one team's basketball score: the team name, a score label with a reset button in the
 * middle, and columns of minus and plus buttons for one to three points on either side. Score
 * buttons report through the given SetScore, and reset asks the current BoardActions to zero this
 * team's points. Name and score follow their properties through listeners that update the labels
 * on the JavaFX thread, and only while the nodes exist between loadFX and clearFX.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.fxutils.SetScore;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.utils.TeamType;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public final class BasketBallBlock extends Block {

    /**
     * Resolved when the class is initialised, so SBFactory must be registered in Services before
     * this class is first used.
     */
    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions
            = sb.getActions();

    private final Object lock = new Object();

    public BasketBallBlock(ValueProperty<String> nameSB,
            ValueProperty<String> pointSB,
            SetScore setScore,
            TeamType teamType) {
        this.teamType = teamType;
        this.setScore = setScore;

        this.nameSB = nameSB;
        this.pointSB = pointSB;
        // These listeners stay registered while the nodes are absent. The null checks skip those
        // updates, and loadFX reads nameSB and pointSB with get, so a rebuilt panel starts
        // current.
        nameSB.addListener(e -> {
            Platform.runLater(() -> {
                if (name != null) {
                    name.setText(e);
                }
            });
        });
        pointSB.addListener(e -> {
            Platform.runLater(() -> {
                if (point != null) {
                    point.setText(e);
                }
            });
        });
    }

    private final ValueProperty<String> nameSB;
    private final ValueProperty<String> pointSB;
    private final SetScore setScore;
    private final TeamType teamType;

    private VBox leftContain;
    private VBox centerContain;
    private VBox rightContain;

    private Button minusOne;
    private Button minusTwo;
    private Button minusThree;

    private Button plusOne;
    private Button plusTwo;
    private Button plusThree;

    private Button resetToZero;
    private Label point;

    @Override
    public void loadFX() {
        synchronized (lock) {
            // Repeat calls do nothing until clearFX resets isFX.
            if (isFX) {
                return;
            }
            isFX = true;
            super.loadFX();
            name.setText(nameSB.get());

            // The corner style classes round only the outer corners of each three-button column,
            // and no-bg-radius on the middle button makes the column read as one block.
            minusOne = createButton(1, false, new String[]{"left-top-bg-radius"}, setScore);
            minusTwo = createButton(2, false, new String[]{"no-bg-radius"}, setScore);
            minusThree = createButton(3, false, new String[]{"left-bottom-bg-radius"}, setScore);
            leftContain = new VBox(minusOne, minusTwo, minusThree);

            point = new Label(pointSB.get());
            point.setMaxHeight(Double.MAX_VALUE);
            point.setMaxWidth(Double.MAX_VALUE);
            point.setAlignment(Pos.CENTER);
            point.getStyleClass().add("background-two");

            resetToZero = JavaFX.createUnfocusButton("Обнулить");
            resetToZero.setMaxWidth(Double.MAX_VALUE);
            resetToZero.getStyleClass().add("no-bg-radius");
            resetToZero.setStyle("-fx-font-size:0.9em;");
            // The BoardActions instance is fetched at click time, so if the property's instance is
            // replaced the new one is used without a rebuild.
            resetToZero.setOnAction(e -> actions.get().resetToZeroPointTeam(teamType));
            centerContain = new VBox(point, resetToZero);
            // The score label takes the column height left above the reset button, and the centre
            // column takes spare width in the row.
            VBox.setVgrow(point, Priority.ALWAYS);

            plusOne = createButton(1, true, new String[]{"right-top-bg-radius"}, setScore);
            plusTwo = createButton(2, true, new String[]{"no-bg-radius"}, setScore);
            plusThree = createButton(3, true, new String[]{"right-bottom-bg-radius"}, setScore);
            rightContain = new VBox(plusOne, plusTwo, plusThree);
            rightContain.setMaxWidth(Double.MAX_VALUE);

            panel.getChildren().addAll(leftContain, centerContain, rightContain);
            HBox.setHgrow(centerContain, Priority.ALWAYS);

            setPrefMaxSize(root, 53, 160);

        }

    }

    /**
     * Builds one score button. For example, plus true and num 2 gives "+2" and calls
     * setper.set(true, 2), while plus false and num 3 gives "-3" and calls setper.set(false, 3).
     * The button takes no keyboard focus, so clicking it leaves focus where it was.
     */
    private static Button createButton(int num, boolean plus, String[] styles, SetScore setper) {
        Button b = new Button((plus ? "+" : "-") + num);
        b.setFocusTraversable(false);
        b.getStyleClass().add("buttonWhite");
        b.getStyleClass().addAll(styles);
        b.setPrefWidth(35);
        b.setPrefHeight(30);
        b.setOnAction(e -> setper.set(plus, num));
        return b;
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                // Nulling the nodes makes the listeners skip updates and lets a later loadFX
                // rebuild the panel.
                super.clearFX();
                leftContain = null;
                centerContain = null;
                rightContain = null;

                minusOne = null;
                minusTwo = null;
                minusThree = null;

                plusOne = null;
                plusTwo = null;
                plusThree = null;

                resetToZero = null;
                point = null;
            }
        }
    }

    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }
}
