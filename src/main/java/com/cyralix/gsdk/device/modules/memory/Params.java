/*
 * Holds one adjustable setting: a current Value with bounds Min and Max and a defaultValue. reset
 * restores the default, and Clone copies every field, including the name and description strings,
 * which are immutable.
 */
package com.cyralix.gsdk.device.modules.memory;

public class Params {
    public int index;
    public String name;
    public double Value;
    public double Min;
    public double Max;
    public double defaultValue;
    public String Description;

    public Params() {
    }

    public Params Clone() {
        Params params = new Params();
        params.index = this.index;
        params.name = this.name;
        params.Value = this.Value;
        params.Min = this.Min;
        params.Max = this.Max;
        params.defaultValue = this.defaultValue;
        params.Description = this.Description;

        return params;
    }

    /**
     * Leaves Value, Min, Max and defaultValue at 0, so SetValue then clamps any input to 0 until
     * the bounds are set.
     */
    public Params(int index) {
        this.index = index;
    }

    public Params(int index, double value, double min, double max, double defaultValue) {
        this.index = index;
        this.Value = value;
        this.Min = min;
        this.Max = max;
        this.defaultValue = defaultValue;
    }

    public Params(int index, String name, double value, double min, double max, double defaultValue) {
        this.index = index;
        this.name = name;
        this.Value = value;
        this.Min = min;
        this.Max = max;
        this.defaultValue = defaultValue;
    }

    /**
     * Starts Value at the default, and leaves index at 0.
     */
    public Params(String name, String description, int min, int max, int defaultVal) {
        this.name = name;
        this.Value = defaultVal;
        this.Description = description;
        this.Min = min;
        this.Max = max;
        this.defaultValue = defaultVal;
    }

    public void reset(){
        this.Value=this.defaultValue;
    }


    /**
     * Clamps the value into Min..Max and returns false when clamping happened. For example, with
     * bounds 0..30, an input of 35 stores 30 and returns false, while 12 stores 12 and returns
     * true. Max is tested first, so if Min were above Max any input over Max would end up as Max.
     */
    public boolean SetValue(double value) {
        if (value > Max) {
            Value = Max;
            return false;
        }

        if (value < Min) {
            Value = Min;
            return false;
        }

        Value = value;

        return true;
    }
}
