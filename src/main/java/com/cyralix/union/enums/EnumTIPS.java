package com.cyralix.union.enums;

public enum EnumTIPS {
    TIPS_GONE(0),TIPS_WAIT(1),TIPS_READ_DATA(2),TIPS_WRITE_DATA(3);
    private final int data;

    EnumTIPS(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Returns null for values outside 0..3; 0 maps to TIPS_GONE.
     */
    public static EnumTIPS get(int data) {
        EnumTIPS[] values = values();
        for (EnumTIPS param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
