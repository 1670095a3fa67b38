package com.jalralor.core.fx.ui.tableview.cell.comboBox;

/**
 * @deprecated ManipulationsComboBoxCell
 */
@Deprecated
public interface ManipulationsComboBoxCell {

    /**
     * This method is used at the end of class: deletes the selected items from
     * the cell and makes it pointer to the list
     */
    <T> T getItems();

    /**
     * This method gets the cell index from a class that implements this
     */
    int getIndex();

    /**
     * Counterpart of getIndex that stores the cell index.
     */
    void setIndex(int index);

}
