/*
 * Lists product models with codes 0 to 5 and offers lookup either by code or by exact constant
 * name.
 */
package com.cyralix.union.enums;

public enum EnumProductType {
    W3(0),W3G(1),W8(2),E7(3),H77(4),E7R(5);
    private final int data;

    EnumProductType(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Returns null for codes outside 0 to 5.
     */
    public static EnumProductType get(int data) {
        EnumProductType[] values = values();
        for (EnumProductType param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }

    /**
     * Compares with a case-sensitive equals on name(), so "W3G" matches but "w3g" gives null. A
     * null name also gives null, because equals(null) is false.
     */
    public static EnumProductType getByName(String name) {
        EnumProductType[] values = values();
        for (EnumProductType param : values) {
            if (param.name().equals(name)) {
                return param;
            }
        }
        return null;
    }
}
