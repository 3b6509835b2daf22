/*
 * Decodes received frames into typed settings and states. A frame gives the data1 length at byte 4
 * and the data2 length at byte 5. getCmd slices data1 from byte 6, and getData2 slices data2 right
 * after it; most formatX methods read one of these two slices. Methods reading data2 usually check
 * it with CrcUtil.isPassCRC first and return 0, false, an empty string or null when it fails. The
 * WDRC variants share formatWdrcChannel and map indexes through arrayCr and arrayEr.
 * formatModuleSwitch is the only method that writes shared state, the static moduleSwitchArr.
 */
package com.cyralix.w;

import android.util.Log;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.CrcUtil;

import java.math.BigDecimal;
import java.util.Arrays;

public class DataW {

    private static final String TAG = DataW.class.getSimpleName();

    /**
     * formatWdrcGain needs 3 + 11 = 14 bytes of data2 for these channel values; formatWdrcChannel
     * and its callers need 11.
     */
    public static final int CHANNEL_NUM = 11;   //ble互传使用的值
    /**
     * formatEQ reads this many bytes from the start of data2, so data2 must hold at least 32.
     */
    public static final int CHANNEL_NUM_EQ = 32;   //ble互传使用的值

    /**
     *  偏移补齐
     */
    public static final int VOLUME_OFFSET = 10;

    /**
     *  DataW 传递头，长度顺序
     */
    public static final int DATA_0_HEAD = 0x00;
    /**
     * Only offsets up to DATA_6_DATA1 are used as fixed positions below; data2 is found at 6 plus
     * the data1 length, e.g. byte 8 when data1 is two bytes.
     */
    public static final int DATA_1_CMD = 0x01;
    public static final int DATA_2_ALL_LENGTH = 0x02;
    public static final int DATA_3_ADDRESS = 0x03;
    public static final int DATA_4_D1_LENGTH = 0x04;
    public static final int DATA_5_D2_LENGTH = 0x05;
    public static final int DATA_6_DATA1 = 0x06;
    public static final int DATA_7_DATA2 = 0x07;
    public static final int DATA_8_CRC = 0x08;

    /**
     *  模块状态：打开、关闭
     */
    public static final int MODULE_SWITCH_OPEN = 0x01;
    public static final int MODULE_SWITCH_CLOSE = 0x00;

    /**
     *  模块开关状态
     */
    public static int[] moduleSwitchArr;

    /**
     *  FBC 数值换算除数
     */
    public static final int fbcOffset1 = 0x007fffff;   //8388607
    /**
     * formatFbc divides its third three-byte group by this, so a raw 131072 becomes 2.0.
     */
    public static final int fbcOffset2 = 0x00010000;   //65536
    /**
     * Index-to-ratio table for formatWdrcCr1 and formatWdrcCr2: 41 steps of 0.1 from 1.0 to 5.0. A
     * channel byte of 5 maps to 1.5, and a byte above 40 throws ArrayIndexOutOfBoundsException.
     */
    public static final double arrayCr[] = {1.0,1.1,1.2,1.3,1.4,1.5,1.6,1.7,1.8,1.9,2.0,
            2.1,2.2,2.3,2.4,2.5,2.6,2.7,2.8,2.9,3.0,3.1,3.2,3.3,3.4,3.5,3.6,3.7,3.8,3.9,4.0,
            4.1,4.2,4.3,4.4,4.5,4.6,4.7,4.8,4.9,5.0};
    /**
     * Table for formatWdrcEr: byte 0 gives 0.2 and byte 8 gives 1.0, so only bytes 0 to 8 are
     * valid.
     */
    public static final double arrayEr[] = {0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0};

    /**
     * Returns data1, not the byte at DATA_1_CMD: with byte 4 equal to 2 it copies bytes 6 and 7.
     * Arrays.copyOfRange pads with zeros when the frame is shorter than the declared length.
     */
    public static byte[] getCmd(byte[] bytes) {
        int d1_length = ByteUtil.byteToInt(bytes[DATA_4_D1_LENGTH]);
        byte[] data = Arrays.copyOfRange(bytes, DATA_6_DATA1, DATA_6_DATA1 + d1_length);
        Log.d(TAG, "getData1():" + ByteUtil.bytesToHex2(data));
        return data;
    }

