/*
 * Holds per-program default data for a product, with one int per channel in ChannelDiff. The
 * channel count and the array length are set together only by the constructors: the no-argument
 * one gives 11 and an eleven-element array of zeros, and the int one uses the given count.
 * setChannelCount and setChannelDiff each change one without the other, so after either runs the
 * array's length is the reliable bound.
 */
package com.cyralix.union.entity;

public class ProductDefaultInfo {

    // 产品类型编码
    private String ProductCode;
    // 产品类型
    private String ProductType;
    private String ProgramName;
    private int ProgramIndex;
    private int ProgramSort;
    // 通道数量,默认设置11个
    private int ChannelCount = 11;
    private String DataType;
    // 各个通道的默认信息,默认是11个
    private int[] ChannelDiff;

    public ProductDefaultInfo()
    {
        ChannelDiff = new int[11];
    }
    /**
     * A count of 0 gives an empty array; a negative count makes the array allocation throw
     * NegativeArraySizeException.
     */
    public ProductDefaultInfo(int channelCount)
    {
        ChannelCount = channelCount;
        ChannelDiff = new int[channelCount];

    }
    public int getChannelCount() {
        return ChannelCount;
    }

    public void setChannelCount(int channelCount) {
        ChannelCount = channelCount;
    }


    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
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

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    /**
     * Returns the stored array itself, so writes through it change this object.
     */
    public int[] getChannelDiff() {
        return ChannelDiff;
    }

    public void setChannelDiff(int[] channelDiff) {
        ChannelDiff = channelDiff;
    }
}
