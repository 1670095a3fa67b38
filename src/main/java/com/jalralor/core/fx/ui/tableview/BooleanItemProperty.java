/*
 * Callback that receives a table row's item when a BooleanCell is double-clicked.
 */
package com.jalralor.core.fx.ui.tableview;

public interface BooleanItemProperty<B> {

    void getValue(B bInformationInnerWorkSheet);
}
