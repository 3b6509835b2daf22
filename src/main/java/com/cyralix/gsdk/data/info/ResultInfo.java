/*
 * Carries the outcome of an operation: a success flag plus an optional message, event name, data
 * buffer, list of buffers or object. Which fields get filled depends on the constructor used, and
 * AddInfo returns the same instance so calls can be chained.
 */
package com.cyralix.gsdk.data.info;

import java.util.ArrayList;

public class ResultInfo {
    public boolean Success;
    public String Message;
    public String Event = "";
    public int[] data;
    public ArrayList<int[]> datas = new ArrayList<>();
    public Object object;
    public int Sleep = 1000;


    /**
     * This is the only constructor besides the int[] one that sets data; it leaves it as an empty
     * array rather than null.
     */
    public ResultInfo() {
        this.Success = false;
        this.data = new int[0];
    }



    public ResultInfo(String Event, int Sleep) {
        this.Success = true;
        this.Event = Event;
        this.Sleep = Sleep;
    }

    /**
     * Overloads are chosen by the argument's static type: a String goes to the message
     * constructor, an int[] to the data constructor, and any other object lands here.
     */
    public ResultInfo(boolean success, Object object) {
        this.Success = success;
        this.object = object;
    }

    public ResultInfo(boolean success, String message) {
        this.Success = success;
        this.Message = message;
    }

    public ResultInfo(boolean success, String message, String Event) {
        this.Success = success;
        this.Message = message;
        this.Event = Event;
    }

    /**
     * Replaces the list from the field initializer, so datas starts with this buffer as entry 0;
     * later AddInfo calls append after it.
     */
    public ResultInfo(boolean success, int[] data) {
        this.Success = success;
        this.data = data;
        datas = new ArrayList<>();
        datas.add(this.data);
    }

    /**
     * Adds only the other result's data buffer, which may be null for results built without one;
     * its message, event and object are dropped.
     */
    public ResultInfo AddInfo(ResultInfo info) {
        datas.add(info.data);
        return this;
    }

    public ResultInfo AddInfo(int[] info) {
        datas.add(info);
        return this;
    }

    public ArrayList<int[]> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<int[]> datas) {
        this.datas = datas;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
