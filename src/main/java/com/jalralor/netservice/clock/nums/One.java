/*
 * Draws the digit one by assigning the same marker string to fixed indices of the screen list,
 * with one method per slot. Indices step by 16 from one row to the next, and each slot repeats the
 * same shape shifted sideways. Only the listed cells are set, so anything already written
 * elsewhere stays.
 */
package com.jalralor.netservice.clock.nums;

import com.jalralor.netservice.clock.Pos;
import com.jalralor.netservice.clock.Value;

import java.util.List;

public class One extends BaseNum {

    public One(Pos pos) {
        super(pos);
    }

    /**
     * At column offset 14, index 46 is the top cell, 61 and 62 widen the next row to the left, 78
     * through 222 in steps of 16 form the stem, and 237, 238 and 239 make the base. The screen
     * needs at least 240 elements, or get throws IndexOutOfBoundsException.
     */
    protected void right(List<Value> screen) {
        screen.get(46).s = "#1nA";
        screen.get(61).s = "#1nA";
        screen.get(62).s = "#1nA";
        screen.get(78).s = "#1nA";
        screen.get(94).s = "#1nA";
        screen.get(110).s = "#1nA";
        screen.get(126).s = "#1nA";
        screen.get(142).s = "#1nA";
        screen.get(158).s = "#1nA";
        screen.get(174).s = "#1nA";
        screen.get(190).s = "#1nA";
        screen.get(206).s = "#1nA";
        screen.get(222).s = "#1nA";
        screen.get(237).s = "#1nA";
        screen.get(238).s = "#1nA";
        screen.get(239).s = "#1nA";
    }

    /**
     * The same shape sits four cells further left: every index is the right slot's index minus 4,
     * e.g. 46 becomes 42.
     */
    protected void centerRight(List<Value> screen) {
        screen.get(42).s = "#1nA";
        screen.get(57).s = "#1nA";
        screen.get(58).s = "#1nA";
        screen.get(74).s = "#1nA";
        screen.get(90).s = "#1nA";
        screen.get(106).s = "#1nA";
        screen.get(122).s = "#1nA";
        screen.get(138).s = "#1nA";
        screen.get(154).s = "#1nA";
        screen.get(170).s = "#1nA";
        screen.get(186).s = "#1nA";
        screen.get(202).s = "#1nA";
        screen.get(218).s = "#1nA";
        screen.get(233).s = "#1nA";
        screen.get(234).s = "#1nA";
        screen.get(235).s = "#1nA";
    }

    /**
     * Every index is the centerRight index minus 5, e.g. 42 becomes 37.
     */
    protected void centerLeft(List<Value> screen) {
        screen.get(37).s = "#1nA";
        screen.get(52).s = "#1nA";
        screen.get(53).s = "#1nA";
        screen.get(69).s = "#1nA";
        screen.get(85).s = "#1nA";
        screen.get(101).s = "#1nA";
        screen.get(117).s = "#1nA";
        screen.get(133).s = "#1nA";
        screen.get(149).s = "#1nA";
        screen.get(165).s = "#1nA";
        screen.get(181).s = "#1nA";
        screen.get(197).s = "#1nA";
        screen.get(213).s = "#1nA";
        screen.get(228).s = "#1nA";
        screen.get(229).s = "#1nA";
        screen.get(230).s = "#1nA";
    }

    /**
     * Every index is the centerLeft index minus 4, e.g. 230 becomes 226.
     */
    protected void left(List<Value> screen) {
        screen.get(33).s = "#1nA";
        screen.get(48).s = "#1nA";
        screen.get(49).s = "#1nA";
        screen.get(65).s = "#1nA";
        screen.get(81).s = "#1nA";
        screen.get(97).s = "#1nA";
        screen.get(113).s = "#1nA";
        screen.get(129).s = "#1nA";
        screen.get(145).s = "#1nA";
        screen.get(161).s = "#1nA";
        screen.get(177).s = "#1nA";
        screen.get(193).s = "#1nA";
        screen.get(209).s = "#1nA";
        screen.get(224).s = "#1nA";
        screen.get(225).s = "#1nA";
        screen.get(226).s = "#1nA";
    }
}
