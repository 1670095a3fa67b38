/*
 * Holds an optional row of extra controls: a period-E toggle and a siren button. Each appears only
 * when the Configuration enables it, and each sends clicks to the current BoardActions. The JavaFX
 * nodes exist only between loadFX and clearFX, both guarded by one lock, so a second loadFX is
 * ignored until the block has been cleared.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.ui.elements.strategy.ClearFX;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jfoenix.controls.JFXToggleNode;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public final class AdditionalBlock implements ClearFX {

    /**
     * Looked up once when the class is initialised, so SBFactory must be registered in Services
     * before this class is first used.
     */
    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
    private final ValueProperty<Boolean> periodE;
    private boolean isFX = false;
    private final Object lock = new Object();

    public AdditionalBlock() {
        this.periodE = sb.getValues().periodE;

    }

    private HBox root;
    private Label name;
    private JFXToggleNode periodEBut;
    private Button launchSirenBut;

    public void loadFX(Configuration c) {
        synchronized (lock) {
            if (isFX) {
                return;
            }
            isFX = true;
            name = new Label("Дополнительно:");
            root = new HBox(name);
            Insets insets = new Insets(0, 0, 0, 5);
            if (c.periodE) {
                periodEBut = new JFXToggleNode("E");
                // The toggle starts from the property value at build time. Clicks send the new
                // selection through whichever BoardActions the property holds at that moment.
                periodEBut.setSelected(periodE.get());
                periodEBut.setOnAction(e -> actions.get().setPeriodE(periodEBut.isSelected()));
                periodEBut.getStyleClass().add("team_toggle");
                periodEBut.setPrefHeight(30);
                periodEBut.setPrefWidth(30);
                root.getChildren().add(periodEBut);
                root.setMargin(periodEBut, insets);
            }
            if (c.sirena) {
                launchSirenBut = JavaFX.createUnfocusButton("Сирена");
                launchSirenBut.setPrefWidth(85);
                launchSirenBut.setOnAction(e -> actions.get().launchSiren());
                root.getChildren().add(launchSirenBut);
                root.setMargin(launchSirenBut, insets);
            }
            root.setAlignment(Pos.CENTER);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                // Dropping the nodes lets a later loadFX rebuild the row from a fresh
                // Configuration; until then getRoot returns null.
                root = null;
                name = null;
                periodEBut = null;
                launchSirenBut = null;
            }
        }
    }

    public HBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }

}
