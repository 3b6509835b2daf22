/*
 * Holds the adjustable audio parameters of one program: its number, a noise-reduction strength,
 * and int arrays for low, mid and high gain and EQ. The setters store the caller's array
 * reference, so later changes to that array show through the getters.
 */
package com.cyralix.union.entity;

/**
 * 单程序音频调节参数
 */
public class ParameterInfo {
    private int program;        //程序号
    private int nrLevel;        //降噪强度
    private int[] lowGain;
    private int[] midGain;
    private int[] highGain;
    private int[] eq;

    /**
     * Leaves program and nrLevel at 0 and all four arrays null, so callers must set an array
     * before reading its length.
     */
    public ParameterInfo(){

    }

    public int getProgram() {
        return program;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public int getNrLevel() {
        return nrLevel;
    }

    public void setNrLevel(int nrLevel) {
        this.nrLevel = nrLevel;
    }

    public int[] getLowGain() {
        return lowGain;
    }

    public void setLowGain(int[] lowGain) {
        this.lowGain = lowGain;
    }

    public int[] getMidGain() {
        return midGain;
    }

    public void setMidGain(int[] midGain) {
        this.midGain = midGain;
    }

    public int[] getHighGain() {
        return highGain;
    }

    public void setHighGain(int[] highGain) {
        this.highGain = highGain;
    }

    public int[] getEq() {
        return eq;
    }

    public void setEq(int[] eq) {
        this.eq = eq;
    }
}
