/*
 * Holds one program record filled by DataW.formatAppInfo from data2: program number, four
 * audiogram values and modification time, printed together by toString.
 */
package com.cyralix.w;

import java.util.Arrays;

public class AppInfo {
    /*
        程序编号(1字节) 听力图(4字节) 修改时间(7字节)
         */
    private int programSort;
    /**
     * setAudioGram stores the caller's array itself, so later writes to it show through
     * getAudioGram.
     */
    private int[] audioGram;
    /**
     * Filled from data2 bytes 5 to 11, parsed as a single hexadecimal number.
     */
    private long time;

    public int getProgramSort() {
        return programSort;
    }

    public void setProgramSort(int programSort) {
        this.programSort = programSort;
    }

    public int[] getAudioGram() {
        return audioGram;
    }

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
