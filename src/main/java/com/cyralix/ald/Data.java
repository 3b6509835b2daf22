/*
 * Decodes the byte frames of a device protocol into Java values such as volume, mode, version
 * strings, WDRC per-channel arrays, battery and sensor readings. A frame has header bytes at
 * indices 0 to 5, and bytes 4 and 5 give the lengths of DATA1 and DATA2, which follow one after
 * the other from index 6. getData1 and getData2 cut those sections out, and every format method
 * builds on them. Most response decoders check DATA2 with CrcUtil.isPassCRC and return a fallback
 * (0, false, "" or null) when it fails. All members are static; the only mutable shared state is
 * moduleSwitchArr, which formatModuleSwitch writes.
 */
package com.cyralix.ald;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * @description 工作状态帧，数据格式必须遵循DATA_x的顺序
 */
public class Data {

    //数据的索引
    public static final int DATA_0_HEAD = 0;//前同步码
    public static final int DATA_1_CMD = 1;//命令字
    public static final int DATA_2_ALL_LENGTH = 2;//全帧长度
    public static final int DATA_3_ADDRESS = 3;//地址
    public static final int DATA_4_D1_LENGTH = 4;//DATA1 长度
    public static final int DATA_5_D2_LENGTH = 5;//DATA2 长度
    /**
     * DATA1 always starts at index 6, but DATA2 has no fixed index: it starts right after DATA1,
     * so its position depends on the length byte at index 4.
     */
    public static final int DATA_6_DATA1 = 6;//广播数据帧
    public static final int DATA_7_DATA2 = 7;//应答数据帧
    public static final int DATA_8_CRC = 8;//CRC校验

    /**
     * Stays null until formatModuleSwitch runs, and each call replaces it; any caller can read it
     * because it is public and static.
     */
    public static int[] moduleSwitchArr;//模块开关

    /**
     * Added to every raw volume value, in both the notify and the response paths, so a raw payload
     * value of 5 is reported as 15.
     */
    public static final int VOLUME_OFFSET = 10;//音量偏移量

    public static final int MODULE_SWITCH_OPEN = 1;//模块打开
    public static final int MODULE_SWITCH_CLOSE = 0;//模块关闭

    /**
     * WDRC压缩比系数
     */
    public static final double[] arrayCr = {1, 1.1, 1.2, 1.3, 1.4, 1.5, 1.6, 1.7, 1.8, 1.9, 2, 2.1, 2.2, 2.3, 2.4, 2.5, 2.6, 2.7, 2.8, 2.9, 3, 3.1, 3.2, 3.3, 3.4, 3.5, 3.6, 3.7, 3.8, 3.9, 4, 4.1, 4.2, 4.3, 4.4, 4.5, 4.6, 4.7, 4.8, 4.9, 5};
    /**
     * Looked up by index in the same way as arrayCr: index 0 gives 0.2 and index 8 gives 1.0, so a
     * raw value above 8 throws ArrayIndexOutOfBoundsException.
     */
    public static final double[] arrayEr = {//WDRC扩展比系数
            0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1
    };
    /**
     * Sets the size of every WDRC per-channel array and the number of leading DATA2 bytes those
     * decoders read.
     */
    public static final int CHANNEL_NUM = 11;//通道个数

    /**
     * Equals 8388607 and divides the first two FBC fields; fbcOffset2 equals 65536 and divides the
     * third.
     */
    public static final int fbcOffset1 = 0x7FFFFF;
    public static final int fbcOffset2 = 0x010000;

    /**
     * 格式化音量通知数据帧的数据
     */
    public static int formatVolumeNotify(byte[] data) {
        // Notification decoders take their value from DATA1 and do no CRC check, while most
        // response decoders below read DATA2 and check it first.
        byte[] data1 = Data.getData1(data);
        return VOLUME_OFFSET + ByteUtil.bytesToInt(data1);
    }

    /**
     * 格式化静音通知数据帧的数据（静音状态）
     */
    public static boolean formatMuteNotify(byte[] data) {
        byte[] data1 = Data.getData1(data);
        int mute = ByteUtil.byteToInt(data1[0]);
        return mute == 1;// 0 非静音，1 静音
    }

