/*
 * Groups eight independent int arrays, one per named listening program, into a mutable holder with
 * a getter and setter for each. No constructor sets them, so every array is null until its setter
 * is called. Nothing checks that the arrays share a length or a value range. Setters keep the
 * caller's array itself, so later writes by the caller, or by anyone holding a getter result,
 * change this object's contents.
 */
package com.cyralix.union.hearing;

import java.util.Arrays;

/**
 * The data structure of program gain
 */
public class Gain
{
    /**
     * Quiet
     */
    private int[] quiet;
    /**
     * Noise
     */
    private int[] noise;
    /**
     * Indoor
     */
    private int[] indoor;
    /**
     * Restaurant
     */
    private int[] restaurant;
    /**
     * Transportation
     */
    private int[] transportation;
    /**
     * Sports
     */
    private int[] sports;
    /**
     * Street
     */
    private int[] street;
    /**
     * Meeting
     */
    private int[] meeting;

    public int[] getQuiet() {
        return quiet;
    }

    /**
     * Storing the reference rather than a copy means the caller and this object share one array,
     * and passing null clears the program.
     */
    public void setQuiet(int[] quiet) {
        this.quiet = quiet;
    }

    public int[] getNoise() {
        return noise;
    }

    public void setNoise(int[] noise) {
        this.noise = noise;
    }

    public int[] getIndoor() {
        return indoor;
    }

    public void setIndoor(int[] indoor) {
        this.indoor = indoor;
    }

    public int[] getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(int[] restaurant) {
        this.restaurant = restaurant;
    }

    public int[] getTransportation() {
        return transportation;
    }

    public void setTransportation(int[] transportation) {
        this.transportation = transportation;
    }

    public int[] getSports() {
        return sports;
    }

    public void setSports(int[] sports) {
        this.sports = sports;
    }

    public int[] getStreet() {
        return street;
    }

    public void setStreet(int[] street) {
        this.street = street;
    }

    public int[] getMeeting() {
        return meeting;
    }

    public void setMeeting(int[] meeting) {
        this.meeting = meeting;
    }

    @Override
    public String toString() {
        // Arrays.toString prints an unset array as null, so the output is built even before every
        // setter has run, for example quiet:[1, 2] beside noise:null.
        return "Gain {" +
                "quiet:" + Arrays.toString(quiet) +
                ", noise:" + Arrays.toString(noise) +
                ", indoor:" + Arrays.toString(indoor) +
                ", restaurant:" + Arrays.toString(restaurant) +
                ", transportation:" + Arrays.toString(transportation) +
                ", sports:" + Arrays.toString(sports) +
                ", street:" + Arrays.toString(street) +
                ", meeting:" + Arrays.toString(meeting) +
                '}';
    }
}
