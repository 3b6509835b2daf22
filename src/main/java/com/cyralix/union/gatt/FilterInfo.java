/*
 * Holds the outcome of a filter step: a success flag plus an optional message, object or byte
 * payload, with each constructor setting the flag and one payload.
 */
package com.cyralix.union.gatt;

public class FilterInfo {
    public boolean Success;
    public String Message;
    public Object object;
    public byte[] data;
    /**
     * Only this form and the byte form set data; the object and message forms leave it null, so
     * getData can return null.
     */
    public FilterInfo() {
        data = new byte[0];
        Success = false;
    }

    public FilterInfo(boolean Success, Object object) {
        this.Success = Success;
        this.object = object;
    }

    public FilterInfo(boolean Success, String Message) {
        this.Success = Success;
        this.Message = Message;
    }

    public FilterInfo(boolean Success, byte[] data) {
        this.Success = Success;
        this.data = data;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
