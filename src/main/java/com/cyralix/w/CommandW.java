/*
 * Builds the encrypted byte frames that an app sends to a W device to read and write settings on
 * one side of the device. Many methods choose between fixed hex literals using the leftOrRight
 * flag. Where a frame is built instead, true selects address "01" and false selects "02". Other
 * methods assemble a header, a register string and a payload, add CRC bytes through CrcUtil, turn
 * the hex into bytes with ByteUtil and pass the result through KeyUtilW.sendDataEncrypt.
 * Multi-byte DSP registers are DSP_MULTIBYTE_CMD_LENGTH, then the program register from getMode,
 * then a block constant, and dataGenerate frames them. Commands this device lacks throw
 * NullPointerException instead of returning bytes.
 */
package com.cyralix.w;

import android.util.Log;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.ald.CrcUtil;

/**
 * Command set for W devices.
 */

public class CommandW extends Command {

    /**
     * Log tag for the Log.d and Log.w calls in this class.
     */
    private final String TAG = CommandW.class.getSimpleName();

    /**
     * Frame prefixes: writeBeamform, writeWdrcGain and writeEQ put HEAD_WRITE before their side
     * header, and readWdrcGain and readEQ put HEAD_READ there.
     */
    public static final String HEAD_WRITE = "01";
    public static final String HEAD_READ = "02";
    public static final String HEAD_NOTIFY = "03";

    /**
     * Single-byte register identifiers held as hex text. dataGenerate appends a CRC to whichever
     * one it receives, as writeAudio does with I2C_ID_AUDIO.
     */
    public static final String I2C_ID_DSP_VERSION = "81";
    public static final String I2C_ID_ERROR_STATE = "82";
    public static final String I2C_ID_INIT_SYSTEM_SETTING = "83";
    public static final String I2C_ID_INIT_SETTING = "84";
    public static final String I2C_ID_Setting_0_R_W = "85";
    public static final String I2C_ID_Setting_1_R_W = "86";
    public static final String I2C_ID_Setting_2_R_W = "87";
    public static final String I2C_ID_Setting_3_R_W = "88";
    public static final String I2C_ID_DEVICE_STATUS = "89";
    public static final String I2C_ID_System_R_W = "8A";
    public static final String I2C_ID_INIT_Calibration = "8B";
    public static final String I2C_ID_CALI_INPUT_R_W = "8C";
    public static final String I2C_ID_CALI_SYSTEM_R_W = "8D";
    public static final String I2C_ID_INPUT_SPL_R = "8F";
    public static final String I2C_ID_CALI_MPO_R_W = "8E";
    public static final String I2C_ID_CALI_OUTPUT_R_W = "90";
    public static final String I2C_ID_CALI_OUTPUT_CH_R_W = "91";
    public static final String I2C_ID_INIT_CALI_OUTPUT = "92";
    public static final String I2C_ID_FBP_BUFFER_R_W = "95";
    public static final String I2C_ID_INIT_FBP = "96";
    public static final String I2C_ID_FBP_MIC0 = "97";
    public static final String I2C_ID_FBP_MIC1 = "98";
    public static final String I2C_ID_BATTERY_VOLTAGE = "99";
    public static final String I2C_ID_SAVE = "9A";
    public static final String I2C_ID_SAVE_Status = "9B";
    public static final String I2C_ID_FEEDBACK = "9C";
    public static final String I2C_ID_AUDIO = "9F";
    public static final String I2C_ID_VOLUME = "9E";

    public static final String I2C_ID_MODE = "A8";
    public static final String I2C_ID_NOISE = "A5";
    public static final String I2C_ID_NOISE_ENABLED = "A6";

    public static final String I2C_ID_MBC_System_Config = "40";
    /**
     * getMode uses only MODE_1 to MODE_3: programs 1 and 2 map to MODE_1 and MODE_2, and every
     * other program maps to MODE_3.
     */
    public static final String I2C_ID_MODE_1 = "41";
    public static final String I2C_ID_MODE_2 = "42";
    public static final String I2C_ID_MODE_3 = "43";
    public static final String I2C_ID_MODE_4 = "44";

    public static final String I2C_ID_PASSWORD = "B0";
    public static final String I2C_ID_APP_INFO = "A4";

    /**
     * Leading part of every multi-byte register string built below. It is followed by getMode's
     * result and a block constant, e.g. program 2 with DSP_NOISE_REDUCTION gives 05 + 42 +
     * 59000C00.
     */
    public static final String DSP_MULTIBYTE_CMD_LENGTH = "05";

    /**
     * Side headers used by writeWdrc. The two strings differ only where the address 01 or 02 sits.
     */
    public static final String DSP_WDRC_12BYTE_HEAD_LEFT = "A01E01080E";
    public static final String DSP_WDRC_12BYTE_HEAD_RIGHT = "A01E02080E";

