/*
 * Builds the byte frames sent to one device model: each public method returns one command frame,
 * already encrypted, and keeps no state between calls. BLE frames start with 7EEE and I2C/DSP
 * frames start with FFFF00. Fixed commands are literal hex strings, sometimes split around an id
 * constant, that are decoded and then encrypted with KeyUtilG. Commands that take parameters
 * assemble a hex payload and hand it to dataGenerate, which adds the CRCs and encrypts with
 * KeyUtilW. Commands the device lacks throw NullPointerException, and bad choices or array lengths
 * return null. isLeft never changes a frame.
 */
package com.cyralix.general;

import android.util.Log;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.ald.CrcUtil;
import com.cyralix.w.AppInfo;
import com.cyralix.w.KeyUtilW;

public class CommandG extends Command {
    /**
     * Only used by writeEQ to log a rejected array length.
     */
    private final String TAG = CommandG.class.getSimpleName();

    /**
     * ******************** BLE 0x7EEE *********************
     */
    public static final String CMD_BLE_VERSION = "00";//读取蓝牙版本命令
    public static final String CMD_BLE_RANDOM = "01";//读取随机数命令
    public static final String CMD_BLE_VERIFY = "02";//提交验证帧命令
    public static final String CMD_BLE_VOLUME_NOTIFY = "F0";//音量调整通知
    public static final String CMD_BLE_MODE_NOTIFY = "F1";//模式切换通知
    /**
     * Concatenated as the command byte in writeKey's frame, after the 7EEE header and the two
     * bytes that follow it.
     */
    public static final String CMD_BLE_KEY = "80";
    /**
     * Command byte used by writeTouchConnection(int), matching the 81 inside the fixed frame of
     * the no-argument overload.
     */
    public static final String CMD_BLE_TOUCH_CONNECTION = "81";//设置连接间隔时间


    /**
     * ********************** I2C *************************
     */
                                                                //读写+功能
    public static final String I2C_ID_PRODUCT_INFO = "901004";
    /**
     * Each id is three bytes in hex and is spliced straight into a frame. Read and write pairs
     * such as VOLUME_READ and VOLUME_WRITE share the last two bytes and differ in the first.
     */
    public static final String I2C_ID_ERROR_STATE = "901003";
    public static final String I2C_ID_DSP_VERSION = "904005";
    public static final String I2C_ID_VOLUME_READ = "901007";
    public static final String I2C_ID_VOLUME_WRITE = "A01007";
    public static final String I2C_ID_APP_INFO_READ = "901006";
    public static final String I2C_ID_APP_INFO_WRITE = "A01006";
    public static final String I2C_ID_MODE_READ = "90400C";
    public static final String I2C_ID_MODE_WRITE = "A04004";
    public static final String I2C_ID_MUTE_WRITE = "814005";
    public static final String I2C_ID_UN_MUTE_WRITE = "814006";
    public static final String I2C_ID_MUTE_MIC_WRITE = "804005";
    public static final String I2C_ID_UN_MUTE_MIC_WRITE = "804006";
    public static final String I2C_ID_FEEDBACK = "804007";
    public static final String I2C_ID_NOISE_ENABLED = "804009";
    public static final String I2C_ID_NOISE = "904009";
    public static final String I2C_ID_AUDIO = "A04008";
    public static final String I2C_ID_PASSWORD = "B01008";
    public static final String I2C_ID_DEVICE_STATUS = "90400B";
    public static final String I2C_ID_SAVE = "A04003";
    //          读写+功能
    public static final String DSP_EQ_READ = "903900";
    public static final String DSP_EQ_WRITE = "A03900";
    public static final String DSP_WDRC_GAIN_LOW_READ = "903001";
    public static final String DSP_WDRC_GAIN_LOW_WRITE = "A03001";
    public static final String DSP_WDRC_GAIN_MID_READ = "903004";
    public static final String DSP_WDRC_GAIN_MID_WRITE = "A03004";
    public static final String DSP_WDRC_GAIN_HIGH_READ = "903005";
    public static final String DSP_WDRC_GAIN_HIGH_WRITE = "A03005";
    public static final String DSP_NOISE_REDUCTION_READ = "903301 ";
    public static final String DSP_NOISE_REDUCTION_WRITE = "A03301";

