/*
 * Has the same shape as ProductDefaultInfo, but its per-channel array holds differences from
 * default values. HearingAidDevice keeps lists of these for scenes and memories. The count and the
 * array length match only after construction, because the setters can change either one alone.
 */
package com.cyralix.union.entity;

public class SceneDifferenceInfo {

    // 产品类型编码
    private String ProductCode;
    // 产品类型
    private String ProductType;
    private String ProgramName;
    private int ProgramIndex;
    private int ProgramSort;
    // 通道数量
    private int ChannelCount = 11;
    private String DataType;
    // 各个通道的默认值差值信息
    private int[] ChannelDiff;

    public SceneDifferenceInfo()
    {
        ChannelDiff = new int[11];
    }

    /**
     * Passing 0 gives an empty array, and a negative value throws NegativeArraySizeException.
     */
    public SceneDifferenceInfo(int channelCount)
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
     * The array is shared, not copied, so callers editing it edit this object.
     */
    public int[] getChannelDiff() {
        return ChannelDiff;
    }

    /**
     * Storing an array of a different length does not update ChannelCount.
     */
    public void setChannelDiff(int[] channelDiff) {
        ChannelDiff = channelDiff;
    }
}
