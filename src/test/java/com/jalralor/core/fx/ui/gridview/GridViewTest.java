/*
 * Checks that GridView.addAll replaces the previous set of values rather than appending: a 2x1
 * grid gets two values, then one, and after growing to 3x1 exactly one cell is non-empty.
 */
package com.jalralor.core.fx.ui.gridview;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class GridViewTest {

    /**
     * Minimal ItemValue that keeps whatever GridItem it is given and returns the same empty Pane
     * as its node.
     */
    static class Value implements ItemValue {
        final Node node = new Pane();
        GridItem item;
        @Override public void setGridItem(GridItem item) { this.item = item; }
        @Override public GridItem getGridItem() { return item; }
        @Override public Node getValue() { return node; }
    }

    /** Новый набор значений заменяет прежний: убранное значение не возвращается при изменении размера */
    @Test
    void addAllReplacesPreviousValues() {
        GridView grid = GridViewBuilder.create().set(Color.WHITE).set(10, 10).set(2, 1).build();
        grid.addAll(new Value(), new Value());
        grid.addAll(new Value());
        grid.setSizeGrid(3, 1);
        assertEquals(1, grid.getItems().stream().filter(item -> !item.isEmpty()).count());
    }
}
