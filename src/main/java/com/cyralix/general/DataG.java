/*
 * Decodes raw response frames into values and entity objects. isBleCmd sorts a frame by its two
 * head bytes into a BLE frame or a DSP (I2C-relayed) frame. getCmd and getData then cut out the
 * command bytes and the payload using fixed offsets. Most format* methods for DSP frames first
 * check the completion bit with isCmdComplete. If the check fails they return null, 0 or -1;
 * otherwise they read fields at fixed payload positions. restoreCmd turns raw DSP command bytes
 * back into the hex command string.
 */
package com.cyralix.general;

import android.util.Log;

import com.cyralix.ald.ByteUtil;
import com.cyralix.entity.DeviceStatus;
import com.cyralix.entity.I2cStatus;
import com.cyralix.entity.ProductInfo;
import com.cyralix.w.AppInfo;

import java.util.Arrays;

public class DataG {
    /**
     * Sizes of the EQ band array and the per-channel gain arrays, used as element counts when
     * payloads are turned into int arrays; VOLUME_OFFSET is added to every decoded volume value.
     */
    public static final int EQ_NUM = 32;
    public static final int CHANNEL_NUM = 11;
    public static final int VOLUME_OFFSET = 20;

    private static final String TAG = DataG.class.getSimpleName();

    /**
     * Hex strings compared case-insensitively against the first two bytes of a frame in isBleCmd.
     */
    public static final String HEAD_BLE = "7EEE";
    public static final String HEAD_DSP = "FFFF";
    public static final String HEAD_ERROR = "DDDD";

    /**
     * Frame layout: head at bytes 0-1, address at byte 2, payload length at byte 3, command
     * starting at byte 4; the payload follows the command.
     */
    public static final int DATA_HEAD_LENGTH = 2;
    public static final int DATA_2_ADDRESS = 2;
    public static final int DATA_3_DATA_LENGTH = 3;
    public static final int DATA_4_CMD = 4;
    public static final int DATA_CMD_LENGTH_BLE = 1;
    //I2C cmd is retransmission, cmd has 2 byte, 7F ff(R/W byte:last byte). so cmd len is 3.
    public static final int DATA_CMD_LENGTH_DSP = 3;

    /**
     * Status codes carried in the last three payload bytes of an I2C status frame (see
     * formatI2cStatus).
     */
    public static final int I2C_STATUS_WRONG_STATUS = 0;
    public static final int I2C_STATUS_STOP_DETECTED = 1;
    public static final int I2C_STATUS_WRONG_TIMEOUT = 2;		//Timeout 错误。
    public static final int I2C_STATUS_WRONG_RX_LENGTH = 3;		//Rx-length 错误。
    public static final int I2C_STATUS_WRONG_CMD_NOT_FIND = 4;		//找不到 DSP cmd 错误。
    public static final int I2C_STATUS_WRONG_CRC = 5;		//（DSP cmd）CRC 错误。
    public static final int I2C_STATUS_GENERAL_CALL = 6;		//General call 错误。
    public static final int I2C_STATUS_WRONG_KEY = 7;		//Key 错误。
    public static final int I2C_STATUS_WRONG_TX_LENGTH = 8;		//Tx-length 错误。

    //crc is error
    public static final int ERROR_BLE_CRC = 1003;
    //need verify
    public static final int ERROR_BLE_NEED_VERIFY = 1007;
    //cmd is not find
    public static final int ERROR_BLE_CMD_NOT_FIND = 1006;
    //app read error.
    public static final int ERROR_BLE_READ = 1005;
    //app write error.
    public static final int ERROR_BLE_WRITE = 1004;
    //data length error.
    public static final int ERROR_BLE_LENGTH = 1002;
    //head error
    public static final int ERROR_BLE_HEAD = 1001;
    //verify random fail
    public static final int ERROR_BLE_VERIFY_RANDOM_FAIL = 1008;

    //write error
    public static final int ERROR_I2C_WRITE = 2001;
    //write timeout
    public static final int ERROR_I2CUT_WRITE_TIMEOUT = 2002;
    //read timeout
    public static final int ERROR_I2C_READ_TIMEOUT = 2003;
    //read error.
    public static final int ERROR_I2C_READ = 2004;
    //read crc error
    public static final int ERROR_I2C_READ_CRC = 2005;

