/*
 * Holds one device's product ID, group ID, serial number, version and ear value as public mutable
 * fields, each also reachable through a plain getter and setter. Nothing is validated or
 * defaulted, so strings start null and ints start at zero.
 */
package com.cyralix.entity;

public class DeviceInfo {
    public String productID;
    public int groupID;
    public String serialNum;
    public String version;
    public int ear;

    public int getEar() {
        return ear;
    }

    public void setEar(int ear) {
        this.ear = ear;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
