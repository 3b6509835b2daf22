/*
 * Holds a set of startup values as a mutable bean: six int settings, one int gain array, two
 * double arrays and one more int array. The int fields start at 0 and the arrays at null until
 * set, and no setter checks ranges, signs or array lengths. Array setters and getters pass the
 * same array reference in and out, so the holder and its callers share contents.
 */
package com.cyralix.union.init;

/**
 * The initialization data structure
 */
public class Init
{
    /**
     * Product code
     */
    private int productCode;
    /**
     * Program index
     */
    private int programIndex;
    /**
     * Program sort
     */
    private int programSort;
    /**
     * The gain level
     */
    private int volume;
    /**
     * Noise reduction level
     */
    private int nrLevel;
    /**
     * The Beamform level
     */
    private int beamform;
    /**
     * Gain
     */
    private int[] gain;
    /**
     * CR1
     */
    private double[] cr1;
    /**
     * CR2
     */
    private double[] cr2;
    /**
     * AGCO
     */
    private int[] agco;

    public int getProductCode() {
        return productCode;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public int getProgramIndex() {
        return programIndex;
    }

    public void setProgramIndex(int programIndex) {
        this.programIndex = programIndex;
    }

    public int getProgramSort() {
        return programSort;
    }

    public void setProgramSort(int programSort) {
        this.programSort = programSort;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getNrLevel() {
        return nrLevel;
    }

    public void setNrLevel(int nrLevel) {
        this.nrLevel = nrLevel;
    }

    public int getBeamform() {
        return beamform;
    }

    public void setBeamform(int beamform) {
        this.beamform = beamform;
    }

    /**
     * The returned array is the stored one, so editing its elements changes this object without
     * calling setGain.
     */
    public int[] getGain() {
        return gain;
    }

    public void setGain(int[] gain) {
        this.gain = gain;
    }

    public double[] getCr1() {
        return cr1;
    }

    /**
     * Unlike the int arrays in this holder, this one holds doubles, so fractional values are kept.
     */
    public void setCr1(double[] cr1) {
        this.cr1 = cr1;
    }

    public double[] getCr2() {
        return cr2;
    }

    public void setCr2(double[] cr2) {
        this.cr2 = cr2;
    }

    public int[] getAgco() {
        return agco;
    }

    public void setAgco(int[] agco) {
        this.agco = agco;
    }
}
