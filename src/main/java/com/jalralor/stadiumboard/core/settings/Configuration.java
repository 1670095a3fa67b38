/*
 * Holds the board's display configuration as boolean flags and converts it to and from six packed
 * integers. loadData(NumData) unpacks a received number packet into the flags, the size selection,
 * the two TeamCfg objects and the raw manualCNUM fields; updateData packs the current flags back
 * into a fresh int[6] by setting bits one at a time with flipBit. Public methods synchronize on
 * one private lock, which is also handed to oneTeam and twoTeam, and the private helpers are
 * called from inside those locked methods. The size methods here clear all four sizeBoard flags
 * before setting one, so at most one size is selected.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.packetcomponents.NumData;
import com.jalralor.stadiumboard.core.SBFactory;

import java.util.BitSet;

public final class Configuration {

    /**
     * Monitor for every synchronized block in this class, also passed to both TeamCfg
     * constructors.
     */
    private final Object lock = new Object();

    /**
     * Flags are public and read or written directly by callers. loadData fills them from single
     * bits of the received words and updateData writes them back to the same positions, e.g.
     * sirena is bit 0 and hiddenMainPoints bit 17 of the elements word; reset clears all of them.
     */
    public boolean
    attackBoard,
            timeout,
            ownership,
            sirena,
            periodE,
            parties,
            deletions,
            partiesPanel,
            falls,
            plusIndicator,
            weight,
            isTennis,
            hiddenMainPoints,
            periodNoLimit,
            pointsToPoints,
            partyToPoints,
            teamToParticipant,
            onSegmentX,
            indicatorPlus1,
            indicatorPlus2,
            indicatorPlus3,
            taim,
            period,
            chetvert,
            sizeBoard22,
            sizeBoard34,
            sizeBoard55,
            sizeBoard66,
            replacementOfVolleyball,
            athletics;

    /**
     * A property rather than a plain flag so that load249 can attach a listener to it; its value
     * is bit 2 of the word handled by load249 and update249.
     */
    public ValueProperty<Boolean>
            skis = new ValueProperty<Boolean>( false);

    /**
     * Clears all four size flags first, so a value other than 22, 34, 55 or 66 leaves no size
     * selected. Unlike parseSize it returns no packet code.
     */
    public void setSize(int avi) {
        synchronized (lock) {
            sizeBoard22 = false;
            sizeBoard34 = false;
            sizeBoard55 = false;
            sizeBoard66 = false;
            switch (avi) {
                case 22:
                    sizeBoard22 = true;
                    break;
                case 34:
                    sizeBoard34 = true;
                    break;
                case 55:
                    sizeBoard55 = true;
                    break;
                case 66:
                    sizeBoard66 = true;
                    break;
            }
        }
    }

    /**
     * Returns the label of the first size flag set, checked from 2x2 to 6x6. With none set it
     * falls back to the raw size word last loaded, so after reset it returns "-1".
     */
    public String getSize() {
        synchronized (lock) {
            if (sizeBoard22) {
                return "2x2";
            } else if (sizeBoard34) {
                return "3x4";
            } else if (sizeBoard55) {
                return "5x5";
            } else if (sizeBoard66) {
                return "6x6";
            }
            return String.valueOf(manualCNUM252);
        }
    }

    /**
     * Numeric form of the selected size, e.g. sizeBoard55 gives 55; 0 when no size flag is set.
     */
    public int getSizeInt() {
        synchronized (lock) {
            int sz = 0;
            if (sizeBoard22) {
                sz = 22;
            } else if (sizeBoard34) {
                sz = 34;
            } else if (sizeBoard55) {
                sz = 55;
            } else if (sizeBoard66) {
                sz = 66;
            }
            return sz;
        }
    }

    /**
     * Same selection as setSize but from text, and it also returns the size code used in packets:
     * bit 0 for 34, bit 1 for 55, bit 2 for 66, bit 3 for 22. For example "55" sets sizeBoard55
     * and returns flipBit(1, 0) = 2; unknown text returns 0 with no size selected.
     */
    public int parseSize(String avi) {
        synchronized (lock) {
            int val = 0;
            sizeBoard22 = false;
            sizeBoard34 = false;
            sizeBoard55 = false;
            sizeBoard66 = false;
            switch (avi) {
                case "22":
                    sizeBoard22 = true;
                    val = flipBit(3, val);
                    break;
                case "34":
                    sizeBoard34 = true;
                    val = flipBit(0, val);
                    break;
                case "55":
                    sizeBoard55 = true;
                    val = flipBit(1, val);
                    break;
                case "66":
                    sizeBoard66 = true;
                    val = flipBit(2, val);
                    break;
            }
            return val;
        }
    }

    /**
     * Integer form of parseSize(String): the flag is selected first and the code is then derived
     * from whichever flag is set, so 22 returns 8 and 34 returns 1.
     */
    public int parseSize(int avi) {
        synchronized (lock) {
            sizeBoard22 = false;
            sizeBoard34 = false;
            sizeBoard55 = false;
            sizeBoard66 = false;
            if (avi == 22) {
                sizeBoard22 = true;
            } else if (avi == 34) {
                sizeBoard34 = true;
            } else if (avi == 55) {
                sizeBoard55 = true;
            } else if (avi == 66) {
                sizeBoard66 = true;
            }
            int val = 0;
            if (sizeBoard22) {
                val = flipBit(3, val);
            }
            if (sizeBoard34) {
                val = flipBit(0, val);
            }
            if (sizeBoard55) {
                val = flipBit(1, val);
            }
            if (sizeBoard66) {
                val = flipBit(2, val);
            }

            return val;
        }
    }

    /**
     * Per-team settings sharing this object's lock. One font word and one background word carry
     * both teams, with oneTeam called with argument 0 and twoTeam with 8.
     */
    public final TeamCfg
            oneTeam = new TeamCfg(lock),
            twoTeam = new TeamCfg(lock);

    /**
     * Clears only the three flags that getNamePoints reads, so it then returns an empty string.
     */
    public void toDefailtNamePoints() {
        synchronized (lock) {
            taim = false;
            period = false;
            chetvert = false;
        }

    }

    /**
     * Label for the first of taim, period and chetvert that is set, checked in that order; empty
     * when none is set.
     */
    public String getNamePoints() {
        String name = "";
        synchronized (lock) {
            if (taim) {
                name = "Тайм";
            } else if (period) {
                name = "Период";
            } else if (chetvert) {
                name = "Четверть";
            }
            return name;
        }
    }

    /**
     * Packet number 2 becomes the driver value and numbers 0, 1, 3, 4, 5, 6 are passed on in that
     * order. Array positions 0 to 5 are then decoded as elements, titles, size, colors, font and
     * the word for load249. Returns this object.
     */
    public Configuration loadData(NumData numPack) {
        synchronized (lock) {
            return loadData(numPack.getNum(2), new int[]{numPack.getNum(0), numPack.getNum(1), numPack.getNum(3), numPack.getNum(4), numPack.getNum(5), numPack.getNum(6)});
        }
    }

    /**
     * Raw words as last loaded or set through the accessors below; -1 means nothing has been
     * loaded since construction or reset. getSize shows manualCNUM252 when no size flag is set.
     */
    private int manualCNUM255 = -1,
            manualCNUM254 = -1,
            manualCNUM253 = -1,
            manualCNUM252 = -1,
            manualCNUM251 = -1,
            manualCNUM250 = -1,
            manualCNUM249 = -1;

    /**
     * Set from packet number 2 by loadData or through driver(int); reset returns it to -1.
     */
    private int driver = -1;

    /**
     * Decodes the words into flags first and then stores the raw words. The block repeats the
     * stores the load helpers already made, except manualCNUM253, which takes the drive value
     * here. The caller must hold lock.
     */
    private Configuration loadData(int drive, int[] val) {
        driver = drive;
        loadData(val);
        {
            manualCNUM255 = val[0];
            manualCNUM254 = val[1];
            manualCNUM253 = drive;
            manualCNUM252 = val[2];
            manualCNUM251 = val[3];
            manualCNUM250 = val[4];
        }
        return this;
    }

    /**
     * Passes the result from oneTeam into twoTeam so that both teams' font colours end up in the
     * same word 4.
     */
    private int[] updateFont(int[] values) {
        values[4] = oneTeam.updateFontColor(0, values[4]);
        values[4] = twoTeam.updateFontColor(8, values[4]);
        return values;
    }

    /**
     * Writes the size code into word 3 with the same bit layout as parseSize, e.g. sizeBoard66
     * alone gives 4.
     */
    private int[] updateSize(int[] values) {

        if (sizeBoard22) {
            values[3] = flipBit(3, values[3]);
        }
        if (sizeBoard34) {
            values[3] = flipBit(0, values[3]);
        }
        if (sizeBoard55) {
            values[3] = flipBit(1, values[3]);
        }
        if (sizeBoard66) {
            values[3] = flipBit(2, values[3]);
        }
        return values;
    }

    /**
     * Background colours of both teams go into word 2, threaded through oneTeam and then twoTeam
     * as in updateFont.
     */
    private int[] updateColors(int[] values) {
        values[2] = oneTeam.updateBGColor(0, values[2]);
        values[2] = twoTeam.updateBGColor(8, values[2]);
        return values;
    }


    /**
     * Title flags go into word 0 at bits 0 to 5, the positions loadTitles reads. For example
     * pointsToPoints with period gives 1 + 16 = 17.
     */
    private int[] updateTitles(int[] values) {
        if (pointsToPoints) {
            values[0] = flipBit(0, values[0]);
        }
        if (partyToPoints) {
            values[0] = flipBit(1, values[0]);
        }
        if (teamToParticipant) {
            values[0] = flipBit(2, values[0]);
        }
        if (taim) {
            values[0] = flipBit(3, values[0]);
        }
        if (period) {
            values[0] = flipBit(4, values[0]);
        }
        if (chetvert) {
            values[0] = flipBit(5, values[0]);
        }
        return values;
    }


    /**
     * Element flags go into word 1 at bits 0 to 17, matching loadElemets bit for bit. For example
     * sirena with timeout gives 1 + 4 = 5.
     */
    private int[] updateElements(int[] values) {
        if (sirena) {
            values[1] = flipBit(0, values[1]);
        }
        if (attackBoard) {
            values[1] = flipBit(1, values[1]);
        }
        if (timeout) {
            values[1] = flipBit(2, values[1]);
        }
        if (ownership) {
            values[1] = flipBit(3, values[1]);
        }
        if (periodE) {
            values[1] = flipBit(4, values[1]);
        }
        if (parties) {
            values[1] = flipBit(5, values[1]);
        }
        if (deletions) {
            values[1] = flipBit(6, values[1]);
        }
        if (partiesPanel) {
            values[1] = flipBit(7, values[1]);
        }
        if (falls) {
            values[1] = flipBit(8, values[1]);
        }
        if (plusIndicator) {
            values[1] = flipBit(9, values[1]);
        }
        if (weight) {
            values[1] = flipBit(10, values[1]);
        }
        if (onSegmentX) {
            values[1] = flipBit(11, values[1]);
        }
        if (indicatorPlus1) {
            values[1] = flipBit(12, values[1]);
        }
        if (indicatorPlus2) {
            values[1] = flipBit(13, values[1]);
        }
        if (indicatorPlus3) {
            values[1] = flipBit(14, values[1]);
        }
        if (periodNoLimit) {
            values[1] = flipBit(15, values[1]);
        }
        if (isTennis) {
            values[1] = flipBit(16, values[1]);
        }

        if (hiddenMainPoints) {
            values[1] = flipBit(17, values[1]);
        }
        return values;
    }

    /**
     * Builds a fresh packet from the current state: word 0 titles, 1 elements, 2 colors, 3 size, 4
     * font, 5 the load249 flags. Each word starts at 0, so every flipBit call in the helpers sets
     * a bit.
     */
    public int[] updateData() {
        synchronized (lock) {
            int[] values = new int[6];
            values = update249(values);
            values = updateFont(values);
            values = updateSize(values);
            values = updateColors(values);
            values = updateTitles(values);
            values = updateElements(values);
            return values;
        }
    }

    /**
     * Word 5 holds replacementOfVolleyball at bit 0, athletics at bit 1 and skis at bit 2.
     */
    private int[] update249(int[] values) {
        if (replacementOfVolleyball) {
            values[5] = flipBit(0, values[5]);
        }
        if (athletics) {
            values[5] = flipBit(1, values[5]);
        }
        if (skis.get()) {
            values[5] = flipBit(2, values[5]);
        }
        return values;
    }

    /**
     * Returns num with bit k inverted. It goes through a BitSet built from num widened to long and
     * takes back the low 32 bits; for example flipBit(3, 0) = 8.
     */
    static int flipBit(int k, int num) {
        BitSet ss = BitSet.valueOf(new long[]{num});
        ss.flip(k);
        return (int) ss.toLongArray()[0];
    }

    /**
     * True when bit k of num is set; for example getBit(1, 2) is true and getBit(0, 2) is false.
     */
    static boolean getBit(int k, int num) {
        BitSet ss = BitSet.valueOf(new long[]{num});
        return ss.get(k);
    }

    /**
     * Stores the raw font word, then lets each team read it with arguments 0 and 8, as in
     * updateFont.
     */
    private void loadFont(int numFont) {
        manualCNUM250 = numFont;
        oneTeam.loadFontColor(0, numFont);
        twoTeam.loadFontColor(8, numFont);
    }

    /**
     * Stores the raw background word and hands it to both teams with 0 and 8, mirroring
     * updateColors.
     */
    private void loadColors(int numColors) {
        manualCNUM251 = numColors;
        oneTeam.loadBGColor(0, numColors);
        twoTeam.loadBGColor(8, numColors);
    }

    /**
     * Only a single-bit code selects a size: 8 selects 2x2, 1 selects 3x4, 2 selects 5x5 and 4
     * selects 6x6. Any other value, such as 0 or 3, clears all four flags, and getSize then shows
     * the raw number.
     */
    private void loadSize(int numSize) {
        manualCNUM252 = numSize;
        if (numSize == 1 || numSize == 2 || numSize == 4 || numSize == 8) {
            sizeBoard22 = getBit(3, numSize);
            sizeBoard34 = getBit(0, numSize);
            sizeBoard55 = getBit(1, numSize);
            sizeBoard66 = getBit(2, numSize);
        } else {
            sizeBoard22 = false;
            sizeBoard34 = false;
            sizeBoard55 = false;
            sizeBoard66 = false;
        }
    }

    /**
     * Reads bits 0 to 5 of the titles word, the inverse of updateTitles.
     */
    private void loadTitles(int numTitles) {
        manualCNUM254 = numTitles;
        pointsToPoints = getBit(0, numTitles);
        partyToPoints = getBit(1, numTitles);
        teamToParticipant = getBit(2, numTitles);
        taim = getBit(3, numTitles);
        period = getBit(4, numTitles);
        chetvert = getBit(5, numTitles);
    }

    /**
     * Reads bits 0 to 17 of the elements word; bits above 17 are ignored.
     */
    private void loadElemets(int numElements) {
        manualCNUM255 = numElements;
        sirena = getBit(0, numElements);
        attackBoard = getBit(1, numElements);
        timeout = getBit(2, numElements);
        ownership = getBit(3, numElements);
        periodE = getBit(4, numElements);
        parties = getBit(5, numElements);
        deletions = getBit(6, numElements);
        partiesPanel = getBit(7, numElements);
        falls = getBit(8, numElements);
        plusIndicator = getBit(9, numElements);
        weight = getBit(10, numElements);
        onSegmentX = getBit(11, numElements);
        indicatorPlus1 = getBit(12, numElements);
        indicatorPlus2 = getBit(13, numElements);
        indicatorPlus3 = getBit(14, numElements);
        periodNoLimit = getBit(15, numElements);
        isTennis = getBit(16, numElements);
        hiddenMainPoints = getBit(17, numElements);
    }

    /**
     * Expects at least six entries and decodes them from index 5 down to 0.
     */
    private void loadData(int[] numData) {
        load249(numData[5]);
        loadFont(numData[4]);
        loadColors(numData[3]);
        loadSize(numData[2]);
        loadTitles(numData[1]);
        loadElemets(numData[0]);
    }

    /**
     * Adds a listener that calls setStopwatch(true) on the SBFactory main timer whenever skis
     * turns true, then sets skis from bit 2. The listener is added before the set so that a true
     * value loaded here reaches it.
     */
    private void load249(int num249) {
        manualCNUM249 = num249;
        replacementOfVolleyball = getBit(0, num249);
        athletics = getBit(1, num249);
        skis.addListener(avi -> {
            if (avi) {
                Services.get(SBFactory.class).getTimerMain().setStopwatch(true);
            }
        });
        skis.set(getBit(2, num249));
    }

    /**
     * Returns every flag, raw word and driver to the unloaded state and clears updateSports, so
     * isUpdateSports stays false until LoadData accepts again. oneTeam and twoTeam are left as
     * they are.
     */
    public void reset() {
        synchronized (lock) {
            manualCNUM255 = -1;
            manualCNUM254 = -1;
            manualCNUM253 = -1;
            manualCNUM252 = -1;
            manualCNUM251 = -1;
            manualCNUM250 = -1;
            manualCNUM249 = -1;
            driver = -1;
            attackBoard = false;
            timeout = false;
            ownership = false;
            sirena = false;
            periodE = false;
            parties = false;
            deletions = false;
            partiesPanel = false;
            falls = false;
            plusIndicator = false;
            weight = false;
            isTennis = false;
            hiddenMainPoints = false;
            periodNoLimit = false;
            pointsToPoints = false;
            partyToPoints = false;
            teamToParticipant = false;
            onSegmentX = false;
            indicatorPlus1 = false;
            indicatorPlus2 = false;
            indicatorPlus3 = false;
            taim = false;
            period = false;
            chetvert = false;
            sizeBoard22 = false;
            sizeBoard34 = false;
            sizeBoard55 = false;
            sizeBoard66 = false;
            replacementOfVolleyball = false;
            athletics = false;
            skis.set(false);
            updateSports = false;
        }
    }

    /**
     * Locked accessors for the raw words. Setting one stores the number only and does not decode
     * it into the flags.
     */
    public int manualCNUM255() {
        synchronized (lock) {
            return manualCNUM255;
        }
    }

    public void manualCNUM255(int manualCNUM255) {
        synchronized (lock) {
            this.manualCNUM255 = manualCNUM255;
        }
    }

    public int manualCNUM254() {
        synchronized (lock) {
            return manualCNUM254;
        }
    }

    public void manualCNUM254(int manualCNUM254) {
        synchronized (lock) {
            this.manualCNUM254 = manualCNUM254;
        }

    }

    public int manualCNUM253() {
        synchronized (lock) {
            return manualCNUM253;
        }
    }

    public void manualCNUM253(int manualCNUM253) {
        synchronized (lock) {
            this.manualCNUM253 = manualCNUM253;

        }
    }

    public int manualCNUM252() {
        synchronized (lock) {
            return manualCNUM252;
        }
    }

    public void manualCNUM252(int manualCNUM252) {
        synchronized (lock) {
            this.manualCNUM252 = manualCNUM252;

        }
    }

    public int manualCNUM251() {
        synchronized (lock) {
            return manualCNUM251;
        }
    }

    public void manualCNUM251(int manualCNUM251) {
        synchronized (lock) {
            this.manualCNUM251 = manualCNUM251;
        }
    }

    public int manualCNUM250() {
        synchronized (lock) {
            return manualCNUM250;
        }
    }

    public void manualCNUM250(int manualCNUM250) {
        synchronized (lock) {
            this.manualCNUM250 = manualCNUM250;
        }
    }

    public int manualCNUM249() {
        synchronized (lock) {
            return manualCNUM249;
        }
    }

    public void manualCNUM249(int manualCNUM249) {
        synchronized (lock) {
            this.manualCNUM249 = manualCNUM249;
        }
    }

    /**
     * Reads manualCNUM253, which loadData fills with the same drive value it stores in driver.
     */
    public int driver() {
        synchronized (lock) {
            return manualCNUM253;
        }
    }

    public void driver(int driver) {
        synchronized (lock) {
            this.driver = driver;
        }
    }


    /**
     * Set true by LoadData.isAccepted once every requested reply has arrived, and cleared by
     * reset.
     */
    private boolean updateSports;

    public void setUpdateSports(boolean updateSports) {
        synchronized (lock) {
            this.updateSports = updateSports;
        }
    }

    public boolean isUpdateSports() {
        synchronized (lock) {
            return updateSports;
        }
    }
}
