package com.cyralix.union.activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.cyralix.ald.ByteUtil;
import com.cyralix.gsdk.data.enums.EnumDSPMemory;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForBT;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.modules.memory.Params;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.db.SoundQuality;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.NRLevelInfo;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.CommandUtil;
import com.cyralix.w.DataW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FittingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FittingActivity.class.getSimpleName();
    /**
     * 当前处于第几个program
     */
    public static int programIndex = 1;
    public static int volumeLeft = 0;
    public static int volumeRight = 0;
    public String bleVersionLeft;
    public String bleVersionRight;
    private boolean isCurrentLeft;
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    private Fragment currentFragment;
    private HearingChartFragment chartFragment;
    private VolumeFragment volumeFragment;
    private boolean isGetBleVersion;
    private static boolean isIniting;
    private ArrayList<CommandInfo> commandList;
    private boolean isInEarDetection;
    private boolean isWriteInEar;
    private boolean isReadInEar;
    private boolean isQuitHearingTest;


    private void parseDataForAGA(int[] value, EnumDevicePort mDevicePort) {
        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(value);
        EnumProtocol protocol = dataTransfer.Protocol;
        Log.w(TAG, "parseDataForAGA: " + mDevicePort.name() + " ====>>>> " + protocol.name());
        // resultInfo.object is cast to the type that matches the decoded protocol, so the protocol
        // and the payload type must agree.
        switch (protocol) {
            case BT:
                DataTransferForBT dataForBT = (DataTransferForBT) resultInfo.object;
                DoEvent(dataForBT, mDevicePort);
                break;
            case DSP:
                DataTransferForDSP dataForDSP = (DataTransferForDSP) resultInfo.object;
                DoEvent(dataForDSP, mDevicePort);
                break;
            case Error:
                DataTransferForError dataForError = (DataTransferForError) resultInfo.object;
                DoEvent(dataForError, mDevicePort);
                break;
            default:
                Log.e(TAG, "parseDataForAGA: The protocol header is invalid");
                break;
        }
    }

    public int[] readEQForAGAByLMH(EnumDevicePort mDevicePort) {
        int[] values = {0, 0, 0};
        List<Params> EQ = getProduct(mDevicePort).ActivityMemory.EQ;
        // Three bands are averaged: entries 0-5 (low), 6-15 (mid) and 16-31 (high), so EQ needs at
        // least 32 entries. Integer division truncates, e.g. 3,4,4,4,4,4 sums to 23 and 23 / 6 =
        // 3.
        for (int i = 0; i < 6; i++) {
            values[0] += EQ.get(i).Value;
        }
        values[0] /= 6;
        for (int i = 6; i < 16; i++) {
            values[1] += EQ.get(i).Value;
        }
        values[1] /= 10;
        for (int i = 16; i < 32; i++) {
            values[2] += EQ.get(i).Value;
        }
        values[2] /= 16;
        // The same offset is subtracted in writeEQGainForAGABy3 and writeEQGainForAGAByAll, so a
        // value read here can be written back unchanged.
        int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
        for (int i = 0; i < 3; i++) {
            values[i] += EQ_Adjust_Value;
        }
        return values;
    }

    public int[] readEQForAGABy16(EnumDevicePort mDevicePort) {
        List<Params> EQ = getProduct(mDevicePort).ActivityMemory.EQ;
        int[] values = new int[16];
        for (int i = 0; i < 16; i++) {
            // Each of the 16 values averages a neighbouring pair of the 32 EQ entries (2i and
            // 2i+1). The cast truncates toward zero, so (3 + 4) / 2.0 = 3.5 becomes 3 and (-3 +
            // -4) / 2.0 = -3.5 becomes -3. At least 32 entries are required.
            values[i] = (int) ((EQ.get(2 * i).Value + EQ.get(2 * i + 1).Value) / 2.0);
        }
        int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
        for (int i = 0; i < 16; i++) {
            values[i] += EQ_Adjust_Value;
        }
        return values;
    }

    public void writeNoiseReductionForAGA(int levelIndex) {
        // Starting a new commandList discards any queued commands. levelIndex must be a valid
        // position in each connected side's own NRLevelInfoList.
        commandList = new ArrayList<>();
        if (isConnectedLeft) {
            ArrayList<NRLevelInfo> list =
                    getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.NRLevelInfoList;
            getProduct(EnumDevicePort.Left).ActivityMemory.SetNoiseReduction(list.get(levelIndex).LevelValue);
            sendCommandForAGA(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).UpdateActivityMemoryForNRLevel());
        }
        if (isConnectedRight) {
            ArrayList<NRLevelInfo> list =
                    getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.NRLevelInfoList;
            getProduct(EnumDevicePort.Right).ActivityMemory.SetNoiseReduction(list.get(levelIndex).LevelValue);
            sendCommandForAGA(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).UpdateActivityMemoryForNRLevel());
        }
    }


    public void writeEQGainForAGABy3(EnumDevicePort mDevicePort, int index, int value) {
        List<Params> EQ = getProduct(mDevicePort).ActivityMemory.EQ;
        int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
        // The index ranges must match readEQForAGAByLMH so that a band read there maps back onto
        // the same entries. Any other index sends the current EQ unchanged.
        switch (index) {
            case 0:
                for (int i = 0; i < 6; i++) {
                    EQ.get(i).SetValue(value - EQ_Adjust_Value);
                }
                break;
            case 1:
                for (int i = 6; i < 16; i++) {
                    EQ.get(i).SetValue(value - EQ_Adjust_Value);
                }
                break;
            case 2:
                for (int i = 16; i < 32; i++) {
                    EQ.get(i).SetValue(value - EQ_Adjust_Value);
                }
                break;
            default:
                break;
        }
        sendCommandForAGA(mDevicePort, getProduct(mDevicePort).UpdateActivityMemoryForEQGain());
    }

    /**
     * index runs 0-15 and sets both entries of a pair. This mirrors readEQForAGABy16, so a value
     * written here reads back the same.
     */
    public void writeEQGainForAGAByAll(EnumDevicePort mDevicePort, int index, int value) {
        int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
        List<Params> EQ = getProduct(mDevicePort).ActivityMemory.EQ;
        EQ.get(index * 2).SetValue(value - EQ_Adjust_Value);
        EQ.get(index * 2 + 1).SetValue(value - EQ_Adjust_Value);
        sendCommandForAGA(mDevicePort, getProduct(mDevicePort).UpdateActivityMemoryForEQGain());
    }

    /**
     * Each table entry is parsed as a double and multiplied by value, for example "0.5" with value
     * 4 gives 2.0. A non-numeric entry throws NumberFormatException. The same array is written to
     * all three of LLG, MLG and HLG.
     */
    public void AGAwriteWdrcGain(EnumDevicePort mDevicePort, boolean isLineBefore, int value) {
        SoundQuality sq = DataBaseUtils.getSoundQuality(this);
        ArrayList<SoundQuality.Inner> data = isLineBefore ? sq.getLowIncrement() : sq.getHighIncrement();
        double[] Default_WdrcInitValue = new double[data.size()];
        for (int i = 0; i < Default_WdrcInitValue.length; i++) {
            Default_WdrcInitValue[i] = Double.parseDouble(data.get(i).getValue()) * value;
        }
        getProduct(mDevicePort).ActivityMemory.ChangeMemoryData(EnumDSPMemory.LLG, Default_WdrcInitValue);
        getProduct(mDevicePort).ActivityMemory.ChangeMemoryData(EnumDSPMemory.MLG, Default_WdrcInitValue);
        getProduct(mDevicePort).ActivityMemory.ChangeMemoryData(EnumDSPMemory.HLG, Default_WdrcInitValue);
        sendCommandForAGA(mDevicePort, getProduct(mDevicePort).UpdateActivityMemoryForWDRCGain());
        Log.w(TAG, "ActivityMemory:【" + getProduct(mDevicePort).ActivityMemory.Index + "】 ==> " + getProduct(mDevicePort).ActivityMemory.toString());
    }


    public int readNoiseReductionForAGA(EnumDevicePort port) {
        return getProduct(port).ActivityMemory.GetNoiseReduction();
    }


    private void parseDataBle(byte[] rawData, boolean isCurrentLeft) {
        // The command is read from the second byte, so rawData needs at least two bytes.
        switch (ByteUtil.byteToHex(rawData[1])) {
            case "BE":
                this.isCurrentLeft = isCurrentLeft;
                int[] rawDeData = DataW.formatRandom(rawData);
                Log.d(TAG, "parseDataBle() Random = " + Arrays.toString(rawDeData));
                // "BE" starts the init sequence. The BF, B1, B2 and B0 replies below move it on
                // with executeCmd(true) only while isIniting is set.
                if (!isIniting) isIniting = true;
                commandList = CommandUtil.initW(isCurrentLeft, rawDeData);
                executeCmd(false);
                break;
            case "BF":
                // The sequence moves on whether or not the key was accepted. Only the result is
                // logged.
                if (DataW.formatKey(rawData)) {
                    Log.d(TAG, "parseDataBle() Sent Key Success");
                } else {
                    Log.d(TAG, "parseDataBle() Sent Key Fail");
                }
                if (isIniting) executeCmd(true);
                break;
            case "B1":
                // Unlike BF, a failed DSP enable stops the init sequence here.
                if (DataW.formatDspEnabled(rawData)) {
                    Log.d(TAG, "parseDataBle() Dsp Enabled Success");
                    if (isIniting) executeCmd(true);
                } else Log.d(TAG, "parseDataBle() Dsp Enabled Fail");
                break;
            case "B2":
                // Replies shorter than 24 bytes are ignored before decoding.
                if (rawData.length < 24) return;
                int[] state = DataW.formatBatteryProgram(rawData, isCurrentLeft);
                Log.d(TAG, "parseDataBle() BLE Device State, battery=" + state[0] + ", programNum=" + state[1] + ", programIndex=" + state[2]);
                int battery = state[0];
                if (currentFragment == volumeFragment) {
                    volumeFragment.setBattery(isCurrentLeft, battery);
                }
                // Only the first state reply during init moves the sequence on. Later battery
                // updates only refresh the UI.
                if (isIniting && !isGetBleVersion) {
                    isGetBleVersion = true;
                    executeCmd(true);
                }
                break;
            case "B0":
                if (isCurrentLeft) {
                    bleVersionLeft = DataW.formatBleVersion(rawData);
                    // Only the first 7 characters are kept. A shorter version string makes
                    // substring throw.
                    bleVersionLeft = bleVersionLeft.substring(0, 7);
                    Log.d(TAG, "parseDataBle() BLE Version L= " + bleVersionLeft);
                } else {
                    bleVersionRight = DataW.formatBleVersion(rawData);
                    bleVersionRight = bleVersionRight.substring(0, 7);
                    Log.d(TAG, "parseDataBle() BLE Version R= " + bleVersionRight);
                }
                if (isIniting) executeCmd(true);
                break;
            case "A0":
                parseDataDsp(rawData, isCurrentLeft);
                break;
            case "B7":
                int volume = DataW.formatVolumeNotify(rawData);
                Log.d(TAG, "parseDataBle() BLE Volume Notify= " + volume);
                if (isCurrentLeft) {
                    volumeLeft = volume;
                } else {
                    volumeRight = volume;
                }
                if (currentFragment == volumeFragment) {
                    volumeFragment.setVolume(isCurrentLeft, volume);
                }
                break;
            case "B8":
                int program = DataW.formatModeNotify(rawData);
                Log.d(TAG, "parseDataBle() BLE Mode Notify " + program);
                // The program is refreshed only when it differs from the current programIndex, so
                // a repeated notify has no effect.
                if (programIndex != program) {
                    modeNotify(program);
                    setTextProgramName();
                    modeNotifyFragmentChange();
                }
                break;
            case "BA"://Mute
                Log.d(TAG, "parseDataBle() BLE Mute Notify= " + DataW.formatMuteNotify(rawData));
                if (currentFragment == volumeFragment) {
                    volumeFragment.setMute(isCurrentLeft, DataW.formatMuteNotify(rawData));
                }
                break;
            case "B9"://Error
                Log.d(TAG, "parseDataBle() BLE Error = " + DataW.formatErrorNotify(rawData));
                break;
            case "B3":
                isInEarDetection = DataW.formatInEarDetection(rawData);
                Log.d(TAG, "parseDataBle: inEarDetection = " + isInEarDetection);
                Log.w(TAG, "parseDataBle: inEar isWriteInEar = " + isWriteInEar);
                // A pending in-ear read queues the enter-hearing-test commands.
                if (isReadInEar) {
                    isReadInEar = false;
                    addCmdEnterHearingTest();
                }
                if (isWriteInEar) {
                    // While more than one entry is left, the sequence continues. At one or fewer,
                    // the hearing test starts and commandList is cleared.
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isWriteInEar = false;
                        chartFragment.startHearingTest();
                        commandList = null;
                    }
                }
                if (isQuitHearingTest) {
                    // This uses the same rule as the write branch. When the last step is reached,
                    // the chart leaves hearing-test mode.
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        chartFragment.setEnterHearingTest(false);
                        isQuitHearingTest = false;
                        commandList = null;
                    }
                }
                break;
            default:
                Log.d(TAG, "parseDataBle() Cmd == " + ByteUtil.byteToHex(rawData[1]));
                break;

        }
    }





}
