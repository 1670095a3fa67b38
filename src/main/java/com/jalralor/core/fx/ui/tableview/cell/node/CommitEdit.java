/*
 * Callback that receives the value an editing control wants to commit.
 */
package com.jalralor.core.fx.ui.tableview.cell.node;

public interface CommitEdit<T> {

    void commitEdit(T newValue);
}
