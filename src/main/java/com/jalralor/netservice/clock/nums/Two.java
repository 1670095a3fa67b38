/*
 * Draws the digit two by writing the marker string into fixed screen indices, with one method per
 * slot. It uses the same slot offsets, top cell and three-cell base as One, so both digits fill
 * the same box. Only the listed cells are set, and the rest of the screen is left as it was.
 */
package com.jalralor.netservice.clock.nums;

import com.jalralor.netservice.clock.Pos;
import com.jalralor.netservice.clock.Value;

import java.util.List;

public class Two extends BaseNum {

    public Two(Pos pos) {
        super(pos);
    }

    /**
     * Rows differ by 16. The top cell is 46, the arch is 61/63 and 77/79, and the right side runs
     * from 95 down to 143. It then steps left through 158–190 and 205–221 and ends in the base
     * 237–239. The screen needs at least 240 elements.
     */
    protected void right(List<Value> screen) {
        screen.get(46).s = "#1nA";
        screen.get(61).s = "#1nA";
        screen.get(63).s = "#1nA";
        screen.get(77).s = "#1nA";
        screen.get(79).s = "#1nA";
        screen.get(95).s = "#1nA";
        screen.get(111).s = "#1nA";
        screen.get(127).s = "#1nA";
        screen.get(143).s = "#1nA";
        screen.get(158).s = "#1nA";
        screen.get(174).s = "#1nA";
        screen.get(190).s = "#1nA";
        screen.get(205).s = "#1nA";
        screen.get(221).s = "#1nA";
        screen.get(237).s = "#1nA";
        screen.get(238).s = "#1nA";
        screen.get(239).s = "#1nA";
    }

    /**
     * Every index is the right slot's index minus 4, e.g. 63 becomes 59.
     */
    protected void centerRight(List<Value> screen) {
        screen.get(42).s = "#1nA";
        screen.get(57).s = "#1nA";
        screen.get(59).s = "#1nA";
        screen.get(73).s = "#1nA";
        screen.get(75).s = "#1nA";
        screen.get(91).s = "#1nA";
        screen.get(107).s = "#1nA";
        screen.get(123).s = "#1nA";
        screen.get(139).s = "#1nA";
        screen.get(154).s = "#1nA";
        screen.get(170).s = "#1nA";
        screen.get(186).s = "#1nA";
        screen.get(201).s = "#1nA";
        screen.get(217).s = "#1nA";
        screen.get(233).s = "#1nA";
        screen.get(234).s = "#1nA";
        screen.get(235).s = "#1nA";
    }

    /**
     * Every index is the centerRight index minus 5, e.g. 59 becomes 54, so this gap is one cell
     * wider than the other two.
     */
    protected void centerLeft(List<Value> screen) {
        screen.get(37).s = "#1nA";
        screen.get(52).s = "#1nA";
        screen.get(54).s = "#1nA";
        screen.get(68).s = "#1nA";
        screen.get(70).s = "#1nA";
        screen.get(86).s = "#1nA";
        screen.get(102).s = "#1nA";
        screen.get(118).s = "#1nA";
        screen.get(134).s = "#1nA";
        screen.get(149).s = "#1nA";
        screen.get(165).s = "#1nA";
        screen.get(181).s = "#1nA";
        screen.get(196).s = "#1nA";
        screen.get(212).s = "#1nA";
        screen.get(228).s = "#1nA";
        screen.get(229).s = "#1nA";
        screen.get(230).s = "#1nA";
    }

    /**
     * Every index is the centerLeft index minus 4, ending in the base 224–226.
     */
    protected void left(List<Value> screen) {
        screen.get(33).s = "#1nA";
        screen.get(48).s = "#1nA";
        screen.get(50).s = "#1nA";
        screen.get(64).s = "#1nA";
        screen.get(66).s = "#1nA";
        screen.get(82).s = "#1nA";
        screen.get(98).s = "#1nA";
        screen.get(114).s = "#1nA";
        screen.get(130).s = "#1nA";
        screen.get(145).s = "#1nA";
        screen.get(161).s = "#1nA";
        screen.get(177).s = "#1nA";
        screen.get(192).s = "#1nA";
        screen.get(208).s = "#1nA";
        screen.get(224).s = "#1nA";
        screen.get(225).s = "#1nA";
        screen.get(226).s = "#1nA";
    }
}