    /**
     * With lengths 2 and 5 in bytes 4 and 5, this copies bytes 8 to 12. formatVolume and
     * formatBeamform strip its last two bytes with getData2NoCrc before reading values.
     */
    public static byte[] getData2(byte[] bytes) {
        int d1_length = ByteUtil.byteToInt(bytes[DATA_4_D1_LENGTH]);
        int d2_length = ByteUtil.byteToInt(bytes[DATA_5_D2_LENGTH]);
        int start = DATA_6_DATA1 + d1_length;
        byte[] data = Arrays.copyOfRange(bytes, start, start + d2_length);
        System.out.println("getData2():" + ByteUtil.bytesToHex2(data));
        return data;
    }

    /**
     * Drops the last two bytes, so a five-byte array gives its first three. Arrays shorter than
     * two bytes throw, because the end index turns negative.
     */
    public static byte[] getData2NoCrc(byte[] bytes) {
        int crcLength = 2;
        int start = 0;
        byte[] data = Arrays.copyOfRange(bytes, start, bytes.length - crcLength);
        return data;
    }

    /**
     * 8数组顺序个数随机数
     * @param dataW
     * @return
     */
    public static int[] formatRandom(byte[] dataW){
        byte[] randomByte = getCmd(dataW);
        int[] random = ByteUtil.byteArrToIntArr(randomByte, randomByte.length);
        return random;
    }

    /**
     * 密匙匹配
     * @param dataW
     * @return
     */
    public static boolean formatKey(byte[] dataW){
        boolean isKey = false;
        byte[] data1 = getCmd(dataW);
        // Only a first data1 byte of 0x01 yields true; every other value leaves false.
        if (0x01 == data1[0]) {
            isKey = true;
        } else if (0x00 == data1[0]) {
            isKey = false;
        } else {
        }
        return isKey;
    }

    /**
     * 获取模块是否打开
     * @param dataW
     * @return true：data1为0x01
     */
    public static boolean isEnabled(byte[] dataW) {
        boolean isUpSuccess = false;
        int data1Length = ByteUtil.byteToInt(dataW[DATA_4_D1_LENGTH]);
        // A wrong length is only logged, and byte 6 still decides the result; any value other than
        // 0x01 gives false.
        if (1 != data1Length) {
            Log.d(TAG, "isEnabled() data1 length error ");
        }
        byte data1 = dataW[DATA_6_DATA1];
        if (0x01 == data1) {
            isUpSuccess = true;
        } else if (0x00 == data1) {
            isUpSuccess = false;
        } else {

        }
        Log.d(TAG, "isEnabled() return : " + isUpSuccess);
        return isUpSuccess;
    }

    /**
     * 获取interface版本信息
     * @param dataW
     * @return
     */
    public static String formatBleVersion(byte[] dataW) {
        byte[] dataBleByte = getCmd(dataW);
        // The count passed to bytesToCharString is one less than the data1 length, e.g. 6 for a
        // seven-byte data1.
        String dataBle = ByteUtil.bytesToCharString(dataBleByte, dataBleByte.length - 1);
        return dataBle;
    }

    /**
     *  返回值针对于Error值
     * @param dataW
     * @return
     */
    public static int formatErrorNotify(byte[] dataW){
        int errorValue = 0;
        byte[] error = getCmd(dataW);
        errorValue = ByteUtil.byteToInt(error[0]);
        return errorValue;
    }

    public static int formatModeNotify(byte[] dataW){
        int modeValue = 1;
        byte[] error = getCmd(dataW);
        modeValue = ByteUtil.byteToInt(error[0]);
        // The first data1 byte is shifted up by one, so 0 reports mode 1; formatMode applies the
        // same shift to data2.
        modeValue = modeValue + 1;
        return modeValue;
    }

