/*
 * Selectors 1 to 4 for the two-part speaker saturation threshold and output frequency response
 * calibration reads; there is no constant for 0, so get returns null for 0 and for anything above
 * 4.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 读取耳机校准数据 列表
 */
public enum EnumDSPCalibration {

    Speaker_Saturation_Threshold_Part1(0x01),
    Speaker_Saturation_Threshold_Part2(0x02),
    Output_Frequency_Response_Part1(0x03),
    Output_Frequency_Response_Part2(0x04);

    private final int data;//声明私有变量

    EnumDSPCalibration(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    public static EnumDSPCalibration get(int code) {
        EnumDSPCalibration[] typeList = values();
        for (EnumDSPCalibration item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
