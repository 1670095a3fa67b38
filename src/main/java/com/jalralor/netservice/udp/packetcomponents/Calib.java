/*
 * Holds six calibration values, storing the two press and two hum values as scaled integers: Ko
 * and O in tenths, Ks and S in hundredths. The double setters and getters convert between that
 * fixed-point form and decimals. The getInt accessors and the all-int constructor work on the raw
 * scaled integers, and radN and radT are kept unscaled.
 */
package com.jalralor.netservice.udp.packetcomponents;

public class Calib {

    private int pressKo;
    private int pressKs;
    private int humO;
    private int humS;
    private int radN;
    private int radT;

    public Calib() {

    }

    /**
     * With all-int arguments Java picks this overload over the double one, so the values are taken
     * as already scaled. For example, new Calib(1013, ...) means 101.3 for pressKo.
     */
    public Calib(int pressKo, int pressKs, int humO, int humS, int radN, int radT) {
        this.pressKo = pressKo;
        this.pressKs = pressKs;
        this.humO = humO;
        this.humS = humS;
        this.radN = radN;
        this.radT = radT;
    }

    /**
     * The first four texts are parsed as decimals and scaled by the double constructor. The last
     * two must be integer text, so "5.0" throws NumberFormatException.
     */
    public Calib(String pressKo, String pressKs, String humO, String humS, String radN, String radT)
            throws NumberFormatException {
        this(Double.parseDouble(pressKo),
                Double.parseDouble(pressKs),
                Double.parseDouble(humO),
                Double.parseDouble(humS),
                Integer.parseInt(radN),
                Integer.parseInt(radT));
    }

    public Calib(double pressKo, double pressKs, double humO, double humS, int radN, int radT) {
        setPressKo(pressKo);
        setPressKs(pressKs);
        setHumO(humO);
        setHumS(humS);
        this.radN = radN;
        this.radT = radT;
    }

    public double getPressKo() {
        return pressKo / 10.0;
    }
    public int getIntPressKo() {
        return pressKo;
    }

    public void setPressKo(double pressKo) {
        // Truncates toward zero rather than rounding: 101.37 becomes 1013, read back as 101.3.
        this.pressKo = (int) (pressKo * 10.0);
    }

    public double getPressKs() {
        return pressKs / 100.0;
    }
    public int getIntPressKs() {
        return pressKs;
    }

    public void setPressKs(double pressKs) {
        // Rounds to the nearest hundredth: 0.987 becomes 99, read back as 0.99.
        this.pressKs = (int) Math.round(pressKs * 100.0);
    }

    public double getHumO() {
        return humO / 10.0;
    }
    public int getIntHumO() {
        return humO;
    }

    public void setHumO(double humO) {
        this.humO = (int) (humO * 10.0);
    }

    public double getHumS() {
        return humS / 100.0;
    }
    public int getIntHumS() {
        return humS;
    }

    public void setHumS(double humS) {
        this.humS = (int) Math.round(humS * 100.0);
    }

    public int getRadN() {
        return radN;
    }

    public void setRadN(int radN) {
        this.radN = radN;
    }

    public int getRadT() {
        return radT;
    }

    public void setRadT(int radT) {
        this.radT = radT;
    }
}
