package com.cyralix.union.activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.activity.fitting.HearingDetectionFragment;
import com.cyralix.union.activity.fitting.HearingNoteFragment;
import com.cyralix.union.activity.fitting.MoreFragment;
import com.cyralix.union.activity.fitting.SceneFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.util.SpUtil;
import com.cyralix.w.AppInfo;
import com.cyralix.w.DataW;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("FieldCanBeLocal")
public class FittingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FittingActivity.class.getSimpleName();

    /**
     * These states are static, so they are shared by every instance of this activity and kept
     * after it finishes.
     */
    public static boolean isDemo = true;//
    public static boolean isWSeries = true;//

    public static int programIndex = 1;//
    public static int programSort = 1;// 程序 分类
    public static boolean isMutedLeft = false;//
    public static boolean isMutedRight = false;//
    public static int volumeLeft;//
    public static int volumeRight;//


    private Fragment currentFragment;//
    private SceneFragment sceneFragment;//
    private AdjustFragment adjustFragment;//
    private HearingDetectionFragment detectionFragment;//
    private HearingNoteFragment noteFragment;//
    private HearingChartFragment chartFragment;
    private VolumeFragment volumeFragment;//
    private MoreFragment moreFragment;//


    /**
     * Static like the fields above. It stays true from the start of init until the last version
     * reply ends it.
     */
    private static boolean isIniting = false;//
    private boolean isConnectedLeft;//
    private boolean isConnectedRight;//
    private boolean isCurrentLeft;//
    public String dspVersionLeft;//
    public String dspVersionRight;//
    private boolean isGetBleVersion;//

    private Command command;
    private final Handler mHandler;
    private boolean isStartDetectNoise;
    private boolean isNoiseEnabledBack;
    private boolean isNoiseLevelBack;


    /**
     * Handles one reply from a hearing aid, keyed by the first byte of its command as upper-case
     * hex. Several flows are driven from here: while a flow flag is set, each reply sends the next
     * queued command with executeCmd(true). A list holding more than one entry is read as more
     * work left; at one entry the flow clears its flag and drops the list.
     */
    private void parseDataDsp(byte[] data, boolean isLeft) {
        final byte[] dspCmd = DataW.getCmd(data);
        switch (ByteUtil.byteToHex(dspCmd[0])) {
            case "A8":// Mode
                int value = DataW.formatMode(data);
                Log.d(TAG, "parseDataDsp() Mode = " + value);
                if (currentFragment == volumeFragment) {
                    setLoadingBarGone();
                }
                // executeCmd runs before programIndex is set from the reply, so the next init
                // command goes out first.
                if (isIniting) {
                    executeCmd(true);
                    programIndex = value;
                }
                if (isSwitchProgram) {
                    // When program switching, the mode reply ends the flow if it answers the last
                    // queued command.
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isSwitchProgram = false;
                        commandList = null;
                    }
                }
                break;
            case "B0":// Password
                Log.d(TAG, "parseDataDsp() Password");
                if (isIniting) {
                    executeCmd(true);
                }
                break;
            case "89":// Mute
                if (isIniting) {
                    executeCmd(true);
                }
                boolean isMuted = DataW.formatMute(data);
                Log.d(TAG, "parseDataDsp() Mute = " + isMuted);
                if (isLeft) {
                    isMutedLeft = isMuted;
                } else {
                    isMutedRight = isMuted;
                }
                if (currentFragment == volumeFragment) {
                    volumeFragment.setMute(isLeft, isMuted);
                }
                Log.w(TAG, "parseDataDsp: isEnterHearingTest = " + isEnterHearingTest);
                // On entering the hearing test, the mute reply for the last queued command starts
                // the test on the chart page.
                if (isEnterHearingTest) {
                    Log.w(TAG, "parseDataDsp() ====== Mute Mic " + DataW.formatMuteMic(data));
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isEnterHearingTest = false;
                        chartFragment.startHearingTest();
                        commandList = null;
                    }
                }
                if (isQuitHearingTest) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        chartFragment.setEnterHearingTest(false);
                        isQuitHearingTest = false;
                        commandList = null;
                    }
                }
                if (isWriteMute) {
                    setLoadingBarGone();
                    Log.d(TAG, "parseDataDsp: Write Mute, isLeft = " + isLeft);
                    if (commandList != null && commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isWriteMute = false;
                        commandList = null;
                    }
                }
                break;
            case "9E":// Volume
                if (isIniting) {
                    executeCmd(true);
                }
                int volume = DataW.formatVolume(data);
                Log.d(TAG, "parseDataDsp() Volume = " + volume);
                if (isLeft) {
                    volumeLeft = volume;
                } else {
                    volumeRight = volume;
                }
                if (currentFragment == volumeFragment) {
                    volumeFragment.setVolume(isLeft, volume);
                }
                // Fitting finishes on the volume reply of its last command, which also resets
                // isFittingCount.
                if (isFitting) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isFitting = false;
                        isFittingCount = 0;
                        fittingFinish();
                        commandList = null;
                    }
                }
                if (isWriteVolume) {
                    setLoadingBarGone();
                    if (commandList != null && commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isWriteVolume = false;
                        commandList = null;
                    }
                }
                break;
            case "A4":// AppInfo
                if (isIniting) {
                    executeCmd(true);// 0xA4 返回过来了, 执行下一条指令
                    AppInfo info;
                    // Only the first three bytes of the payload are compared against the
                    // empty-AppInfo marker.
                    byte[] dataTemp = Arrays.copyOfRange(DataW.getData2(data), 0, 3);
                    if ("020100".equals(ByteUtil.bytesToHex(dataTemp))) {
                        // 设备中没有 AppInfo, 使用默认值
                        Log.w(TAG, "parseDataDsp: appInfo is null!");
                        info = new AppInfo();
                        info.setProgramSort(1);
                        info.setAudioGram(null);
                        info.setTime(0L);
                    } else {
                        info = DataW.formatAppInfo(data);
                        Log.d(TAG, "parseDataDsp() appInfo 1 = " + info);
                        // A stored sort of 0 is treated like an empty AppInfo, so the audiogram
                        // and time are reset along with it.
                        if (info.getProgramSort() == 0) {
                            info.setProgramSort(1);
                            info.setAudioGram(null);
                            info.setTime(0L);
                        }
                    }
                    SpUtil.getInstance(this).setAppInfo(isLeft, info);

                    // Programs 1 and 2 use their own index as the sort, while higher programs take
                    // the sort stored on the device. For example, programIndex 2 gives programSort
                    // 2, and programIndex 4 gives info.getProgramSort().
                    if (programIndex < 3) {
                        programSort = programIndex;
                    } else {
                        programSort = info.getProgramSort();
                    }
                    setTextProgramName();
                    modeNotifyFragmentChange();

                } else {
                    AppInfo appInfo = DataW.formatAppInfo(data);
                    Log.d(TAG, "parseDataDsp() appInfo 2 = " + appInfo);
                }
                // During a program switch or an AppInfo save, the reply advances the queue whether
                // or not init is running.
                if (isSwitchProgram) {
                    executeCmd(true);// 0xA4 返回过来了, 执行下一条指令
                }
                if (isSaveAppInfo) {
                    executeCmd(true);
                }
                break;
            case "9F":// Audio
                Log.d(TAG, "parseDataDsp() Audio");
                if (currentFragment == chartFragment) {
                    chartFragment.setAudio(isLeft, DataW.formatAudio(data));
                }
                break;
            case "81":// DSP version
                Log.w(TAG, "parseDataDsp: commandList.size() = " + commandList.size());
                // The DSP version reply is what marks a side as connected.
                if (isLeft) {
                    isConnectedLeft = true;
                    dspVersionLeft = DataW.formatDspVersion(data);
                    Log.d(TAG, "parseDataDsp() Dsp Version L= " + dspVersionLeft);
                } else {
                    isConnectedRight = true;
                    dspVersionRight = DataW.formatDspVersion(data);
                    Log.d(TAG, "parseDataDsp() Dsp Version R= " + dspVersionRight);
                }
                setViewConnectionState();
                // This reads as (both sides connected) || !isWSeries, so a non-W device ends init
                // after its first version reply.
                if (isConnectedLeft && isConnectedRight || !isWSeries) {
                    Log.d(TAG, "parseDataBle() init end ----------------");
                    isIniting = false;
                    commandList = null;
                    setLoadingBarGone();
                } else {
                    Log.d(TAG, "parseDataBle() init other ++++++++++++++++");
                    isGetBleVersion = false;
                    // Init then moves on to the other side, and the flag is flipped before the
                    // read command is built for it.
                    isCurrentLeft = !isCurrentLeft;
                    if (isIniting) {
                        sendCommandForW(command.readRandom(isCurrentLeft));
                    }
                }
                break;
            case "9A":// EEPROM
                Log.d(TAG, "parseDataDsp() eeprom save, isLeft = " + isLeft);
                if (isSwitchProgram) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        setLoadingBarGone();
                        isSwitchProgram = false;
                        commandList = null;
                    }
                }
                // During fitting, this reply always advances the queue without checking the list
                // size, and the end of fitting is handled on the volume reply.
                if (isFitting) {
                    Log.w(TAG, "parseDataDsp: commandList.size() = " + commandList.size());
                    executeCmd(true);
                }
                if (isSaveWdrc) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isSaveWdrc = false;
                        commandList = null;
                    }
                }
                if (isSaveAppInfo) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isSaveAppInfo = false;
                        commandList = null;
                    }
                }
                break;
            case "83":// Init system
                if (isSwitchProgram) {
                    Log.w(TAG, "parseDataDsp() Init System: Switch Sort");
                    executeCmd(true);
                }
                if (isFitting) {
                    Log.d(TAG, "parseDataDsp() Init System, isLeft = " + isLeft);
                    executeCmd(true);
                }
                if (isWriteWdrc) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isWriteWdrc = false;
                        commandList = null;
                    }
                }
                break;
            case "05":// WDRC
                // Bytes 2 to 5 of the command form the 8-digit WDRC sub-key matched in
                // parseDataWdrc.
                final String wdrc = ByteUtil.bytesToHex(Arrays.copyOfRange(dspCmd, 2, 6));
                parseDataWdrc(data, wdrc, isLeft);
                break;
            case "9C":// Feedback
                Log.d(TAG, "parseDataDsp: Feedback");
                if (commandList.size() > 1) {
                    Log.d(TAG, "parseDataDsp: Feedback commandList.size() > 1");
                    // Queued feedback commands are sent 1500 ms apart.
                    executeCmd(true, 1500L);
                } else {
                    commandList = null;
                    if (currentFragment == adjustFragment) {
                        try {
                            // The last feedback reply waits the same 1500 ms before the adjust
                            // page is told the feedback step is finished.
                            Thread.sleep(1500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "parseDataDsp: setFeedbackFinish");
                        setLoadingBarGone();
                        adjustFragment.setFeedbackFinish();
                    }
                }
                break;
            case "A6":// Noise enabled
                // Noise replies are dropped unless detection has been started.
                if (!isStartDetectNoise) return;
                isNoiseEnabledBack = true;
                // Any noise reply cancels a pending message 14.
                if (mHandler.hasMessages(14)) {
                    mHandler.removeMessages(14);
                }
                if (isLeft) {
                    Log.d(TAG, "parseDataDsp() Noise Enabled === Left");
                    // A left enabled reply also drops a pending message 11 before posting message
                    // 12.
                    if (mHandler.hasMessages(11)) {
                        mHandler.removeMessages(11);
                    }
                    isNoiseLevelBack = false;
                    // Enabled and level replies alternate. Enabled-left posts 12, enabled-right
                    // posts 13, level-left posts 10 and level-right posts 11, each after 200 ms.
                    // The two "back" flags record which kind of reply came in last.
                    mHandler.sendEmptyMessageDelayed(12, 200L);
                } else {
                    Log.d(TAG, "parseDataDsp() Noise Enabled === Right");
                    isNoiseLevelBack = false;
                    mHandler.sendEmptyMessageDelayed(13, 200L);
                }
                break;
            case "A5":// Noise level
                if (!isStartDetectNoise) return;
                isNoiseLevelBack = true;
                if (mHandler.hasMessages(14)) {
                    mHandler.removeMessages(14);
                }

                int level = DataW.formatNoiseLevel(data);
                detectionFragment.refreshView(level);
                if (isLeft) {
                    Log.d(TAG, "parseDataDsp() Left === Noise Level ===  " + level);
                    isNoiseEnabledBack = false;
                    mHandler.sendEmptyMessageDelayed(10, 200L);
                } else {
                    Log.d(TAG, "parseDataDsp() Right === Noise Level ===  " + level);
                    isNoiseEnabledBack = false;
                    mHandler.sendEmptyMessageDelayed(11, 200L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles WDRC replies by their 4-byte sub-key. The Gain reply can advance switching, fitting,
     * writing and reading flows, but only the read flow ends here. The other flows rely on later
     * replies to finish.
     */
    private void parseDataWdrc(byte[] data, String wdrc, boolean isLeft) {
        switch (wdrc) {
            case "01000F00"://   增益
                Log.d(TAG, "parseDataWdrc() -----Gain----- isLeft=" + isLeft);//
                if (currentFragment == adjustFragment) {
                    setLoadingBarGone();
                    adjustFragment.setWdrcGain(isLeft, DataW.formatWdrcGain(data));
                }
                if (isSwitchProgram) {
                    executeCmd(true);
                }
                if (isFitting) {
                    executeCmd(true);
                }
                if (isWriteWdrc) {
                    executeCmd(true);
                }
                if (isReadWdrc) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isReadWdrc = false;
                        commandList = null;
                    }
                }
                break;
            case "20000C00"://   AGCO
                Log.d(TAG, "parseDataWdrc() -----AGCO----- isLeft=" + isLeft);//
                if (isFitting) {
                    executeCmd(true);
                }
                break;
            case "14000C00"://    CR1
                Log.d(TAG, "parseDataWdrc() -----CR1----- isLeft=" + isLeft);//
                if (isFitting) {
                    executeCmd(true);
                }
                break;
            case "1A000C00"://    CR2
                Log.d(TAG, "parseDataWdrc() -----CR2----- isLeft=" + isLeft);//
                if (isFitting) {
                    executeCmd(true);
                }
                break;
            case "8C000300":// Beamform
                Log.d(TAG, "parseDataWdrc() Beamform");
                if (currentFragment == adjustFragment) {
                    setLoadingBarGone();
                    adjustFragment.setBeamform(DataW.formatBeamform(data));
                }
                if (isWriteWdrc) {
                    executeCmd(true);
                }
                break;
            case "59000C00":// Noise reduction
                Log.d(TAG, "parseDataWdrc() Noise Reduction");
                if (currentFragment == adjustFragment) {
                    setLoadingBarGone();
                    adjustFragment.setNoiseReduction(DataW.formatNoiseReduction(data));
                }
                if (isWriteWdrc) {
                    executeCmd(true);
                }
                break;
            case "AC002100"://     EQ
                int[] eq = DataW.formatEQ(data);
                Log.d(TAG, "parseDataWdrc() EQ = " + Arrays.toString(eq));
                if (currentFragment == adjustFragment) {
                    setLoadingBarGone();
                    adjustFragment.setEQ(isLeft, eq);
                }
                if (isWriteWdrc) {
                    executeCmd(true);
                }
                if (isFitting) {
                    executeCmd(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clScene://    场景
                startSceneFragment();
                break;
            case R.id.clAdjust://   调整
                startAdjustFragment();
                break;
            case R.id.clVolume://   音量
                startVolumeFragment();
                break;
            case R.id.clHearing://  听力
                // In demo mode the hearing tab opens no page and only shows a toast.
                if (isDemo) {
                    String msg = getString(R.string.have_not_connected_device);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no saved audiogram for either ear, the detection page opens. If either ear
                // has one, the chart opens.
                if (SpUtil.getInstance(this).getIntArray(SpUtil.KEY_AUDIO_GRAM_LEFT) == null
                        && SpUtil.getInstance(this).getIntArray(SpUtil.KEY_AUDIO_GRAM_RIGHT) == null) {
                    startDetectionFragment();
                } else {
                    startHearingChartFragment(true);
                }
                break;
            case R.id.clMore://     更多
                startMoreFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Only the fragment on screen is told about a program change, and hidden ones stay as they
     * were.
     */
    private void modeNotifyFragmentChange() {
        if (currentFragment == volumeFragment) {
            volumeFragment.switchProgram(programIndex, programSort);
        }
        if (currentFragment == adjustFragment) {
            adjustFragment.setProgramName();
            adjustFragment.UpdateData();
        }
    }

    /**
     * A null fragment is ignored. commitAllowingStateLoss lets the swap go through even after the
     * activity state has been saved.
     */
    public void switchFragment(Fragment fragment) {
        if (null == fragment)
            return;

        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.frameFitting,
                currentFragment).commitAllowingStateLoss();
    }

    /**
     * Each page is created once and then reused. This keeps the identity checks against
     * currentFragment in the reply handlers valid.
     */
    public void startSceneFragment() {
        if (null == sceneFragment) {
            sceneFragment = new SceneFragment();
        }
        setTadSelected(0);
        switchFragment(sceneFragment);
    }

    public void startAdjustFragment() {
        if (null == adjustFragment) {
            adjustFragment = new AdjustFragment();
        }
        setTadSelected(1);
        switchFragment(adjustFragment);
    }

    public void startVolumeFragment() {
        Log.w(TAG, "startVolumeFragment: ");
        if (null == volumeFragment) {
            volumeFragment = new VolumeFragment();
        }
        setTadSelected(2);
        switchFragment(volumeFragment);
    }

    public void startDetectionFragment() {
        if (null == detectionFragment) {
            detectionFragment = new HearingDetectionFragment();
        }
        setTadSelected(3);
        switchFragment(detectionFragment);
    }

    /**
     * Detection, note and chart pages all share tab 3.
     */
    public void startHearingNoteFragment() {
        if (null == noteFragment) {
            noteFragment = new HearingNoteFragment();
        }
        setTadSelected(3);
        switchFragment(noteFragment);
    }

    public void startHearingChartFragment(boolean fromHome) {
        if (null == chartFragment) {
            chartFragment = new HearingChartFragment();
        }
        chartFragment.setFromHome(fromHome);
        setTadSelected(3);
        switchFragment(chartFragment);
    }

    public void startMoreFragment() {
        if (null == moreFragment) {
            moreFragment = new MoreFragment();
        }
        setTadSelected(4);
        switchFragment(moreFragment);
    }

    /* ************************************************************
     * **************  和fragment 交互相关        *******************
     **********************************************************/
    private ArrayList<CommandInfo> commandList;//               指令列表
    private boolean isSwitchProgram;//                           是否切换程序
    private boolean isFitting;//                                 是否匹配
    private boolean isWriteVolume;//                             是否手动保存音量
    private boolean isSaveWdrc;//                                是否手动保存AGC
    private boolean isWriteWdrc;//                               是否手动写入WDRC
    private boolean isWriteMute;//                               是否写入Mute状态
    private boolean isReadWdrc;//                                是否读取Wdrc
    private boolean isQuitHearingTest;//                         是否退出测听
    private boolean isSaveAppInfo;//                             是否保存AppInfo

    /**
     * Reset to 0 only when fitting finishes on the last volume reply.
     */
    private int isFittingCount = 0;

    private boolean isEnterHearingTest;//     开始测听
}