    public static final String DSP_MODULE_SWITCH = "00000300";
    public static final String DSP_MODULE_SWITCH_HEAD_LEFT = "A015010805";
    public static final String DSP_MODULE_SWITCH_HEAD_RIGHT = "A015020805";

    /**
     * Parts of the save frame built by saveWdrc and saveWdrcAll. The order is head, side address,
     * length, then this register field, then the payload with its own CRC.
     */
    public static final String DSP_SAVE_HEAD = "01A010";
    public static final String DSP_SAVE_DATA_LENGTH = "0305";
    public static final String DSP_SAVE_DATA_1 = "9A03C3";

    public static final int MUTE = 1;
    public static final int UN_MUTE = 0;
    public static final int ADDRESS_LEFT = 1;
    public static final int ADDRESS_RIGHT = 2;
    public static final String ADDRESS_STRING_LEFT = "01";
    public static final String ADDRESS_STRING_RIGHT = "02";

    /**
     * writeAudio clamps its play time with these bounds. A time of zero or below becomes the
     * minimum, and a time above the maximum becomes the maximum.
     */
    public static final int DSP_AUDIO_TIME_MIN = 500;
    public static final int DSP_AUDIO_TIME_MAX = 5000;

    public static final int BLE_DISABLE = 0;
    public static final int BLE_ENABLE = 1;

    public static final int BLE_KEY_NG = 0;
    public static final int BLE_KEY_OK = 1;

    public static final String CMD_BLE_RANDOM = "BE";
    public static final String CMD_BLE_KEY = "BF";
    public static final String CMD_BLE_MIXER_ENABLED = "B5";
    public static final String CMD_BLE_MIXER_RATIO = "B6";
    public static final String CMD_BLE_VERSION = "B0";
    public static final String CMD_BLE_ADJUST_HA_VOLUME = "C6";
    public static final String CMD_DSP_ENABLED = "B1";
    public static final String CMD_DSP_DATA = "A0";
    public static final String CMD_BLE_IN_EAR = "B3";
    public static final String CMD_BLE_DEVICE_STATE = "B2";
    public static final String CMD_BLE_SENSOR = "BC";
    public static final String CMD_BLE_MODE_NOTIFY = "B8";
    public static final String CMD_BLE_VOLUME_NOTIFY = "B7";
    public static final String CMD_BLE_SENSOR_TH = "BB";
    public static final String CMD_BLE_TOUCH_CONNECTION = "C7";
    public static final String CMD_BLE_ERROR_NOTIFY = "B9";
    public static final String CMD_BLE_MUTE_NOTIFY = "BA";
    public static final String CMD_BLE_PRODUCT_ID = "B4";

    /**
     * writeWdrcCr1, writeWdrcCr2 and writeWdrcAgcoTh clamp each incoming value into their CR1, CR2
     * and AGCO_TH ranges before encoding it.
     */
    public static final double DSP_WDRC_ER_MIN = 0.2;
    public static final double DSP_WDRC_ER_MAX = 1.0;
    public static final int DSP_WDRC_ET_MIN = 20;
    public static final int DSP_WDRC_ET_MAX = 70;
    public static final int DSP_WDRC_AGCO_TH_MIN = 60;
    public static final int DSP_WDRC_AGCO_TH_MAX = 150;
    public static final double DSP_WDRC_CR1_MIN = 1;
    public static final double DSP_WDRC_CR2_MIN = 1;
    public static final double DSP_WDRC_CR1_MAX = 5;
    public static final double DSP_WDRC_CR2_MAX = 5;
    public static final int DSP_WDRC_TH1_MIN = 40;
    public static final int DSP_WDRC_TH1_MAX = 90;
    public static final int DSP_WDRC_TH2_MIN = 70;
    public static final int DSP_WDRC_TH2_MAX = 90;
    public static final int DSP_WDRC_EMG_MIN = 0;
    public static final int DSP_WDRC_EMG_MAX = 12;

    /**
     * readWdrcGain and writeWdrcGain put HEAD_READ or HEAD_WRITE before the LEFT or RIGHT header.
     */
    public static final String DSP_WDRC_GAIN_HEAD_BOTH = "01A021FF0811";
    public static final String DSP_WDRC_GAIN_HEAD_LEFT = "A021010811";
    public static final String DSP_WDRC_GAIN_HEAD_RIGHT = "A021020811";
    public static final String DSP_WDRC_GAIN = "01000F00";
    /**
     * Block constant for beamforming. writeBeamform sends one of the three mode bytes below,
     * followed by the fixed two-byte tail B40B.
     */
    public static final String DSP_BEAMFORM = "8C000300";
    public static final String DSP_BEAMFORM_AUTO = "00";
    public static final String DSP_BEAMFORM_180 = "01";
    public static final String DSP_BEAMFORM_360 = "02";
    public static final String DSP_FBC = "7C000900";
    public static final String DSP_FBC_HEAD_LEFT = "A01B01080B";
    public static final String DSP_FBC_HEAD_RIGHT = "A01B02080B";
    public static final String DSP_NOISE_REDUCTION = "59000C00";