    /**
     * 降噪
     * 细节：
     * 0：OFF 、 1：level 1、 2：level 2、 3：level 3、 4：level 4、
     */
    public static final String NR_LEVEL_0 = "0000000000000000000000";
    /**
     * Each level is 22 hex digits, so 11 identical bytes, and writeNoiseReduction appends it
     * unchanged as the payload body.
     */
    public static final String NR_LEVEL_1 = "0303030303030303030303";
    public static final String NR_LEVEL_2 = "0606060606060606060606";
    public static final String NR_LEVEL_3 = "0808080808080808080808";
    public static final String NR_LEVEL_4 = "0A0A0A0A0A0A0A0A0A0A0A";

    public static final int BLE_KEY_NG = 0x00;
    public static final int BLE_KEY_OK = 0x01;

    /**
     * Bounds for writeAudio. Only time <= 0 is raised to the minimum, so 1 to 499 pass through
     * unchanged.
     */
    public static final int DSP_AUDIO_TIME_MIN = 500;
    public static final int DSP_AUDIO_TIME_MAX = 5000;

    /**
     * ***************** BLE 验证 **********************
     */
    @Override
    public byte[] isNeedVerify() {
        // The whole frame is literal, so the trailing bytes are never recomputed here and the
        // frame is only encrypted.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("7EEE000602020BCB"));
    }

