/*
 * Checks TableViewDragRows.move on a plain list: the dragged row takes the target's index, a
 * target of -1 sends it to the end, and move returns the row's new index.
 */
package com.jalralor.core.fx.ui.tableview;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TableViewDragRowsTest {

    @Test
    void droppedRowTakesPlaceOfTargetOrGoesToEnd() {
        List<String> items = new ArrayList<>(List.of("a", "b", "c", "d"));
        assertEquals(2, TableViewDragRows.move(items, 0, 2));
        assertEquals(List.of("b", "c", "a", "d"), items);
        assertEquals(0, TableViewDragRows.move(items, 3, 0));
        assertEquals(List.of("d", "b", "c", "a"), items);
        // Target -1 drops past the last row, so b leaves index 1 and lands at index 3.
        assertEquals(3, TableViewDragRows.move(items, 1, -1));
        assertEquals(List.of("d", "c", "a", "b"), items);
    }
}
