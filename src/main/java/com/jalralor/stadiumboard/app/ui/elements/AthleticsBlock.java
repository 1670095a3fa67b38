/*
 * Shows an athletics panel with a sportsman counter, an attempt counter and a free-text result
 * field, each wired to a supplied property and action. Listeners added in the constructor push
 * property changes to the JavaFX thread and write them into the controls only while the controls
 * exist. Buttons and the field never change the properties themselves; they call the given
 * Runnables or Setter, and the view follows once the property fires.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.Setter;
import com.jalralor.stadiumboard.app.fxutils.Utils;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class AthleticsBlock extends Block {

    private final Object lock = new Object();
    // needed variables
    private final ValueProperty<Integer> sportsmanVal;
    /**
     * Runs on the JavaFX thread when the matching plus or minus button is pressed.
     */
    private final Runnable sportsmanPlusAction;
    private final Runnable sportsmanMinusAction;

    private final ValueProperty<Integer> attemptVal;
    private final Runnable attemptPlusAction;
    private final Runnable attemptMinusAction;

    private final ValueProperty<String> resultVal;
    private final Setter<String> resultAction;
    // Elements
    private Label sportsmanTilte;
    private Button sportsmanPlus;
    private Button sportsmanMinus;
    private Label sportsmanPoint;
    private HBox sportsmanBox;

    private Label attemptTitle;
    private Button attemptPlus;
    private Button attemptMinus;
    private Label attemptPoint;
    private HBox attemptBox;

    private TextField result;

    public AthleticsBlock(ValueProperty<Integer> sportsmanVal,
            Runnable sportsmanPlusAction,
            Runnable sportsmanMinusAction,
            ValueProperty<Integer> attemptVal,
            Runnable attemptPlusAction,
            Runnable attemptMinusAction,
            ValueProperty<String> resultVal,
            Setter<String> resultAction) {
        this.sportsmanVal = sportsmanVal;
        this.sportsmanPlusAction = sportsmanPlusAction;
        this.sportsmanMinusAction = sportsmanMinusAction;
        // Registered once for the life of the block, even while no nodes exist. The null check
        // skips updates then, and loadFX reads the current values with get, so a rebuilt panel
        // starts in sync.
        sportsmanVal.addListener(e -> Platform.runLater(() -> {
            if (sportsmanPoint != null) {
                sportsmanPoint.setText("" + e);
            }
        }));
        this.attemptVal = attemptVal;
        this.attemptPlusAction = attemptPlusAction;
        this.attemptMinusAction = attemptMinusAction;
        attemptVal.addListener(e -> Platform.runLater(() -> {
            if (attemptPoint != null) {
                attemptPoint.setText("" + e);
            }
        }));
        this.resultVal = resultVal;
        this.resultAction = resultAction;
        resultVal.addListener(e -> Platform.runLater(() -> {
            if (result != null) {
                result.setText(e);
            }
        }));
    }

    @Override
    public void loadFX() {
        synchronized (lock) {
            // Repeat calls do nothing until clearFX resets isFX.
            if (isFX) {
                return;
            }
            isFX = true;
            super.loadFX();
            name.setText("Лёгкая атлетика");
            // init Sportsman elements
            sportsmanTilte = new Label("Спортсмен");
            sportsmanTilte.getStyleClass().add("bold");
            sportsmanPlus = Utils.createPlus();
            sportsmanMinus = Utils.createMinus();
            sportsmanPlus.setOnAction(e -> sportsmanPlusAction.run());
            sportsmanMinus.setOnAction(e -> sportsmanMinusAction.run());
            sportsmanPoint = Utils.createPoint(sportsmanVal.get() + "");
            // Each counter row is laid out minus, value, plus. For example, with sportsmanVal at 3
            // the row shows 3 in the middle, and pressing plus only runs sportsmanPlusAction; the
            // label changes only when the property fires.
            sportsmanBox = new HBox(sportsmanMinus, sportsmanPoint, sportsmanPlus);
            VBox.setMargin(sportsmanBox, new Insets(2, 0, 5, 0));
            // init Attempt elemetns
            attemptTitle = new Label("Попытка");
            attemptTitle.getStyleClass().add("bold");
            attemptPlus = Utils.createPlus();
            attemptMinus = Utils.createMinus();
            attemptPlus.setOnAction(e -> attemptPlusAction.run());
            attemptMinus.setOnAction(e -> attemptMinusAction.run());
            attemptPoint = Utils.createPoint(attemptVal.get() + "");
            attemptBox = new HBox(attemptMinus, attemptPoint, attemptPlus);
            VBox.setMargin(attemptBox, new Insets(2, 0, 5, 0));
            // init result 
            result = Utils.createPointTF(resultVal.get());
            // A TextField fires its action on Enter, so the result is sent only when committed;
            // typing alone does not reach resultAction.
            result.setOnAction(e -> {
                if (result.getText() != null) {
                    resultAction.run(result.getText());
                }
            });
            // The result field takes any spare height in the column.
            VBox.setVgrow(result, Priority.ALWAYS);
            root.getChildren().addAll(sportsmanTilte, sportsmanBox,
                    attemptTitle, attemptBox,
                    result);
            setPrefMaxSize(root, 155, 200);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                super.clearFX();
            }
        }
    }

    /**
     * Shares the lock with loadFX and clearFX, so a caller waits until a running build has
     * finished.
     */
    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }
}
