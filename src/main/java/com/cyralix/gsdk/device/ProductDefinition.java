/*
 * Holds a device's capacity counts, with defaults of 3 memories, 11 channels, 32 EQ entries, 11
 * ANR entries and an MDA length of 18. The no-argument constructor keeps these defaults, and the
 * five-argument constructor replaces them all.
 */
package com.cyralix.gsdk.device;

public class ProductDefinition {
    /**
     * 定义的记忆数量
     */
    private int MemoryCount = 3;
    /**
     * 定义的通道数量
     */
    private int ChannelCount = 11;
    /**
     * 定义的EQ数量
     */
    private int EQCount = 32;
    /**
     *定义的ANR数量
     */
    private int ANRCount = 11;
    /**
     *MDA 长度
     */
    private int MDALength = 18;

    public ProductDefinition() {
    }

    /**
     * All five parameters are ints, so passing them in the wrong order still compiles. The order
     * here (memory, channel, EQ, ANR, MDA) differs from the order of the getters below.
     */
    public ProductDefinition(int memoryCount, int channelCount,int eqCount, int anrCount, int mdaLength) {
        MemoryCount = memoryCount;
        ChannelCount = channelCount;
        EQCount = eqCount;
        ANRCount = anrCount;
        MDALength = mdaLength;
    }

    public int getChannelCount() {
        return ChannelCount;
    }

    /**
     * No setter checks its value, so zero or negative counts are stored as given.
     */
    public void setChannelCount(int channelCount) {
        ChannelCount = channelCount;
    }

    public int getEQCount() {
        return EQCount;
    }

    public void setEQCount(int EQCount) {
        this.EQCount = EQCount;
    }

    public int getANRCount() {
        return ANRCount;
    }

    public void setANRCount(int ANRCount) {
        this.ANRCount = ANRCount;
    }

    public int getMemoryCount() {
        return MemoryCount;
    }

    public void setMemoryCount(int memoryCount) {
        MemoryCount = memoryCount;
    }

    public int getMDALength() {
        return MDALength;
    }

    public void setMDALength(int MDALength) {
        this.MDALength = MDALength;
    }
}
