/*
 * Command types that CommandInfo decodes from bits 4 and 5 of a command's top byte, so every 2-bit
 * value finds a constant.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 指令类型
 */
public enum EnumCommandType {

    /**
     * The leading zeros make these octal literals, which equal decimal 0 to 3.
     */
    Simple(00),
    ReadOnly(01),
    WriteOnly(02),
    Advanced(03);

    private final int data;//声明私有变量

    EnumCommandType(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    public static EnumCommandType get(int code) {
        EnumCommandType[] typeList = values();
        for (EnumCommandType item : typeList) {
            if (item.data == code) {

                return item;
            }
        }
        return null;
    }
}
