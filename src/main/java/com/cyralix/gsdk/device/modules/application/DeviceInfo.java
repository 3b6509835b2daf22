/*
 * Holds identity and hardware details reported for one device. Version starts as "0.0.0" and
 * GroupID as 0, while the other strings stay null until assigned.
 */
package com.cyralix.gsdk.device.modules.application;

public class DeviceInfo {
    /*
     *.SerialNumber 设备序列号
     */
    public String SerialNumber;
    /*
     *.DeviceName 设备名称
     */
    public String DeviceName;
    /*
     *.ProductID 设备ID
     */
    public int ProductID;
    /*
     *.Version 固件版本
     */
    public String Version = "0.0.0";
    /*
     *.GroupID 组ID
     */
    public int GroupID = 0;
    /*
     *.ChipFamily 芯片型号
     */
    public int ChipFamily;
    /*
     *.ChipVersion 芯片版本
     */
    public int ChipVersion;
    /*
     *.ChipReversion 芯片修订版本
     */
    public String ChipReversion;
    /*
     *.Ear 左右耳
     */
    public int Ear;
    /*
     *.MICNumber mic数量
     */
    public int MICNumber;
    /*
     *.OtherAddress 对耳地址
     */
    public String OtherAddress;


    public DeviceInfo() {
    }

    /**
     * Prints fields only up to ChipReversion, so Ear, MICNumber and OtherAddress never show up in
     * the text. Any string field that is still null prints as "null" through the string
     * concatenation.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" \n DeviceInfo: \n ")
                .append("  SerialNumber:" + SerialNumber + "; \n ")
                .append("  DeviceName:" + DeviceName + "; \n ")
                .append("  ProductID:" + ProductID + "; \n ")
                .append("  Version:" + Version + "; \n ")
                .append("  GroupID:" + GroupID + "; \n ")
                .append("  ChipFamily:" + ChipFamily + "; \n ")
                .append("  ChipVersion:" + ChipVersion + "; \n ")
                .append("  ChipReversion:" + ChipReversion);

        return sb.

                toString();
    }

}
