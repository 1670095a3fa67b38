/*
 * Draws one hand, chosen by time, by overwriting fixed entries with an arrow code or a tip code; a
 * time outside 1..12 leaves the list unchanged.
 */
package com.jalralor.netservice.clock.ciferblat;

import com.jalralor.netservice.clock.Value;

import java.util.List;

public class Minute implements com.jalralor.netservice.clock.Process {
    private final int time;
    public final String arrowColor;
    public final String tipColor;

    /**
     * Codes are wrapped as "#<arg>nA"; Main passes "7" and "6", giving "#7nA" and "#6nA".
     */
    public Minute(int time, String arrowColor, String tipColor) {
        this.time = time;
        this.arrowColor = String.format("#%snA", arrowColor);
        this.tipColor = String.format("#%snA", tipColor);
    }

    @Override
    public void process(List<Value> values) {
        // At most one helper runs per call.
        if (time == 1)
            _1(values);
        else if (time == 2)
            _2(values);
        else if (time == 3)
            _3(values);
        else if (time == 4)
            _4(values);
        else if (time == 5)
            _5(values);
        else if (time == 6)
            _6(values);
        else if (time == 7)
            _7(values);
        else if (time == 8)
            _8(values);
        else if (time == 9)
            _9(values);
        else if (time == 10)
            _10(values);
        else if (time == 11)
            _11(values);
        else if (time == 12)
            _12(values);
    }

    private void _11(List<Value> values) {

    }

    private void _10(List<Value> values) {

    }

    private void _9(List<Value> values) {

    }

    private void _8(List<Value> values) {

    }

    private void _7(List<Value> values) {

    }

    private void _6(List<Value> values) {

    }

    private void _5(List<Value> values) {

    }

    private void _4(List<Value> values) {

    }

    private void _3(List<Value> values) {

    }

    private void _2(List<Value> values) {

    }

    /**
     * Arrow indices 74, 89, 104 and 119 step by 15, then 120, 135 and 136 follow; tips are 42, 59
     * and 135.
     */
    private void _1(List<Value> values) {
        values.get(42).s = tipColor;
        values.get(59).s = tipColor;

        values.get(74).s = arrowColor;
        values.get(89).s = arrowColor;
        values.get(104).s = arrowColor;
        values.get(119).s = arrowColor;
        values.get(120).s = arrowColor;
        values.get(135).s = tipColor;
        values.get(136).s = arrowColor;
    }

    /**
     * Arrow indices 56, 72, 88 and 104 step by 16; cells 104, 119, 120, 135 and 136 are written
     * the same way as in _1. Tips here are 39, 40 and 135.
     */
    private void _12(List<Value> values) {
        values.get(39).s = tipColor;
        values.get(40).s = tipColor;

        values.get(56).s = arrowColor;
        values.get(72).s = arrowColor;
        values.get(88).s = arrowColor;
        values.get(104).s = arrowColor;
        values.get(119).s = arrowColor;
        values.get(120).s = arrowColor;
        values.get(135).s = tipColor;
        values.get(136).s = arrowColor;
    }
}
