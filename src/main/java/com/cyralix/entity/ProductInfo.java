/*
 * Mutable holder for three text fields and one int, each set and read through plain accessors with
 * no checks or conversion.
 */
package com.cyralix.entity;

public class ProductInfo {
    private String productName;
    private String productID;
    private String productSn;
    /**
     * Stays 0 until set, while the three strings stay null until set.
     */
    private int productEar;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductSn() {
        return productSn;
    }

    public void setProductSn(String productSn) {
        this.productSn = productSn;
    }

    public int getProductEar() {
        return productEar;
    }

    public void setProductEar(int productEar) {
        this.productEar = productEar;
    }

    /**
     * String fields are quoted and the int is not; a field never set prints as 'null', e.g.
     * productName='null'.
     */
    @Override
    public String toString() {
        return "ProductInfo{" +
                "productName='" + productName + '\'' +
                ", productID='" + productID + '\'' +
                ", productSn='" + productSn + '\'' +
                ", productEar=" + productEar +
                '}';
    }
}