    /**
     * A clear top bit means complete: 0x7F gives true, 0x80 gives false.
     */
    public static boolean isCmdComplete(byte b) {
        return ((b & 0x80) >> 7) == 0;
    }

    public static byte[] getHead(byte[] data) {
        return Arrays.copyOf(data, DATA_HEAD_LENGTH);
    }

    /**
     * The BLE and error heads give true; the DSP head gives false quietly; any other head is
     * logged and also gives false.
     */
    public static boolean isBleCmd(byte[] data) {
        String head = ByteUtil.bytesToHex(getHead(data));
        if (HEAD_BLE.equalsIgnoreCase(head) || HEAD_ERROR.equalsIgnoreCase(head)) {
            return true;
        } else if (!HEAD_DSP.equalsIgnoreCase(head)) {
            Log.e(TAG, "isBleCmd: Error!");
        }
        return false;
    }

    /**
     * Payload start is 1 + 3 + command length, so 5 for BLE and 7 for DSP; the length comes from
     * byte 3, e.g. BLE with length 0x02 copies bytes 5..6. If the length runs past the array,
     * copyOfRange pads with zeros.
     */
    public static byte[] getData(boolean isBleCmd, byte[] data) {
        int length = ByteUtil.byteToInt(data[DATA_3_DATA_LENGTH]);
        int cmdLength = (isBleCmd ? DATA_CMD_LENGTH_BLE : DATA_CMD_LENGTH_DSP);
        byte[] bytes = Arrays.copyOfRange(data, DATA_CMD_LENGTH_BLE + DATA_CMD_LENGTH_DSP + cmdLength, length + DATA_CMD_LENGTH_BLE + DATA_CMD_LENGTH_DSP + cmdLength);
        return bytes;
    }

    /**
     * BLE commands come back as plain hex; the three DSP command bytes go through restoreCmd with
     * reversal.
     */
    public static String getCmd(byte[] data) {
        boolean isBleCmd = isBleCmd(data);
        byte[] bytes = getCmd(isBleCmd, data);
        return isBleCmd ? ByteUtil.bytesToHex(bytes) : restoreCmd(true, bytes);
    }

    public static byte[] getCmd(boolean isBleCmd, byte[] data) {
        byte[] cmd = Arrays.copyOfRange(data, DATA_4_CMD, DATA_4_CMD + (isBleCmd ? DATA_CMD_LENGTH_BLE : DATA_CMD_LENGTH_DSP));
        return cmd;
    }

    /**
     * Returns the first two payload bytes, each converted with ByteUtil.byteToInt; the payload
     * must hold at least two bytes.
     */
    public static int[] formatVerify(byte[] data) {
        byte[] bytes = getData(true, data);
        int[] ints = new int[2];
        ints[0] = ByteUtil.byteToInt(bytes[0]);
        ints[1] = ByteUtil.byteToInt(bytes[1]);
        return ints;
    }

    public static int[] formatRandom(byte[] data) {
        byte[] bytes = getData(true, data);
        return ByteUtil.byteArrToIntArr(bytes, bytes.length);
    }

    /**
     * True only when the first payload byte is zero.
     */
    public static boolean formatKey(byte[] data) {
        byte[] bytes = getData(true, data);
        return bytes[0] == 0;
    }

    /**
     * True only when the first payload byte equals 1; any other value gives false.
     */
    public static boolean formatTouchStatus(byte[] data) {
        byte[] bytes = getData(true, data);
        return bytes[0] == 1;
    }

    public static String formatBleVersion(byte[] data) {
        byte[] bytes = getData(true, data);
        return ByteUtil.bytesToCharString(bytes, bytes.length);
    }

    /**
     * Reads bytes 3 and 4, where the length byte would sit, and parses their hex text as decimal.
     * Bytes 0x10 0x03 give "1003" and then 1003, which matches ERROR_BLE_CRC.
     */
    public static int formatError(byte[] b) {
        String errorCode = ByteUtil.bytesToHex(new byte[] {b[DATA_3_DATA_LENGTH], b[DATA_3_DATA_LENGTH + 1]});
        return Integer.parseInt(errorCode);
    }

    public static int formatVolumeNotify(byte[] b) {
        byte[] bytes = getData(true, b);
        //VOLUME's offset is VOLUME_OFFSET.
        int volume = ByteUtil.bytesToInt(bytes);
        volume += VOLUME_OFFSET;
        return volume;
    }

