package com.cyralix.union.entity;

/**
 * 产品类型卡片信息: the picture, the type passed to startScan, and the series text shown.
 */
public class TypeInfo {
    //产品图片
    private int resId;
    //产品类型
    private String productType;
    //产品系列
    private String productSeries;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductSeries() {
        return productSeries;
    }

    public void setProductSeries(String productSeries) {
        this.productSeries = productSeries;
    }
}
