/*
 * Plain holder for one fitting record: product code, address, program name, index and sort, side,
 * data type and an array of channel strings, with accessors and a printable form but no other
 * logic.
 */
package com.cyralix.union.db;

import java.util.Arrays;

public class FittingWdrc {

    private String ProductCode;
    private String Address;
    private String ProgramName;
    private int ProgramIndex;
    private int ProgramSort;
    private String Side;
    private String DataType;
    private String[] chList;

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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

    public String getSide() {
        return Side;
    }

    public void setSide(String side) {
        Side = side;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
     * in this object.
     */
    public String[] getChList() {
        return chList;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * here too.
     */
    public void setChList(String[] chList) {
        this.chList = chList;
    }

    /**
     * Prints chList through Arrays.toString so its elements appear; unset fields print as null.
     */
    @Override
    public String toString() {
        return "FittingWdrc{" +
                "ProductCode='" + ProductCode + '\'' +
                ", Address='" + Address + '\'' +
                ", ProgramName='" + ProgramName + '\'' +
                ", ProgramIndex=" + ProgramIndex +
                ", ProgramSort=" + ProgramSort +
                ", Side='" + Side + '\'' +
                ", DataType='" + DataType + '\'' +
                ", chList=" + Arrays.toString(chList) +
                '}';
    }
}
