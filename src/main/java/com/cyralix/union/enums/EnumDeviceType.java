/*
 * Codes a device as single (1) or binaural (2), with a reverse lookup.
 */
package com.cyralix.union.enums;

public enum EnumDeviceType {
    Single(1),
    Binaural(2);
    private final int data;

    EnumDeviceType(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Codes start at 1, so get(0) finds nothing and returns null.
     */
    public static EnumDeviceType get(int data) {
        EnumDeviceType[] values = values();
        for (EnumDeviceType param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
