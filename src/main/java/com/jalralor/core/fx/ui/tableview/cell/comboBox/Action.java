package com.jalralor.core.fx.ui.tableview.cell.comboBox;

import javafx.scene.control.ComboBox;

/**
 * @deprecated Не используется. Будет пересоздан с помощью
 * интерфейсов {@link com.jalralor.core.fx.ui.tableview.cell.node.CommitEdit} и
 * {@link com.jalralor.core.fx.ui.tableview.cell.node.CreateGraphic}.
 */
@Deprecated
public interface Action<T> {

    /**
     * This method initiates the buffer right from the previous one. In
     * this cell contains an item from buffer
     *
     * @param commitValue commits the chosen value
     * @param comboBoxCell
     * @param oldItem
     * @param itemInBuffer
     */
    void start(CommitEdit<T> commitValue, ComboBox<T> comboBoxCell, T oldItem, T itemInBuffer);
}
