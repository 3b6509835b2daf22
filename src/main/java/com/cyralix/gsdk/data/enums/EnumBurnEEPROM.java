/*
 * Names the EEPROM blocks, each as a single distinct bit, so several can be OR-ed into one mask.
 */
package com.cyralix.gsdk.data.enums;

/**
 * EEPROM 内存块列表
 */
public enum EnumBurnEEPROM {
    //BIT0~7
    SpaceA(0x00000001),
    SpaceB(0x00000002),
    SpaceC(0x00000004),
    SpaceD(0x00000008),
    //BIT8~15
    SYSTEM(0x00000100),
    Calibration(0x00000200),
    MDA(0x00000400),
    DATALOGGING(0x00000800),
    BLURTOOTH(0x00001000),

    MEDICAL(0x00010000),

    //BIT13
    Evoke(0x00002000),
    FBP_Coefficient(0x00004000);

    private final int data;//声明私有变量

    EnumBurnEEPROM(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    /**
     * Scans values() for an exact match; a mask of several blocks, such as 0x00000003, or any
     * unlisted code returns null.
     */
    public static EnumBurnEEPROM get(int code) {
        EnumBurnEEPROM[] typeList = values();
        for (EnumBurnEEPROM item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
