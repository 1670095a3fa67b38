/*
 * Paints a fixed frame by overwriting the s of chosen entries with a border code or a marking
 * code, replacing anything earlier processors wrote there. The list needs at least 254 entries,
 * since the highest index is 253; Main supplies 256.
 */
package com.jalralor.netservice.clock.ciferblat;

import com.jalralor.netservice.clock.Value;

import java.util.List;

public class Background implements com.jalralor.netservice.clock.Process {
    private final String border;
    private final String marking;

    /**
     * Each argument is wrapped as "#<arg>nA"; Main passes "1" and "2", giving "#1nA" and "#2nA".
     */
    public Background(String border, String marking) {
        this.border = String.format("#%snA", border);
        this.marking = String.format("#%snA", marking);
    }

    @Override
    public void process(List<Value> values) {
        // Top run: indices 2 through 13.
        values.get(2).s = border;
        values.get(3).s = border;
        values.get(4).s = border;
        values.get(5).s = border;
        values.get(6).s = border;
        values.get(7).s = border;
        values.get(8).s = border;
        values.get(9).s = border;
        values.get(10).s = border;
        values.get(11).s = border;
        values.get(12).s = border;
        values.get(13).s = border;

        values.get(23).s = marking;
        values.get(24).s = marking;

        values.get(32).s = border;

        values.get(47).s = border;
        values.get(48).s = border;

        // Border pairs repeat every 16 indices: 47/48, 63/64, 79/80 and so on up to 207/208.
        values.get(63).s = border;
        values.get(64).s = border;
        values.get(79).s = border;
        values.get(80).s = border;
        values.get(95).s = border;
        values.get(96).s = border;
        values.get(111).s = border;
        values.get(112).s = border;

        // Marking cells sit beside border pairs: 113 after 112, 126 before 127, 129 after 128, 142
        // before 143.
        values.get(113).s = marking;
        values.get(126).s = marking;
        values.get(127).s = border;
        values.get(128).s = border;
        values.get(129).s = marking;
        values.get(142).s = marking;
        values.get(143).s = border;
        values.get(144).s = border;

        values.get(159).s = border;
        values.get(160).s = border;
        values.get(175).s = border;
        values.get(176).s = border;
        values.get(191).s = border;
        values.get(192).s = border;
        values.get(207).s = border;
        values.get(208).s = border;

        values.get(223).s = border;

        values.get(231).s = marking;
        values.get(232).s = marking;

        // Bottom run: indices 242 through 253.
        values.get(242).s = border;
        values.get(243).s = border;
        values.get(244).s = border;
        values.get(245).s = border;

        values.get(246).s = border;
        values.get(247).s = border;

        values.get(248).s = border;
        values.get(249).s = border;
        values.get(250).s = border;
        values.get(251).s = border;

        values.get(252).s = border;
        values.get(253).s = border;

        // None of these indices is written earlier, so moving these four lines does not change the
        // result.
        values.get(17).s = border;
        values.get(30).s = border;
        values.get(225).s = border;
        values.get(238).s = border;
    }
}
