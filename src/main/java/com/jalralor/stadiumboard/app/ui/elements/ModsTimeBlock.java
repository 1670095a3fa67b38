/*
 * Shows three toggles for time, date and temperature inside a Block, replacing the block's default
 * panel with its own column. Any click sends all three toggle states to the board together.
 * Changes to the shared flags refresh all three toggles on the FX thread. Toggles exist only after
 * loadFX, so the refresh skips its work until then.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jfoenix.controls.JFXToggleNode;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public final class ModsTimeBlock extends Block {

    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    private final Object lock = new Object();

    /**
     * Shared flags that the toggles mirror.
     */
    private final ValueProperty<Boolean> eeTime;
    private final ValueProperty<Boolean> eeDate;
    private final ValueProperty<Boolean> eeTemp;
    private JFXToggleNode time;
    private JFXToggleNode date;
    private JFXToggleNode temp;

    public ModsTimeBlock() {
        // This local variable shadows the static field but refers to the same service.
        SBFactory sb = Services.get(SBFactory.class);
        ValuesSB values = sb.getValues();
        eeTime = values.eeTime;
        eeDate = values.eeDate;
        eeTemp = values.eeTemp;

        // A change to any one flag refreshes all three toggles.
        eeTime.addListener(e -> updateFXButtons());
        eeDate.addListener(e -> updateFXButtons());
        eeTemp.addListener(e -> updateFXButtons());
    }

    @Override
    public void loadFX() {
        synchronized (lock) {
            if(isFX)
                return;
            isFX = true;
            super.loadFX();

            name.setText("Отображение данных");

            time = createButton("Время");
            date = createButton("Дата");
            temp = createButton("Температура");
            // This local column replaces the inherited panel field, which is removed from root
            // before the column is added.
            VBox panel = new VBox(time, date, temp);
            Insets insets = new Insets(0, 0, 5, 0);
            VBox.setMargin(time, insets);
            VBox.setMargin(date, insets);
            panel.setMaxHeight(Double.MAX_VALUE);
            root.getChildren().remove(this.panel);
            root.getChildren().add(panel);
            VBox.setVgrow(panel, Priority.ALWAYS);
            VBox.setMargin(panel, new Insets(0, 10, 0, 10));

            // Fixes the block at 138 by 153.
            setPrefMaxSize(root, 138, 153);

            // Syncs the toggles once after building, since flag changes before loadFX were
            // skipped.
            updateFXButtons();
        }
    }

    private JFXToggleNode createButton(String s) {
        JFXToggleNode n = new JFXToggleNode(s);
        n.setMaxWidth(Double.MAX_VALUE);
        n.getStyleClass().add("team_toggle");
        n.setOnAction(this::updateMode);
        return n;
    }

    /**
     * For example, with time and temperature on and date off, the board receives true, false and
     * true.
     */
    private void updateMode(ActionEvent event) {
        actions.get().setModsTimeDateTemp(
                time.isSelected(),
                date.isSelected(),
                temp.isSelected()
        );
    }

    private void updateFXButtons() {
        Platform.runLater(() -> {
            // Skips the refresh when the toggles have not been built yet.
            if (time == null || date == null || temp == null)
                return;
            time.setSelected(eeTime.get());
            date.setSelected(eeDate.get());
            temp.setSelected(eeTemp.get());
        });
    }

    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }
}
