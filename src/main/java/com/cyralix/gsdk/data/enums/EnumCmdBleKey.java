/*
 * Result codes for the earpiece key setting, with NG as 0 and OK as 1; get maps a received value
 * back and returns null for anything else, such as 2.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 设置耳机按键 列表
 */
public enum EnumCmdBleKey {
    BLE_KEY_NG(0x00000000),
    BLE_KEY_OK(0x00000001);

    private final int data;//声明私有变量

    EnumCmdBleKey(int data) {
        this.data = data;
    }

    //get方法
    public int getValue() {

        return this.data;
    }

    public static EnumCmdBleKey get(int code) {
        EnumCmdBleKey[] typeList = values();
        for (EnumCmdBleKey item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
