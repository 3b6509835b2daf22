/*
 * Abstract contract for building device commands: every method only returns a byte array, and each
 * concrete subclass decides its contents. Many methods take isLeft to pick one side, which matches
 * the left and right address constants. Others take no side at all, such as the three band gain
 * methods, readRandom() and readInEarDetection. writeAppInfo builds its bytes from an AppInfo
 * object.
 */
package com.cyralix.ald;

import com.cyralix.w.AppInfo;

public abstract class Command {

    /**
     * Built from the class object rather than getClass(), so every subclass sees the same value,
     * "Command".
     */
    private final String TAG = Command.class.getSimpleName();
    //耳机端标志位
    public static final int ADDRESS_LEFT = 0X01;
    public static final int ADDRESS_RIGHT = 0X02;
    public static final String ADDRESS_LEFT_STRING = "01";
    public static final String ADDRESS_RIGHT_STRING = "02";

    //耳机型号
    public static final String TYPE_W8 = "W8";
    public static final String TYPE_W3 = "W3";

    public abstract byte[] writeInitSystem(boolean isLeft);          // 系统配置

    public abstract byte[] writePassword(boolean isLeft);          // 设置密码

    public abstract byte[] isNeedVerify();                        // 是否需要添加密码

    public abstract byte[] writeKey(boolean isLeft, int[] pwd);      // 写入key

    public abstract byte[] writeInEarDetection(boolean isLeft, boolean enabled);

    public abstract byte[] writeVolume(boolean isLeft, int vol);    // 设置音量

    public abstract byte[] writeMute(boolean isLeft, boolean isMute);    // 设置静音

    public abstract byte[] writeMuteMic(boolean isLeft);    // 麦克风静音

    public abstract byte[] writeUnMuteMic(boolean isLeft);    // 取消麦克风静音

    public abstract byte[] writeDspEnabled(boolean isLeft, boolean enabled); // DSP是否使能


    public abstract byte[] writeNoiseEnabled(boolean isLeft); // 设置噪声

    /**
     * The high, mid and low gain writers and readers take no side, unlike the WDRC gain methods,
     * which take both a side and a channel.
     */
    public abstract byte[] writeHighGain(int[] gainValue);

    public abstract byte[] writeMidGain(int[] value);

    public abstract byte[] writeLowGain(int[] value);

    public abstract byte[] writeWdrcGain(boolean isLeft, int channel, int[] gainValue);

    public abstract byte[] writeEQ(boolean isLeft, int mode, int[] data);

    public abstract byte[] writeNoiseReduction(boolean isLeft, int state, int level);

    public abstract byte[] writeAudio(boolean isLeft, int volume, int wdrcLevel, int eqMode);

    public abstract byte[] writeWdrcAgcoTh(boolean isLeft, int channel, int[] type);

    /**
     * Both ratio writers take doubles, while the threshold writer takes ints.
     */
    public abstract byte[] writeWdrcCr1(boolean isLeft, int channel, double[] type);

    public abstract byte[] writeWdrcCr2(boolean isLeft, int channel, double[] type);

    /**
     * saveWdrc works on one channel, while saveWdrcAll takes only the side.
     */
    public abstract byte[] saveWdrc(boolean isLeft, int channel);

    public abstract byte[] saveWdrcAll(boolean isLeft);

    public abstract byte[] readEQ(boolean isLeft, int eqType);

    public abstract byte[] writeFeedback(boolean isLeft);

    public abstract byte[] readMute(boolean isLeft);


    public abstract byte[] readI2cStatus(boolean isLeft);

    public abstract byte[] readAppInfo(boolean isLeft);

    public abstract byte[] writeAppInfo(boolean isLeft, AppInfo appInfo);

    public abstract byte[] saveAppInfo(boolean isLeft);


    public abstract byte[] readProductInfo(boolean isLeft);

    public abstract byte[] readVolume(boolean isLeft);

    public abstract byte[] readWdrcGain(boolean isLeft, int channel);

    public abstract byte[] readBleVersion(boolean isLeft);

    public abstract byte[] readDspVersion(boolean isLeft);

    public abstract byte[] readHighGain();

    public abstract byte[] readMidGain();

    public abstract byte[] readLowGain();

    public abstract byte[] readNoiseLevel(boolean isLeft);

    public abstract byte[] readMode(boolean isLeft);

    public abstract byte[] readNoiseReduction(int mode);

    public abstract byte[] readAdjustHaVolume();

    public abstract byte[] writeAdjustHaVolume(boolean isLeft, boolean enabled);

    public abstract byte[] readBatteryProgram(boolean isLeft);

    public abstract byte[] writeTouchConnection(int connectMode);

    public abstract byte[] readBeamform(int mode);

    public abstract byte[] writeBeamform(boolean isLeft, int mode, int beam);

    public abstract byte[] readDeviceStatus(boolean isLeft);

    /**
     * Overloaded with and without a side argument; writeTouchConnection is overloaded the same
     * way, with and without a connection mode.
     */
    public abstract byte[] readRandom();    // 读随机数

    public abstract byte[] readRandom(boolean isLeft);    // 读随机数

    public abstract byte[] writeTouchConnection();

    public abstract byte[] readInEarDetection();

    public abstract byte[] writeMode(boolean isLeft, int value);
}
