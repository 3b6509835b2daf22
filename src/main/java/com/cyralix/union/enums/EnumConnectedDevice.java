/*
 * Codes which sides are connected as 0 for none, 1 for left, 2 for right and 3 for both, with a
 * lookup from code back to constant.
 */
package com.cyralix.union.enums;

public enum EnumConnectedDevice {
    CONNECTED_NONE(0),
    CONNECTED_LEFT(1),
    CONNECTED_RIGHT(2),
    CONNECTED_BOTH(3);
    private final int data;

    EnumConnectedDevice(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Returns null for any code other than 0 to 3.
     */
    public static EnumConnectedDevice get(int data) {
        EnumConnectedDevice[] values = values();
        for (EnumConnectedDevice param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
