/*
 * Checks ValueProperty. A value passed to set goes through the constructor's filter before it is
 * stored or shown to listeners. Change listeners get the old and new values, value listeners get
 * only the new one, and removing a listener stops its calls. A bound property copies its master
 * and rejects direct set.
 */
package com.jalralor.core.property;

import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.property.exceptions.MasterManagesException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ValuePropertyTest {

    @Test
    void listenersGetFilteredValueUntilRemoved() {
        // The filter caps values at 10, so set(42) stores 10 and both listeners see 10.
        ValueProperty<Integer> p = new ValueProperty<>(1, v -> Math.min(v, 10));
        List<String> calls = new ArrayList<>();
        ChangeListener<ValueProperty<Integer>, Integer> change = (o, oldV, newV) -> calls.add(oldV + "->" + newV);
        ValueListener<Integer> value = v -> calls.add("=" + v);
        p.addListener(change);
        p.addListener(value);
        p.set(42);
        assertEquals(List.of("1->10", "=10"), calls);
        assertEquals(10, p.get());
        // removeListener returns true when the listener was registered.
        assertTrue(p.removeListener(change));
        p.set(3);
        assertEquals(List.of("1->10", "=10", "=3"), calls);
    }

    @Test
    void boundPropertyFollowsMasterAndRefusesDirectSet() {
        ValueProperty<String> master = new ValueProperty<>();
        ValueProperty<String> slave = new ValueProperty<>();
        List<String> seen = new ArrayList<>();
        slave.addListener((ValueListener<String>) seen::add);
        // The slave's value listener fires when the master changes, so seen records "a".
        slave.bind(master);
        master.set("a");
        assertEquals("a", slave.get());
        assertEquals(List.of("a"), seen);
        assertThrows(MasterManagesException.class, () -> slave.set("b"));
        // After unbind the slave keeps its last value and ignores the master.
        slave.unbind(master);
        master.set("c");
        assertEquals("a", slave.get());
    }
}
