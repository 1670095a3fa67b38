package com.jalralor.core.fx.ui.tableview.cell.comboBox;

/**
 * @deprecated Не используется. Будет удален.
 */
@Deprecated
public interface CommitEdit<T> {

    /**
     * Is a method that performs any kind of key actions to add an element to a
     * buffer
     *
     * @param newValue the new value that needs to be committed into the cell
     */
    void commit(T newValue);
}