    /**
     *  返回是否静音
     * @param dataW
     * @return
     */
    public static boolean formatMuteNotify(byte[] dataW){
        boolean muteValue = false;
        byte[] mute = getCmd(dataW);
        int muteInt = ByteUtil.byteToInt(mute[0]);
        // Only 1 means muted; any other value reads as unmuted.
        if (muteInt == 1) {
            muteValue = true;
        } else {
            muteValue = false;
        }
        return muteValue;
    }

    public static boolean formatDspEnabled(byte[] dataW) {
        Log.d(TAG, "isDspEnabled()");
        return isEnabled(dataW);
    }

    /**
     * 具体的DSP版本信息
     * @param dataW
     * @return
     */
    public static String formatDspVersion(byte[] dataW) {
        byte[] data2 = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(data2);
        if (!isCRC) {
            Log.d(TAG, "formatDspVersion() data2 did not pass CRC");
            return "";
        }
        // Takes the first three data2 bytes, applies ByteUtil.reverse, and joins them with dots.
        // Bytes are appended as signed decimals, so {1, 2, 3} prints "1.2.3" and 0xFF prints -1.
        byte[] reverseDSP = Arrays.copyOf(data2, 3);
        reverseDSP = ByteUtil.reverse(reverseDSP);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < reverseDSP.length - 1; i++) {
            stringBuilder.append(reverseDSP[i]);
            stringBuilder.append(".");
        }
        stringBuilder.append(reverseDSP[reverseDSP.length - 1]);
        Log.d(TAG, "formatDspVersion: " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    public static String formatProductId(byte[] dataW){
        byte[] productIdByte = getCmd(dataW);
        // Keeps the first two data1 bytes; a one-byte data1 is padded with a zero byte by
        // copyOfRange.
        productIdByte = Arrays.copyOfRange(productIdByte,0,2);
        return ByteUtil.bytesToHex(productIdByte);
    }

    /**
     * 返回模式值：data2首字节加1
     * @param dataW
     * @return
     */
    public static int formatMode(byte[] dataW){
        byte[] volume = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(volume);
        if (!isCRC) {
            Log.d(TAG, "formatMode() data2 did not pass CRC");
            return 0;
        }
        int modeGet = ByteUtil.byteToInt(volume[0]) + 1;
        return modeGet;
    }

    public static int formatVolumeNotify(byte[] dataW){
        int volumeValue = 1;
        byte[] error = getCmd(dataW);
        // Unlike formatVolume, this decodes the whole of data1 with no CRC check, then adds
        // VOLUME_OFFSET, e.g. raw 5 becomes 15.
        volumeValue = ByteUtil.bytesToInt(error);
        volumeValue = volumeValue + VOLUME_OFFSET;
        return volumeValue;
    }

    /**
     * 返回值为传输值加VOLUME_OFFSET
     * @param dataW
     * @return
     */
    public static int formatVolume(byte[] dataW){
        int volumeValue = 1;
        byte[] volume = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(volume);
        if (!isCRC) {
            Log.d(TAG, "formatVolume() data2 did not pass CRC");
            return 0;
        }
        // Only the bytes before the last two reach bytesToInt; a raw value of 3 is returned as 13.
        byte[] volumeNo = getData2NoCrc(volume);
        volumeValue = ByteUtil.bytesToInt(volumeNo);
        volumeValue = volumeValue + VOLUME_OFFSET;
        return volumeValue;
    }

    /**
     * 0:解除静音 1：静音
     * @param dataW
     * @return
     */
    public static boolean formatMute(byte[] dataW){
        boolean isMute = false;
        byte[] mute = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(mute);
        if (!isCRC) {
            Log.d(TAG, "formatMute() data2 did not pass CRC");
            return false;
        }
        // Mute is element 7 of the array byteToBinary builds from the first data2 byte;
        // formatMuteMic reads element 1 of the same byte instead.
        int[] muteInt = ByteUtil.byteToBinary(mute[0]);
        Log.d(TAG, "formatMute() mute = " + muteInt[7]);
        if (1 == muteInt[7]){
            isMute = true;
        } else if (muteInt[7] == 0){
            isMute = false;
        } else {
        }
        return isMute;
    }

    public static boolean formatMuteMic(byte[] dataW){
        boolean isMute = false;
        byte[] mute = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(mute);
        if (!isCRC) {
            Log.d(TAG, "formatMute() data2 did not pass CRC");
            return false;
        }
        int[] muteInt = ByteUtil.byteToBinary(mute[0]);
        Log.d(TAG, "formatMuteMic() mute = " + muteInt[1]);
        if (1 == muteInt[1]){
            isMute = true;
        } else if (muteInt[1] == 0){
            isMute = false;
        } else {
        }
        return isMute;
    }

    /**
     * 返回Mixer模块是否打开
     * @param dataW
     * @return
     */
    public static boolean formatMixerEnabled(byte[] dataW) {
        Log.d(TAG, "isMixerEnabled()");
        return isEnabled(dataW);
    }

    /**
     * 具体的混合比例，参考文档写的[],但是实际返回只有两个数据
     * @param dataW
     * @return
     */
    public static int[] formatMixerRatio(byte[] dataW){
        byte[] data1 = getCmd(dataW);
        // Returns exactly two values whatever the data1 length; a data1 shorter than two bytes
        // throws.
        int[] ratio = new int[2];
        ratio[0] = ByteUtil.byteToInt(data1[0]);
        ratio[1] = ByteUtil.byteToInt(data1[1]);
        return ratio;
    }

    /**
     * 返回InEarDetection模块是否打开
     * @param dataW
     * @return
     */
    public static boolean formatInEarDetection(byte[] dataW) {
        Log.d(TAG, "isInEarDetection()");
        return isEnabled(dataW);
    }

    public static int formatNoiseReduction(byte[] dataW){
        byte[] nr = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(nr);
        if (!isCRC) {
            Log.d(TAG, "formatNoiseReduction() data2 did not pass CRC");
            return 0;
        }
        // Compares everything but the last three bytes as hex. Each level is one byte repeated
        // eleven times: 0x00, 0x03, 0x06, 0x09 or 0x0B for levels 0 to 4. A 14-byte data2
        // therefore matches, and any mixed pattern leaves -1.
        String nrStr = ByteUtil.bytesToHex(Arrays.copyOfRange(nr, DATA_0_HEAD, nr.length - 3));
        int level = -1;
        switch (nrStr) {
            case "0000000000000000000000":     //0
                level = 0;
                break;

            case "0303030303030303030303":
                level = 1;
                break;

            case "0606060606060606060606":
                level = 2;
                break;

            case "0909090909090909090909":
                level = 3;
                break;

            case "0B0B0B0B0B0B0B0B0B0B0B"://0x0B
                level = 4;
                break;

            default:
                break;
        }

        // Levels 0 to 4 pass unchanged; this switch only turns an unmatched -1 into 0 with a
        // warning, so callers cannot tell that case from level 0 or a failed CRC.
        switch (level) {
            case 0   :
                level = 0;
                break;

            case 1:
                level = 1;
                break;

            case 2:
                level = 2;
                break;

            case 3:
                level = 3;
                break;

            case 4:
                level = 4;
                break;

            default:
                Log.w(TAG, "formatNoiseReduction() data2 level is error");
                level = 0;
                break;
        }
        return level;
    }

    /**
     * @param dataW
     * @return int 0: 关闭
     *              180：180°
     *              360：360°
     */
    public static int formatBeamform(byte[] dataW) {
        byte[] beamform = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(beamform);
        if (!isCRC) {
            Log.d(TAG, "formatBeamform() data2 did not pass CRC");
            return 0;
        }
        byte[] beamformNo = getData2NoCrc(beamform);
        // Only the first value byte counts: 0x01 and 0x02 become 180 and 360. A 0x00 byte, any
        // other byte and a failed CRC all give 0.
        String beamformString = ByteUtil.byteToHex(beamformNo[0]);
        int level = -1;
        switch (beamformString) {
            case "00":     //关闭
                level = 0;
                break;

            case "01":
                level = 1;
                break;

            case "02":
                level = 2;
                break;
        }

        switch (level) {
            case 0   :
                level = 0;
                break;

            case 1:
                level = 180;
                break;

            case 2:
                level = 360;
                break;

            default:
                level = 0;
                break;
        }
        return level;
    }

    /**
     *  音频设置
     * @param dataW
     * @return
     */
    public static byte[] formatAudio(byte[] dataW) {
        byte[] frequencyLevel = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(frequencyLevel);
        if (!isCRC) {
            Log.d(TAG, "formatAudio() data2 did not pass CRC");
            return null;
        }
        // DATA_3_ADDRESS is reused here as an offset inside data2, so the result is data2[3] and
        // data2[4].
        frequencyLevel = Arrays.copyOfRange(frequencyLevel, DATA_3_ADDRESS, DATA_3_ADDRESS + 2);
        Log.d(TAG, "formatAudio() frequencyLevel[]:" + Arrays.toString(frequencyLevel));
        return frequencyLevel;
    }


    public static int[] formatWdrcGain(byte[] dataW) {
        byte[] wdrcGain = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(wdrcGain);
        if (!isCRC) {
            Log.d(TAG, "formatWdrcGain() data2 did not pass CRC");
            return null;
        }
        int[] wdrcGainInt = new int[CHANNEL_NUM];
        // The eleven gains are data2[3] to data2[13]; masking with 0xff keeps each in 0 to 255.
        int startIndex = 3;
        int i = 0;
        for ( ; i < CHANNEL_NUM; startIndex++ , i++) {
            wdrcGainInt[i] = wdrcGain[startIndex] & 0xff;
        }
        return wdrcGainInt;
    }

    public static int[] formatEQ(byte[] dataW){
        byte[] wdrcChannel = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(wdrcChannel);
        if (!isCRC) {
            Log.d(TAG, "formatWdrcChannel() data2 did not pass CRC");
            return null;
        }
        int[] wdrcChannelInt = new int[CHANNEL_NUM_EQ];
        // Unlike formatWdrcGain, this starts at index 0; a data2 shorter than 32 bytes throws.
        for (int i = 0; i < CHANNEL_NUM_EQ; i++) {
            wdrcChannelInt[i] = wdrcChannel[i] & 0xff;
        }
        return wdrcChannelInt;
    }

    /**
     * 按通道解析data2的前CHANNEL_NUM个值
     * @param dataW
     * @return
     */
    public static int[] formatWdrcChannel(byte[] dataW) {
        byte[] wdrcChannel = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(wdrcChannel);
        if (!isCRC) {
            Log.d(TAG, "formatWdrcChannel() data2 did not pass CRC");
            return null;
        }
        // Shared decoder behind formatWdrcTh1, Th2, AgcoTh, Et and the Cr and Er lookups; each
        // unsigned byte from 0 to 255 is one channel value.
        int[] wdrcChannelInt = new int[CHANNEL_NUM];
        for (int i = 0; i < CHANNEL_NUM; i++) {
            wdrcChannelInt[i] = wdrcChannel[i] & 0xff;
        }
        return wdrcChannelInt;
    }

    public static int[] formatWdrcTh1(byte[] dataW) {
        return formatWdrcChannel(dataW);
    }

    public static int[] formatWdrcTh2(byte[] dataW) {
        return formatWdrcChannel(dataW);
    }

    public static double[] formatWdrcCr1(byte[] dataW) {
        int[] intArray = formatWdrcChannel(dataW);
        if(intArray == null){
            Log.d(TAG, "formatWdrcCr1(): Array is null!! ");
            return null;
        }else{
            double[] doubleArray = new double[CHANNEL_NUM];
            for(int i=0; i<CHANNEL_NUM; i++){
                // Each channel byte indexes arrayCr, e.g. 0 gives 1.0 and 40 gives 5.0.
                doubleArray[i] = arrayCr[intArray[i]];
            }
            return doubleArray;
        }
    }

    public static double[] formatWdrcCr2(byte[] dataW) {
        int[] intArray = formatWdrcChannel(dataW);
        if(intArray == null){
            Log.d(TAG, "formatWdrcCr2(): Array is null!! ");
            return null;
        }else {
            double[] doubleArray = new double[CHANNEL_NUM];
            for(int i=0; i < CHANNEL_NUM; i++){
                doubleArray[i] = arrayCr[intArray[i]];
            }
            return doubleArray;
        }
    }

    public static int[] formatWdrcAgcoTh(byte[] dataW) {
        return formatWdrcChannel(dataW);
    }

    public static double[] formatWdrcEr(byte[] dataW) {
        int[] intArray = formatWdrcChannel(dataW);
        if(intArray == null){
            Log.d(TAG, "formatWdrcEr(): Array is null!! ");
            return null;
        }else{
            double[] doubleArray = new double[CHANNEL_NUM];
            for(int i=0;i<CHANNEL_NUM;i++){
                // Each channel byte indexes arrayEr, e.g. 3 gives 0.5.
                doubleArray[i] = arrayEr[intArray[i]];
            }
            return doubleArray;
        }
    }

    public static int[] formatWdrcEt(byte[] dataW) {
        return formatWdrcChannel(dataW);
    }

    public static int formatWdrcEmg(byte[] dataW) {
        byte[] emg = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(emg);
        if (!isCRC) {
            Log.d(TAG, "formatWdrcEmg() data2 did not pass CRC");
            return 0;
        }
        // Returns the first data2 byte unsigned; 0 also marks a failed CRC.
        return emg[0] & 0xff;
    }

    public static double[] formatFbc(byte[] dataW){
        byte[] mFbc = getData2(dataW);
        boolean isCRC = CrcUtil.isPassCRC(mFbc);
        if (!isCRC) {
            return null;
        }
        double[] mFbcInt = new double[3];
        byte[] fbc = new byte[3];
        // data2 holds three three-byte groups at offsets 0, 3 and 6; the same buffer is refilled
        // for each group before bytesToInt.
        System.arraycopy(mFbc,0,fbc,0,3);
        mFbcInt[0] = ByteUtil.bytesToInt(fbc);
        // Dividing by 8388607 scales the group to a fraction, e.g. 4194304 gives about 0.50000006,
        // which setDecimalNum rounds to 0.5.
        mFbcInt[0] =  setDecimalNum(mFbcInt[0]/fbcOffset1);
        System.arraycopy(mFbc,3,fbc,0,3);
        mFbcInt[1] = ByteUtil.bytesToInt(fbc);
        mFbcInt[1] =  setDecimalNum(mFbcInt[1]/fbcOffset1);
        System.arraycopy(mFbc,6,fbc,0,3);
        mFbcInt[2] = ByteUtil.bytesToInt(fbc);
        // The third group is left unrounded, e.g. 98304 gives 1.5.
        mFbcInt[2] =  mFbcInt[2]/fbcOffset2;
        System.out.println("formatFbc(): " + Arrays.toString(mFbcInt));
        return mFbcInt;
    }

    // 保存3位小数
    public static double setDecimalNum(double decimalNum){
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP at three places is
        // applied to it, e.g. 0.1234 becomes 0.123.
        BigDecimal decimal = new BigDecimal(decimalNum);
        decimalNum = decimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return decimalNum;
    }

    /**
     *  首字节拆成8位存入moduleSwitchArr
     * @param dataW
     * @return moduleSwitchArr的第0、1、6位
     */
    public static int[] formatModuleSwitch(byte[] dataW) {

        // Reads byte 0 of the whole argument, not a data1 or data2 slice.
        byte switchData = dataW[DATA_0_HEAD];
        System.out.println("formatModuleSwitch(): " + ByteUtil.byteToHex(switchData));
        // Each call overwrites this static array, and it stays null until the first call.
        moduleSwitchArr = ByteUtil.byteToBinary(switchData);
        System.out.println("formatModuleSwitch(): " + Arrays.toString(moduleSwitchArr));

        int[] result = new int[3];
        result[0] = moduleSwitchArr[0];
        result[1] = moduleSwitchArr[1];
        result[2] = moduleSwitchArr[6];
        return result;
    }
    public static int formatNoiseLevel(byte[] dataW) {
        byte[] noise = getData2(dataW);
        // Returns the second data2 byte as a signed value from -128 to 127, with no CRC check.
        return noise[1];
    }

    /**
     * @param dataW
     * @param first  true取data1第2、3字节，false取第10、11字节
     * @return 长度不对时返回{-1, -1, -1}
     */
    public static int[] formatBatteryProgram(byte[] dataW, boolean first) {
        // Every error path returns this -1 triple; the 24-byte and 16-byte minimums guard the
        // reads at data1 indexes up to 11.
        int[] nresult = new int[] {-1, -1, -1};
        if (dataW.length < 24) {
            Log.w(TAG, "formatBatteryProgram: data length is wrong!");
            return nresult;
        }

        byte[] result = getCmd(dataW);
        if (result.length <16 ) {
            Log.w(TAG, "formatBatteryProgram: data1 length is wrong!");
            return nresult;
        }

        if (first) {
            nresult[0] = ByteUtil.byteToInt(result[2]);
            nresult[1] = ByteUtil.byteToIntLeft(result[3]);
            nresult[2] = ByteUtil.byteToIntRight(result[3]);
        } else {
            nresult[0] = ByteUtil.byteToInt(result[10]);
            nresult[1] = ByteUtil.byteToIntLeft(result[11]);
            nresult[2] = ByteUtil.byteToIntRight(result[11]);
        }

        return nresult;
    }

    public static int[] formatSensorTh(byte[] dataW) {
        int[] result = new int[4];
        byte[] resultValue = getCmd(dataW);
        // Uses only the first four data1 bytes; a shorter data1 throws.
        for(int i = 0; i<4; i++ ){
            result[i] = ByteUtil.byteToInt(resultValue[i]);
        }
        Log.w(TAG, "formatSensorTh: value = " + Arrays.toString(result));

        return result;
    }

    /**
     * 每两个字节按低位在前组合成一个值
     * @param dataW
     * @return
     */
    public static int[] formatSensorCount(byte[] dataW) {
        byte[] result = getCmd(dataW);
        int count = 0;
        int[] value = new int[12];
        // Each pair is joined with the hex of the odd byte first, e.g. {0x34, 0x12} gives 0x1234 =
        // 4660. With 12 slots, data1 needs an even length of at most 24, since an odd length reads
        // past its end.
        for (int i = 0; i < result.length; i++) {
            if (i % 2 == 0) {
                value[count] = Integer.parseInt(ByteUtil.byteToHex(result[i + 1] ) + ByteUtil.byteToHex(result[i]),16);
                count++;
            }
        }
        Log.w(TAG, "formatSensor: value = " + Arrays.toString(value));

        return value;
    }

    public static boolean formatAdjustHaVolume(byte[] dataW) {
        return isEnabled(dataW);
    }

    public static int formatTouchTimeout(byte[] dataW) {
        // Returns the byte signed, so values above 0x7F come back negative.
        return getCmd(dataW)[0];
    }

    public static boolean formatTouchStatus(byte[] dataW) {
        return getCmd(dataW)[1] == 0x01;
    }

    public static AppInfo formatAppInfo(byte[] dataW) {
        /*
        程序编号(1字节) 听力图(4字节) 修改时间(7字节)
         */
        AppInfo appInfo = new AppInfo();
        // There is no CRC check here. copyOfRange pads a short data2 with zeros, so fields past
        // its end read as 0.
        byte[] data2 = getData2(dataW);
        int mProgramSort = ByteUtil.byteToInt(data2[0]);
        appInfo.setProgramSort(mProgramSort);

        byte[] mAudioGram = Arrays.copyOfRange(data2, 1, 5);
        int[] audioGram = ByteUtil.byteArrToIntArr(mAudioGram, 4);
        appInfo.setAudioGram(audioGram);
        byte[] time = Arrays.copyOfRange(data2, 5, 12);
        System.out.println("time = " + ByteUtil.bytesToHex2(time));
        // Seven bytes give at most 56 bits, which fits in a positive long.
        appInfo.setTime(Long.parseLong(ByteUtil.bytesToHex(time),16));

        return appInfo;
    }

    /**
     * @return true: 保存成功   false：失败
     */
    public static boolean formatSaveApp(byte[] dataW){
        boolean isSave = false;
        byte[] data2 = getData2(dataW);
        // Success depends only on the second data2 byte being 8.
        isSave = data2[1] == 8;

        return isSave;
    }

}