    /**
     * 格式化模式通知数据帧的数据（模式，程序序号）
     */
    public static int formatModeNotify(byte[] data) {
        byte[] data1 = Data.getData1(data);
        // Mode numbers are reported from 1, so a raw byte of 0 becomes mode 1, as in formatMode.
        return 1 + ByteUtil.byteToInt(data1[0]);
    }

    /**
     * 格式化错误通知数据帧的数据
     */
    public static int formatErrorNotify(byte[] data) {
        byte[] data1 = Data.getData1(data);
        return ByteUtil.byteToInt(data1[0]);
    }


    //**************************************获取分帧数据*************************************//

    public static byte[] getData1(byte[] data) {
        // The length used here is the DATA1 length at index 4. Arrays.copyOfRange pads with zeros
        // if the frame is shorter than the declared length. Example: if index 4 holds 2, the
        // result is data[6..8).
        byte d2Length = data[DATA_4_D1_LENGTH];
        byte[] result = Arrays.copyOfRange(data, DATA_6_DATA1, ByteUtil.byteToInt(d2Length) + DATA_6_DATA1);
        Log.d("Data", "getData1():" + ByteUtil.bytesToHex2(result));
        return result;
    }

    public static byte[] getData2(byte[] data) {
        byte d2Length = data[DATA_5_D2_LENGTH];
        byte d1Length = data[DATA_4_D1_LENGTH];
        // The -1 and +1 cancel, so the start is the DATA1 length plus 6. Example: DATA1 length 2
        // and DATA2 length 4 give data[8..12).
        int startIndex = ByteUtil.byteToInt(d1Length) + DATA_6_DATA1 - 1 + 1;
        int endIndex = ByteUtil.byteToInt(d2Length) + startIndex;
        byte[] result = Arrays.copyOfRange(data, startIndex, endIndex);
        System.out.println("getData2():" + ByteUtil.bytesToHex2(result));
        return result;
    }

    public static byte[] getData2NoCrc(byte[] data2) {
        // Drops the two CRC bytes at the end of DATA2; a 5-byte DATA2 yields its first 3 bytes. A
        // DATA2 shorter than 2 bytes makes copyOfRange throw IllegalArgumentException.
        return Arrays.copyOfRange(data2, 0, data2.length - 2);
    }


    //**************************************格式化数据*************************************//

