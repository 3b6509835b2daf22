package com.cyralix.union.hearing;

import java.util.Arrays;

/**
 * The add data structure of program add gain
 */
public class GainAdd
{
    /**
     * The special gain of quiet program
     */
    private int[] quietAdd;
    /**
     * The special gain of noise program
     */
    private int[] noiseAdd;
    /**
     * The special gain of indoor program
     */
    private int[] indoorAdd;
    /**
     * The special gain of restaurant program
     */
    private int[] restaurantAdd;
    /**
     * The special gain of transportation program
     */
    private int[] transportationAdd;
    /**
     * The special gain of sports program
     */
    private int[] sportsAdd;
    /**
     * The special gain of street program
     */
    private int[] streetAdd;
    /**
     * The special gain of meeting program
     */
    private int[] meetingAdd;

    /**
     * Getters hand out the stored array, not a copy, so writes through it alter this object.
     */
    public int[] getQuietAdd() {
        return quietAdd;
    }

    /**
     * Setters store the reference as given, with no null or length check, so later edits by the
     * caller show up here.
     */
    public void setQuietAdd(int[] quietAdd) {
        this.quietAdd = quietAdd;
    }

    public int[] getNoiseAdd() {
        return noiseAdd;
    }

    public void setNoiseAdd(int[] noiseAdd) {
        this.noiseAdd = noiseAdd;
    }

    public int[] getIndoorAdd() {
        return indoorAdd;
    }

    public void setIndoorAdd(int[] indoorAdd) {
        this.indoorAdd = indoorAdd;
    }

    public int[] getRestaurantAdd() {
        return restaurantAdd;
    }

    public void setRestaurantAdd(int[] restaurantAdd) {
        this.restaurantAdd = restaurantAdd;
    }

    public int[] getTransportationAdd() {
        return transportationAdd;
    }

    public void setTransportationAdd(int[] transportationAdd) {
        this.transportationAdd = transportationAdd;
    }

    public int[] getSportsAdd() {
        return sportsAdd;
    }

    public void setSportsAdd(int[] sportsAdd) {
        this.sportsAdd = sportsAdd;
    }

    public int[] getStreetAdd() {
        return streetAdd;
    }

    public void setStreetAdd(int[] streetAdd) {
        this.streetAdd = streetAdd;
    }

    public int[] getMeetingAdd() {
        return meetingAdd;
    }

    public void setMeetingAdd(int[] meetingAdd) {
        this.meetingAdd = meetingAdd;
    }

    /**
     * Labels drop the Add suffix, so this output uses the same keys as Gain.toString and differs
     * only in the leading name.
     */
    @Override
    public String toString() {
        // An unset array prints as null, because Arrays.toString accepts null.
        return "GainAdd {" +
                "quiet:" + Arrays.toString(quietAdd) +
                ", noise:" + Arrays.toString(noiseAdd) +
                ", indoor:" + Arrays.toString(indoorAdd) +
                ", restaurant:" + Arrays.toString(restaurantAdd) +
                ", transportation:" + Arrays.toString(transportationAdd) +
                ", sports:" + Arrays.toString(sportsAdd) +
                ", street:" + Arrays.toString(streetAdd) +
                ", meeting:" + Arrays.toString(meetingAdd) +
                '}';
    }
}
