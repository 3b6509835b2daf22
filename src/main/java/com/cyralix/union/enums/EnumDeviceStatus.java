/*
 * Maps the device states offline, online and connected to codes 0, 1 and 2, with a reverse lookup.
 */
package com.cyralix.union.enums;

public enum EnumDeviceStatus {
    STATUS_OFFLINE(0),
    STATUS_ONLINE(1),
    STATUS_CONNECTED(2);
    private final int data;

    EnumDeviceStatus(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Returns null when no constant has the given code, so callers must check the result.
     */
    public static EnumDeviceStatus get(int data) {
        EnumDeviceStatus[] values = values();
        for (EnumDeviceStatus param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
