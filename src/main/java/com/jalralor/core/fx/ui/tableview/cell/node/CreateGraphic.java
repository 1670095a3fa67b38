/*
 * Builds the editing node for a value, given a callback to commit edits.
 */
package com.jalralor.core.fx.ui.tableview.cell.node;

import javafx.scene.Node;

public interface CreateGraphic<S> {

    Node create(S value, CommitEdit<S> commit);
}
