/*
 * Table cell that shows its value as text and, while editing, swaps the text for a node built by
 * CreateGraphic. The node's commit callback calls commitEdit. When the item is null, a value from
 * CreateItem is used both for the text and for building the node.
 */
package com.jalralor.core.fx.ui.tableview.cell.node;

import javafx.scene.Node;
import javafx.scene.control.TableCell;

public class EditingNodeCell<S, T> extends TableCell<S, T> {

    private Node node;
    private final CreateGraphic<T> createGraphic;
    private final CreateItem<T> createItem;


    public EditingNodeCell(CreateGraphic<T> createGraphic, CreateItem createItem) {
        this.createGraphic = createGraphic;
        this.createItem = createItem;
    }

    @Override
    public void startEdit() {
        // Empty rows never enter edit mode. A new node is built on each edit and then given focus.
        if (!isEmpty()) {
            super.startEdit();
            createGraphic();
            setText(null);
            setGraphic(node);
            node.requestFocus();
        }
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        setText(getValue().toString());
        setGraphic(null);
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);

        if (empty) {
            setText(item == null ? "" : item.toString());
            setGraphic(null);
        } else {
            if (isEditing()) {
                setText(null);
                setGraphic(node);
            } else {
                setText(getValue().toString());
                setGraphic(null);
            }
        }
    }

    private void createGraphic() {
        node = createGraphic.create(
                getValue(),
                newValue -> commitEdit(newValue)
        );
    }


    /**
     * Each call on a null item creates a new value, so the text and the edit node may come from
     * different instances.
     */
    private T getValue() {
        return getItem() == null ? createItem.create() : getItem();
    }
}
