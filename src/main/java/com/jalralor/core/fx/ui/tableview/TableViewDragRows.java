/*
 * Adds drag-and-drop reordering to a TableView by wrapping its row factory. Each row starts a MOVE
 * drag that carries its index under a private DataFormat. A row accepts drags only from rows of
 * the same table. On drop, move relocates the item in the table's items list, the item is selected
 * at its new index, and the optional callback runs.
 */
package com.jalralor.core.fx.ui.tableview;

import java.util.List;

import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

/**
 * Перестановка строк таблицы перетаскиванием мышью.
 */
public final class TableViewDragRows {

    private static final DataFormat ROW_INDEX = new DataFormat("com.jalralor.core/table-row-index");

    private TableViewDragRows() {}

    public static <T> void setDragRowsTable(TableView<T> table) {
        setDragRowsTable(table, null);
    }

    /**
     * Строки таблицы можно перетаскивать; уже заданная фабрика строк сохраняется.
     *
     * @param afterDrop выполняется после каждой перестановки, может быть {@code null}
     */
    public static <T> void setDragRowsTable(TableView<T> table, Runnable afterDrop) {
        Callback<TableView<T>, TableRow<T>> factory = table.getRowFactory();
        table.setRowFactory(tv -> {
            // The earlier factory, captured before it is replaced, still builds the row, so custom
            // row styling or handlers survive; without one, a plain TableRow is used.
            TableRow<T> row = factory == null ? new TableRow<>() : factory.call(tv);
            row.setOnDragDetected(e -> {
                if (row.isEmpty()) return;
                Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
                db.setDragView(row.snapshot(null, null));
                ClipboardContent cc = new ClipboardContent();
                cc.put(ROW_INDEX, row.getIndex());
                db.setContent(cc);
                e.consume();
            });
            row.setOnDragOver(e -> {
                // только строки этой же таблицы
                if (e.getGestureSource() instanceof TableRow && ((TableRow<?>) e.getGestureSource()).getTableView() == tv
                        && e.getDragboard().hasContent(ROW_INDEX)) {
                    e.acceptTransferModes(TransferMode.MOVE);
                    e.consume();
                }
            });
            row.setOnDragDropped(e -> {
                Dragboard db = e.getDragboard();
                if (!db.hasContent(ROW_INDEX)) return;
                // Dropping on an empty row below the data passes -1, which move turns into an
                // append at the end of the list.
                int to = move(tv.getItems(), (Integer) db.getContent(ROW_INDEX), row.isEmpty() ? -1 : row.getIndex());
                tv.getSelectionModel().clearAndSelect(to);
                e.setDropCompleted(true);
                e.consume();
                if (afterDrop != null) afterDrop.run();
            });
            return row;
        });
    }

    /**
     * Переносит элемент {@code from} на место элемента {@code to} (-1 — в конец списка).
     *
     * @return новый индекс элемента
     */
    static <T> int move(List<T> items, int from, int to) {
        T item = items.remove(from);
        // The target index applies after removal. Example: items [a,b,c,d], from 0, to 2: removing
        // a leaves [b,c,d], and a goes in at index 2, giving [b,c,a,d]. An index above the
        // shortened size, or -1, appends.
        if (to < 0 || to > items.size()) to = items.size();
        items.add(to, item);
        return to;
    }
}