    public static final String NR_LEVEL_0 = "0000000000000000000000";
    public static final String NR_LEVEL_1 = "0303030303030303030303";
    public static final String NR_LEVEL_2 = "0606060606060606060606";
    public static final String NR_LEVEL_3 = "0909090909090909090909";
    public static final String NR_LEVEL_4 = "0B0B0B0B0B0B0B0B0B0B0B";

    /**
     * writeBeamform frames its data with these EMG headers. They hold the same text as
     * DSP_MODULE_SWITCH_HEAD_LEFT and DSP_MODULE_SWITCH_HEAD_RIGHT.
     */
    public static final String DSP_WDRC_EMG = "32000300";
    public static final String DSP_WDRC_EMG_HEAD_LEFT = "A015010805";
    public static final String DSP_WDRC_EMG_HEAD_RIGHT = "A015020805";

    public static final String DSP_WDRC_CR1 = "14000C00";
    public static final String DSP_WDRC_CR2 = "1A000C00";
    public static final String DSP_WDRC_AGCO_TH = "20000C00";
    public static final String DSP_WDRC_ER = "26000C00";
    public static final String DSP_WDRC_ET = "2C000C00";
    public static final String DSP_WDRC_TH1 = "08000C00";
    public static final String DSP_WDRC_TH2 = "0E000C00";
    public static final String DSP_EQ = "AC002100";
    public static final String DSP_EQ_HEAD_LEFT = "A033010823";
    public static final String DSP_EQ_HEAD_RIGHT = "A033020823";

