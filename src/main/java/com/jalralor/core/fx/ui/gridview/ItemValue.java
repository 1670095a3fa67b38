/*
 * Content for a grid cell: the node to show plus a back-link to its current cell, which
 * GridItem.setValue sets and the drop handler reads.
 */
package com.jalralor.core.fx.ui.gridview;

import javafx.scene.Node;

public interface ItemValue {
    void setGridItem(GridItem item);
    GridItem getGridItem();
    Node getValue();
}