    @Override
    public byte[] readRandom() {
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("7EEE0006020168FB"));
    }

    @Override
    public byte[] readRandom(boolean isLeft) {
        // isLeft is ignored, and this always sends the same frame as readRandom().
        return readRandom();
    }


    @Override
    public byte[] writeKey(boolean isLeft, int[] key) {
        // The CRC is added to the hex text before decoding and encryption. isLeft is not
        // used.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes(CrcUtil.addCRC(
                "7EEE0003" + "06" + CMD_BLE_KEY +  ByteUtil.bytesToHex(KeyUtilG.userSafeKeySum(key))
        )));
    }


    @Override
    public byte[] writeTouchConnection() {
        // Fixed variant. The int overload builds the same kind of frame with the interval byte
        // taken from its argument.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("7EEE000304810F003F0D"));
    }

    @Override
    public byte[] writeTouchConnection(int connectMode) {
        // Clamping keeps the value within one byte for intToHex. For example, -5 becomes 0 and 300
        // becomes 255. Here CRC is added to the decoded bytes, whereas writeKey adds it to the hex
        // text.
        if (connectMode < 0) {
            connectMode = 0;
        }
        if (connectMode > 255) {
            connectMode = 255;
        }
        return KeyUtilG.sendDataEncrypt(CrcUtil.addCRC(ByteUtil.hexToBytes(
                "7EEE0003" + "04" + CMD_BLE_TOUCH_CONNECTION + ByteUtil.intToHex(connectMode) + "00"
        )));
    }

    @Override
    public byte[] readBleVersion(boolean isLeft) {
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("7EEE00110200BA2D"));
    }

    /**
     * *************** DSP ****************
     */
    @Override
    public byte[] writeDspEnabled(boolean isLeft, boolean enabled) {
        // Unsupported on this device: the method throws instead of returning a frame, so a caller
        // sees an exception rather than null.
        throw new NullPointerException("The device does not have this command!");
    }

    /**
     * *************** 入耳检测 ****************
     */
    @Override
    public byte[] readInEarDetection() {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeInEarDetection(boolean isLeft, boolean enabled) {
        throw new NullPointerException("The device does not have this command!");
    }


    /**
     * *************** 自适应音量 ****************
     */
    @Override
    public byte[] readAdjustHaVolume() {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeAdjustHaVolume(boolean isLeft, boolean enabled) {
        throw new NullPointerException("The device does not have this command!");
    }


    /**
     * *************** DSP 电池电量 ****************
     */
    @Override
    public byte[] readBatteryProgram(boolean isLeft) {
        throw new NullPointerException("The device does not have this command!");
    }


    /**
     * *************** I2C 功能状态 0x901003 ****************
     */
    @Override
    public byte[] readI2cStatus(boolean isLeft) {
        // The id constant sits between a fixed header and a fixed tail, and no CRC is computed
        // here, so the tail stays the same whatever the id holds.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000C05" + I2C_ID_ERROR_STATE + "063282AF59"));
    }

    /**
     * I2C 写入密码
     * @return 传送数据
     */
    @Override
    public byte[] writePassword(boolean isLeft) {
        // Sends the password id, two parameter bytes and a fixed tail as one literal frame. isLeft
        // is ignored.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000908" + I2C_ID_PASSWORD+"0301" + "AE9FF225D4AC" ));
    }

    /**
     * *************** I2C 读DSP版本 0x904005 ****************
     */
    @Override
    public byte[] readDspVersion(boolean isLeft) {

        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF001B05" + I2C_ID_DSP_VERSION + "1508547ECA"));
    }

    /**
     * *************** I2C 读产品信息 0x901004 ****************
     */
    @Override
    public byte[] readProductInfo(boolean isLeft) {

        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF001B05" + I2C_ID_PRODUCT_INFO + "15F7390C17"));
    }

    /**
     * *************** I2C 读设备状态 0x90400b ****************
     */
    @Override
    public byte[] readDeviceStatus(boolean isLeft) {

        // Also the frame readMute returns, so mute state is read from the device status reply.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF00090590400B03F00549FB"));
    }

    /**
     * *************** I2C 读程序号 ****************
     */
    @Override
    public byte[] readMode(boolean isLeft) {
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000C0590400C06C2CCB822"));
    }

    /**
     * *************** I2C 写程序号 ****************
     * @param programSort 1，A1  2，A2 3，A3
     */
    @Override
    public byte[] writeMode(boolean isLeft, int programSort) {
        // Payload layout: a leading byte, the mode-write id, 00, then the program index. For
        // example, writeMode(x, 2) gives "06A0400400" + "01" before dataGenerate adds the CRCs.
        StringBuilder sb = new StringBuilder();
        sb.append("06");
        sb.append(I2C_ID_MODE_WRITE);
        sb.append("00");

        // Programs 1 to 3 map to device indices 00 to 02, and any other value returns null.
        // isLeft is not used.
        switch (programSort){
            case 1:
                sb.append("00");
                break;
            case 2:
                sb.append("01");
                break;
            case 3:
                sb.append("02");
                break;
            default:
                return null;
        }
        return dataGenerate("00", sb.toString());
    }

    // 数据加 CRC，再加 FFFF00 + 设备号帧头后整体加 CRC 并加密
    private byte[] dataGenerate(String dev, String data){
        // The inner CRC is appended to the payload before the header is added, so the outer CRC
        // added after the header also covers those payload CRC bytes.
        data = CrcUtil.addCRC(data);
        StringBuilder sb = new StringBuilder();
        sb.append("FFFF00");
        sb.append(dev);
        sb.append(data);
        CrcUtil.addCRC(sb);
        // Encrypts with KeyUtilW, while the literal frames in this class use
        // KeyUtilG.sendDataEncrypt.
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(sb.toString()));
    }

    /**
     * *************** I2C 音量大小 ****************
     */
    @Override
    public byte[] readVolume(boolean isLeft) {
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000C05" + I2C_ID_VOLUME_READ + "06F64E0E51"));
    }

    /**
     * *************** I2C 音量大小 ****************
     */
    @Override
    public byte[] writeVolume(boolean isLeft, int volume) {
        // The caller's value is shifted down by DataG.VOLUME_OFFSET first, so the bytes sent
        // encode volume minus that offset, not the raw argument.
        volume -= DataG.VOLUME_OFFSET;
        return dataGenerate("00", "08" + I2C_ID_VOLUME_WRITE +"00" + ByteUtil.bytesToHex(ByteUtil.intToBytes(volume)));
    }

    /**
     * *************** I2C 静音 ****************
     */
    @Override
    public byte[] readMute(boolean isLeft) {
        return readDeviceStatus(isLeft);
    }

    @Override
    public byte[] writeMute(boolean isLeft, boolean isMute) {

        // Both branches are complete literal frames. The unmute branch writes the id 814006 inline
        // instead of through I2C_ID_UN_MUTE_WRITE.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes((isMute ?
                "FFFF000005" + I2C_ID_MUTE_WRITE + "008F7B5081" :
                "FFFF00000581400600DC2E304B")));
    }

    @Override
    public byte[] writeMuteMic(boolean isLeft) {

        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000005" + I2C_ID_MUTE_MIC_WRITE + "003B0D6808"));
    }

    @Override
    public byte[] writeUnMuteMic(boolean isLeft) {

        // Literal frame that carries the 804006 id inline, the same value as
        // I2C_ID_UN_MUTE_MIC_WRITE.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF00000580400600685808C2"));
    }

    /**
     * *************** I2C 降噪使能配置 ****************
     */
    @Override
    public byte[] writeNoiseEnabled(boolean isLeft) {

        // Fixed frame for id 804009. No level is sent, and readNoiseLevel reads the level through
        // the 904009 id.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF0000058040090056484D22"));
    }

    /**
     * *************** I2C 降噪级别读取 ****************
     */
    @Override
    public byte[] readNoiseLevel(boolean isLeft) {

        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000905" + I2C_ID_NOISE + "0392630977"));
    }

    /**
     * *************** I2C 音频采集 ****************
     *
     */
    @Override
    public byte[] writeAudio(boolean isLeft, int codeSource, int codeNoise, int time) {
        // Clamps the capture time. For example, 0 becomes 500, 8000 becomes 5000, and 3000 stays
        // as it is.
        if (time <= 0) {
            time = DSP_AUDIO_TIME_MIN;
        } else if (time > DSP_AUDIO_TIME_MAX) {
            time = DSP_AUDIO_TIME_MAX;
        }

        // Payload order after the id and 00 is the time bytes, then codeSource, then codeNoise.
        // Neither code value is range-checked here.
        return dataGenerate("00", "0A" + I2C_ID_AUDIO + "00" + ByteUtil.bytesToHex(ByteUtil.intToBytes(time)) +
                ByteUtil.intToHex(codeSource) + ByteUtil.intToHex(codeNoise));
    }

    /**
     * *************** I2C 啸叫反馈 ****************
     */
    @Override
    public byte[] writeFeedback(boolean isLeft) {

        // Fixed frame for the feedback id 804007, with no parameters.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF00000580400700596B2884"));
    }

    /**
     * *************** DSP 降噪读 0x903301****************
     */
    @Override
    public byte[] readNoiseReduction(int type) {

        // type is ignored, and every call returns the same literal frame for id 903301.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF001605903301103149DE32"));
    }

    /**
     * *************** DSP 降噪写 0xA03301****************
     * 细节：
     * 0：OFF 、 1：level 1、 2：level 2、 3：level 3、 4：level 4、
     */
    @Override
    public byte[] writeNoiseReduction(boolean isLeft, int type, int volume) {

        // The payload starts with 10, then the noise-reduction write id, then 00, then one of the
        // NR_LEVEL patterns.
        StringBuilder sb = new StringBuilder();
        sb.append("10");
        sb.append(DSP_NOISE_REDUCTION_WRITE);
        sb.append("00");

        // volume picks one of the five 11-byte NR_LEVEL patterns, and any other value returns
        // null. isLeft and type are not used.
        switch (volume){
            case 0:
                sb.append(NR_LEVEL_0);
                break;
            case 1:
                sb.append(NR_LEVEL_1);
                break;
            case 2:
                sb.append(NR_LEVEL_2);
                break;
            case 3:
                sb.append(NR_LEVEL_3);
                break;
            case 4:
                sb.append(NR_LEVEL_4);
                break;
            default:
                return null;
        }

        return dataGenerate("00", sb.toString());
    }

    @Override
    public byte[] readBeamform(int type) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeBeamform(boolean isLeft, int type, int volume) {
        throw new NullPointerException("The device does not have this command!");
    }

    /**
     * *************** DSP EQ读 0x903900 ****************
     */
    @Override
    public byte[] readEQ(boolean isLeft, int type) {

        // Neither isLeft nor type is used, so every call returns the same frame.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF0026059039002092" + "8B9E30"));
    }

    /**
     * *************** DSP EQ写 0xA03900 ****************
     * @param dbStr 32个值，每个限制在 0~36
     */
    @Override
    public byte[] writeEQ(boolean isLeft, int type, int[] dbStr) {

        // The array must have exactly DataG.EQ_NUM entries. Otherwise the method logs and returns
        // null before any value is changed.
        final int len_of_db = DataG.EQ_NUM;
        if (dbStr.length != len_of_db) {
            Log.d(TAG, "writeEQ(): the length of int[] is wrong! ");
            return null;
        }

        // Clamps each entry to 0..36 in the caller's own array, so the caller sees the changed
        // values afterwards. For example, -3 becomes 0 and 40 becomes 36.
        for (int i = 0; i < len_of_db; i++) {
            if (dbStr[i] < 0) {
                dbStr[i] = 0;
            } else if (dbStr[i] > 36) {
                dbStr[i] = 36;
            }
        }

        //         25  是长度
        return dataGenerate("00", "25" + DSP_EQ_WRITE + "00" + "00" + ByteUtil.bytesToHex(ByteUtil.intArrToByteArr(dbStr)));
    }

    @Override
    public byte[] readWdrcGain(boolean isLeft, int type) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeWdrcGain(boolean isLeft, int type, int[] gains) {
        throw new NullPointerException("The device does not have this command!");
    }


    @Override
    public byte[] readLowGain() {
        // Literal read frame. readMidGain and readHighGain differ only in their id and trailing
        // bytes.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF0016059030011061106F19"));
    }

    @Override
    public byte[] writeLowGain(int[] gains) {
        // Only the length is checked. Unlike writeEQ, the gain values are not clamped before
        // conversion.
        if (gains.length != DataG.CHANNEL_NUM) {
            return null;
        }
        // The mid and high variants build the same payload with only the write id changed.
        return dataGenerate("00", "10" + DSP_WDRC_GAIN_LOW_WRITE +
                "00" +
                ByteUtil.bytesToHex(ByteUtil.intArrToByteArr(gains)));

    }

    @Override
    public byte[] readMidGain() {
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF0016059030041094EFEE57"));
    }

    @Override
    public byte[] writeMidGain(int[] gains) {
        if (gains.length != DataG.CHANNEL_NUM) {
            return null;
        }
        return dataGenerate("00", "10" + DSP_WDRC_GAIN_MID_WRITE +
                "00" +
                ByteUtil.bytesToHex(ByteUtil.intArrToByteArr(gains)));
    }

    @Override
    public byte[] readHighGain() {
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF00160590300510A5DCCE11"));
    }

    @Override
    public byte[] writeHighGain(int[] gains) {
        if (gains.length != DataG.CHANNEL_NUM) {
            return null;
        }
        return dataGenerate("00", "10" + DSP_WDRC_GAIN_HIGH_WRITE +
                "00" +
                ByteUtil.bytesToHex(ByteUtil.intArrToByteArr(gains)));
    }


    @Override
    public byte[] writeWdrcCr1(boolean isLeft, int level, double[] par) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeWdrcCr2(boolean isLeft, int level, double[] par) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeWdrcAgcoTh(boolean isLeft, int level, int[] par) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeInitSystem(boolean isLeft) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] saveWdrc(boolean isLeft, int level) {
        StringBuilder sb = new StringBuilder();
        sb.append("08");
        sb.append(I2C_ID_SAVE);
        sb.append("00");

        // Maps level 1 to 01, 2 to 02 and 3 to 04, then appends two zero bytes. Any other level
        // returns null before a frame is built.
        switch (level) {
            case 1:
                sb.append("01");
                break;
            case 2:
                sb.append("02");
                break;
            case 3:
                sb.append("04");
                break;
            default:
                return null;
        }
        sb.append("0000");
        return dataGenerate("00", sb.toString());
    }

    @Override
    public byte[] saveWdrcAll(boolean isLeft) {
        throw new NullPointerException("The device does not have this command!");

    }


    /**
     * *************** App 信息 ****************
     */
    @Override
    public byte[] readAppInfo(boolean isLeft) {
        // Fixed frame for the app-info read id. isLeft is ignored.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF00180590100612722F1B21"));
    }

    @Override
    public byte[] writeAppInfo(boolean isLeft, AppInfo appInfo) {
        final int len = 4;
        // Exactly 4 audiogram values are required. The payload order is program sort, audiogram,
        // time, then six zero bytes.
        if (appInfo.getAudioGram().length != len) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("17");
        sb.append(I2C_ID_APP_INFO_WRITE);
        sb.append("00");

        sb.append(ByteUtil.intToHex(appInfo.getProgramSort()));
        sb.append(ByteUtil.bytesToHex(ByteUtil.intArrToByteArr(appInfo.getAudioGram())));

        // 时间补足 7 字节
        String data = Long.toHexString(appInfo.getTime());
        if (data.length() < 7 * 2) {
            for (int i = 0; i < 7 * 2 - data.length(); i++) {
                sb.append("0");
            }
        }
        sb.append(data);
        // Six zero bytes close the payload after the 7-byte time.
        sb.append("000000000000");
        return dataGenerate("00", sb.toString());
    }

    @Override
    public byte[] saveAppInfo(boolean isLeft) {
        // Literal frame with the save id A04003. Unlike saveWdrc, its parameter bytes are fixed
        // rather than chosen by a level.
        return KeyUtilG.sendDataEncrypt(ByteUtil.hexToBytes("FFFF000008A0400300000400EDA2E045"));
    }
}
