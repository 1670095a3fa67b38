/*
 * Sets up a plain ComboBox so that each item shows a colored square chosen by the ID that getID
 * returns. The same cell class draws both the drop-down list and the button cell, and the given
 * items are copied into a new observable list.
 */
package com.jalralor.core.fx.ui.tableview.cell.comboBox;

import com.jalralor.core.util.SetGet;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

public class ComboBoxColors<T> {

    private final SetGet<T, Integer> getID;

    public ComboBoxColors(ComboBox<T> comboBox, SetGet<T, Integer> getID, List<T> items) {
        this.getID = getID;
        comboBox.setItems(FXCollections.observableArrayList(items));
        comboBox.setCellFactory(c -> new ComboBoxColorsTableCell.ComboBoxColorsCell<>(getID));
        comboBox.setButtonCell(new ComboBoxColorsTableCell.ComboBoxColorsCell<>(getID));
    }
}
