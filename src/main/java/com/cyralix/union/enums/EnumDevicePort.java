/*
 * Names a device side by int code: Only 0, Left 1, Right 2, Both 3.
 */
package com.cyralix.union.enums;

public enum EnumDevicePort {
    Only(0),Left(1),Right(2),Both(3);
    private final int data;

    EnumDevicePort(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Searches by code; an unmatched code such as 4 gives null.
     */
    public static EnumDevicePort get(int data) {
        EnumDevicePort[] values = values();
        for (EnumDevicePort param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