    /**
     * Reads the byte right after the one-byte BLE command without using the length field; the
     * device value is zero-based, so 0 becomes mode 1.
     */
    public static int formatModeNotify(byte[] b) {
        int index = DATA_4_CMD + DATA_CMD_LENGTH_BLE;
        int ret = ByteUtil.byteToInt(b[index]);
        return ret + 1;
    }

    /**
     * 判断DSP指令是否完整命令
     */
    public static boolean isCmdComplete(byte[] b) {
        // The third DSP command byte carries the completion flag in its top bit.
        byte cmd = getCmd(false, b)[2];
        return isCmdComplete(cmd);
    }

    /**
     * The payload repeats the command in reversed byte order at bytes 0-2, so they are put back in
     * order before restoreCmd sets the top bit. The status code comes from bytes 3-5.
     */
    public static I2cStatus formatI2cStatus(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }

        I2cStatus i2cStatus = new I2cStatus();
        i2cStatus.setComplete(true);

        byte[] bytes = getData(false, b);
        byte[] bs = {bytes[2], bytes[1], bytes[0]};
        String cmd = restoreCmd(false, bs);
        i2cStatus.setCmd(cmd);

        int status = ByteUtil.bytesToInt(new byte[] {bytes[3], bytes[4], bytes[5]});
        i2cStatus.setStatus(status);
        return i2cStatus;
    }

    /**
     * -1 marks an incomplete frame; otherwise the whole payload is converted as one integer.
     */
    public static int formatPassword(byte[] b) {
        if (!isCmdComplete(b)) {
            return -1;
        }
        return ByteUtil.bytesToInt(getData(false, b));
    }

    /**
     * Sets the top bit of the first byte, which is the byte isCmdComplete tests in its raw
     * position. With reversal, the last raw byte is the one marked.
     */
    public static String restoreCmd(boolean needReverse, byte[] bytes) {
        System.out.println(ByteUtil.bytesToHex2(bytes));
        byte[] cmd = needReverse ? ByteUtil.reverse(bytes) : bytes;
        cmd[0] |= 0x80;
        System.out.println(ByteUtil.bytesToHex2(cmd));
        return ByteUtil.bytesToHex(cmd);
    }

    /**
     * Version is printed most significant byte last in the payload, e.g. payload 01 02 03 gives
     * "3.2.1"; bytes are signed, so values above 0x7F print as negatives.
     */
    public static String formatDspVersion(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        return (int) bytes[2] + "." + bytes[1] + "." + bytes[0];
    }

    public static int[] formatWdrcGain(byte[] b) {
        return null;
    }

    /**
     * Layout: name in bytes 0-8, ID in 9-11, serial in 12-19, ear in byte 20, so the payload must
     * hold at least 21 bytes.
     */
    public static ProductInfo formatDeviceInfo(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        ProductInfo response = new ProductInfo();
        byte[] product = Arrays.copyOfRange(bytes, 0, 9);
        response.setProductName(ByteUtil.bytesToCharString(product, product.length));
        int id = ByteUtil.bytesToInt(new byte[]{bytes[9], bytes[10], bytes[11]});
        response.setProductID(id + "");
        byte[] bytes1 = Arrays.copyOfRange(bytes, 12, 20);
        response.setProductSn(ByteUtil.bytesToCharString(bytes1, bytes1.length));
        response.setProductEar(ByteUtil.byteToInt(bytes[20]));
        return response;
    }

    /**
     * Flags are the low three bits of payload byte 2: bit 0 lock, bit 1 mic mute, bit 2 charging.
     * For example 0x05 means locked, not muted and charging.
     */
    public static DeviceStatus formatDeviceStatus(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        DeviceStatus status = new DeviceStatus();
        boolean lock = ((bytes[2] & 0x01) == 1);
        status.setPassword(lock);
        boolean isMute = (((bytes[2] & 0x02) >> 1) == 1);
        status.setMicMute(isMute);
        boolean charging = (((bytes[2] & 0x04) >> 2) == 1);
        status.setCharging(charging);

        return status;
    }

    /**
     * Returning 0 for an incomplete frame stays distinct from real modes, which start at 1 after
     * the increment.
     */
    public static int formatMode(byte[] b) {
        if (!isCmdComplete(b)) {
            return 0;
        }
        byte[] bytes = getData(false, b);
        int mode = ByteUtil.byteToInt(bytes[3]);
        mode++;

        return mode;
    }

    /**
     * The three sound-check bytes are stored as unsigned but hold two's-complement values. 0xF6
     * reads as 246, becomes -10, and then 10 after VOLUME_OFFSET. The initial volume is a
     * three-byte value plus the offset, and data[1] is kept as it is.
     */
    public static int[] formatVolumeRange(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        int[] data = new int[4];
        int init = ByteUtil.bytesToInt(new byte[] {bytes[0], bytes[1], bytes[2]});
        data[0] = init + DataG.VOLUME_OFFSET;
        data[1] = ByteUtil.byteToInt(bytes[3]);
        int txSoundcheck = ByteUtil.byteToInt(bytes[4]);
        if(txSoundcheck >= 128){
            txSoundcheck = txSoundcheck - 256;
        }
        txSoundcheck = txSoundcheck + DataG.VOLUME_OFFSET;
        data[2] = txSoundcheck;
        int speakerSoundcheck = ByteUtil.byteToInt(bytes[5]);
        if(speakerSoundcheck >= 128){
            speakerSoundcheck = speakerSoundcheck - 256;
        }
        speakerSoundcheck = speakerSoundcheck + DataG.VOLUME_OFFSET;
        data[3] = speakerSoundcheck;
        return data;
    }

    public static int formatNoiseLevel(byte[] b) {
        if (!isCmdComplete(b)) {
            return 0;
        }
        byte[] bytes = getData(false, b);
        // Implicit byte-to-int widening keeps the sign, so 0xFF gives -1.
        int level = bytes[1];
        return level;
    }

    /**
     * Payloads shorter than CHANNEL_NUM are zero-padded by copyOf before matching. Only payloads
     * whose 11 channels all equal 3, 6, 8 or 10 map to levels 1-4. All zeros gives 0; any other
     * mix is logged and also gives 0.
     */
    public static int formatNoiseReduction(byte[] b) {
        if (!isCmdComplete(b)) {
            return 0;
        }
        String hexString = ByteUtil.bytesToHex(Arrays.copyOf(getData(false, b), CHANNEL_NUM));
        int level = 0;
        switch (hexString) {
            case "0303030303030303030303":
                level = 1;
                break;
            case "0606060606060606060606":
                level = 2;
                break;
            case "0808080808080808080808":
                level = 3;
                break;
            case "0A0A0A0A0A0A0A0A0A0A0A":
                level = 4;
                break;
            case "0000000000000000000000":
                break;
            default:
                Log.e(TAG, "formatNoiseReduction() data level is error");
                break;
        }

        return level;
    }

    public static int[] formatEQ(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        return ByteUtil.byteArrToIntArr(bytes, EQ_NUM);
    }

    public static int[] formatLowGain(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        return ByteUtil.byteArrToIntArr(bytes, CHANNEL_NUM);
    }

    public static int[] formatMidGain(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        return ByteUtil.byteArrToIntArr(bytes, CHANNEL_NUM);

    }

    public static int[] formatHighGain(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }
        byte[] bytes = getData(false, b);
        return ByteUtil.byteArrToIntArr(bytes, CHANNEL_NUM);
    }

    /**
     * Layout: program sort at byte 0, a four-entry audiogram at bytes 1-4, and a seven-byte time
     * at 5-11. Seven bytes are at most 56 bits, so the base-16 parse fits in a long without going
     * negative.
     */
    public static AppInfo formatAppInfo(byte[] b) {
        if (!isCmdComplete(b)) {
            return null;
        }

        AppInfo appInfo = new AppInfo();
        byte[] bytes = getData(false, b);

        appInfo.setProgramSort(ByteUtil.byteToInt(bytes[0]));
        appInfo.setAudioGram(ByteUtil.byteArrToIntArr(Arrays.copyOfRange(bytes, 1, 5), 4));

        byte[] bytes1 = Arrays.copyOfRange(bytes, 5, 12);
        System.out.println("time = " + ByteUtil.bytesToHex2(bytes1));
        long time = Long.parseLong(ByteUtil.bytesToHex(bytes1), 16);
        appInfo.setTime(time);
        return appInfo;
    }
}
