/*
 * Shows a weight field with a save button and an indicators toggle, each only when its
 * configuration flag is set, and keeps both in two-way sync with shared board values. The
 * constructor subscribes to the weight and plus-indicator properties and pushes every change onto
 * the FX thread, into whichever controls exist at that moment. User edits go out through the
 * current BoardActions. setConfiguration must run before loadFX, because loadFX reads the two
 * flags once when it builds the controls.
 */
package com.jalralor.stadiumboard.app.ui.additionals;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jfoenix.controls.JFXToggleNode;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public final class OptionallyBlock extends Block implements TabFX {
    /**
     * Resolved once per class, so every instance shares the same factory and actions property;
     * actions.get() is called at click time so it picks up whichever BoardActions is current then.
     */
    private final static SBFactory sb = Services.get(SBFactory.class);
    private final static ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    /**
     * Guards the flags, the control fields and the inherited isFX and root between the FX thread
     * and callers on other threads.
     */
    private final Object lock = new Object();

    private final ValueProperty<Integer> weightSB;
    private final ValueProperty<Boolean> indicatorPlusSB;

    private Label nameWight;
    private TextField weight;
    private Button sendWeightBut;
    private JFXToggleNode indicators;

    /**
     * Both start false, so a loadFX before setConfiguration adds neither control.
     */
    private boolean weightFX = false;
    private boolean plusIndicatorFX = false;

    public OptionallyBlock() {
        weightSB = sb.getValues().weight;
        indicatorPlusSB = sb.getValues().indicatorPlus;

        // The listener can fire on any thread, so the update is deferred to the FX thread; the
        // null check skips updates while the controls are not built (before loadFX or after
        // clearFX).
        weightSB.addListener((value) -> Platform.runLater(() -> {
            if (weight != null)
                weight.setText(String.valueOf(value));
        }));

        indicatorPlusSB.addListener((value) -> Platform.runLater(() -> {
            if (indicators != null)
                indicators.setSelected(value);
        }));
    }

    @Override
    public void loadFX() {
        synchronized (lock) {
            // Makes repeated loadFX calls no-ops until clearFX resets the flag.
            if (isFX) return;
            isFX = true;

            // Base setup runs first; the steps below then add controls to panel and adjust root.
            super.loadFX();

            if (weightFX) {
                nameWight = new Label("Вес: ");

                weight = new TextField(weightSB.get().toString());
                weight.setPrefWidth(80);
                JavaFX.numListenerTextField(weight);
                weight.getStyleClass().add("left-bg-radius");
                weight.setStyle("-fx-border-radius: 5 0 0 5");

                sendWeightBut = JavaFX.createUnfocusButton("Сохранить");
                sendWeightBut.setStyle("-fx-font-size:11;");
                sendWeightBut.setPrefWidth(80);
                sendWeightBut.getStyleClass().add("right-bg-radius");
                // Sends the raw field text; the current BoardActions is looked up on each click.
                sendWeightBut.setOnAction(e -> actions.get().setWeight(weight.getText()));

                panel.getChildren().addAll(nameWight, weight, sendWeightBut);
            }

            if (plusIndicatorFX) {
                ImageView iv = new ImageView(SBProperties.getImg("shapes.png"));
                iv.setFitHeight(21);
                iv.setFitWidth(21);

                indicators = new JFXToggleNode("Индикаторы");
                indicators.selectedProperty().
                        addListener((obs, oldVal, newVal) ->
                                actions.get().setPlusIndicator(newVal));
                // The listener is attached first, so this initial sync, and every later sync from
                // the constructor's listener, also calls setPlusIndicator whenever the selection
                // actually changes.
                indicators.setSelected(indicatorPlusSB.get());
                indicators.setGraphic(iv);
                indicators.getStyleClass().add("team_toggle");

                panel.getChildren().add(indicators);
                HBox.setMargin(indicators, new Insets(0, 0, 0, 5));
            }
            panel.setAlignment(Pos.CENTER_LEFT);
            VBox.setVgrow(panel, Priority.NEVER);

            // The tab title comes from getName and is shown in the enclosing tab header, so the
            // base label is dropped here.
            root.getChildren().remove(name);
            // Lets the root size to its content and stretch horizontally without a width cap.
            root.setPrefWidth(Region.USE_COMPUTED_SIZE);
            root.setMaxWidth(Double.MAX_VALUE);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            // Only acts while loaded; nulling the controls makes the property listeners skip them
            // until the next loadFX.
            if (isFX) {
                isFX = false;
                super.clearFX();
                nameWight = null;
                weight = null;
                sendWeightBut = null;
                indicators = null;
            }
        }
    }

    @Override
    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    @Override
    public String getName() {
        return "Дополнительно";
    }

    /**
     * Changing the flags after loadFX has no visible effect until clearFX and a new loadFX rebuild
     * the controls.
     */
    public void setConfiguration(Configuration c) {
        synchronized (lock) {
            weightFX = c.weight;
            plusIndicatorFX = c.plusIndicator;
        }
    }
}
