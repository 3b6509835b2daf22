/*
 * Enumerates four start modes whose int codes are their ordinals, 0 to 3, with a lookup from code
 * to mode.
 */
package com.cyralix.union.enums;

public enum EnumMyDeviceMode {
    START_MODE_SEARCH,START_MODE_CONNECTED,START_MODE_MORE,START_MODE_SCAN;
    private final int data;

    /**
     * All four constants use this constructor, so reordering them changes their codes.
     */
    EnumMyDeviceMode() {
        this.data = ordinal();
    }

    EnumMyDeviceMode(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Returns null when no mode has the given code.
     */
    public static EnumMyDeviceMode get(int data) {
        EnumMyDeviceMode[] valueList = EnumMyDeviceMode.values();
        for (EnumMyDeviceMode param : valueList) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
