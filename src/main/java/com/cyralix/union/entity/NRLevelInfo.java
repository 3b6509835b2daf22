/*
 * Links a product type, and optionally a product code, with a noise-reduction level and its
 * numeric value. Fields are public, and only ProductType also has a getter and setter.
 */
package com.cyralix.union.entity;

public class NRLevelInfo {
    //产品代号
    public String ProductCode;
    //产品类型
    public String ProductType;
    //降噪等级
    public int NrLevel;
    //数值
    public int LevelValue;

    public NRLevelInfo(String productCode, String productType, int nrLevel, int levelValue) {
        ProductCode=productCode;
        ProductType=productType;
        NrLevel=nrLevel;
        LevelValue=levelValue;
    }

    /**
     * ProductCode stays null when this constructor is used.
     */
    public NRLevelInfo(String productType,int nrLevel,int levelValue){
        ProductType=productType;
        NrLevel=nrLevel;
        LevelValue=levelValue;
    }

    @Override
    public String toString(){
        // Labels the text as DeviceInfo and leaves out ProductCode.
        return "DeviceInfo{" +
                "ProductType=" + getProductType() +
                ", NrLevel='" + NrLevel + '\'' +
                ", LevelValue='" + LevelValue +
                '}';
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        this.ProductType = productType;
    }
}
