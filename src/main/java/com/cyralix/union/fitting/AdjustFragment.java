/*
 * Runs a fitting screen with five tabs: frequency gain, channel balance, directional pickup, noise
 * reduction and feedback suppression, each holding values for the left and right ear. onCreateView
 * inflates the binding, initViews wires the tabs and listeners, and initData loads limits and
 * sound-quality increments from DataBaseUtils, sizes the channel arrays for 11 gains or 32 EQ
 * bands, and in live mode asks FittingActivity to read the connected ears. Device values come back
 * through the public setters, and drags and clicks go out through the write helpers; device writes
 * are skipped in demo mode. In 11-channel mode the channel arrays usually alias the gain arrays,
 * so channel-bar edits and frequency steps change the same gains, and each path clears that ear's
 * unrounded running sums.
 */
package com.cyralix.union.fitting;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.databinding.FragmentAdjustBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.db.SoundQuality;
import com.cyralix.union.widget.ChannelSeekBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Serves as the click listener for every tab and button; the host must be a FittingActivity,
 * because initData casts getActivity() to it and every device read and write goes through that
 * activity.
 */
public class AdjustFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AdjustFragment";
    private FragmentAdjustBinding binding;
    private FittingActivity activity;

    /*
     * 连接状态：0 未连接，1 左耳，2 右耳，3 双耳
     * */
    private static int connectedState;
    /**
     * Copied from FittingActivity.isDemo in initData and static, so it is shared by every
     * instance; when true, arrays are only edited locally and no device call is made.
     */
    public static boolean isDemo = false;

    /*
     * 选项名称
     * 更新UI时 setViewSelected(KEY_FREQUENCY);
     * */
    private final int KEY_FREQUENCY = 0;//频率增益
    /**
     * The KEY_ values must stay the contiguous range 0 to 4, because setViewSelected and
     * setLayoutVisible walk the maps by index from 0 up to size minus one.
     */
    private final int KEY_CHANNEL = 1;//通道均衡
    private final int KEY_DIRECTION = 2;//定向拾音
    private final int KEY_NOISE_REDUCE = 3;//智能降噪
    private final int KEY_FEEDBACK = 4;//啸叫

    /*
     * 通道状态（左、右、同步）选中（亮）时显示
     * */
    private final int CHANNEL_STATE_LEFT = 0;//左
    private final int CHANNEL_STATE_RIGHT = 1;//右
    private final int CHANNEL_STATE_SYNC = 2;//同步


    /**
     * Panel states for switchFeedbackLayout: START is shown first and after closing, QUITE after
     * writeFeedback, CLOSE when the activity reports completion through setFeedback.
     */
    private final int FEEDBACK_START = 0;//开始抑制
    private final int FEEDBACK_QUITE = 1;//安静
    private final int FEEDBACK_CLOSE = 2;//抑制关闭



    /**
     * Indexed by nrLevel, so noise-reduction levels must stay within 0 to 4.
     */
    private final int[] arrayNrImages = { R.mipmap.img_noise_redu_off,
            R.mipmap.img_noise_redu_2, R.mipmap.img_noise_redu_3,
            R.mipmap.img_noise_redu_4, R.mipmap.img_noise_redu_5 };

    /*
     * 最大值最小值
     * */
    private int[] gainMin;
    private int[] gainMax;
    /**
     * In 16-channel mode these hold 32 entries of EQMin and EQMax; otherwise they are the same
     * array objects as gainMin and gainMax, read by gain channel index in channelAddGain.
     */
    private int[] channelMin;
    private int[] channelMax;
    /**
     * Display range of one EQ band; writeEQ sends 5 minus the value, so -5..5 on screen becomes
     * 10..0 on the device.
     */
    public static int EQMin = -5;
    public static int EQMax = 5;

    //逻辑部分
    private int mProgress;
    private String key_write_right_progress = "progress";




    /**
     * Map each tab key to its label and its panel; both are filled in initViews before the first
     * selection call.
     */
    private HashMap<Integer, TextView> viewHashMap;
    private HashMap<Integer, ConstraintLayout> layoutHashMap;



    /**
     * Unrounded, unclamped running sums per ear from levelGainAdd. They are null until the first
     * step on that ear and again after the gains change elsewhere; otherwise later steps continue
     * from these instead of from arrayGainLeft/Right.
     */
    ArrayList<Double> resultsLeft; // 上一组的计算结果：左耳
    ArrayList<Double> resultsRight; // 上一组的计算结果：右耳

    private int frequencyProgressInit = 5; // 频率增益条的初始值
    /**
     * Positions last acted on for each ear; a seekbar drop steps the gains by the distance from
     * these values and then stores the new position.
     */
    private int frequencyProgressLeft = 5; // 频率增益条的中间值/初始值
    private int frequencyProgressRight = 5; // 频率增益条的中间值/初始值
    /**
     * Ear the frequency tab reloads when opened; set from the connection state in setViewEnabled.
     */
    private boolean isFrequencyLeft = true; // 选择调节左侧的音量
    /**
     * Ear the channel tab shows, edits and writes; also chooses which bar array setViewChannelBar
     * shows.
     */
    private boolean isChannelLeft = true; // 选择调节左侧的通道
    /*频率增益*/
    private int[] arrayGainLeft; // 频率通道增益：左耳
    /**
     * Integer gains per ear: null in live mode until setWdrcGain delivers them, replaced by
     * levelGainAdd, edited in place by channelAddGain while aliased, and stored by tvSave.
     */
    private int[] arrayGainRight; // 频率通道增益：右耳

    /*通道均衡*/
    public static boolean isChannel16 = false;
    /**
     * Number of gain channels in 11-channel mode and of EQ bands in 16-channel mode;
     * setDataViewChannelBar recognises only these two lengths.
     */
    private int channelNumGain = 11;
    private int channelNumEQ = 32;
    /**
     * Arrays the channel bar edits: EQ display values in 16-channel mode, otherwise normally the
     * same objects as arrayGainLeft/Right; onActivityResult replaces them.
     */
    public int[] arrayChannelLeft;
    public int[] arrayChannelRight;
    /**
     * Three group averages per ear, shown on sbChannel; after a drag the dragged entry holds the
     * drop position instead of the average.
     */
    private int[] arrayChannelBarLeft;
    private int[] arrayChannelBarRight;

    /*智能降噪*/
    private int nrLevel = 0; // 降噪等级：0-4，共5档
    /**
     * Loaded from R.array.nr_level_text and indexed by nrLevel together with arrayNrImages, so it
     * needs at least five entries.
     */
    private String[] arrayNrLevelText; // 智能降噪：等级显示

    /*定向拾音*/
    private boolean is360Checked = false; // 波束形成：是否为360度

    /**
     * Supplies per-channel increments and high and low limits to levelGainAdd; limits are parsed
     * with Integer.parseInt and must be whole-number strings.
     */
    private SoundQuality soundQuality; // 大数据





    public AdjustFragment() {
        // Required empty public constructor
    }
    /**
     * initViews must run before initData because it builds the tab maps and listeners; initData
     * then loads data and may request device reads, both using the binding inflated here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentAdjustBinding.inflate(inflater,container,false);
        initViews();
        initData();
        return binding.getRoot();
    }

    private void initData() {
        // Every later device call and resource lookup goes through this activity reference.
        activity = (FittingActivity) getActivity();
        isDemo = FittingActivity.isDemo;
        setProgramName();

        // In 11-channel mode these limits also become the clamp limits for the channel bar.
        gainMin = DataBaseUtils.getGainMin(activity);
        gainMax = DataBaseUtils.getGainMax(activity);
        // Bars start at zero for all three groups and are pushed to sbChannel before any ear data
        // exists.
        arrayChannelBarLeft = new int[3];
        arrayChannelBarRight = new int[3];
        setViewChannelBar();

        isChannel16 = FittingActivity.isChannel16;
        setViewChannelNum();
        // 16-channel mode edits 32 EQ bands clamped to -5..5 on a bar with that range; 11-channel
        // mode edits the 11 gains, clamped by the database limits, on a 0..40 bar.
        if (isChannel16) {//16通道
            channelMin = new int[channelNumEQ];
            for (int i = 0; i < channelNumEQ; i++) {//最小值全为-5
                channelMin[i] = EQMin;
            }
            channelMax = new int[channelNumEQ];
            for (int i = 0; i < channelNumEQ; i++) {//最大值全为5
                channelMax[i] = EQMax;
            }
            arrayChannelLeft = new int[channelNumEQ];
            arrayChannelRight = new int[channelNumEQ];
            binding.sbChannel.setMaxAndMinY(EQMax, EQMin);
        } else {
            channelMin = gainMin;
            channelMax = gainMax;
            arrayChannelLeft = new int[channelNumGain];
            arrayChannelRight = new int[channelNumGain];
            binding.sbChannel.setMaxAndMinY(40, 0);
        }


        arrayNrLevelText = activity.getResources().getStringArray(
                R.array.nr_level_text);

        // Demo mode fixes left selection and allocates zeroed gains; otherwise the stored
        // connection state decides which controls are enabled and which ears are read.
        if (isDemo) {
            setViewDemoEnabled();
        } else {
            connectedState = FittingActivity.connectedState;
            setViewEnabled();
        }

        // Loaded last; only levelGainAdd reads it, and that runs on a later seekbar drop.
        soundQuality = DataBaseUtils.getSoundQuality(activity);
    }

    /**
     * 设置频率增益-通道均衡，频率等级条上的（3个）等级值
     */
    private void setViewChannelBar() {
        // invalidate forces sbChannel to redraw with the selected ear's array.
        if (isChannelLeft) {
            binding.sbChannel.setData(arrayChannelBarLeft);
        } else {
            binding.sbChannel.setData(arrayChannelBarRight);
        }
        binding.sbChannel.invalidate();
    }
    /**
     * 设置显示的通道数量
     */
    private void setViewChannelNum() {
        if (isChannel16) {
            binding.ivChannelNum.setBackgroundResource(R.mipmap.channel_num_16);
        } else {
            binding.ivChannelNum.setBackgroundResource(R.mipmap.channel_num_11);
        }
    }
    /**
     * Reads the static FittingActivity.programName each time, so a later call shows the current
     * name.
     */
    public void setProgramName() {
        binding.tvProgramName.setText(FittingActivity.programName);
    }

    /**
     * 演示模式下的界面状态与增益数组
     */
    private void setViewDemoEnabled() {
        // All frequency controls are enabled regardless of any connection.
        binding.ivFrequencySync.setEnabled(true);
        binding.sbFrequencySingleRight.setEnabled(true);
        binding.sbFrequencySingleLeft.setEnabled(true);

        binding.tvChannelLeft.setSelected(true);
        binding.tvChannelRight.setSelected(false);
        isFrequencyLeft = true;
        isChannelLeft = true;

        // Fresh zero gains of 11 entries replace the arrays from initData; in 11-channel mode the
        // channel arrays become these same objects, so channel-bar edits in demo change the gains
        // directly.
        arrayGainLeft = new int[channelNumGain];
        arrayGainRight = new int[channelNumGain];
        if (!isChannel16) {
            arrayChannelLeft = arrayGainLeft;
            arrayChannelRight = arrayGainRight;
        }
    }

    private void setViewEnabled() {
        // Each case enables only the controls for the connected ears and asks the activity for
        // their gains, which arrive later through setWdrcGain; any other value changes nothing.
        switch (connectedState) {
            case 0 : // 未连接
                binding.ivFrequencySync.setEnabled(false);
                binding.sbFrequencySingleRight.setEnabled(false);
                binding.sbFrequencySingleLeft.setEnabled(false);

                binding.tvChannelLeft.setEnabled(false);
                binding.ivChannelSync.setEnabled(false);
                binding.tvChannelRight.setEnabled(false);

                // No read is requested, so the gain arrays stay null until a later setWdrcGain.
                isChannelLeft = true;
                break;
            case 3 : // 双耳
                binding.ivFrequencySync.setEnabled(true);
                binding.sbFrequencySingleRight.setEnabled(true);
                binding.sbFrequencySingleLeft.setEnabled(true);

                binding.tvChannelLeft.setSelected(true);
                binding.ivChannelSync.setEnabled(true);
                binding.tvChannelRight.setEnabled(true);
                binding.tvChannelRight.setSelected(false);
                isFrequencyLeft = true;
                isChannelLeft = true;
                // Both ears are requested in one call while left stays selected for both tabs.
                activity.readWdrcGainBoth();
                break;
            case 1 : // 左耳
                binding.ivFrequencySync.setEnabled(false);
                binding.sbFrequencySingleRight.setEnabled(false);

                binding.tvChannelLeft.setSelected(true);
                binding.ivChannelSync.setEnabled(false);
                binding.tvChannelRight.setEnabled(false);

                isFrequencyLeft = true;
                isChannelLeft = true;
                activity.readWdrcGain(true);
                break;
            case 2 : // 右耳
                binding.ivFrequencySync.setEnabled(false);
                binding.sbFrequencySingleLeft.setEnabled(false);

                binding.tvChannelLeft.setEnabled(false);
                binding.ivChannelSync.setEnabled(false);
                binding.tvChannelLeft.setSelected(false);
                binding.tvChannelRight.setSelected(true);

                // With only the right ear, both tabs switch to the right so edits and reads target
                // the ear that is present.
                isFrequencyLeft = false;
                isChannelLeft = false;
                activity.readWdrcGain(false);
                break;
            default:
                break;
        }
    }

    /**
     * Keys 0 to 4 map to each tab's label and panel; the frequency tab is selected first.
     */
    private void initViews() {
        viewHashMap = new HashMap<>();
        viewHashMap.put(KEY_FREQUENCY, binding.tvFrequency);
        viewHashMap.put(KEY_CHANNEL, binding.tvChannel);
        viewHashMap.put(KEY_DIRECTION, binding.tvDirection);
        viewHashMap.put(KEY_NOISE_REDUCE, binding.tvNoiseReduction);
        viewHashMap.put(KEY_FEEDBACK, binding.tvFeedback);


        layoutHashMap = new HashMap<>();
        layoutHashMap.put(KEY_FREQUENCY, binding.clFrequency);
        layoutHashMap.put(KEY_CHANNEL, binding.clChannel);
        layoutHashMap.put(KEY_DIRECTION, binding.clDirection);
        layoutHashMap.put(KEY_NOISE_REDUCE, binding.clNoiseReduction);
        layoutHashMap.put(KEY_FEEDBACK, binding.clFeedback);



        setViewSelected(KEY_FREQUENCY);
        setLayoutVisible(KEY_FREQUENCY);

        binding.tvChannelLeft.setSelected(true);
        binding.tvDirectionLeft.setSelected(true);

        // Starting positions equal the remembered positions, so the first drop measures its step
        // count from 5.
        binding.sbFrequencySingleLeft.setProgress(frequencyProgressLeft);
        binding.sbFrequencySingleRight.setProgress(frequencyProgressRight);
        binding.sbFrequencySync.setProgress(frequencyProgressLeft);

        //点击监听
        binding.tvSave.setOnClickListener(this);
        binding.tvFrequency.setOnClickListener(this);
        binding.tvChannel.setOnClickListener(this);
        binding.tvDirection.setOnClickListener(this);
        binding.tvNoiseReduction.setOnClickListener(this);
        binding.tvFeedback.setOnClickListener(this);

        binding.ivFrequencySync.setOnClickListener(this);
        binding.tvChannelLeft.setOnClickListener(this);
        binding.ivChannelSync.setOnClickListener(this);
        binding.tvChannelRight.setOnClickListener(this);
        binding.ivChannelNum.setOnClickListener(this);
        binding.tvDirectionLeft.setOnClickListener(this);
        binding.tvDirectionRight.setOnClickListener(this);
        binding.tvFeedbackStart.setOnClickListener(this);
        binding.tvFeedbackAgain.setOnClickListener(this);
        binding.tvFeedbackClose.setOnClickListener(this);


        //Seekbar监听，拖动停止时触发
        binding.sbFrequencySingleLeft.setOnSeekBarChangeListener(seekBarChangeListener);
        // Only onStopTrackingTouch acts, so one drag produces one batch of gain steps and one
        // device write.
        binding.sbFrequencySingleRight.setOnSeekBarChangeListener(seekBarChangeListener);
        binding.sbFrequencySync.setOnSeekBarChangeListener(seekBarChangeListener);
        binding.sbChannel.setOnChangeListener(onChannelChangeListener);
        binding.sbNr.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Turns a seekbar move into whole steps: from 5 to 8 it runs levelGainAdd three times adding,
     * from 8 to 6 twice subtracting, for equal values not at all. Only the last step's result is
     * left in resultRounds.
     */
    private void frequencyAddGain(boolean isChannelLeft, int progress, int progressNew) {
        if (isDemo) {
            return;
        }
        for (int i = 0; i < Math.abs(progressNew - progress); i++) {
            boolean isAdd = true; // 是否为音量增加
            if (progressNew <= progress) { // 设为音量减小
                isAdd = false;
            }
            resultRounds = levelGainAdd(isChannelLeft, isAdd);
        }
    }
    /**
     * Rounded, clamped gains from the latest step. The seekbar listener writes them to the device
     * right after frequencyAddGain when the position changed.
     */
    private int[] resultRounds;
    /**
     * 频率等级的自动加减程序。每次触摸调节都会调用
     *
     * @param isChannelLeft 是否为左耳通道
     * @param isAdd         是否加增益
     * @return 参数列表：左耳或右耳
     */
    private int[] levelGainAdd(boolean isChannelLeft, boolean isAdd) {
        // 加或减：等级（默认值的上下波动）
        if (isDemo) {
            // frequencyAddGain already returns in demo mode, so this branch is not reached from
            // it.
            return null;
        }
        ArrayList<Double> resultDoubleList;
        if (isChannelLeft) {
            resultDoubleList = resultsLeft;
        } else {
            resultDoubleList = resultsRight;
        }
        ArrayList<SoundQuality.Inner> dataList;
        // Both directions add the stored values: increases use getLowIncrement and decreases
        // getHighIncrement, so a decrease depends on those strings carrying the sign.
        if (isAdd) {
            dataList = soundQuality.getLowIncrement();
        } else {
            dataList = soundQuality.getHighIncrement();
        }
        // Both limit lists are read at every increment index, so they need at least as many
        // entries as the increment list.
        ArrayList<SoundQuality.Inner> dataLimitList = soundQuality.getHighLimit();
        ArrayList<SoundQuality.Inner> dataLowList = soundQuality.getLowLimit();
        ArrayList<Double> resultList = new ArrayList<>();
        // Filled by index over the increment list, so that list must not be longer than
        // channelNumGain.
        int[] results = new int[channelNumGain];

        // Without running sums the step starts from the current integer gains and a zero-filled
        // sum list of the increment list's size is made; with sums it continues from them, keeping
        // the fractions.
        if ((resultDoubleList == null || resultDoubleList.size() < 1)) {
            if (isChannelLeft) {
                for (int i = 0; i < arrayGainLeft.length; i++) {
                    resultList.add((double) arrayGainLeft[i]);
                }
            } else {
                for (int i = 0; i < arrayGainRight.length; i++) {
                    resultList.add((double) arrayGainRight[i]);
                }
            }
            resultDoubleList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                resultDoubleList.add(0.0);
            }
        } else {
            resultList = resultDoubleList;
            Log.d(TAG, "levelGainAdd() resultList    = " + resultList.toString());
        }
        // Example: gain 20 with increment 0.6 gives sums 20.6, 21.2 and 21.8 over three steps, so
        // the output is 21, 21, 22; rounding every step instead would climb 21, 22, 23. Only the
        // rounded value is clamped, so the stored sum can run past a limit and later steps back
        // must first return inside it.
        for (int i = 0; i < dataList.size(); i++) {
            double rt = (AdjustFragment.add(resultList.get(i), dataList.get(i).getValue()));
            resultDoubleList.set(i, rt);
            // Math.round rounds halves upward: 20.5 gives 21 and -2.5 gives -2.
            int result = (int) Math.round(rt);
            int highLimit = Integer.parseInt(dataLimitList.get(i).getValue());
            int lowLimit = Integer.parseInt(dataLowList.get(i).getValue());
            if (result > highLimit) {
                result = highLimit;
            } else if (result < lowLimit) {
                result = lowLimit;
            }
            results[i] = result;
        }

        Log.d(TAG, "levelGainAdd() isLeft = " + isChannelLeft);
        Log.d(TAG, "levelGainAdd() rounds = " + Arrays.toString(results));
        // Sums and rounded gains are both stored; arrayGain now points at the new array while an
        // 11-channel arrayChannel keeps the old one until readChannel aliases them again.
        if (isChannelLeft) {
            resultsLeft = resultDoubleList;
            arrayGainLeft = results;
        } else {
            resultsRight = resultDoubleList;
            arrayGainRight = results;
        }
        return results;
    }
    /**
     * BigDecimal.valueOf goes through Double.toString and the increment string is parsed exactly,
     * so 0.1 plus "0.2" gives 0.3 rather than 0.30000000000000004; a non-numeric string throws
     * NumberFormatException.
     */
    public static double add(double v, String dataValue) {
        BigDecimal b1 = BigDecimal.valueOf(v);
        BigDecimal b2 = new BigDecimal(dataValue);
        double result = b1.add(b2).doubleValue();
        return result;
    }

    /**
     * 频率增益-通道均衡进度条上的值
     */
    private void setDataViewChannelBar(int[] arrayChannelBar, int[] arrayEQ) {
        // Groups gains 0-3, 4-6 and 7-10 and averages each with integer division, which truncates
        // toward zero: 10, 11, 12, 14 give 47 / 4 = 11, and -1, -2, -2, -2 give -7 / 4 = -1.
        if (arrayEQ.length == 11) {
            arrayChannelBar[0] = (arrayEQ[0] + arrayEQ[1] + arrayEQ[2] + arrayEQ[3]) / 4;
            arrayChannelBar[1] = (arrayEQ[4] + arrayEQ[5] + arrayEQ[6]) / 3;
            arrayChannelBar[2] = (arrayEQ[7] + arrayEQ[8] + arrayEQ[9] + arrayEQ[10]) / 4;
            Log.e(TAG, "setDataViewChannelBar: arrayChannelBar = "
                    + Arrays.toString(arrayChannelBar) + ", array Gain= "
                    + Arrays.toString(arrayEQ));
        } else if (arrayEQ.length == 32) {
            // EQ bands 0-5, 6-15 and 16-31 form the three groups, averaged the same way.
            arrayChannelBar[0] = 0;
            for (int i = 0; i < 6; i++) {
                arrayChannelBar[0] = arrayChannelBar[0] + arrayEQ[i];
            }
            arrayChannelBar[0] = arrayChannelBar[0] / 6;
            arrayChannelBar[1] = 0;
            for (int i = 6; i < 16; i++) {
                arrayChannelBar[1] = arrayChannelBar[1] + arrayEQ[i];
            }
            arrayChannelBar[1] = arrayChannelBar[1] / 10;
            arrayChannelBar[2] = 0;
            for (int i = 16; i < 32; i++) {
                arrayChannelBar[2] = arrayChannelBar[2] + arrayEQ[i];
            }
            arrayChannelBar[2] = arrayChannelBar[2] / 16;
            Log.e(TAG, "setDataViewChannelBar: arrayChannelBar = "
                    + Arrays.toString(arrayChannelBar) + ", array EQ= "
                    + Arrays.toString(arrayEQ));
        } else {
            // Any other length leaves both the bar array and the view unchanged.
            Log.e(TAG, "setDataViewChannelBar: data error!");
            return;
        }
        // The caller's bar array is filled in place and then handed to sbChannel.
        binding.sbChannel.setData(arrayChannelBar);
        binding.sbChannel.invalidate();
    }

    /*
     * 根据进度条的进度，改变EQ的值
     */
    private void channelAddEQ(int[] arrayChannelBar, int[] arrayEQ, int progress) {
        Log.w(TAG, "channelAddEQ: arrayChannelBar = "
                + Arrays.toString(arrayChannelBar) + ", arrayEQ = "
                + Arrays.toString(arrayEQ));
        // The delta is taken from the stored value of the group named by positionChannel, set at
        // drag start; a zero delta returns without editing, though channelAdd still sends the
        // array.
        int add = progress - arrayChannelBar[positionChannel];
        if (add == 0) {
            Log.e(TAG, "channelAddEQ: add == 0");
            return;
        }
        int min = 0, max = 0;
        // The group selects bands from min up to but excluding max, matching the averaging groups
        // in setDataViewChannelBar; any other position throws.
        switch (positionChannel) {
            case 0:
                min = 0;
                max = 6;
                break;
            case 1:
                min = 6;
                max = 16;
                break;
            case 2:
                min = 16;
                max = 32;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + positionChannel);
        }
        // Every band in the group moves by the same delta and is clamped on its own, so bands
        // already at a limit stop while the others keep moving.
        for (int i = min; i < max; i++) {
            arrayEQ[i] = arrayEQ[i] + add;
            if (arrayEQ[i] > channelMax[i]) {
                arrayEQ[i] = channelMax[i];
            }
            if (arrayEQ[i] < channelMin[i]) {
                arrayEQ[i] = channelMin[i];
            }
        }
        // Averages are recomputed from the clamped values, then the dragged entry is set to the
        // drop position so the next delta starts where the thumb was left, even when clamping or
        // truncation gave a different average.
        setDataViewChannelBar(arrayChannelBar, arrayEQ);
        arrayChannelBar[positionChannel] = progress;
    }

    /*
     * 根据进度条的进度，改变增益的值
     */
    private void channelAddGain(int[] arrayChannelBar, int[] arrayGain,
                                int progress) {
        Log.w(TAG, "channelAddGain: arrayChannelBar = "
                + Arrays.toString(arrayChannelBar) + ", arrayGain = "
                + Arrays.toString(arrayGain));
        // Same delta rule over the 11 gains: group 1 stored at 20 and dropped at 25 gives add 5,
        // so gains 4, 5 and 6 each rise by 5 and are clamped to their own gainMax entry.
        int add = progress - arrayChannelBar[positionChannel];
        if (add == 0) {
            Log.e(TAG, "channelAddGain: add == 0");
            return;
        }
        int min = 0, max = 0;
        // Groups here are gains 0-3, 4-6 and 7-10, matching the 11-channel averages.
        switch (positionChannel) {
            case 0:
                min = 0;
                max = 4;
                break;
            case 1:
                min = 4;
                max = 7;
                break;
            case 2:
                min = 7;
                max = 11;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + positionChannel);
        }
        // When arrayGain is the same object as arrayGainLeft/Right, as readChannel and setWdrcGain
        // arrange, the stored gains change in place.
        for (int i = min; i < max; i++) {
            arrayGain[i] = arrayGain[i] + add;
            if (arrayGain[i] > channelMax[i]) {
                arrayGain[i] = channelMax[i];
            }
            if (arrayGain[i] < channelMin[i]) {
                arrayGain[i] = channelMin[i];
            }
        }
        setDataViewChannelBar(arrayChannelBar, arrayGain);
        arrayChannelBar[positionChannel] = progress;
    }



    //定义：调节通道进度条后触发
    private void channelAdd(int[] arrayChannelBar, int[] arrayChannel, int progress) {
        if (isChannel16) {
            channelAddEQ(arrayChannelBar, arrayChannel, progress);
            writeEQ(isChannelLeft, arrayChannel);
        } else {
            channelAddGain(arrayChannelBar, arrayChannel, progress);
            writeWdrcGain(isChannelLeft, arrayChannel);
            // Clearing the running sums makes the next frequency step start from the edited gains
            // instead of from sums that no longer match them.
            if (isChannelLeft) {
                resultsLeft = null;
            } else {
                resultsRight = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each non-empty gain array is stored under the current program's name, index and
            // sort; activity.saveWdrc() runs even when neither array was stored.
            case R.id.tvSave: // 保存当前参数
                // 更新匹配 DB
                if (arrayGainLeft != null && arrayGainLeft.length > 0) {
                    Log.e(TAG, "gain left insert DB");
                    DataBaseUtils.setWdrcGainFitting(activity, FittingActivity.programName,
                            FittingActivity.programIndex, FittingActivity.programSort,
                            true, arrayGainLeft);
                }
                if (arrayGainRight != null && arrayGainRight.length > 0) {
                    Log.e(TAG, "gain right insert DB");
                    DataBaseUtils.setWdrcGainFitting(activity, FittingActivity.programName,
                            FittingActivity.programIndex, FittingActivity.programSort,
                            false, arrayGainRight);
                }
                activity.saveWdrc();
                break;
            case R.id.tvFrequency: // 打开频率增益
                setViewSelected(KEY_FREQUENCY);
                setLayoutVisible(KEY_FREQUENCY);

                // 读取当前选择一侧的增益值
                if (!isDemo) {
                    // Reloading on tab open brings in gains changed elsewhere; the reply arrives
                    // through setWdrcGain.
                    activity.readWdrcGain(isFrequencyLeft);
                }
                break;
            case R.id.ivFrequencySync: // 同步
                // Toggles the sync icon's selection and swaps the sync and single panels.
                setFrequencySync(!binding.ivFrequencySync.isSelected());
                break;

            case R.id.tvChannel: // 打开通道均衡
                Log.e(TAG, "onClick: tvChannel");
                setViewSelected(KEY_CHANNEL);
                setLayoutVisible(KEY_CHANNEL);

                // Demo mode redraws the left bar from local arrays; live mode reads the selected
                // ear, from the device in 16-channel mode or from the held gains otherwise.
                if (isDemo) {
                    setDataViewChannelBar(arrayChannelBarLeft, arrayChannelLeft);
                } else {
                    readChannel(isChannelLeft);
                }
                break;
            case R.id.tvChannelLeft:
                Log.e(TAG, "onClick: tvChannelLeft");
                // Acts only when the ear actually changes, so repeated taps trigger no further
                // read.
                if (!isChannelLeft) {
                    isChannelLeft = true;
                    binding.tvChannelLeft.setSelected(true);
                    binding.ivChannelSync.setSelected(false);
                    binding.tvChannelRight.setSelected(false);

                    if (isDemo) {
                        setDataViewChannelBar(arrayChannelBarLeft, arrayChannelLeft);
                    } else {
                        readChannel(true);
                    }
                }
                break;
            case R.id.tvChannelRight:
                Log.e(TAG, "onClick: tvChannelRight");
                if (isChannelLeft) {
                    isChannelLeft = false;
                    binding.tvChannelLeft.setSelected(false);
                    binding.ivChannelSync.setSelected(false);
                    binding.tvChannelRight.setSelected(true);

                    if (isDemo) {
                        setDataViewChannelBar(arrayChannelBarRight, arrayChannelRight);
                    } else {
                        readChannel(false);
                    }
                }
                break;
            case R.id.ivChannelNum:
                // Hands the current arrays to a separate screen; edited arrays come back through
                // onActivityResult.
                activity.startChannelMultiActivity(isChannelLeft, arrayChannelLeft,
                        arrayChannelRight);
                break;
            case R.id.tvDirection: // 打开定向拾音
                setViewSelected(KEY_DIRECTION);
                setLayoutVisible(KEY_DIRECTION);

                // 设置生效值
                if (!isDemo) {
                    activity.readBeamform();
                }
                break;
            case R.id.tvDirectionLeft:
                // The left button means 180 degrees (is360Checked false), the right 360; the
                // device is written only when the choice changes.
                if (is360Checked) {
                    is360Checked = false;
                    setViewBeamform(is360Checked);

                    if (!isDemo) {
                        writeBeamform();
                    }
                }
                break;
            case R.id.tvDirectionRight:
                if (!is360Checked) {
                    is360Checked = true;
                    setViewBeamform(is360Checked);

                    if (!isDemo) {
                        writeBeamform();
                    }
                }
                break;
            case R.id.tvNoiseReduction: // 打开智能降噪
                setViewSelected(KEY_NOISE_REDUCE);
                setLayoutVisible(KEY_NOISE_REDUCE);

                // 设置生效值
                if (!isDemo) {
                    activity.readNoiseReduction();
                }
                break;
            case R.id.tvFeedback: // 打开防啸叫
                setViewSelected(KEY_FEEDBACK);
                setLayoutVisible(KEY_FEEDBACK);
                break;
            // Both start suppression; the reply that it has ended comes back through setFeedback.
            case R.id.tvFeedbackAgain: // 再次抑制
            case R.id.tvFeedbackStart: // 开始抑制
                // 写入设备，并更新界面
                writeFeedback();
                break;
            case R.id.tvFeedbackClose: // 关闭抑制
                // Only resets the panels to the start state; nothing is written.
                switchFeedbackLayout(FEEDBACK_START);
                break;
            default:
                break;
        }

    }

    /**
     * 是否同步频率模式
     */
    private void setFrequencySync(boolean isFrequencySync) {
        binding.ivFrequencySync.setSelected(isFrequencySync);
        if (isFrequencySync) {
            binding.clFrequencySync.setVisibility(View.VISIBLE);
            binding.clFrequencySingle.setVisibility(View.GONE);
        } else {
            binding.clFrequencySync.setVisibility(View.GONE);
            binding.clFrequencySingle.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 设置导航栏选中
     */
    private void setViewSelected(int position_click) {
        // Only labels that are currently selected are unselected; the clicked label is selected in
        // the loop and once more after it.
        for (int i = 0; i < viewHashMap.size(); i++) {
            if (position_click == i) {
                Objects.requireNonNull(viewHashMap.get(i)).setSelected(true);
            } else {
                if (Objects.requireNonNull(viewHashMap.get(i)).isSelected()) {
                    Objects.requireNonNull(viewHashMap.get(i)).setSelected(false);
                }
            }
        }
        viewHashMap.get(position_click).setSelected(true);
    }

    /**
     * 设置导航栏下面的Layout显示
     */
    private void setLayoutVisible(int position_click) {
        // Same key walk as setViewSelected; only panels that are currently visible are hidden.
        for (int i = 0; i < layoutHashMap.size(); i++) {
            if (position_click == i) {
                Objects.requireNonNull(layoutHashMap.get(i)).setVisibility(View.VISIBLE);
            } else {
                if (Objects.requireNonNull(layoutHashMap.get(i)).getVisibility() == View.VISIBLE) {
                    Objects.requireNonNull(layoutHashMap.get(i)).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Seekbar监听，拖动停止时触发
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is read on release, so positions passed during the drag are ignored.
            int progress = seekBar.getProgress();
            switch (seekBar.getId()) {
                case R.id.sbFrequencySingleLeft: // 频率增益-左耳
                    Log.i(TAG, "onStopTrackingTouch() Left, progress=" + progress);
                    // Runs even for an unchanged position with zero steps; the write below is
                    // guarded because resultRounds would then still hold an older step's result,
                    // possibly for the other ear.
                    frequencyAddGain(true, frequencyProgressLeft, progress);
                    //写入wdrc值
                    if (progress != frequencyProgressLeft) {
                        writeWdrcGain(true, resultRounds);
                    }


                    // Stored after the write so the next drop measures its steps from here.
                    frequencyProgressLeft = progress;
                    break;
                case R.id.sbFrequencySingleRight: // 频率增益-右耳
                    Log.i(TAG, "onStopTrackingTouch() Right, progress=" + progress);
                    frequencyAddGain(false, frequencyProgressRight,
                            progress);
                    if (progress != frequencyProgressRight) {
                        writeWdrcGain(false, resultRounds);
                    }
                    frequencyProgressRight = progress;
                    break;
                case R.id.sbNr: // 智能降噪
                    Log.e(TAG, "onStopTrackingTouch: progress = " + progress);
                    // The progress is used directly as the level index 0 to 4.
                    writeNoiseReduction(progress);
                    break;
                default:
                    Log.i(TAG, "onStopTrackingTouch() error");
                    break;
            }

        }
    };

    /**
     * Set at drag start because the stop callback carries only the ear and progress, not the
     * group.
     */
    private int positionChannel = 0;//自定义Seekbar在开始拖动时通知当前拖动的位置
    ChannelSeekBar.OnChangeListener onChannelChangeListener = new ChannelSeekBar.OnChangeListener() {

        @Override
        public void onProgressChanged(int position, float progress, boolean fromUser) { }

        @Override
        public void onStartTrackingTouch(boolean isLeft, int position) {
            positionChannel = position;
        }
        @Override
        public void onStopTrackingTouch(boolean isLeft, int progress) {
            Log.d(TAG, "onStopTrackingTouch: progress = " + progress);
            // The ear comes from which label is selected, not from the callback's isLeft; with
            // neither selected nothing happens.
            if (binding.tvChannelLeft.isSelected()) {
                channelAdd(arrayChannelBarLeft, arrayChannelLeft, progress);
            } else if (binding.tvChannelRight.isSelected()){
                channelAdd(arrayChannelBarRight, arrayChannelRight, progress);
            }

        }
        @Override
        public void onSingleTapUp() { }
    };

    /**
     * 设置定向拾音
     */
    public void setViewBeamform(boolean is360) {
        if (is360) {
            binding.tvDirectionLeft.setSelected(false);
            binding.tvDirectionRight.setSelected(true);
            binding.ivDirection.setImageResource(R.mipmap.img_micspatial_360);
        } else {
            binding.tvDirectionLeft.setSelected(true);
            binding.tvDirectionRight.setSelected(false);
            binding.ivDirection.setImageResource(R.mipmap.img_micspatial_180);
        }
    }
    /**
     * 防啸叫布局切换
     */
    public void switchFeedbackLayout(int position) {
        switch (position) {
            case FEEDBACK_START:
                binding.clFeedbackStart.setVisibility(View.VISIBLE);
                binding.clFeedbackQuite.setVisibility(View.GONE);
                binding.clFeedbackClose.setVisibility(View.GONE);
                break;
            case FEEDBACK_QUITE:
                binding.clFeedbackStart.setVisibility(View.GONE);
                binding.clFeedbackQuite.setVisibility(View.VISIBLE);
                binding.clFeedbackClose.setVisibility(View.GONE);
                break;
            case FEEDBACK_CLOSE:
                binding.clFeedbackStart.setVisibility(View.GONE);
                binding.clFeedbackQuite.setVisibility(View.GONE);
                binding.clFeedbackClose.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Takes the arrays from the multi-channel screen as the fragment's own. In 16-channel mode
     * only the selected ear's bar is redrawn. In 11-channel mode the other ear's array becomes its
     * gains with its running sums dropped, while the selected ear goes through setWdrcGain, which
     * re-aliases and redraws. Nothing is written to the device here.
     */
    public void onActivityResult(boolean isChannelLeft,
                                 int[] arrayChannelLeft, int[] arrayChannelRight) {
        this.isChannelLeft = isChannelLeft;
        this.arrayChannelLeft = arrayChannelLeft;
        this.arrayChannelRight = arrayChannelRight;
        if (isChannelLeft) {
            Log.e(TAG, "onActivityResult: isChannelLeft == true");
            binding.tvChannelLeft.setSelected(true);
            binding.tvChannelRight.setSelected(false);
            if (isChannel16) {
                setDataViewChannelBar(arrayChannelBarLeft,
                        this.arrayChannelLeft);
            } else {
                arrayGainRight = arrayChannelRight;
                resultsRight = null;
                setWdrcGain(true, arrayChannelLeft);
            }
        } else {
            Log.e(TAG, "onActivityResult: isChannelLeft == false");
            binding.tvChannelLeft.setSelected(false);
            binding.tvChannelRight.setSelected(true);
            if (isChannel16) {
                setDataViewChannelBar(arrayChannelBarRight,
                        this.arrayChannelRight);
            } else {
                arrayGainLeft = arrayChannelLeft;
                resultsLeft = null;
                setWdrcGain(false, arrayChannelRight);
            }
        }
    }
    /**
     * In 16-channel mode the EQ comes back later through setEQ; otherwise the held gains are
     * aliased and shown, and nothing happens if that ear's gains have not arrived.
     */
    private void readChannel(boolean isLeft) {
        if (isChannel16) {
            Log.e(TAG, "readChannel: isChannel16 = true");
            activity.readEQ(isLeft);
        } else {
            Log.e(TAG, "readChannel: isChannel16 = false");
            if (isLeft) {
                if (arrayGainLeft != null) {
                    arrayChannelLeft = arrayGainLeft;
                    setDataViewChannelBar(arrayChannelBarLeft, arrayGainLeft);
                }
            } else if (arrayGainRight != null) {
                arrayChannelRight = arrayGainRight;
                setDataViewChannelBar(arrayChannelBarRight, arrayGainRight);
            }
        }
    }

    private void writeWdrcGain(boolean isLeft, int[] arrayGain) {
        if (!isDemo)
            activity.writeWdrcGain(isLeft, arrayGain);
    }

    /**
     * Two-ear form of the write above, also skipped in demo mode.
     */
    private void writeWdrcGain(int[] leftGain, int[] rightGain) {
        if (!isDemo)
            activity.writeWdrcGain(leftGain, rightGain);
    }

    public void writeEQ(boolean isLeft, int[] arrayEQ) {
        if (!isDemo) {
            // Sends 5 minus each display value: 5 sends 0, 0 sends 5, -5 sends 10. A new array is
            // sent, so arrayEQ keeps its display values; setEQ applies the inverse.
            int[] arrayGain = new int[arrayEQ.length];
            for (int i = 0; i < arrayEQ.length; i++) {
                arrayGain[i] = -(arrayEQ[i] - 5);
            }
            activity.writeEQ(isLeft, arrayGain);
        }
    }
    private void writeBeamform() {
        // No demo check here; both callers check isDemo before calling.
        activity.writeBeamform(is360Checked);
    }

    private void writeNoiseReduction(int progress) {
        // The image and text update even in demo mode; only the device write is skipped.
        nrLevel = progress;
        binding.ivNoiseReduction.setImageResource(arrayNrImages[nrLevel]);
        binding.tvNrLevel.setText(arrayNrLevelText[nrLevel]);

        if (!isDemo)
            activity.writeNoiseReduction(progress);
    }
    private void writeFeedback() {
        // Demo mode shows the not-connected message and keeps the current panel.
        if (isDemo) {
            Toast.makeText(activity,
                    activity.getString(R.string.have_not_connected_device)
                    , Toast.LENGTH_LONG).show();
        } else {
            switchFeedbackLayout(FEEDBACK_QUITE);
            activity.writeFeedback();
        }
    }

    /**
     * Receives gains read from the device. Running sums are dropped only when the values differ:
     * after steps reaching a sum of 21.2 and gain 21, a reply of 21 keeps the sum. The array is
     * kept by reference, and in 11-channel mode it also becomes the channel array and redraws the
     * bar.
     */
    public void setWdrcGain(boolean isLeft, int[] arrayGain) {
        if (isLeft) {
            Log.d(TAG, "setWdrcGain() left value = " + Arrays.toString(arrayGain));
            if (!Arrays.equals(this.arrayGainLeft, arrayGain)) {
                resultsLeft = null;
            }
            this.arrayGainLeft = arrayGain;
            if (!isChannel16) {
                this.arrayChannelLeft = arrayGain;
                setDataViewChannelBar(arrayChannelBarLeft, arrayGain);
            }
        } else {
            Log.d(TAG, "setWdrcGain() right value = " + Arrays.toString(arrayGain));
            if (!Arrays.equals(this.arrayGainRight, arrayGain)) {
                resultsRight = null;
            }
            this.arrayGainRight = arrayGain;
            if (!isChannel16) {
                this.arrayChannelRight = arrayGain;
                setDataViewChannelBar(arrayChannelBarRight, arrayGain);
            }
        }
    }
    /**
     * Inverse of writeEQ: device 0 shows as 5 and 10 as -5. Values go into the existing channel
     * array in place, so arrayEQ must be no longer than it, 32 in 16-channel mode.
     */
    public void setEQ(boolean isLeft, int[] arrayEQ) {
        Log.w(TAG, "setEQ: ");
        if (isLeft) {
            for (int i = 0; i < arrayEQ.length; i++) {
                arrayChannelLeft[i] = -arrayEQ[i] + 5;
            }
            Log.d(TAG, "setEQ() left value = " + Arrays.toString(arrayChannelLeft));
            setDataViewChannelBar(arrayChannelBarLeft, arrayChannelLeft);
        } else {
            for (int i = 0; i < arrayEQ.length; i++) {
                arrayChannelRight[i] = -arrayEQ[i] + 5;
            }
            Log.d(TAG, "setEQ() right value = " + Arrays.toString(arrayChannelRight));
            setDataViewChannelBar(arrayChannelBarRight, arrayChannelRight);
        }
    }
    public void setBeamform(int beamform) {
        Log.d(TAG, "setBeamform() type = " + beamform);
        // Only 180 and 360 change the state; any other value keeps the previous choice but the
        // view is still redrawn.
        if (beamform == 180) {
            is360Checked = false;
        } else if (beamform == 360) {
            is360Checked = true;
        }
        setViewBeamform(is360Checked);
    }

    /**
     * 设置智能降噪
     */
    public void setNoiseReduction(int progress) {
        Log.d(TAG, "setNoiseReduction() level = " + progress);
        nrLevel = progress;
        // setProgress from code does not fire onStopTrackingTouch, so showing a device value does
        // not write it back.
        binding.sbNr.setProgress(nrLevel);

        binding.ivNoiseReduction.setImageResource(arrayNrImages[nrLevel]);
        binding.tvNrLevel.setText(arrayNrLevelText[nrLevel]);
    }

    /**
     * 设置防啸叫: 已啸叫结束，返回原界面
     */
    public void setFeedback() {
        switchFeedbackLayout(FEEDBACK_CLOSE);
    }
}
