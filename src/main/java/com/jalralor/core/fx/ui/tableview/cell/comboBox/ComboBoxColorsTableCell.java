/*
 * Table cell for a combo-box column that shows each item as a 20 by 20 colored square picked by
 * the integer ID from getID. The square is drawn whenever the cell shows an item. The first
 * startEdit replaces the combo box's list cells and button cell with ComboBoxColorsCell, so the
 * drop-down shows the same squares next to each item's text. createRectangle holds the one mapping
 * from ID to colors, and both cell kinds use it.
 */
package com.jalralor.core.fx.ui.tableview.cell.comboBox;

import com.jalralor.core.util.SetGet;

import javafx.collections.ObservableList;
import javafx.scene.control.ListCell;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public abstract class ComboBoxColorsTableCell<S, T> extends ComboBoxTableCell<S, T> {

    protected abstract SetGet<T, Integer> getID();

    /**
     * getID() is called from the constructor, before a subclass's own fields are set, so its
     * implementation must not read them.
     */
    @SuppressWarnings("unchecked")
    public ComboBoxColorsTableCell(T... items) {
        super(items);
        getID = getID();
    }

    @SuppressWarnings("unchecked")
    public ComboBoxColorsTableCell(ObservableList<T> items) {
        super(items);
        getID = getID();
    }

    private final SetGet<T, Integer> getID;

    /**
     * Stays true until the first edit, so the cell factories are installed only once.
     */
    boolean init = true;

    @Override
    public void startEdit() {
        super.startEdit();
        if (init) {
            init = false;
            comboBox.setCellFactory(c -> new ComboBoxColorsCell<>(getID));
            comboBox.setButtonCell(new ComboBoxColorsCell<>(getID));
        }
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        // Restores the colored square after the superclass cancels the edit.
        updateItem(getItem(), isEmpty());
    }

    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        setGraphic((item == null || empty) ? null : createRectangle(getID.run(item)));
    }

    /**
     * IDs 1 to 6 give red, green, yellow, blue, purple and cyan fills with a white border. ID 7
     * gives a white fill with a black border, and -1 makes both fill and border transparent. Any
     * other ID, for example 0, keeps a black fill with a white border. A null ID from getID fails
     * when it is unboxed to int.
     */
    private static Rectangle createRectangle(int idColor) {
        Rectangle rectangle = new Rectangle();
        rectangle.setHeight(20.);
        rectangle.setWidth(20.);

        Color stroke = Color.WHITE;
        Color fill = Color.BLACK;

        switch (idColor) {
            case 1: {
                fill = Color.RED;
                break;
            }
            case 2: {
                fill = Color.GREEN;
                break;
            }
            case 3: {
                fill = Color.YELLOW;
                break;
            }
            case 4: {
                fill = Color.BLUE;
                break;
            }
            case 5: {
                fill = Color.PURPLE;
                break;
            }
            case 6: {
                fill = Color.CYAN;
                break;
            }
            case 7: {
                stroke = Color.BLACK;
                fill = Color.WHITE;
                break;
            }
            case -1: {
                stroke = Color.TRANSPARENT;
                fill = Color.TRANSPARENT;
                break;
            }
        }

        rectangle.setStroke(stroke);
        rectangle.setFill(fill);

        return rectangle;
    }

    /**
     * List cell for the drop-down and the button area that shows the colored square together with
     * the item's toString text, and clears both when it is empty.
     */
    protected static class ComboBoxColorsCell<R> extends ListCell<R> {

        private final SetGet<R, Integer> getID;

        public ComboBoxColorsCell(SetGet<R, Integer> getID) {
            this.getID = getID;
        }

        @Override
        protected void updateItem(R item, boolean empty) {
            super.updateItem(item, empty);

            if (item != null && !empty) {
                setGraphic(createRectangle(getID.run(item)));
                setText(item.toString());
            } else {
                setGraphic(null);
                setText(null);
            }
        }
    }
}
