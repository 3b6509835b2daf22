/*
 * Error codes whose high byte gives the source: 0x10 for BLE packet failures and 0x20 for I2C
 * failures, matching BT and DSP in EnumErrorGroup. get needs the full 16-bit code, so 0x1001 finds
 * ERROR_BLE_HEAD while 0x01 returns null.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 错误包 列表
 */
public enum EnumError {

    ERROR_BLE_HEAD(0x1001),
    ERROR_BLE_LENGTH(0x1002),
    ERROR_BLE_CRC(0x1003),
    ERROR_BLE_WRITE(0x1004),
    ERROR_BLE_READ(0x1005),
    ERROR_BLE_CMD_NOT_FIND(0x1006),
    ERROR_BLE_NEED_VERIFY(0x1007),
    ERROR_BLE_VERIFY_RANDOM_FAIL(0x1008),

    ERROR_I2C_WRITE(0x2001),
    ERROR_I2CUT_WRITE_TIMEOUT(0x2002),
    ERROR_I2C_READ_TIMEOUT(0x2003),
    ERROR_I2C_READ(0x2004),
    ERROR_I2C_READ_CRC(0x2005);

    private final int data;//声明私有变量

    EnumError(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    public static EnumError get(int code) {
        EnumError[] typeList = values();
        for (EnumError item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
