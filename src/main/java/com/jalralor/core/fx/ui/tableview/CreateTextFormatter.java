/*
 * Factory interface that produces a new TextFormatter for values of type T.
 */
package com.jalralor.core.fx.ui.tableview;

import javafx.scene.control.TextFormatter;

public interface CreateTextFormatter<T> {

    TextFormatter<T> createTextFormatter();
}
