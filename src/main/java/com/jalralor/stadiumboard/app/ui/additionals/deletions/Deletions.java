/*
 * Builds one team's editing row for two penalty slots. Each slot has a name field, a send button,
 * a time picker and a label showing that slot's timer text. The constructor binds to the team's
 * shared properties and updates the controls on the FX thread. Until `loadFX` creates the
 * controls, and after `clear` drops them, those updates find null controls and do nothing. The
 * name and time are written back through the team properties and `BoardActions.setDeletions`. The
 * caller must run `loadFX` before reading `root`.
 */
package com.jalralor.stadiumboard.app.ui.additionals.deletions;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.Team;
import com.jalralor.stadiumboard.core.utils.DeletionsTime;
import com.jalralor.stadiumboard.core.utils.TeamType;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

final class Deletions {
    
    /**
     * Looked up once when the class is initialised and shared by every instance for both teams.
     */
    private static final SBFactory sb = Services.get(SBFactory.class);
    /**
     * Only the holder is kept; `actions.get()` is read at each selection, so the `BoardActions`
     * current at that moment receives the call.
     */
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    private final TeamType teamType;
    
    private final ValueProperty<String> timerTextDeletionOne;
    private final ValueProperty<String> timerTextDeletionTwo;
    
    private final ValueProperty<String> nameDeletionOne;
    private final ValueProperty<String> nameDeletionTwo;
    
    protected HBox root;
    
    private Label name;
    
    private Label oneTime;
    private Label twoTime;
    
    private TextField oneText;
    private TextField twoText;
    
    private Button oneTextSend;
    private Button twoTextSend;

    private ComboBox<DeletionsTime> oneChoiceTime;
    private ComboBox<DeletionsTime> twoChoiceTime;
    
    public Deletions(final TeamType teamType) {
        this.teamType = teamType;

        // The four properties taken from this team stay referenced for the object's lifetime.
        // Their listeners are registered here, once, and are not removed by `clear`.
        Team team  = sb.getTeam(teamType);
        
        timerTextDeletionOne = team.timerTextDeletionOne;
        // Timer updates can arrive off the FX thread, so label writes are queued with `runLater`.
        // The null check covers changes that land before `loadFX` or after `clear`.
        timerTextDeletionOne.addListener(newVal -> Platform.runLater(() -> {
            if (oneTime != null) { oneTime.setText(newVal); }
        }));

        timerTextDeletionTwo = team.timerTextDeletionTwo;
        timerTextDeletionTwo.addListener(newVal -> Platform.runLater(() -> {
            if (twoTime != null) { twoTime.setText(newVal); }
        }));

        nameDeletionOne = team.nameDeletionOne;
        nameDeletionOne.addListener(newVal -> Platform.runLater(() -> {
            if (oneText != null) {
                final String t = oneText.getText();
                // Because equal strings always have equal hashes, this is true exactly when the
                // texts differ. The field is rewritten only on a real change, so a name sent from
                // this same field does not reset it.
                if (t.hashCode() != newVal.hashCode() || !t.equals(newVal)) {
                    oneText.setText(newVal);
                }
            }
        }));

        nameDeletionTwo = team.nameDeletionTwo;
        nameDeletionTwo.addListener(newVal -> Platform.runLater(() -> {
            if (twoText != null) {
                final String t = twoText.getText();
                if (t.hashCode() != newVal.hashCode() || !t.equals(newVal)) {
                    twoText.setText(newVal);
                }
            }
        }));


    }
    
