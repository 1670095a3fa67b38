/*
 * Callback that applies changes to a given JavaFX node of type T.
 */
package com.jalralor.core.fx.ui.tableview;

import javafx.scene.Node;

public interface ModifyNode<T extends Node> {

    void modify(T node);
}
