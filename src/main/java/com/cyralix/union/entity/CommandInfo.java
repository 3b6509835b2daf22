package com.cyralix.union.entity;

/**
 * One W-series frame in a send queue; needGetStatus asks for a status read after it is sent.
 */
public class CommandInfo {
    private byte[] data;
    private boolean needGetStatus;

    public CommandInfo() {
    }

    public CommandInfo(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isNeedGetStatus() {
        return needGetStatus;
    }

    public void setNeedGetStatus(boolean needGetStatus) {
        this.needGetStatus = needGetStatus;
    }
}
