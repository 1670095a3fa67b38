package com.jalralor.core.fx.ui.tableview.cell.comboBox;

/**
 * @deprecated GetEmptyValue
 */
@Deprecated
public interface GetEmptyValue<T> {

    /**
     * Creates an empty element
     */
    T newValue();
}
