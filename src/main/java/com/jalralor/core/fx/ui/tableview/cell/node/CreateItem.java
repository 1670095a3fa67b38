/*
 * Supplies a fresh value used when a cell holds no item.
 */
package com.jalralor.core.fx.ui.tableview.cell.node;

public interface CreateItem<S> {

    S create();
}
