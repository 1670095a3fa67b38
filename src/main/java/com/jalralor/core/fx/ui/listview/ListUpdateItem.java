package com.jalralor.core.fx.ui.listview;

import javafx.scene.control.ListCell;

/**
 * Интерфейс для удобного наполнения ячейки в списке
 * @param <T> Принемаемые данные
 */
public interface ListUpdateItem<T> {

    /**
     * item and empty carry the meaning they have in ListCell.updateItem; the cell itself is passed
     * so the implementation can set its text or graphic.
     */
    void run(T item, boolean empty, ListCell<T> listCell);
}
