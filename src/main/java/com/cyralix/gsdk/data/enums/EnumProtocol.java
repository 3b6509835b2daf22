/*
 * 16-bit frame headers. DataTransfer writes the high byte and then the low byte as the first two
 * entries, e.g. BT 0x7eee as 0x7E, 0xEE, and decoding rebuilds the value from them before calling
 * get.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 发送包报文打包协议
 */
public enum EnumProtocol {
    DSP(0xffff),
    BT(0x7eee),
    Error(0xdddd),
    BUSINESS(0x5A5A);

    private final int data;//声明私有变量

    EnumProtocol(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {

        return this.data;
    }

    public static EnumProtocol get(int code) {
        EnumProtocol[] typeList = values();
        for (EnumProtocol item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
