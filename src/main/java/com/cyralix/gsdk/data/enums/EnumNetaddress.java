/*
 * Target ear byte that DataTransfer writes as the third frame entry and parses back on decoding;
 * get returns null for an unlisted byte such as 0x03, which leaves NetAddress null.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 网络地址列表
 */
public enum EnumNetaddress {

    Local(0x00),//本机
    Left(0x01),//左耳
    Right(0x02),//右耳
    Binaural(0xFF);//双耳

    private final int data;//声明私有变量

    EnumNetaddress(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    public static EnumNetaddress get(int code) {
        EnumNetaddress[] typeList = values();
        for (EnumNetaddress item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