    /**
     * 格式化 `Dsp版本号` 的返回数据帧的数据
     */
    public static String formatDspVersion(byte[] data) {
        byte[] data2 = getData2(data);//获取分帧数据
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatDspVersion() data2 did not pass CRC");
            return "";
        }
        // Only the first three DATA2 bytes make up the version. StringBuilder.append(byte) writes
        // each byte as a signed decimal, so three bytes become "a.b.c".
        byte[] dspVersion = Arrays.copyOf(data2, 3);
        byte[] dspVersionNew = ByteUtil.reverse(dspVersion);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dspVersionNew.length - 1; i++) {
            sb.append(dspVersionNew[i]).append(".");
        }
        sb.append(dspVersionNew[dspVersionNew.length - 1]);
        Log.d("Data", "formatDspVersion: " + sb.toString());
        return sb.toString();
    }

    /**
     * 格式化 `模式` 返回状态帧的数据
     */
    public static int formatMode(byte[] data) {
        byte[] data2 = getData2(data);//获取分帧数据
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatMode() data2 did not pass CRC");
            // A return of 0 marks a CRC failure.
            return 0;
        }
        byte hexAddOne = data2[0];
        return 1 + ByteUtil.byteToInt(hexAddOne);
    }

    /**
     * 格式化 `音量` 返回数据帧的数据
     */
    public static int formatVolume(byte[] data) {
        byte[] data2 = getData2(data);//获取分帧数据
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatVolume() data2 did not pass CRC");
            return 0;
        }
        return VOLUME_OFFSET + ByteUtil.bytesToInt(getData2NoCrc(data2));
    }

    /**
     * 格式化 `DSP状态` 返回数据帧的数据
     */
    public static boolean formatDspEnabled(byte[] data) {
        Log.d("Data", "isDspEnabled()");
        boolean state = isEnabled(data);
        return state;
    }

    /**
     * 格式化 `噪声状态` 返回数据帧的数据
     */
    public static int formatNoiseLevel(byte[] data) {
        byte[] data2 = getData2(data);
        // Reads the second DATA2 byte as a signed value, with no CRC check.
        int level = data2[1];
        return level;
    }

    /**
     * 格式化 `FBC(Feedback canel)` 返回数据帧的数据
     */
    public static double[] formatFbc(byte[] data) {
        byte[] data2 = getData2(data);

        if (!CrcUtil.isPassCRC(data2)) {
            return null;
        }

        // temp is reused for all three 3-byte fields, at DATA2 offsets 0, 3 and 6, so DATA2 needs
        // at least 9 bytes before its CRC.
        byte[] temp = new byte[3];
        double[] fbc = new double[3];

        //FBC1
        System.arraycopy(data2, 0, temp, 0, 3);
        fbc[0] = ByteUtil.bytesToInt(temp);
        // Example: a raw value of 0x400000 is 4194304 / 8388607 ≈ 0.50000006, and rounding to
        // three places gives 0.5.
        fbc[0] = setDecimalNum(fbc[0] / fbcOffset1);

        //FBC2
        System.arraycopy(data2, 3, temp, 0, 3);
        fbc[1] = ByteUtil.bytesToInt(temp);
        fbc[1] = setDecimalNum(fbc[1] / fbcOffset1);

        //FBC3
        System.arraycopy(data2, 6, temp, 0, 3);
        fbc[2] = ByteUtil.bytesToInt(temp);
        // The third field is not rounded; a raw value of 0x018000 (98304) gives 98304 / 65536 =
        // 1.5.
        fbc[2] = fbc[2] / fbcOffset2;

        System.out.println("formatFbc(): " + Arrays.toString(fbc));
        return fbc;
    }

    ////////////////////////////////////////////NR////////////////////////////////////////////////

    /**
     * 格式化 `降噪等级` 返回数据帧的数据
     */
    public static int formatNoiseReduction(byte[] data) {
        byte[] data2 = getData2(data);

        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatNoiseReduction() data2 did not pass CRC");
            return 0;
        }

        // Three trailing bytes are cut here, not two as in getData2NoCrc. The remaining bytes
        // repeat one level byte for all 11 channels. The case labels are uppercase hex with no
        // separators, so bytesToHex output must match that form.
        String data2NoCrc = ByteUtil.bytesToHex(Arrays.copyOfRange(data2, 0, data2.length - 3));
        int level = 0;
        switch (data2NoCrc) {
            case "0000000000000000000000":
                level = 0;
                break;

            case "0606060606060606060606":
                level = 2;
                break;

            case "0B0B0B0B0B0B0B0B0B0B0B":
                level = 4;
                break;

            case "0303030303030303030303":
                level = 1;
                break;

            case "0909090909090909090909":
                level = 3;
                break;

            // Any pattern not listed is logged and reported as level 0, the same value as a CRC
            // failure or the all-zero pattern.
            default:
                Log.e("Data", "formatNoiseReduction() data2 level is error");
                break;
        }
        return level;
    }

    /**
     * 格式化 `Beamform` 返回数据帧数据
     */
    public static int formatBeamform(byte[] data) {
        byte[] data2 = getData2(data);
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatBeamform() data2 did not pass CRC");
            return 0;
        }
        // Only the first payload byte counts: 01 maps to 180, 02 to 360, and 00 or any other value
        // to 0.
        String beamform = ByteUtil.byteToHex(getData2NoCrc(data2)[0]);
        switch (beamform) {
            case "01":
                return 180;

            case "02":
                return 360;

            case "00":
                return 0;
        }
        return 0;
    }

    /**
     * 格式化 `(主/副)机电池电量` 返回数据帧数据
     */
    public static int formatBattery(byte[] data, boolean isLeft) {
        // The whole frame must be at least 24 bytes and DATA1 at least 16. The left-side value is
        // DATA1 byte 2 and the right-side value is byte 10, which puts the two sides 8 bytes
        // apart. The method returns -1 when either check fails.
        if (data.length < 24) {
            Log.e("Data", "formatBattery: data length is wrong!");
            return -1;
        }
        byte[] data1 = getData1(data);
        if (data1.length < 16) {
            Log.e("Data", "formatBattery: data1 length is wrong!");
            return -1;
        }
        return ByteUtil.byteToInt(isLeft ? data1[2] : data1[10]);
    }

    public static double setDecimalNum(double num) {
        // new BigDecimal(double) keeps the exact binary value, and that value is rounded HALF_UP
        // to three decimal places before conversion back to double.
        BigDecimal bigDecimal = new BigDecimal(num).setScale(3, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static boolean isEnabled(byte[] data) {
        boolean enabled = true;
        // A DATA1 length other than 1 is only logged; the method still decides from the byte at
        // index 6.
        if (1 != ByteUtil.byteToInt(data[DATA_4_D1_LENGTH])) {
            Log.d("Data", "isEnabled() data1 length error ");
        }
        // 只有 DATA1 首字节为 1 时视为开启
        byte value = data[DATA_6_DATA1];
        if (1 != value) {
            enabled = false;
        }
        Log.d("Data", "isEnabled() return : " + enabled);
        return enabled;
    }

    /**
     * 格式化 `HA or VO音量调整` 返回数据帧数据
     */
    public static boolean formatAdjustHaVolume(byte[] data) {
        boolean state = isEnabled(data);
        return state;
    }

    /**
     * 格式化 `入耳检测` 返回数据帧数据
     */
    public static boolean formatInEarDetection(byte[] data) {
        Log.d("Data", "isInEarDetection()");
        boolean state = isEnabled(data);
        return state;
    }

    /**
     * 格式化[获取]静音状态返回数据帧的数据
     */
    public static boolean formatMute(byte[] data) {
        byte[] data2 = getData2(data);
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatMute() data2 did not pass CRC");
            return false;
        }
        // The mute flag is element 7 of the array that ByteUtil.byteToBinary returns for the first
        // DATA2 byte; formatMuteMic reads element 1 of the same array instead.
        int[] bytesArray = ByteUtil.byteToBinary(data2[0]);
        Log.d("Data", "formatMute() mute = " + bytesArray[7]);
        return bytesArray[7] == 1;
    }

    /**
     * 格式化[获取]麦克风静音状态返回数据帧的数据
     */
    public static boolean formatMuteMic(byte[] data) {
        byte[] data2 = getData2(data);
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatMute() data2 did not pass CRC");
            return false;
        }
        int[] bytesArray = ByteUtil.byteToBinary(data2[0]);
        Log.d("Data", "formatMuteMic() mute = " + bytesArray[1]);
        return bytesArray[1] == 1;
    }

    ////////////////////////////////////////////WDRC////////////////////////////////////////////

    /**
     * 格式化 `WDRC AGCO 阈值` 返回数据帧的数据
     */
    public static int[] formatWdrcAgcoTh(byte[] data) {
        return formatWdrcChannel(data);
    }

    /**
     * 格式化 `WDRC EMG` 返回数据帧的数据
     */
    public static int formatWdrcEmg(byte[] data) {
        byte[] data2 = getData2(data);
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatWdrcEmg() data2 did not pass CRC");
            return 0;
        }
        // Returned as a signed byte, so raw values of 0x80 and above come out negative.
        return data2[0];
    }

    /**
     * 格式化 `WDRC TH1` 返回数据帧的数据
     */
    public static int[] formatWdrcTh1(byte[] data) {
        return formatWdrcChannel(data);
    }

    /**
     * 格式化 `WDRC TH2` 返回数据帧的数据
     */
    public static int[] formatWdrcTh2(byte[] data) {
        return formatWdrcChannel(data);
    }

    /**
     * 格式化 `WDRC ET` 返回数据帧的数据
     */
    public static int[] formatWdrcEt(byte[] data) {
        return formatWdrcChannel(data);
    }

    /**
     * 格式化 `WDRC CR1` 返回数据帧的数据
     */
    public static double[] formatWdrcCr1(byte[] data) {
        int[] temp = formatWdrcChannel(data);
        if (temp == null) {
            Log.d("Data", "formatWdrcCr1(): Array is null!! ");
            return null;
        }
        double[] value = new double[CHANNEL_NUM];
        for (int i = 0; i < CHANNEL_NUM; i++) {
            // arrayCr holds 1.0 to 5.0 in steps of 0.1, so raw index k gives 1 + 0.1k, for example
            // 10 → 2.0. Any index above 40 throws ArrayIndexOutOfBoundsException.
            value[i] = arrayCr[temp[i]];
        }
        return value;
    }

    /**
     * 格式化 `WDRC CR2` 返回数据帧的数据
     */
    public static double[] formatWdrcCr2(byte[] data) {
        int[] temp = formatWdrcChannel(data);
        if (temp == null) {
            Log.d("Data", "formatWdrcCr2(): Array is null!! ");
            return null;
        }
        double[] value = new double[CHANNEL_NUM];
        for (int i = 0; i < CHANNEL_NUM; i++) {
            value[i] = arrayCr[temp[i]];
        }
        return value;
    }

    /**
     * 格式化 `WDRC ER` 返回数据帧的数据
     */
    public static double[] formatWdrcEr(byte[] data) {
        int[] temp = formatWdrcChannel(data);
        if (temp == null) {
            Log.d("Data", "formatWdrcEr(): Array is null!! ");
            return null;
        }
        double[] value = new double[CHANNEL_NUM];
        for (int i = 0; i < CHANNEL_NUM; i++) {
            value[i] = arrayEr[temp[i]];
        }
        return value;
    }

    /**
     * 格式化 `WDRC GAIN` 返回数据帧的数据
     */
    public static int[] formatWdrcGain(byte[] data) {
        byte[] data2 = getData2(data);
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatWdrcGain() data2 did not pass CRC");
            return null;
        }
        int[] value = new int[CHANNEL_NUM];
        for (int i = 0; i < CHANNEL_NUM; i++) {
            // Gain values start at DATA2 byte 3, not 0, so bytes 3 to 13 are read. The 0xff mask
            // gives unsigned values from 0 to 255.
            value[i] = 0xff & (int) data2[i + 3];
        }
        return value;
    }

    /**
     * Shared by the threshold, ET, CR and ER decoders. It returns the first 11 DATA2 bytes as
     * unsigned values, or null on a CRC failure, and the CR and ER decoders pass that null on.
     */
    public static int[] formatWdrcChannel(byte[] data) {
        byte[] data2 = getData2(data);
        if (!CrcUtil.isPassCRC(data2)) {
            Log.d("Data", "formatWdrcChannel() data2 did not pass CRC");
            return null;
        }
        int[] value = new int[CHANNEL_NUM];
        for (int i = 0; i < CHANNEL_NUM; i++) {
            value[i] = 0xff & (int) data2[i];
        }
        return value;
    }


    /**
     * 格式化 `设备状态` 返回数据帧的数据
     */
    public static int[] formatDeviceState(byte[] data, boolean isLeft) {
        // Uses the same layout and length checks as formatBattery, but returns {-1, -1, -1} on
        // short input. state[0] is the byte at the side's offset, and the next two entries come
        // from the following byte through byteToIntLeft and byteToIntRight.
        int[] state = {-1, -1, -1};
        if (data.length < 24) {
            Log.e("Data", "formatDeviceState: data length is wrong!");
            return state;
        }
        byte[] data1 = getData1(data);
        if (data1.length < 16) {
            Log.e("Data", "formatDeviceState: data1 length is wrong!");
            return state;
        }
        int index = isLeft ? 2 : 10;
        state[0] = ByteUtil.byteToInt(data1[index]);
        state[1] = ByteUtil.byteToIntLeft(data1[index + 1]);
        state[2] = ByteUtil.byteToIntRight(data1[index + 1]);
        return state;
    }

    /**
     * 格式化 `是否开启混音模式` 返回数据帧数据
     */
    public static boolean formatMixerEnabled(byte[] data) {
        Log.d("Data", "isMixerEnabled()");
        boolean state = isEnabled(data);
        return state;
    }

    /**
     * 格式化 `混音比例` 返回数据帧的数据
     */
    public static int[] formatMixerRatio(byte[] data) {

        byte[] data1 = getData1(data);
        int[] ratio = new int[2];
        // Both ratio entries are read from the first two DATA1 bytes; there is no CRC check and no
        // length check.
        ratio[0] = ByteUtil.byteToInt(data1[0]);
        ratio[1] = ByteUtil.byteToInt(data1[1]);
        return ratio;
    }

    public static byte[] formatRandom(byte[] data) {
        return getData1(data);
    }

    /***************************************带组合数据帧==********************************************************/

    public static int[] formatSensorCount(byte[] data) {
        byte[] data1 = getData1(data);
        int[] value = new int[CHANNEL_NUM + 1];

        // Each pair of DATA1 bytes forms one little-endian value, with the low byte at the even
        // index. Example: 0x34 then 0x12 gives "12"+"34", which is 0x1234 = 4660. DATA1 must hold
        // an even number of bytes, no more than 24, and slots left unfilled stay 0.
        for (int i = 0, j = 0; i < data1.length; i++) {
            if (i % 2 == 0) {
                String dataHigh = ByteUtil.byteToHex(data1[i + 1]);
                String dataLow = ByteUtil.byteToHex(data1[i]);
                String str = dataHigh + dataLow;
                value[j++] = Integer.parseInt(str, 16);
            }
        }
        Log.e("Data", "formatSensor: value = " + Arrays.toString(value));
        return value;
    }

    public static int[] formatSensorTh(byte[] data) {
        byte[] data1 = getData1(data);
        int[] value = new int[4];
        for (int i = 0; i < 4; i++) {
            // DATA1 must hold at least four bytes, one threshold each.
            value[i] = ByteUtil.byteToInt(data1[i]);
        }
        Log.e("Data", "formatSensorTh: value = " + Arrays.toString(value));
        return value;
    }

    public static int formatProgramSort(byte[] data) {
        byte[] data2 = getData2(data);
        int value = data2[0];
        return value;
    }

    public static boolean formatSaveApp(byte[] data) {
        byte[] data2 = getData2(data);
        // True only when the second DATA2 byte equals 0x08; there is no CRC check.
        boolean value = data2[1] == 0x08;
        return value;
    }

    public static int[] formatModuleSwitch(byte[] data) {
        // Reads byte 0 of the given array directly, without getData1. As a side effect it stores
        // the full bit array in moduleSwitchArr, then returns elements 0, 1 and 6.
        byte data1 = data[0];
        System.out.println("formatModuleSwitch(): " + ByteUtil.byteToHex(data1));
        moduleSwitchArr = ByteUtil.byteToBinary(data1);
        System.out.println("formatModuleSwitch(): " + Arrays.toString(moduleSwitchArr));
        int[] value = new int[3];
        value[0] = moduleSwitchArr[0];
        value[1] = moduleSwitchArr[1];
        value[2] = moduleSwitchArr[6];
        return value;
    }

    public static int formatTouchTimeout(byte[] data) {
        byte[] data1 = getData1(data);
        // The timeout is the first DATA1 byte as a signed value; formatTouchStatus reads the
        // second byte of the same section.
        return data1[0];
    }

    public static boolean formatTouchStatus(byte[] data) {
        byte[] data1 = getData1(data);
        return data1[1] == 1;
    }

    public static String formatBleVersion(byte[] data) {
        byte[] data1 = getData1(data);
        // All DATA1 bytes are passed along with data1.length - 1 as the length argument.
        return ByteUtil.bytesToCharString(data1, data1.length - 1);
    }

    public static String formatProductId(byte[] data) {
        byte[] data1 = getData1(data);
        // Only the first two DATA1 bytes form the ID; if DATA1 is shorter, copyOfRange pads the
        // missing bytes with zeros before the hex conversion.
        byte[] subData1 = Arrays.copyOfRange(data1, 0, 2);
        return ByteUtil.bytesToHex(subData1);
    }

}
