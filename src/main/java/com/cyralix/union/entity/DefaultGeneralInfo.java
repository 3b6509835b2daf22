/*
 * Holds one product program's default settings: product and type codes, the program's name, index
 * and sort position, and four integer levels for volume, noise management, EQ and beamforming.
 * Every field is private with a plain getter and setter, and nothing is checked or derived, so the
 * allowed ranges are whatever the callers store.
 */
package com.cyralix.union.entity;

public class DefaultGeneralInfo {

    // 产品编码
    private String ProductCode;
    // 产品类型编码
    private String ProductType;
    private String ProgramName;
    /**
     * Index and sort position are stored separately, and nothing here keeps them in step.
     */
    private int ProgramIndex;
    private int ProgramSort;
    // 音量
    private int Volume;
    // 噪音管理强度
    private int NrLevel;
    // EQ调节强度
    private int EQ;
    // beamform调节强度
    private int Beamform;

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        // No this is needed here because the field starts with a capital letter and the parameter
        // does not, so the two names differ.
        ProductCode = productCode;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setProgramName(String programName) {
        ProgramName = programName;
    }

    public int getProgramIndex() {
        return ProgramIndex;
    }

    public void setProgramIndex(int programIndex) {
        ProgramIndex = programIndex;
    }

    public int getProgramSort() {
        return ProgramSort;
    }

    public void setProgramSort(int programSort) {
        ProgramSort = programSort;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public int getNrLevel() {
        return NrLevel;
    }

    public void setNrLevel(int nrLevel) {
        NrLevel = nrLevel;
    }

    public int getEQ() {
        return EQ;
    }

    /**
     * The parameter has the same name as the field, so this is required; without it the parameter
     * would be assigned to itself and the field would stay 0.
     */
    public void setEQ(int EQ) {
        this.EQ = EQ;
    }

    public int getBeamform() {
        return Beamform;
    }

    public void setBeamform(int beamform) {
        this.Beamform = beamform;
    }
}
