/*
 * Table cell that swaps its text for a ComboBox while editing. The combo box's selection listener
 * commits the chosen value at once, so editing ends on choice without pressing Enter.
 */
package com.jalralor.core.fx.ui.tableview.cell.comboBox;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;

/**
 * Ячейка таблицы, которая при редактировании показывает {@link ComboBox} со списком значений.
 * Выбор значения сразу сохраняет его в ячейку.
 */
public class ComboBoxTableCell<S, T> extends TableCell<S, T> {

    protected final ComboBox<T> comboBox;

    @SafeVarargs
    public ComboBoxTableCell(T... items) {
        this(FXCollections.observableArrayList(items));
    }

    public ComboBoxTableCell(ObservableList<T> items) {
        comboBox = new ComboBox<>(items);
        comboBox.setMaxWidth(Double.MAX_VALUE);
        comboBox.getSelectionModel().selectedItemProperty().addListener((obs, oldValue, newValue) -> {
            if (isEditing()) commitEdit(newValue);
        });
    }

    @Override
    public void startEdit() {
        // The current item is selected before super.startEdit, while editing is not yet active, so
        // this programmatic selection does not reach commitEdit.
        comboBox.getSelectionModel().select(getItem());
        super.startEdit();
        // super.startEdit can decline, for example when the table or column is not editable, so
        // the combo box is shown only if editing really began.
        if (isEditing()) {
            setText(null);
            setGraphic(comboBox);
        }
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        // Back to the plain text view; a null item shows as an empty cell.
        setText(getItem() == null ? null : getItem().toString());
        setGraphic(null);
    }

    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            setText(null);
            setGraphic(null);
        } else if (isEditing()) {
            comboBox.getSelectionModel().select(item);
            setText(null);
            setGraphic(comboBox);
        } else {
            setText(item == null ? null : item.toString());
            setGraphic(null);
        }
    }
}
