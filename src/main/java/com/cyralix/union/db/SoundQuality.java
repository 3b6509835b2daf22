/*
 * Holds sound-quality data for one product type: four lists of frequency/value entries that are
 * sorted by ascending frequency as they are set, and five lists of doubles stored as given. Each
 * Inner-list setter goes through orderByIncrease, which sorts the passed list in place and returns
 * that same list, or null for a null or empty list. The getters therefore return either null or a
 * list sorted by numeric frequency. toString prints all nine lists and shows null for a missing or
 * empty double list.
 */
package com.cyralix.union.db;

import android.util.Log;

import java.util.ArrayList;

public class SoundQuality {

    public static String NAME_LOW_INC = "EQ_adjust_hunhou";
    public static String NAME_HIGH_INC = "EQ_adjust_qingxi";
    public static String NAME_LOW_LIMIT = "EQ_adjust_lowlimit";
    public static String NAME_HIGH_LIMIT = "EQ_adjust_highlimit";

    private String productType;
    private ArrayList<Inner> lowIncrement;
    private ArrayList<Inner> highIncrement;
    private ArrayList<Inner> lowLimit;
    private ArrayList<Inner> highLimit;
    /**
     * The double lists have package-private access, and their setters store them without sorting
     * or copying, unlike the four Inner lists above.
     */
    ArrayList<Double> indexedList;
    ArrayList<Double> lowLevelGain;
    ArrayList<Double> highLevelGain;
    ArrayList<Double> lowResult;
    ArrayList<Double> highResult;

    /**
     * One list entry. frequency and value are kept as strings, and frequency must parse as an int
     * for orderByIncrease to sort it.
     */
    public static class Inner {
        private String frequency;
        private String value;
        private String name;      //来源字段名
        private String cutOffFrequency;  //截止频率
        private int sort;

        /**
         * Prints only frequency and value; name, cutOffFrequency and sort are left out of the
         * output.
         */
        @Override
        public String toString() {
            return "{" +
                    "frequency:" + frequency +
                    ", value:" + value +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCutOffFrequency() {
            return cutOffFrequency;
        }

        public void setCutOffFrequency(String cutOffFrequency) {
            this.cutOffFrequency = cutOffFrequency;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    // Bubble sort by ascending frequency; returns null for a null or empty list
    public ArrayList<Inner> orderByIncrease(ArrayList<Inner> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            Log.d("SoundQuality", "ArrayList is null");
            return null;
        }

        // The list is non-empty past the check above, so get(0) cannot throw; the first entry's
        // name labels both log lines.
        Log.w("SoundQuality", "orderByIncrease() " + arrayList.get(0).getName() + ": " + arrayList.toString());

        int size = arrayList.size();
        for ( int i = 0; i < size-1; i++)
        {
            // After pass i, the largest i+1 frequencies already sit at the end, so each pass
            // compares one pair fewer.
            int lastIndex = size-1-i;

            for ( int j = 0; j < lastIndex; j++)
            {
                // Frequencies are compared as ints, not as strings: "1000" sorts after "250" here,
                // although it would sort before it as text. A null or non-numeric frequency throws
                // NumberFormatException. For example, [500, 250, 1000] becomes [250, 500, 1000]
                // after one swap in pass 0, and pass 1 changes nothing.
                int first = Integer.parseInt(arrayList.get(j).getFrequency());
                int second = Integer.parseInt(arrayList.get(j+1).getFrequency());
                if (first > second)
                {
                    Inner temp = arrayList.get(j);
                    arrayList.set(j, arrayList.get(j+1));
                    arrayList.set(j+1, temp);
                }
            }
        }

        Log.w("SoundQuality", "orderByIncrease() " + arrayList.get(0).getName() + ": " + arrayList.toString());

        // The caller's list is sorted in place and returned, so the field and the caller share the
        // same list.
        return arrayList;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public ArrayList<Inner> getLowIncrement() {
        return lowIncrement;
    }

    public void setLowIncrement(ArrayList<Inner> lowIncrement) {
        // An empty list is stored as null, because orderByIncrease returns null for it.
        this.lowIncrement = orderByIncrease(lowIncrement);
    }

    public ArrayList<Inner> getHighIncrement() {
        return highIncrement;
    }

    public void setHighIncrement(ArrayList<Inner> highIncrement) {
        this.highIncrement = orderByIncrease(highIncrement);
    }

    public ArrayList<Inner> getLowLimit() {
        return lowLimit;
    }

    public void setLowLimit(ArrayList<Inner> lowLimit) {
        this.lowLimit = orderByIncrease(lowLimit);
    }

    public ArrayList<Inner> getHighLimit() {
        return highLimit;
    }

    public void setHighLimit(ArrayList<Inner> highLimit) {
        this.highLimit = orderByIncrease(highLimit);
    }


    public ArrayList<Double> getLowLevelGain() {
        return lowLevelGain;
    }

    public void setLowLevelGain(ArrayList<Double> lowLevelGain) {
        this.lowLevelGain = lowLevelGain;
    }

    public ArrayList<Double> getHighLevelGain() {
        return highLevelGain;
    }

    public void setHighLevelGain(ArrayList<Double> highLevelGain) {
        this.highLevelGain = highLevelGain;
    }

    public ArrayList<Double> getIndexedList() {
        return indexedList;
    }

    public void setIndexedList(ArrayList<Double> indexedList) {
        this.indexedList = indexedList;
    }

    public ArrayList<Double> getLowResult() {
        return lowResult;
    }

    public void setLowResult(ArrayList<Double> lowResult) {
        this.lowResult = lowResult;
    }

    public ArrayList<Double> getHighResult() {
        return highResult;
    }

    public void setHighResult(ArrayList<Double> highResult) {
        this.highResult = highResult;
    }

    @Override
    public String toString() {
        return "SoundQuality " +
                "productType:" + productType +
                ", lowIncrement:" + lowIncrement +
                ", highIncrement:" + highIncrement +
                ", lowLimit:" + lowLimit +
                ", highLimit:" + highLimit +
                ", lowLevelGain:" + getString(lowLevelGain) +
                ", highLevelGain:" + getString(highLevelGain) +
                ", lowResult:" + getString(lowResult) +
                ", highResult:" + getString(highResult) +
                ", indexedList:" + getString(indexedList);
    }

    /**
     * Returns null for both a null list and an empty one, so toString prints "null" in either
     * case.
     */
    private String getString(ArrayList<Double> doubleArrayList) {
        if (doubleArrayList != null && doubleArrayList.size() > 0) {
            return doubleArrayList.toString();
        } else {
            return null;
        }
    }
}