    protected void loadFX() {
        // Shows "1" for `LEFT` and "2" for any other team type.
        name = new Label("Команда " + (teamType == TeamType.LEFT ? "1" : "2"));
        name.setPrefWidth(61);
        name.setStyle("-fx-font-size:10;");
        HBox.setMargin(name, new Insets(5, 0, 0, 0));
        
        oneText = createTextField(nameDeletionOne.get());
        oneText.setStyle("-fx-border-radius: 5 0 0 5");
        
        twoText = createTextField(nameDeletionTwo.get());
        twoText.setStyle("-fx-border-radius: 5 0 0 5");
        
        oneTextSend = createButton();
        twoTextSend = createButton();

        // A typed name reaches the team property only when the button is pressed, not on every
        // keystroke.
        oneTextSend.setOnAction(e -> nameDeletionOne.set(oneText.getText()));
        twoTextSend.setOnAction(e -> nameDeletionTwo.set(twoText.getText()));
        
        oneChoiceTime = createChoiceTime();
        oneChoiceTime.getSelectionModel().selectedItemProperty().addListener((obs, oldV, newV) -> {
            if (newV != null) {
                // The selected time is applied to this team's slot 1; slot two below passes 2.
                actions.get().setDeletions(newV, teamType, 1);
            }
        });
        // Selection is cleared after each pick, so choosing the same time again is a new selection
        // change and fires the listener once more. Clearing sets the item to null, which the check
        // above skips.
        oneChoiceTime.setOnAction(e -> Platform.runLater(() -> oneChoiceTime.getSelectionModel().clearSelection()));

        twoChoiceTime = createChoiceTime();
        twoChoiceTime.getSelectionModel().selectedItemProperty().addListener((obs, oldV, newV) -> {
            if (newV != null) {
                actions.get().setDeletions(newV, teamType, 2);
            }
        });
        twoChoiceTime.setOnAction(e -> Platform.runLater(() -> twoChoiceTime.getSelectionModel().clearSelection()));

        // Timer labels start from the current property value, because the listeners only report
        // later changes.
        oneTime = createTime(timerTextDeletionOne.get());
        twoTime = createTime(timerTextDeletionTwo.get());

        HBox boxTwo = new HBox(twoText, twoTextSend, twoChoiceTime, twoTime);
        VBox.setMargin(boxTwo, new Insets(5, 0, 0, 0));
        
        // Places the team label on the left, with slot one's row stacked above slot two's row.
        root = new HBox(name, new VBox(new HBox(oneText, oneTextSend, oneChoiceTime, oneTime), boxTwo));
        VBox.setMargin(root, new Insets(5, 0, 0, 0));
    }
    
    private static Button createButton() {
        final Button b = JavaFX.createUnfocusButton(">");
        b.getStyleClass().add("no-bg-radius");
        b.setPrefWidth(30);
        return b;
    }
    
    private static TextField createTextField(final String s) {
        final TextField t = new TextField(s);
        t.setPrefWidth(100);
        t.getStyleClass().add("left-bg-radius");
        return t;
    }
    
    private static Label createTime(final String s) {
        final Label l = new Label(s);
        l.setAlignment(Pos.CENTER);
        l.getStyleClass().addAll("background-two", "right-bg-radius");
        l.setPrefHeight(30);
        l.setPrefWidth(35);
        return l;
    }
    
    private static ComboBox<DeletionsTime> createChoiceTime() {
        final ComboBox<DeletionsTime> cb = new ComboBox<>();
        // Offers four fixed choices in this order.
        cb.setItems(FXCollections.observableArrayList(DeletionsTime.OFF, DeletionsTime.TWO, DeletionsTime.FOUR, DeletionsTime.FIVE));
        
        // Equal preferred, minimum and maximum widths pin the box at 80 so it never stretches or
        // shrinks.
        double width = 80.0;
        cb.setPrefWidth(width);
        cb.setMinWidth(width);
        cb.setMaxWidth(width);
        
        cb.getStyleClass().add("no-bg-radius");
        return cb;
    }
    
    /**
     * Drops every control reference. The constructor's listeners stay registered but become no-ops
     * through their null checks.
     */
    protected void clear() {
        root = null;
        name = null;
        oneTime = null;
        twoTime = null;
        oneText = null;
        twoText = null;
        oneTextSend = null;
        twoTextSend = null;
        oneChoiceTime = null;
        twoChoiceTime = null;
    }
    
}