    @Override
    public byte[] isNeedVerify() {
        // The device has no such command, so this always throws NullPointerException. Callers that
        // hold a generic Command must not invoke it on a W device. The other overrides below that
        // throw the same exception behave the same way.
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] readRandom() {
        // The complete literal is encrypted and returned as it is, with no CRC step at runtime.
        String cmd = "02BE0800000005E1";
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] readRandom(boolean leftOrRight) {
        String cmd;
        // true picks the first literal and false the second, the same address split that
        // writeInEarDetection builds explicitly.
        if (leftOrRight) {
            cmd = "02BE0801000035D6";
        } else {
            cmd = "02BE08020000658F";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeKey(boolean leftOrRight, int[] random) {
        // userSafeKeySum turns the supplied random values into key bytes. Their hex follows the
        // fixed header, and the CRC is then computed over the header and key together.
        byte[] data = KeyUtilW.userSafeKeySum(random);
        String cmd;
        if (leftOrRight) {
            cmd = "01BF0C010400" + ByteUtil.bytesToHex(data);
        } else {
            cmd = "01BF0C020400" + ByteUtil.bytesToHex(data);
        }
        cmd = CrcUtil.addCRC(cmd);
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeTouchConnection() {
        // Unlike the read literals above, this body gets its CRC at runtime through the byte[]
        // overload of addCRC before encryption.
        String cmd = "01C70AFF02000F00";
        return KeyUtilW.sendDataEncrypt(CrcUtil.addCRC(ByteUtil.hexToBytes(cmd)));
    }

    @Override
    public byte[] writeTouchConnection(int address) {
        // Clamps the address into one byte: e.g. -5 becomes 0 and 300 becomes 255 (0xFF). The
        // value is followed by a 00 byte, and a CRC covers the whole frame.
        if (address < 0) {
            address = 0;
        }
        if (address > 0xff) {
            address = 0xff;
        }
        String head = "01C70AFF0200";
        String data = ByteUtil.intToHex(address);
        byte[] temp = ByteUtil.hexToBytes(head + data + "00");
        return KeyUtilW.sendDataEncrypt(CrcUtil.addCRC(temp));
    }

    @Override
    public byte[] readBleVersion(boolean leftOrRight) {
        String cmd = "02B0080100009D19";
        // Selects the second literal when leftOrRight is false.
        if (!leftOrRight) {
            cmd = "02B008020000CD40";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeDspEnabled(boolean leftOrRight, boolean success) {
        // Four fixed literals cover both sides times the success flag. None of them gets a CRC
        // added here.
        String cmd;
        if (leftOrRight) {
            if (success) {
                cmd = "01B109010100017A0E";
            } else {
                cmd = "01B109010100005B1E";
            }
        } else {
            if (success) {
                cmd = "01B10902010001A695";
            } else {
                cmd = "01B109020100008785";
            }
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] readInEarDetection() {
        String cmd = "02B3080000007FC0";
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeInEarDetection(boolean leftOrRight, boolean enabled) {
        // This frame is built at runtime: side address, fixed length bytes, then a state byte of
        // 00 or 01. A CRC over the whole body is added before encryption.
        String address = "01";
        if (!leftOrRight) {
            address = "02";
        }
        String cmd = "01B309" + address + "0100";
        if (!enabled) {
            cmd = cmd + "00";
        } else {
            cmd = cmd + "01";
        }
        return KeyUtilW.sendDataEncrypt(CrcUtil.addCRC(ByteUtil.hexToBytes(cmd)));
    }

    @Override
    public byte[] readAdjustHaVolume() {
        // The CRC is computed here at runtime, unlike in readInEarDetection, where the literal is
        // sent whole.
        String cmd = "02C608000000";
        return KeyUtilW.sendDataEncrypt(CrcUtil.addCRC(ByteUtil.hexToBytes(cmd)));
    }

    @Override
    public byte[] writeAdjustHaVolume(boolean leftOrRight, boolean open) {
        String cmd = "01C609010100";
        if (!leftOrRight) {
            cmd = "01C609020100";
        }
        if (open) {
            cmd += "01";
        } else {
            cmd += "00";
        }
        // This method adds the CRC to the hex String and decodes afterwards. writeInEarDetection
        // decodes first and uses the byte[] overload.
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(CrcUtil.addCRC(cmd)));
    }

    @Override
    public byte[] readBatteryProgram(boolean leftOrRight) {
        String cmd = "02B2080100001E5D";
        if (!leftOrRight) {
            cmd = "02B2080200004E04";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writePassword(boolean leftOrRight) {
        // One full literal per side, encrypted without any CRC step at runtime.
        String cmd = "01A010010305B02B463930003D92E542";
        if (!leftOrRight) {
            cmd = "01A010020305B02B463930003D921F3A";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] readI2cStatus(boolean leftOrRight) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] readProductInfo(boolean leftOrRight) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] readDeviceStatus(boolean leftOrRight) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeUnMuteMic(boolean leftOrRight) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] readDspVersion(boolean leftOrRight) {
        String cmd = "02A013010308815960000000000000100E7722";
        if (!leftOrRight) {
            cmd = "02A013020308815960000000000000100ED4AF";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] readMode(boolean leftOrRight) {
        String cmd = "02A010010305A812D50000009CCC2283";
        if (!leftOrRight) {
            cmd = "02A010020305A812D50000009CCCD8FB";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeMode(boolean leftOrRight, int mode) {
        // The address string already holds the header and register fields. Modes 1 to 4 each pick
        // a fixed five-byte suffix, and one CRC covers the combined frame.
        String address = "01A010010305A812D5";
        if (!leftOrRight) {
            address = "01A010020305A812D5";
        }

        String cmd = null;
        if (mode == 1) {
            cmd = "0000009CCC";
        } else if (mode == 2) {
            cmd = "010000ACFB";
        } else if (mode == 3) {
            cmd = "020000FCA2";
        } else if (mode == 4) {
            cmd = "030000CC95";
        }
        cmd = CrcUtil.addCRC(address + cmd);

        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] readVolume(boolean leftOrRight) {
        String cmd = "02A0100103059E87830000009CCC655D";
        if (!leftOrRight) {
            cmd = "02A0100203059E87830000009CCC9F25";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeVolume(boolean leftOrRight, int volume) {
        // The device value is volume minus DataW.VOLUME_OFFSET, so callers pass values on the
        // offset scale and not raw device values.
        int real = volume - DataW.VOLUME_OFFSET;

        byte[] value = ByteUtil.intToBytes(real);
        System.out.println("writeVolume() volume: " + volume + ", real: " + real + ", hex: " + ByteUtil.bytesToHex(value));
        // The value gets its own CRC first, and the full frame gets a second one after the address
        // is prepended. This is the same nesting that dataGenerate produces.
        value = CrcUtil.addCRC(value);
        System.out.println("writeVolume() volume: " + ByteUtil.bytesToHex(value));

        String address = "01A0100103059E8783";
        if (!leftOrRight) {
            address = "01A0100203059E8783";
        }

        byte[] cmd = CrcUtil.addCRC(ByteUtil.hexToBytes(address + ByteUtil.bytesToHex(value)));
        System.out.println("writeVolume() data: " + ByteUtil.bytesToHex2(cmd));

        return KeyUtilW.sendDataEncrypt(cmd);
    }

    @Override
    public byte[] readMute(boolean leftOrRight) {
        String cmd = "02A0100103058951E10000009CCCDA93";
        if (!leftOrRight) {
            cmd = "02A0100203058951E10000009CCC20EB";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeMute(boolean leftOrRight, boolean mute) {
        String cmd;
        // Four fixed literals cover both sides times the mute flag. Each is sent unchanged.
        if (leftOrRight) {
            if (mute) {
                cmd = "01A0100103058951E1010000ACFB09F7";
            } else {
                cmd = "01A0100103058951E10000009CCC791E";
            }
        } else {
            if (mute) {
                cmd = "01A0100203058951E1010000ACFBF38F";
            } else {
                cmd = "01A0100203058951E10000009CCC8366";
            }
        }

        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeMuteMic(boolean leftOrRight) {
        // One fixed literal per side, sent as it is.
        String cmd = "01A0100103058951E140000031D1AFA7";
        if (!leftOrRight) {
            cmd = "01A0100203058951E140000031D155DF";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeNoiseEnabled(boolean leftOrRight) {
        // One fixed literal per side, with no runtime CRC.
        String cmd = "01A00B010300A6DC3444BC";
        if (!leftOrRight) {
            cmd = "01A00B020300A6DC34A472";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] readNoiseLevel(boolean leftOrRight) {
        String cmd = "02A010010305A5BF040000009CCC571B";
        if (!leftOrRight) {
            cmd = "02A010020305A5BF040000009CCCAD63";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] writeAudio(boolean leftOrRight, int type, int mix, int time) {
        // Header with the side address. The register and payload go through dataGenerate below.
        String address = "01A013010308";
        if (!leftOrRight) {
            address = "01A013020308";
        }
        // Play-time clamp: e.g. 0 becomes 500 and 7000 becomes 5000. A value such as 200 is
        // neither zero nor above the maximum, so it passes through unchanged.
        if (time <= 0) {
            time = DSP_AUDIO_TIME_MIN;
        } else if (time > DSP_AUDIO_TIME_MAX) {
            time = DSP_AUDIO_TIME_MAX;
        }
        String hex = ByteUtil.bytesToHex(ByteUtil.intToBytes(time));
        Log.d(TAG, "writeAudio() playTime hex:" + hex);
        // The payload is the time bytes, then type and mix as single hex values, then a 00 byte.
        // dataGenerate adds all CRCs.
        String data = hex + ByteUtil.intToHex(type) + ByteUtil.intToHex(mix) + "00";
        return dataGenerate(address, I2C_ID_AUDIO, data);
    }

    @Override
    public byte[] writeFeedback(boolean leftOrRight) {
        String cmd = "01A00B0103009CC5A395F4";
        if (!leftOrRight) {
            cmd = "01A00B0203009CC5A3753A";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    // register and data each carry their own CRC; the whole frame gets a final CRC
    private byte[] dataGenerate(String start, String register, String data) {
        // The order matters here. The inner CRCs cover only the register hex and the data hex. The
        // final CRC is computed after decoding and covers start, register, data and both inner
        // CRCs.
        register = CrcUtil.addCRC(register);
        data = CrcUtil.addCRC(data);
        byte[] temp = ByteUtil.hexToBytes(start + register + data);
        temp = CrcUtil.addCRC(temp);
        return KeyUtilW.sendDataEncrypt(temp);
    }

    @Override
    public byte[] readNoiseReduction(int program) {
        // Twelve zero bytes give this read the same payload size as the twelve-byte level patterns
        // in writeNoiseReduction.
        String data = ByteUtil.bytesToHex(new byte[12]);
        return dataGenerate("02A01E00080E", DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_NOISE_REDUCTION, data);
    }

    @Override
    public byte[] writeNoiseReduction(boolean leftOrRight, int program, int level) {
        String address = "01A01E01080E";
        if (!leftOrRight) {
            address = "01A01E02080E";
        }
        String data = null;
        // Each level repeats one byte twelve times, e.g. level 2 is twelve 06 bytes. A level
        // outside 0 to 4 leaves data null.
        if (level == 0) {
            data = "000000000000000000000000";
        } else if (level == 1) {
            data = "030303030303030303030303";
        } else if (level == 2) {
            data = "060606060606060606060606";
        } else if (level == 3) {
            data = "090909090909090909090909";
        } else if (level == 4) {
            data = "0B0B0B0B0B0B0B0B0B0B0B0B";
        }
        return dataGenerate(address, DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_NOISE_REDUCTION, data);
    }

    @Override
    public byte[] readBeamform(int program) {
        // Three zero bytes, the same size as writeBeamform's mode byte plus its two-byte tail.
        String data = "000000";
        return dataGenerate("02A015000805", DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_BEAMFORM, data);
    }

    @Override
    public byte[] writeBeamform(boolean leftOrRight, int program, int beamform) {
        // Beamform writes reuse the EMG side headers, with HEAD_WRITE in front.
        String address = HEAD_WRITE + DSP_WDRC_EMG_HEAD_LEFT;
        if (!leftOrRight) {
            address = HEAD_WRITE + DSP_WDRC_EMG_HEAD_RIGHT;
        }
        String data = null;
        // Only the exact angles 0, 180 and 360 are mapped. Any other value leaves data null.
        if (beamform == 0) {
            data = DSP_BEAMFORM_AUTO + "B40B";
        } else if (beamform == 180) {
            data = DSP_BEAMFORM_180 + "B40B";
        } else if (beamform == 360) {
            data = DSP_BEAMFORM_360 + "B40B";
        }
        return dataGenerate(address, DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_BEAMFORM, data);
    }

    @Override
    public byte[] readWdrcGain(boolean leftOrRight, int program) {
        String address = HEAD_READ + DSP_WDRC_GAIN_HEAD_LEFT;
        if (!leftOrRight) {
            address = HEAD_READ + DSP_WDRC_GAIN_HEAD_RIGHT;
        }

        // A zero-filled payload of fifteen bytes goes through the same dataGenerate framing that
        // writes use.
        String data = ByteUtil.bytesToHex(new byte[15]);
        return dataGenerate(address, DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_WDRC_GAIN, data);
    }

    @Override
    public byte[] writeWdrcGain(boolean leftOrRight, int program, int[] value) {
        // If the channel count differs from DataW.CHANNEL_NUM, the method logs and returns null
        // without building a frame.
        if (value.length != DataW.CHANNEL_NUM) {
            Log.d(TAG, "writeWdrcGain(): the length of int[] is wrong! ");
            return null;
        }

        String address = HEAD_WRITE + DSP_WDRC_GAIN_HEAD_LEFT;
        if (!leftOrRight) {
            address = HEAD_WRITE + DSP_WDRC_GAIN_HEAD_RIGHT;
        }

        String register = DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_WDRC_GAIN;
        Log.d(TAG, "writeWdrcGain() data 1: " + register);

        // Layout: byte 0 is ceil(max / 6), byte 1 is the largest gain, byte 2 is 0, the
        // per-channel gains start at byte 3, and the last byte is 10. Each gain is cast to byte,
        // so only its low 8 bits are kept.
        byte[] data = new byte[DataW.CHANNEL_NUM + 4];
        for (int i = 0; i < value.length; i++) {
            data[i + 3] = (byte) value[i];
        }
        // maxValue starts at 0, so when every gain is zero or negative, bytes 0 and 1 both end up
        // as 0.
        int maxValue = 0;
        for (int i = 0; i < value.length; i++) {
            if (value[i] > maxValue) {
                maxValue = value[i];
            }
        }
        // Example: a largest gain of 25 gives 25 / 6 = 4.17, rounded up to 5. A largest gain of 24
        // gives exactly 4.
        data[0] = (byte) Math.ceil(maxValue / 6.0f);
        data[1] = (byte) maxValue;
        data[2] = 0;
        data[data.length - 1] = 10;
        String hex = ByteUtil.bytesToHex(data);
        return dataGenerate(address, register, hex);
    }

    @Override
    public byte[] readLowGain() {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeLowGain(int[] value) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] readMidGain() {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeMidGain(int[] value) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] readHighGain() {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeHighGain(int[] value) {
        throw new NullPointerException("The device does not have this command!");
    }

    @Override
    public byte[] writeWdrcCr1(boolean leftOrRight, int program, double[] value) {
        // The extra slot at the end is the byte that writeWdrc forces to 0. writeWdrc needs
        // exactly 12 bytes, so value must hold 11 ratios, or the method returns null.
        byte[] data = new byte[value.length + 1];
        for (int i = 0; i < value.length; i++) {
            // Clamps the caller's array in place into 1 to 5, so the caller sees the adjusted
            // values after the call.
            if (value[i] > DSP_WDRC_CR1_MAX) {
                value[i] = DSP_WDRC_CR1_MAX;
            } else if (value[i] < DSP_WDRC_CR1_MIN) {
                value[i] = DSP_WDRC_CR1_MIN;
            }
            // Each ratio is encoded as its index in DataW.arrayCr, matched with exact ==. A value
            // equal to no entry leaves its byte at 0. If several entries match, the last index
            // wins.
            for (int j = 0; j < DataW.arrayCr.length; j++) {
                if (value[i] == DataW.arrayCr[j]) {
                    data[i] = (byte) j;
                }
            }
        }

        return writeWdrc(DSP_WDRC_CR1, leftOrRight, program, data);
    }

    @Override
    public byte[] writeWdrcCr2(boolean leftOrRight, int program, double[] value) {
        // Same index encoding and 11-value requirement as writeWdrcCr1, with the CR2 limits and
        // register.
        byte[] data = new byte[value.length + 1];
        for (int i = 0; i < value.length; i++) {
            if (value[i] > DSP_WDRC_CR2_MAX) {
                value[i] = DSP_WDRC_CR2_MAX;
            } else if (value[i] < DSP_WDRC_CR2_MIN) {
                value[i] = DSP_WDRC_CR2_MIN;
            }
            for (int j = 0; j < DataW.arrayCr.length; j++) {
                if (value[i] == DataW.arrayCr[j]) {
                    data[i] = (byte) j;
                }
            }
        }
        return writeWdrc(DSP_WDRC_CR2, leftOrRight, program, data);
    }

    @Override
    public byte[] writeWdrcAgcoTh(boolean leftOrRight, int program, int[] value) {
        // Thresholds are clamped to 60 to 150 in the caller's array and then cast to byte.
        // Example: 200 becomes 150, and 150 is stored as 0x96, which a signed Java byte reads as
        // -106.
        byte[] data = new byte[value.length + 1];
        for (int i = 0; i < value.length; i++) {
            if (value[i] > DSP_WDRC_AGCO_TH_MAX) {
                value[i] = DSP_WDRC_AGCO_TH_MAX;
            } else if (value[i] < DSP_WDRC_AGCO_TH_MIN) {
                value[i] = DSP_WDRC_AGCO_TH_MIN;
            }
            data[i] = (byte) value[i];
        }
        return writeWdrc(DSP_WDRC_AGCO_TH, leftOrRight, program, data);
    }

    private byte[] writeWdrc(String DSP_WDRC_, boolean leftOrRight, int program, byte[] data) {
        // Shared framer for 12-byte WDRC blocks. Any other length returns null, and the last byte
        // is set to 0 whatever the caller put there.
        if (data.length != 12) {
            return null;
        }
        data[data.length - 1] = 0;
        String address = HEAD_WRITE + DSP_WDRC_12BYTE_HEAD_LEFT;
        if (!leftOrRight) {
            address = HEAD_WRITE + DSP_WDRC_12BYTE_HEAD_RIGHT;
        }
        // The register is the multi-byte prefix, then the program register, then the block
        // constant passed in, e.g. DSP_WDRC_CR1.
        String register = DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_WDRC_;
        String hex = ByteUtil.bytesToHex(data);
        return dataGenerate(address, register, hex);
    }

    @Override
    public byte[] readEQ(boolean leftOrRight, int program) {
        String address = HEAD_READ + DSP_EQ_HEAD_LEFT;
        if (!leftOrRight) {
            address = HEAD_READ + DSP_EQ_HEAD_RIGHT;
        }
        // Thirty-three zero bytes are framed by dataGenerate like a write payload.
        String data = ByteUtil.bytesToHex(new byte[33]);
        return dataGenerate(address, DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_EQ, data);
    }

    @Override
    public byte[] writeEQ(boolean leftOrRight, int program, int[] eq) {
        // eq must have exactly DataW.CHANNEL_NUM_EQ entries, otherwise the method logs and returns
        // null.
        if (eq.length != DataW.CHANNEL_NUM_EQ) {
            Log.d(TAG, "writeEQ(): the length of int[] is wrong! ");
            return null;
        }

        String address = HEAD_WRITE + DSP_EQ_HEAD_LEFT;
        if (!leftOrRight) {
            address = HEAD_WRITE + DSP_EQ_HEAD_RIGHT;
        }

        byte[] data = ByteUtil.intArrToByteArr(eq);
        String hex = ByteUtil.bytesToHex(data);
        // A trailing 00 byte follows the EQ values before dataGenerate adds the CRCs.
        hex = hex + "00";
        return dataGenerate(address, DSP_MULTIBYTE_CMD_LENGTH + getMode(program) + DSP_EQ, hex);

    }

    @Override
    public byte[] writeInitSystem(boolean leftOrRight) {
        // One fixed literal per side, sent unchanged.
        String cmd = "01A00B010300831B40A260";
        if (!leftOrRight) {
            cmd = "01A00B020300831B4042AE";
        }
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd));
    }

    @Override
    public byte[] saveWdrc(boolean leftOrRight, int program) {
        String address = "01";
        if (!leftOrRight) {
            address = "02";
        }

        String data = null;
        // Programs 1, 2 and 3 map to the payloads 010000, 020000 and 040000. Any other program
        // leaves data null.
        if (program == 1) {
            data = "010000";
        } else if (program == 2) {
            data = "020000";
        } else if (program == 3) {
            data = "040000";
        }

        // Layout: DSP_SAVE_HEAD, side address, DSP_SAVE_DATA_LENGTH, DSP_SAVE_DATA_1, then the
        // payload with its own CRC, and a final CRC over the decoded whole.
        byte[] cmd = CrcUtil.addCRC(ByteUtil.hexToBytes(DSP_SAVE_HEAD + address + DSP_SAVE_DATA_LENGTH + DSP_SAVE_DATA_1 + CrcUtil.addCRC(data)));
        Log.d(TAG, "saveWdrc() " + leftOrRight + ", data: " + ByteUtil.bytesToHex2(cmd));

        return KeyUtilW.sendDataEncrypt(cmd);
    }

    @Override
    public byte[] saveWdrcAll(boolean leftOrRight) {
        String address = "01";
        if (!leftOrRight) {
            address = "02";
        }

        // A single fixed payload covers every program, framed exactly like saveWdrc.
        String data = "070000";
        byte[] cmd = CrcUtil.addCRC(ByteUtil.hexToBytes(DSP_SAVE_HEAD + address + DSP_SAVE_DATA_LENGTH + DSP_SAVE_DATA_1 + CrcUtil.addCRC(data)));
        Log.d(TAG, "saveWdrcAll() data: " + ByteUtil.bytesToHex2(cmd));

        return KeyUtilW.sendDataEncrypt(cmd);
    }

    @Override
    public byte[] readAppInfo(boolean leftOrRight) {
        // Uses the same header as writeAppInfo but begins with 02 and carries eighteen zero bytes
        // as its payload.
        StringBuilder cmd = new StringBuilder("02A01F");
        if (leftOrRight) {
            cmd.append("01");
        } else {
            cmd.append("02");
        }
        cmd.append("0314A49E14");
        StringBuilder data = new StringBuilder();
        data.append("000000000000000000000000000000000000");
        // The return value is ignored, so the code relies on this addCRC overload appending the
        // CRC into the builder. It does so first for the payload and then, below, for the whole
        // frame.
        CrcUtil.addCRC(data);
        cmd.append(data);

        CrcUtil.addCRC(cmd);
        System.out.println("readProgramSort() data String: " + cmd);

        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd.toString()));
    }

    @Override
    public byte[] writeAppInfo(boolean leftOrRight, AppInfo appInfo) {
        Log.w(TAG, "writeAppInfo: appInfo = " + appInfo.toString());
        // A null audiogram is replaced on the caller's AppInfo by four zeros. A non-null audiogram
        // of any other length makes the method return null.
        if (appInfo.getAudioGram() == null) {
            appInfo.setAudioGram(new int[4]);
        } else if (appInfo.getAudioGram().length != 4) {
            return null;
        }
        StringBuilder data = new StringBuilder(ByteUtil.intToHex(appInfo.getProgramSort()));
        data.append(ByteUtil.bytesToHex(ByteUtil.intArrToByteArr(appInfo.getAudioGram())));
        // The time is left-padded with zeros to 14 hex digits: e.g. 0x18F gives 0000000000018F. A
        // hex string of 14 or more digits, such as that of any negative time, is appended without
        // padding.
        String hexString = Long.toHexString(appInfo.getTime());
        if (hexString.length() < 14) {
            for (int i = 0; i < 14 - hexString.length(); i++) {
                data.append("0");
            }
        }
        data.append(hexString);
        // Six zero bytes end the payload before its own CRC is appended.
        data.append("000000000000");

        CrcUtil.addCRC(data);

        StringBuilder cmd = new StringBuilder("01A01F");
        if (leftOrRight) {
            cmd.append("01");
        } else {
            cmd.append("02");
        }
        cmd.append("0314A49E14");
        cmd.append(data.toString());
        // The final CRC covers the header, the side byte and the payload including its CRC.
        CrcUtil.addCRC(cmd);

        System.out.println(cmd);
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd.toString()));
    }

    @Override
    public byte[] saveAppInfo(boolean leftOrRight) {
        // Writes the same text as DSP_SAVE_HEAD, DSP_SAVE_DATA_LENGTH and DSP_SAVE_DATA_1 around
        // the address, spelled out literally, with the payload 000800 and both CRC layers.
        StringBuilder cmd = new StringBuilder("01A010");
        if (leftOrRight) {
            cmd.append("01");
        } else {
            cmd.append("02");
        }
        cmd.append("0305");
        cmd.append("9A03C3");
        StringBuilder data = new StringBuilder();
        data.append("000800");
        CrcUtil.addCRC(data);
        cmd.append(data);

        CrcUtil.addCRC(cmd);
        return KeyUtilW.sendDataEncrypt(ByteUtil.hexToBytes(cmd.toString()));
    }

    private String getMode(int program) {
        // The default is MODE_3, so program 3 and any unknown number, including 0 and 4, map to
        // MODE_3. The program argument never causes an error here.
        String register = I2C_ID_MODE_3;
        switch (program) {
            case 1:
                register = I2C_ID_MODE_1;
                break;
            case 2:
                register = I2C_ID_MODE_2;
                break;
            default:
                break;
        }
        return register;
    }
}
