/*
 * Callback that a grid cell calls with each non-null value placed into it.
 */
package com.jalralor.core.fx.ui.gridview;

public interface DragGridItem {
    void dragItem(ItemValue item);
}
