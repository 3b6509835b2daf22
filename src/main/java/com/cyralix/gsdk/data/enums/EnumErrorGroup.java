/*
 * Two error groups whose values equal the high byte of EnumError codes, 0x10 for BLE and 0x20 for
 * DSP; get returns null for any other byte.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 错误码 分组
 */
public enum EnumErrorGroup {

    BT(0x10),//蓝牙包
    DSP(0x20);//DSP包

    private final int data;//声明私有变量

    EnumErrorGroup(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    public static EnumErrorGroup get(int code) {
        EnumErrorGroup[] typeList = values();
        for (EnumErrorGroup item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
