/*
 * Identifiers 1 to 9 for the parameters of the current memory: the six LTH to HLG values, EQ,
 * NRLevel and AGCO. get returns null for 0 or for anything above 9.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 当前存储区域参数 列表
 */
public enum EnumDSPMemory {
    LTH(0x01),
    LLG(0x02),
    MTH(0x03),
    MLG(0x04),
    HTH(0x05),
    HLG(0x06),
    EQ(0x07),
    NRLevel(0x08),
    AGCO(0x09);

    private final int data;//声明私有变量

    EnumDSPMemory(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    public static EnumDSPMemory get(int code) {
        EnumDSPMemory[] typeList = values();
        for (EnumDSPMemory item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
