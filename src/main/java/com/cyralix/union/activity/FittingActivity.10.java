package com.cyralix.union.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.cyralix.ald.Command;
import com.cyralix.gsdk.bestfit.CalculateHelper;
import com.cyralix.gsdk.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk.device.modules.memory.Memory;
import com.cyralix.gsdk.graph.FrequencyResponseGraph;
import com.cyralix.gsdk.target.TargetData;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.SceneDifferenceInfo;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.hearing.Fitting;
import com.cyralix.union.util.CommandUtil;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.cyralix.w.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class FittingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FittingActivity.class.getSimpleName();

    /**
     * These flags are static, so every instance of this activity shares them.
     */
    public static boolean isDemo = true;
    public static boolean isWSeries = true;
    public static boolean isChannel16 = false;

    private int isFittingCount;
    private boolean isQuitHearingTest; // 是否退出测听
    private boolean isEnterHearingTest;
    private boolean isWriteInEar;
    private List<Integer> dataRight;
    private List<Integer> dataLeft;

    private boolean isFitting;
    private Fitting fitLeft;
    private Fitting fitRight;
    private HearingChartFragment chartFragment;

    // for W-Series
    private Command command;

    private boolean isSaveAppInfo;
    private ArrayList<CommandInfo> commandList;

    /**
     * Compared against 1 when fitting finishes; program 1 is the one fitting returns to.
     */
    public static int programIndex = 1; // 程序号

    private ApplicationManager mApplicationManager;

    private boolean isInEarDetection;

    private boolean isConnectedLeft;
    private boolean isConnectedRight;

    private final Handler mHandler;

    /**
     * 进入听力测试
     */
    private void addCmdEnterHearingTest() {
        if (isWSeries) {
            // The in-ear detection choice is stored so that quitting the test and fitting later
            // build their commands with the same value.
            SpUtil.getInstance(this).putBoolean("inEarDetection", isInEarDetection);

            // Each command batch replaces the previous list before executeCmd(false) runs it.
            commandList = new ArrayList<>();

            Log.d(TAG, "addCmdEnterHearingTest: isConnectedLeft = " + isConnectedLeft + ", isConnectedRight = " + isConnectedRight);

            if (isConnectedLeft) {
                CommandUtil.addCmdEnterHearingTest(true, commandList, command, isInEarDetection);
            }
            if (isConnectedRight) {
                CommandUtil.addCmdEnterHearingTest(false, commandList, command, isInEarDetection);
            }

            executeCmd(false);

            // isWriteInEar is only ever set here, never cleared.
            if (isInEarDetection) {
                isWriteInEar = true;
            }
            isEnterHearingTest = true;
            chartFragment.setEnterHearingTest(true);
        } else {
            SpUtil.getInstance(this).putBoolean("inEarDetection", isInEarDetection);

            isEnterHearingTest = true;
            chartFragment.setEnterHearingTest(true);

            if (isConnectedLeft) {
                // MuteMic is sent before UnMute for each connected ear; the order is kept per ear.
                CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.MuteMic);
                CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.UnMute);
            }
            if (isConnectedRight) {
                CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.MuteMic);
                CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.UnMute);
            }
        }
    }

    /**
     * 停止听力测试
     */
    public void addCmdQuitHearingTest() {
        Log.d(TAG, "addCmdQuitHearingTest: ");

        if (isWSeries) {
            // Set in both branches, so the chart always leaves test mode and the detection page is
            // always shown at the end.
            isQuitHearingTest = true;
            commandList = new ArrayList<>();
            boolean inEarDetection = SpUtil.getInstance(this).getBoolean("inEarDetection", false);

            if (isConnectedLeft) {
                CommandUtil.addCmdQuitHearingTest(true, commandList, command, inEarDetection);
            }
            if (isConnectedRight) {
                CommandUtil.addCmdQuitHearingTest(false, commandList, command, inEarDetection);
            }

            executeCmd(false);
        } else {
            isQuitHearingTest = true;

            if (isConnectedLeft) {
                CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.UnMuteMic);
            }
            if (isConnectedRight) {
                CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.UnMuteMic);
            }
        }

        if (isQuitHearingTest) {
            chartFragment.setEnterHearingTest(false);
            startDetectionFragment();
        }
    }

    /**
     * 写入音频数据
     *
     * @param isLeft  左右耳
     * @param channel 通道
     * @param fre     频率
     * @param hl      响度
     */
    public void writeAudio(boolean isLeft, int channel, int fre, int hl) {
        if (isWSeries) {
            // W-Series sends through the single Only port; the ear is chosen by the isLeft flag
            // inside the command.
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.writeAudio(isLeft, channel, fre, hl));
        } else {
            EnumDevicePort port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
            // A muted aid is unmuted first, with a 100 ms pause before the tone is sent.
            if (getProduct(port).wirelessControl.IsMute) {
                sendCommandForAGA(port, getProduct(port).Mute(false), 50, EnumTIPS.TIPS_GONE);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.w(TAG, "writeAudio: " + e.getMessage());
                }
                sendCommandForAGA(port, getProduct(port).PlayTone(channel, fre, hl), 50, EnumTIPS.TIPS_GONE);
            } else {
                sendCommandForAGA(port, getProduct(port).PlayTone(channel, fre, hl), 50, EnumTIPS.TIPS_GONE);
            }
        }
    }

    /**
     * 拟合
     */
    public void fitting(List<Integer> dataLeft, List<Integer> dataRight) {
        if (isWSeries) {
            Log.e(TAG, "fitting: dataLeft = " + dataLeft + ", dataRight = " + dataRight);
            isFitting = true;
            isFittingCount = 0;
            this.dataLeft = dataLeft;
            this.dataRight = dataRight;
            // A missing ear gives a null Fitting, which is passed on as null to the command
            // builder.
            if (dataLeft == null) {
                fitLeft = null;
            } else {
                fitLeft = new Fitting(this, dataLeft);
                DataBaseUtils.setWdrcFitting(this, isWSeries, fitLeft, "Left");
            }
            if (dataRight == null) {
                fitRight = null;
            } else {
                fitRight = new Fitting(this, dataRight);
                DataBaseUtils.setWdrcFitting(this, isWSeries, fitRight, "Right");
            }

            boolean inEarDetection = SpUtil.getInstance(this).getBoolean("inEarDetection", false);
            commandList = CommandUtil.addCmdFitting(this, command, fitLeft, fitRight, inEarDetection, isChannel16);
            executeCmd(false);
        } else {
            Log.e(TAG, "fitting: dataLeft = " + dataLeft + ", dataRight = " + dataRight);
        }
    }

    /**
     * 拟合完成
     */
    public void fittingFinish() {
        Log.e(TAG, "fittingFinish: ");
        // Any pending message 3 is dropped so it cannot fire after fitting has finished.
        if (mHandler.hasMessages(3)) {
            mHandler.removeMessages(3);
        }
        setLoadingBarGone();
        startVolumeFragment();
        if (isConnectedLeft)
            writeMute(true, false);
        // The left mute write goes first, then a 200 ms pause before the right, on the calling
        // thread.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Log.e(TAG, "fittingFinish: " + e.getMessage());
        }
        if (isConnectedRight)
            writeMute(false, false);
    }

    /**
     * 保存测试数据
     *
     * @param dataLeft  左耳听力数据
     * @param dataRight 右耳听力数据
     * @param time      测试时间
     */
    public void saveAppInfo(List<Integer> dataLeft, List<Integer> dataRight, long time) {
        if (isWSeries) {
            commandList = new ArrayList<>();

            if (dataLeft != null) {
                AppInfo appInfo = new AppInfo();
                appInfo.setProgramSort(SpUtil.getInstance(this).getProgramSort(true));
                // Each Integer is unboxed, so a null entry in the list throws.
                int[] audioGram = new int[dataLeft.size()];
                for (int i = 0; i < dataLeft.size(); i++) {
                    audioGram[i] = dataLeft.get(i);
                }
                appInfo.setAudioGram(audioGram);
                appInfo.setTime(time);
                // The local copy is saved before the device command is queued, so it stays even if
                // the write fails.
                SpUtil.getInstance(this).setAppInfo(true, appInfo);

                commandList = CommandUtil.addCmdSaveAppInfo(true, commandList, command, appInfo);
            }
            if (dataRight != null) {
                AppInfo appInfo = new AppInfo();
                appInfo.setProgramSort(SpUtil.getInstance(this).getProgramSort(false));
                int[] audioGram = new int[dataRight.size()];
                for (int i = 0; i < dataRight.size(); i++) {
                    audioGram[i] = dataRight.get(i);
                }
                appInfo.setAudioGram(audioGram);
                appInfo.setTime(time);
                SpUtil.getInstance(this).setAppInfo(false, appInfo);

                commandList = CommandUtil.addCmdSaveAppInfo(false, commandList, command, appInfo);
            }

            // The flag is set before the batch runs.
            isSaveAppInfo = true;
            executeCmd(false);
        } else {
            if (dataLeft != null) {
                AppInfo appInfo = new AppInfo();
                appInfo.setProgramSort(SpUtil.getInstance(this).getProgramSort(true));
                int[] audioGram = new int[dataLeft.size()];
                for (int i = 0; i < dataLeft.size(); i++) {
                    audioGram[i] = dataLeft.get(i);
                }
                appInfo.setAudioGram(audioGram);
                appInfo.setTime(time);
                SpUtil.getInstance(this).setAppInfo(true, appInfo);
                // The device's in-memory app info is updated after the local copy; a failure here
                // is only printed and the saved local copy stays.
                try {
                    getHearingAidManager(EnumDevicePort.Left).product.manufacturerDataArea.appInfo.setTime(time);
                    getHearingAidManager(EnumDevicePort.Left).product.manufacturerDataArea.appInfo.setAudioGram(audioGram);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dataRight != null) {
                AppInfo appInfo = new AppInfo();
                appInfo.setProgramSort(SpUtil.getInstance(this).getProgramSort(false));
                int[] audioGram = new int[dataRight.size()];
                for (int i = 0; i < dataRight.size(); i++) {
                    audioGram[i] = dataRight.get(i);
                }
                appInfo.setAudioGram(audioGram);
                appInfo.setTime(time);
                SpUtil.getInstance(this).setAppInfo(false, appInfo);
                try {
                    getHearingAidManager(EnumDevicePort.Right).product.manufacturerDataArea.appInfo.setTime(time);
                    getHearingAidManager(EnumDevicePort.Right).product.manufacturerDataArea.appInfo.setAudioGram(audioGram);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 是否断开当前连接的设备, 显示Dialog
     */
    public void DisconnectingCurrentDevice() {
        DialogFactory.showDialogTwoButton(this
                , getResources().getString(R.string.disconnecting_current_device)
                , disconnectClickListener);
    }

    /**
     * 是否断开当前连接的设备的回调OnClickListener
     */
    final View.OnClickListener disconnectClickListener;

    /**
     * 拟合函数, AGA版本
     *
     * @param dataLeft  左耳听力数据
     * @param dataRight 右耳听力数据
     */
    public void fittingForAGA(List<Integer> dataLeft, List<Integer> dataRight) {
        Log.d(TAG, "fittingForAGA: dataLeft = " + dataLeft + ", dataRight = " + dataRight);
        // With no data for either ear, nothing is shown or sent.
        if (dataLeft == null && dataRight == null) return;
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        if (dataLeft != null) {
            bestFitting(EnumDevicePort.Left, dataLeft);
        }
        // Blocks the calling thread for 500 ms after each ear, even when that ear had no data.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "fittingForAGA: " + e.getMessage());
        }

        if (dataRight != null) {
            bestFitting(EnumDevicePort.Right, dataRight);
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.e(TAG, "fittingForAGA: " + e.getMessage());
        }

        // Fitting always ends on program 1: it goes straight to the volume page if already there,
        // otherwise it switches to it first.
        if (programIndex == 1) {
            startVolumeFragment();
        } else {
            switchProgram(1);
        }
        // One of the lists may be null here.
        saveProductForAGA(dataLeft, dataRight);
    }

    /**
     * 拟合函数, 根据听力阈值计算各程序的参数
     *
     * @param port                具体的耳朵(左耳或者右耳)
     * @param airConductionDBList 听力阈值
     */

    private void bestFitting(EnumDevicePort port, List<Integer> airConductionDBList) {
        getProduct(port).UpdateVolumeValue(getApplicationManager().AutofitDefaultVolume);

        // The graph works on clones of the product's memory, calibration and cross frequencies, so
        // the calculation does not change the product until the results are copied back below.
        FrequencyResponseGraph frequencyResponseGraph = new FrequencyResponseGraph();
        frequencyResponseGraph.Volume = getProduct(port).wirelessControl.Volume;
        frequencyResponseGraph.ActivityMemory = getProduct(port).ActivityMemory.Clone();
        frequencyResponseGraph.calibration = getProduct(port).calibration.Clone();
        frequencyResponseGraph.CrossFrequencys = new ArrayList<>();
        for (int i = 0; i < getProduct(port).CrossFrequencys.size(); i++) {
            frequencyResponseGraph.CrossFrequencys.add(getProduct(port).CrossFrequencys.get(i).Clone());
        }

        // The calculation reads its hearing thresholds from this static field in TargetData, so it
        // must be filled before Calculate() runs and is shared by both ears; each call overwrites
        // the previous ear's values.
        TargetData.AirConduction_App = new double[airConductionDBList.size()];
        for (int i = 0; i < airConductionDBList.size(); i++) {
            TargetData.AirConduction_App[i] = airConductionDBList.get(i);
        }

        CalculateHelper calculateHelper = new CalculateHelper();
        ArrayList<CrossFrequency> crossFrequencyArrayList = calculateHelper.UpdateCrossFrequencyData(TargetData.EQ_Setting);

        calculateHelper.frequencyResponseGraph = frequencyResponseGraph;
        calculateHelper.TargetInput = TargetData.TargetInput;
        calculateHelper.TargetCurve = TargetData.GetTargetGain();
        calculateHelper.AugiogramFreList = TargetData.AirConduction_Frequency;
        calculateHelper.ACAugiogram = TargetData.ACAugiogram;
        calculateHelper.CrossFrequencysForEQ = crossFrequencyArrayList;

        // A failed calculation is only logged; the steps below still copy whatever the graph's
        // memory holds into the device programs.
        try {
            calculateHelper.Calculate();
        } catch (Exception ex) {
            Log.e(TAG, "bestFitting: " + ex.getMessage());
        }

        // Every program in memoryList gets the same computed thresholds, gains, AGCO and EQ
        // values; per-program differences are added afterwards.
        Memory memory = frequencyResponseGraph.ActivityMemory.Clone();
        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            for (int j = 0; j < memory.ChannelCount; j++) {
                getProduct(port).memoryList.get(i).LTH.get(j).SetValue(memory.LTH.get(j).Value);
                getProduct(port).memoryList.get(i).LLG.get(j).SetValue(memory.LLG.get(j).Value);

                getProduct(port).memoryList.get(i).MTH.get(j).SetValue(memory.MTH.get(j).Value);
                getProduct(port).memoryList.get(i).MLG.get(j).SetValue(memory.MLG.get(j).Value);

                getProduct(port).memoryList.get(i).HTH.get(j).SetValue(memory.HTH.get(j).Value);
                getProduct(port).memoryList.get(i).HLG.get(j).SetValue(memory.HLG.get(j).Value);

                getProduct(port).memoryList.get(i).AGCO.get(j).SetValue(memory.AGCO.get(j).Value);
            }
            for (int j = 0; j < memory.EQCount; j++) {
                getProduct(port).memoryList.get(i).EQ.get(j).SetValue(memory.EQ.get(j).Value);
            }
        }

        // 按各程序的差值调整增益
        ArrayList<SceneDifferenceInfo> memoryDifferenceList = ApplicationManager.getInstance().getHearingAidManager(port).hearingAidDevice.memoryDifferenceList;
        // memoryDifferenceList must have at least as many entries as memoryList, and each channel
        // diff array at least ChannelCount entries, or get(i) or the array index throws. The same
        // diff is added to the LLG, MLG and HLG gains of a channel.
        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            SceneDifferenceInfo sceneDifferenceInfo = memoryDifferenceList.get(i);
            Memory memory2 = getProduct(port).memoryList.get(i);
            for (int j = 0; j < memory2.ChannelCount; j++) {
                memory2.LLG.get(j).Value += sceneDifferenceInfo.getChannelDiff()[j];
                memory2.MLG.get(j).Value += sceneDifferenceInfo.getChannelDiff()[j];
                memory2.HLG.get(j).Value += sceneDifferenceInfo.getChannelDiff()[j];
                memory2.LLG.get(j).SetValue(memory2.LLG.get(j).Value);
                memory2.MLG.get(j).SetValue(memory2.MLG.get(j).Value);
                memory2.HLG.get(j).SetValue(memory2.HLG.get(j).Value);
            }
        }

        // With fewer than three programs the method returns here, so UpdateUIForAGA below is not
        // reached.
        if (getProduct(port).memoryList.size() < 3) {
            return;
        }

        // 第三个程序按当前场景相对第一个场景的差值调整
        ArrayList<SceneDifferenceInfo> sceneDifferenceList = ApplicationManager.getInstance().getHearingAidManager(port).hearingAidDevice.sceneDifferenceList;
        SceneDifferenceInfo scene1 = sceneDifferenceList.get(0);
        // SceneIndex is used as 1-based: scene 1 reads entry 0.
        SceneDifferenceInfo sceneX = sceneDifferenceList.get(getProduct(port).wirelessControl.SceneIndex - 1);
        Memory memoryTemp3 = getProduct(port).memoryList.get(2).Clone();
        for (int i = 0; i < memoryTemp3.ChannelCount; i++) {
            // The third program is shifted by the current scene's diff minus scene 1's diff, e.g.
            // 5 - 2 = +3 per channel. In scene 1 the shift is 0. This comes on top of the
            // memoryDifferenceList adjustment it already received.
            double diffValue = -scene1.getChannelDiff()[i] + sceneX.getChannelDiff()[i];
            memoryTemp3.LLG.get(i).Value += diffValue;
            memoryTemp3.LLG.get(i).SetValue(memoryTemp3.LLG.get(i).Value);
            memoryTemp3.MLG.get(i).Value += diffValue;
            memoryTemp3.MLG.get(i).SetValue(memoryTemp3.MLG.get(i).Value);
            memoryTemp3.HLG.get(i).Value += diffValue;
            memoryTemp3.HLG.get(i).SetValue(memoryTemp3.HLG.get(i).Value);
        }
        // Index 2 is replaced by a clone of the adjusted copy, so the list keeps its size and
        // order.
        getProduct(port).memoryList.remove(2);
        getProduct(port).memoryList.add(2, memoryTemp3.Clone());

        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            System.out.println("ActivityMemory \u3010" + i + "\u3011: \n" + getProduct(port).memoryList.get(i).toString());
        }

        UpdateUIForAGA(port);
    }

    // ------------------------------------------ MoreFragment ---------------------------------------

    public void startMyDeviceActivity() {
        Intent intent = new Intent(this, MyDeviceActivity.class);
        // startMode is static and must be set before the activity starts.
        MyDeviceActivity.startMode = EnumMyDeviceMode.START_MODE_MORE;
        // Request codes 2, 3 and 4 tell apart the results of the device, product setting and about
        // pages.
        startActivityForResult(intent, 2);
    }

    public void startProductSettingActivity() {
        Intent intent = new Intent(this, ProductSettingActivity.class);
        startActivityForResult(intent, 3);
    }

    public void startLanguageSettingActivity() {
        startActivity(new Intent(this, LanguageSettingActivity.class));
    }

    public void startContactUsActivity() {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    public void startAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Reads the stored flag and defaults to demo mode when it has never been saved; this is
     * separate from the static isDemo field.
     */
    private boolean isDemo() {
        return SpUtil.getInstance(this).getBoolean("is_demo", true);
    }
}
