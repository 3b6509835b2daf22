/*
 * Holds the application part of the manufacturer data area: a programming mode, a four-value
 * audiogram and a timestamp. ManufacturerDataArea fills it when parsing and reads it back when
 * writing.
 */
package com.cyralix.gsdk.device.modules.mda;

import java.util.Arrays;

public class AppInfo {
    private int programSort;        //编程模式
    private int[] audioGram;        //听力图(4byte)
    private long time;              //时间戳

    public int getProgramSort() {
        return programSort;
    }

    public void setProgramSort(int programSort) {
        this.programSort = programSort;
    }

    /**
     * Returns the stored array itself, not a copy. It is null when the parsed audiogram was all
     * zeros.
     */
    public int[] getAudioGram() {
        return audioGram;
    }

    /**
     * Stores the given array reference as it is.
     */
    public void setAudioGram(int[] audioGram) {
        this.audioGram = audioGram;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "programSort=" + programSort +
                ", audioGram=" + Arrays.toString(audioGram) +
                ", time=" + time +
                '}';
    }
}
