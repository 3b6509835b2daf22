/*
 * Maps the command byte of the BLE-level packets to constants: getValue gives the byte
 * DataTransferForBT writes after the length entry, and get turns a received byte back into a
 * constant.
 */
package com.cyralix.gsdk.data.enums;

public enum EnumCMDMiddle {

    CMD_BLE_VERSION(0x00),
    CMD_BLE_RANDOM(0x01),
    CMD_BLE_VERIFY(0x02),

    CMD_BLE_KEY(0x80),
    CMD_BLE_TOUCH_CONNECTION(0x81),
    CMD_BLE_LOCK(0x85),
    CMD_BLE_VOLUME_NOTIFY(0xF0),
    CMD_BLE_MODE_NOTIFY(0xF1),

    CMD_BLE_Setting_Engineer_Permissions(0xEF),
    CMD_BLE_Disconnect(0x86),

    CMD_BLE_Restart(0x90);

    private final int CommandId;//声明私有变量

    EnumCMDMiddle(int CommandId) {
        this.CommandId = CommandId;
    }

    //get方法
    public int getValue() {
        return this.CommandId;
    }

    /**
     * Linear scan; an unlisted byte such as 0x03 gives null.
     */
    public static EnumCMDMiddle get(int code) {
        EnumCMDMiddle[] typeList = values();
        for (EnumCMDMiddle item : typeList) {
            if (item.CommandId == code) {
                return item;
            }
        }
        return null;
    }

    /**
     * Delegates to Enum, so it returns the constant name.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
