/*
 * Codes the product group as unknown 0, WSeries 1 or AGA 2, with a reverse lookup.
 */
package com.cyralix.union.enums;

public enum EnumProductGroupType {
    unknown(0),
    WSeries(1),
    AGA(2);
    private final int data;

    EnumProductGroupType(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * An unmatched code returns null, not unknown; unknown comes back only for 0.
     */
    public static EnumProductGroupType get(int data) {
        EnumProductGroupType[] values = values();
        for (EnumProductGroupType param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
