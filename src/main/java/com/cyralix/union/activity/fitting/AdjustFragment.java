/*
 * Runs a hearing-aid fitting screen with five tabs (frequency, channel, direction, noise
 * reduction, feedback) for the left and right device. It turns taps and slider releases into read
 * and write calls on the hosting FittingActivity, and shows the values handed back through its
 * public setters. onCreateView sets up the views and listeners first. initData then sizes the
 * per-channel arrays and clamp limits for the device family and starts the first reads. Each
 * side's values are kept as per-channel arrays and shown on a three-band slider as band averages.
 * A drag spreads its delta over that band's channels, clamps each one and writes the array back,
 * while soft and sharp taps add stored increments to an unrounded running total.
 */
package com.cyralix.union.activity.fitting;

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

import com.cyralix.gsdk.device.Product;
import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.databinding.FragmentAdjustBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.db.SoundQuality;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.widget.ChannelSeekBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public class AdjustFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AdjustFragment";

    private FragmentAdjustBinding binding;

    /**
     * Tab label for each KEY_ constant. setViewSelected walks keys 0 to size minus 1, so the keys
     * must stay contiguous from 0.
     */
    private HashMap<Integer, TextView> viewHashMap;
    /**
     * Content panel for each KEY_ constant, walked the same way by setLayoutVisible, so exactly
     * one panel is visible after each tab switch.
     */
    private HashMap<Integer, ConstraintLayout> layoutHashMap;

    private final int KEY_FREQUENCY = 0;
    private final int KEY_CHANNEL = 1;
    private final int KEY_DIRECTION = 2;
    private final int KEY_NR = 3;
    private final int KEY_FEEDBACK = 4;

    /**
     * 连接设备
     */
    private static EnumConnectedDevice connectedDevice = EnumConnectedDevice.CONNECTED_NONE;

    // 声道状态 0：左声道Left，1：右声道Right，2：同步Sync
    private final int CHANNEL_STATE_LEFT = 0;
    private final int CHANNEL_STATE_RIGHT = 1;
    private final int CHANNEL_STATE_SYNC = 2;
    /**
     * Feedback 四种状态
     */
    private final int FEEDBACK_START = 0;
    private final int FEEDBACK_QUITE = 1;
    private final int FEEDBACK_CLOSE = 2;
    private final int FEEDBACK_Error = 3;

    private String key_write_right_progress = "progress";

    /**
     * Copied from FittingActivity.isDemo in initData. When true, every device read and write below
     * is skipped and only local arrays and views change.
     */
    public static boolean isDemo;

    /**
     * 1. 频率设置
     */
    private final int intFrequencyNull = 0;
    private final int intFrequencySoft = 1;
    private final int intFrequencySharp = 2;
    /**
     * Last soft or sharp choice per side, holding intFrequencyNull, intFrequencySoft or
     * intFrequencySharp (0, 1, 2). onDestroy saves it to FittingActivity and setFrequencyDefault
     * restores it.
     */
    private int frequencyProgressLeft;
    private int frequencyProgressRight;


    private FittingActivity activity;
    /**
     * Static, so the value copied from FittingActivity in initData carries over to later
     * instances. True means the channel slider edits 32 EQ channels instead of 11 gain channels.
     */
    public static boolean isChannel16 = false;
    /**
     * Default EQ range for the 32-channel mode. initData overwrites both statics from the product
     * when isWSeries is false, and the new range then also holds for any later instance.
     */
    public static int EQMin = -5;
    public static int EQMax = 5;
    /**
     * Channel counts for gain mode and EQ mode. channelNumEQ is replaced by the product's EQ count
     * when isWSeries is false.
     */
    private int channelNumGain = 11;
    private int channelNumEQ = 32;
    /**
     * Static copy of FittingActivity.isWSeries, taken in initViews. False routes reads, writes and
     * saves through the activity's AGA methods.
     */
    public static boolean isWSeries = true;

    // =============== sound quality algorithm ================//
    private int[] arrayGainLeft;
    /**
     * Per-side, per-channel WDRC gains as last set by setWdrcGain, a drag or a soft/sharp step.
     * Null until a value arrives, except in demo mode, which allocates zeros.
     */
    private int[] arrayGainRight;

    /**
     * Rounded, clamped gains from the last soft or sharp step, written to the device right after.
     * Left unchanged when frequencyAddGain returns early in demo mode.
     */
    private int[] resultRounds;
    /**
     * Unrounded running totals of soft/sharp increments per side. Null means the next step starts
     * again from the integer gains, and any change of gains from another source clears them.
     */
    ArrayList<Double> resultsLeft;
    ArrayList<Double> resultsRight;

    // =============== sound quality algorithm end ======================================================//

    private boolean isFrequencyLeft = true;
    private boolean isChannelLeft = true;
    private int positionChannel = 0;

    /**
     * Three band averages (low, middle, high) shown on the channel slider for each side. They are
     * also the baseline a drag's delta is measured from.
     */
    private int[] arrayChannelBarLeft;
    private int[] arrayChannelBarRight;
    /**
     * Per-channel values the slider edits for each side. In gain mode these are usually the same
     * array objects as arrayGainLeft/Right, so in-place edits change both.
     */
    public int[] arrayChannelLeft;
    public int[] arrayChannelRight;

    private int[] gainMin;                      // 最小值界定
    /**
     * Per-channel gain limits from the database. They become channelMin/channelMax only in
     * 11-channel gain mode.
     */
    private int[] gainMax;                      // 最大值界定

    private int[] channelMin;                   // 通道最小值界定
    /**
     * Per-channel clamp applied after each drag. Filled with EQMin/EQMax in EQ mode, or taken from
     * gainMin/gainMax in gain mode.
     */
    private int[] channelMax;                   // 通道最大值界定

    // 波束成形
    private boolean is360Checked = false;

    // 降噪
    private int nrLevel = 0;
    /**
     * Level labels from R.array.nr_level_text, indexed by nrLevel in step with arrayNrImages.
     */
    private String[] arrayNrLevelText;
    /**
     * One image per noise reduction level, so a level outside 0..4 makes the lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] arrayNrImages = {
            R.mipmap.img_noise_redu_off,
            R.mipmap.img_noise_redu_2,
            R.mipmap.img_noise_redu_3,
            R.mipmap.img_noise_redu_4,
            R.mipmap.img_noise_redu_5};

    // 软硬模式算法
    private SoundQuality soundQuality;

    // =============== public method ===================================================//

    public static double add(double v, String d2) {
        // Adds through BigDecimal so decimal increments sum without binary rounding error: 0.1
        // plus "0.2" gives 0.3, not 0.30000000000000004. valueOf goes through Double.toString of
        // v, and d2 must be a numeric string or the constructor throws NumberFormatException.
        BigDecimal b1 = BigDecimal.valueOf(v);
        BigDecimal b2 = new BigDecimal(d2);
        return b1.add(b2).doubleValue();
    }

    // =============== public method ===================================================//


    public AdjustFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ===============");
        // initViews must run before initData. It copies isWSeries and sets up the map and
        // listeners, and initData branches on that flag and writes into the same binding.
        binding = FragmentAdjustBinding.inflate(inflater, container, false);
        initViews();
        initData();
        return binding.getRoot();
    }

    public void initData() {
        // ClassCastException if the host is not a FittingActivity. This reference carries every
        // device call in the fragment.
        activity = (FittingActivity) getActivity();
        isDemo = FittingActivity.isDemo;

        setProgramName();

        // Gain limits are loaded for every device type but serve as clamps only in the 11-channel
        // gain branch below.
        gainMin = DataBaseUtils.getGainMin(activity);
        gainMax = DataBaseUtils.getGainMax(activity);

        // Band averages start at zero and are drawn once before any device data arrives.
        arrayChannelBarLeft = new int[3];
        arrayChannelBarRight = new int[3];
        setViewChannelBar();

        if (!isWSeries) {
            // Limits come from the right device's product when it is the current port, otherwise
            // from the left.
            final EnumDevicePort eachPort = (ApplicationManager.getInstance(getActivity()).devicePort == EnumDevicePort.Right)
                    ? EnumDevicePort.Right : EnumDevicePort.Left;
            Product product = ApplicationManager.getInstance(getActivity()).getHearingAidManager(eachPort).product;
            channelNumEQ = product.ActivityMemory.GetEQNumber();
            // EQ limits are the product range shifted by the app-wide EQ_Adjust_Value. For
            // example, a product range of -6..6 with an offset of 6 gives 0..12, and both the
            // clamp arrays and the slider use the shifted range.
            int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
            EQMin = product.ActivityMemory.GetEQMin() + EQ_Adjust_Value;
            EQMax = product.ActivityMemory.GetEQMax() + EQ_Adjust_Value;

            channelMin = new int[channelNumEQ];
            for (int i = 0; i < channelNumEQ; i++) channelMin[i] = EQMin;
            channelMax = new int[channelNumEQ];
            for (int i = 0; i < channelNumEQ; i++) channelMax[i] = EQMax;

            arrayChannelLeft = new int[channelNumEQ];
            arrayChannelRight = new int[channelNumEQ];

            binding.sbChannel.setMaxAndMinY(EQMax, EQMin);
        } else {
            // With isWSeries set, the 32-channel EQ mode uses the static EQ range. Gain mode uses
            // the database limits over 11 channels and a fixed slider range of 0..40.
            isChannel16 = FittingActivity.isChannel16;
            if (isChannel16) {
                channelMin = new int[channelNumEQ];
                for (int i = 0; i < channelNumEQ; i++) channelMin[i] = EQMin;
                channelMax = new int[channelNumEQ];
                for (int i = 0; i < channelNumEQ; i++) channelMax[i] = EQMax;

                arrayChannelLeft = new int[channelNumEQ];
                arrayChannelRight = new int[channelNumEQ];

                binding.sbChannel.setMaxAndMinY(EQMax, EQMin);
            } else {
                // Gain 值
                channelMin = gainMin;
                channelMax = gainMax;

                arrayChannelLeft = new int[channelNumGain];
                arrayChannelRight = new int[channelNumGain];

                binding.sbChannel.setMaxAndMinY(40, 0);
            }

        }

        // The first label is shown until a level is read or chosen.
        arrayNrLevelText = activity.getResources().getStringArray(R.array.nr_level_text);
        binding.tvNrLevel.setText(arrayNrLevelText[0]);

        // 根据蓝牙配对设备的信息判断，获取的变量信息正确可读数据，开启功能，否则关闭界面
        if (isDemo) {
            // Demo mode allocates zeroed gains locally. No device is consulted.
            setViewDemoEnabled();
        } else {
            // The connected side decides which controls are enabled and which gain reads are
            // started.
            connectedDevice = ApplicationManager.getInstance(getActivity()).connectedDevice;
            setViewEnabled();
        }
        // Runs after isFrequencyLeft has been set above, so the restored wave image matches the
        // selected side.
        setFrequencyDefault();

        //=============== sound quality algorithm ===================//
        soundQuality = DataBaseUtils.getSoundQuality(activity);
    }

    private void setViewChannelBar() {
        // Draws the stored band averages for the selected side without recomputing them from
        // per-channel values.
        if (isChannelLeft) {
            binding.sbChannel.setData(arrayChannelBarLeft);
        } else {
            binding.sbChannel.setData(arrayChannelBarRight);
        }
        binding.sbChannel.invalidate();
    }

    public void setProgramName() {
        binding.tvProgramName.setText(FittingActivity.programName);
    }

    private void setViewDemoEnabled() {

        binding.tvFrequencyLeft.setSelected(true);
        binding.tvFrequencyRight.setSelected(false);
        binding.tvChannelLeft.setSelected(true);
        binding.tvChannelRight.setSelected(false);

        isFrequencyLeft = true;
        isChannelLeft = true;

        // Zeroed gains give demo drags and soft/sharp steps a base to work from.
        arrayGainLeft = new int[channelNumGain];
        arrayGainRight = new int[channelNumGain];

        // In gain mode the channel arrays alias the gain arrays, so demo drags change the same
        // values the save button stores.
        if (!isChannel16) {
            arrayChannelLeft = arrayGainLeft;
            arrayChannelRight = arrayGainRight;
        }

    }

    /**
     * @description: 根据左、右声道，设置相应的控件状态
     */
    private void setViewEnabled() {
        // Enables only the controls for connected sides, selects the left side when both are
        // connected, and asks the activity for the current gains. The sync icon is enabled only
        // with both connected. Any constant not listed throws IllegalStateException.
        switch (connectedDevice) {
            case CONNECTED_LEFT:
                binding.tvFrequencyLeft.setEnabled(true);
                binding.tvFrequencyLeft.setSelected(true);
                binding.tvFrequencyRight.setEnabled(false);
                binding.tvFrequencyRight.setSelected(false);
                binding.tvChannelLeft.setEnabled(true);
                binding.tvChannelLeft.setSelected(true);
                binding.ivChannelSync.setEnabled(false);
                binding.tvChannelRight.setSelected(false);
                binding.tvChannelRight.setEnabled(false);

                isFrequencyLeft = true;
                isChannelLeft = true;
                activity.readWdrcGainSingle(true);
                break;

            case CONNECTED_RIGHT:
                binding.tvFrequencyLeft.setEnabled(false);
                binding.tvFrequencyLeft.setSelected(false);
                binding.tvFrequencyRight.setEnabled(true);
                binding.tvFrequencyRight.setSelected(true);
                binding.tvChannelLeft.setSelected(false);
                binding.tvChannelLeft.setEnabled(false);
                binding.ivChannelSync.setEnabled(false);
                binding.tvChannelRight.setSelected(true);
                binding.tvChannelRight.setEnabled(true);

                isFrequencyLeft = false;
                isChannelLeft = false;
                activity.readWdrcGainSingle(false);
                break;

            case CONNECTED_BOTH:
                // Frequency
                binding.tvFrequencyLeft.setEnabled(true);
                binding.tvFrequencyLeft.setSelected(true);
                binding.tvFrequencyRight.setEnabled(true);
                binding.tvFrequencyRight.setSelected(false);

                // Channel
                binding.tvChannelLeft.setEnabled(true);
                binding.tvChannelLeft.setSelected(true);
                binding.ivChannelSync.setEnabled(true);
                binding.tvChannelRight.setEnabled(true);
                binding.tvChannelRight.setSelected(false);

                // 外部变量, 用于更新通道的标识符
                isFrequencyLeft = true;
                isChannelLeft = true;

                // 设置频率和通道值
                activity.readWdrcGainBoth();
                break;

            case CONNECTED_NONE:
                // With no device, all side controls are disabled and no read is started.
                binding.tvFrequencyLeft.setEnabled(false);
                binding.tvFrequencyRight.setEnabled(false);
                binding.tvChannelLeft.setEnabled(false);
                binding.ivChannelSync.setEnabled(false);
                binding.tvChannelRight.setEnabled(false);

                isFrequencyLeft = true;
                isChannelLeft = true;
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + connectedDevice);
        }
    }

    public void setFrequencyDefault() {
        // These statics are filled by onDestroy, so a recreated fragment shows the previous
        // choice.
        frequencyProgressLeft = FittingActivity.lastFrequencyLeft;
        frequencyProgressRight = FittingActivity.lastFrequencyRight;
        setFrequencyWaveImage();
    }

    public void setFrequencyChange(int progress) {

        // The value goes to whichever side is selected; the other side keeps its own choice.
        if (isFrequencyLeft) {
            this.frequencyProgressLeft = progress;
        } else {
            this.frequencyProgressRight = progress;
        }
        setFrequencyWaveImage();
    }

    public void setFrequencyWaveImage() {

        // 1. 获取左右耳设备的当前状态
        int progress;
        // Only the selected side's choice is drawn, and both wave images show that one value.
        if (isFrequencyLeft) {
            progress = this.frequencyProgressLeft;
        } else {
            progress = this.frequencyProgressRight;
        }

        // 2. progress 取值判断决定相应的频率图片显示
        if (progress == 0) {
            binding.ivFrequencyWaveLeft.setVisibility(View.GONE);
            binding.ivFrequencyWaveRight.setVisibility(View.GONE);
        } else if (progress == 2) {
            binding.ivFrequencyWaveLeft.setVisibility(View.VISIBLE);
            binding.ivFrequencyWaveRight.setVisibility(View.VISIBLE);
            binding.ivFrequencyWaveLeft.setBackgroundResource(R.mipmap.frequency_sharp_wave);
            binding.ivFrequencyWaveRight.setBackgroundResource(R.mipmap.frequency_sharp_wave);
        } else if (progress == 1) {
            binding.ivFrequencyWaveLeft.setVisibility(View.VISIBLE);
            binding.ivFrequencyWaveRight.setVisibility(View.VISIBLE);
            binding.ivFrequencyWaveLeft.setBackgroundResource(R.mipmap.frequency_soft_wave_left);
            binding.ivFrequencyWaveRight.setBackgroundResource(R.mipmap.frequency_soft_wave_right);
        } else {
            Log.e(TAG, "setFrequencyWaveImage: frequencyProgress error!");
        }
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy: ===============");

        // ----------- save current state to the activity
        FittingActivity.lastFrequencyLeft = frequencyProgressLeft;
        FittingActivity.lastFrequencyRight = frequencyProgressRight;

        super.onDestroy();
    }


    /**
     * 1. 初始化所有控件
     */
    private void initViews() {
        /**
         * 1. 初始化控件
         */
        viewHashMap = new HashMap<>();
        viewHashMap.put(KEY_FREQUENCY, binding.tvFrequency);
        viewHashMap.put(KEY_CHANNEL, binding.tvChannel);
        viewHashMap.put(KEY_DIRECTION, binding.tvDirection);
        viewHashMap.put(KEY_NR, binding.tvNoiseReduction);
        viewHashMap.put(KEY_FEEDBACK, binding.tvFeedback);

        layoutHashMap = new HashMap<>();
        layoutHashMap.put(KEY_FREQUENCY, binding.clFrequency);
        layoutHashMap.put(KEY_CHANNEL, binding.clChannel);
        layoutHashMap.put(KEY_DIRECTION, binding.clDirection);
        layoutHashMap.put(KEY_NR, binding.clNoiseReduction);
        layoutHashMap.put(KEY_FEEDBACK, binding.clFeedback);

        // The frequency tab and panel are shown first, and setLayoutVisible hides the other four
        // panels.
        setViewSelected(KEY_FREQUENCY);
        setLayoutVisible(KEY_FREQUENCY);

        binding.tvChannelLeft.setSelected(true);
        binding.tvChannelRight.setSelected(false);
        binding.tvDirectionLeft.setSelected(true);

        /**
         * 2. 设置监听
         */
        binding.tvSave.setOnClickListener(this);
        binding.tvFrequency.setOnClickListener(this);
        binding.tvChannel.setOnClickListener(this);
        binding.tvDirection.setOnClickListener(this);
        binding.tvNoiseReduction.setOnClickListener(this);
        binding.tvFeedback.setOnClickListener(this);
        binding.tvFrequencyLeft.setOnClickListener(this);
        binding.tvFrequencyRight.setOnClickListener(this);
        binding.tvFrequencySoft.setOnClickListener(this);
        binding.tvFrequencySharp.setOnClickListener(this);
        binding.tvChannelLeft.setOnClickListener(this);
        binding.ivChannelSync.setOnClickListener(this);
        binding.tvChannelRight.setOnClickListener(this);

        binding.tvChannelEq.setOnClickListener(this);

        // The direction tab is shown only when isWSeries is set. Otherwise its label is hidden and
        // its two option buttons get no listener.
        isWSeries = FittingActivity.isWSeries;
        if (FittingActivity.isWSeries) {
            binding.tvDirection.setVisibility(View.VISIBLE);
            binding.tvDirectionLeft.setOnClickListener(this);
            binding.tvDirectionRight.setOnClickListener(this);
        } else {
            binding.tvDirection.setVisibility(View.GONE);
        }

        binding.tvFeedbackStart.setOnClickListener(this);
        binding.tvFeedbackAgain.setOnClickListener(this);
        binding.tvFeedbackClose.setOnClickListener(this);


        /**
         * 3. 设置滑块监听器
         */
        binding.sbChannel.setOnChangeListener(onChannelChangeListener);
        // The channel slider reports the band index on touch start and the final progress on touch
        // stop. The noise reduction bar acts only on touch stop.
        binding.sbNr.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void FrequencyChangeForAGA(boolean isLeft, boolean isChecked) {
        // isChecked true means sharp, so isSoft is its negation. In this path the activity applies
        // the change itself and no local gain arrays move.
        if (isDemo) return;
        boolean isSoft = !isChecked;
        activity.AGAwriteWdrcGain(isLeft ? EnumDevicePort.Left : EnumDevicePort.Right, isSoft, 1);
    }

    private void frequencyAddGain(boolean isLeft, boolean isChecked) {
        // Sharp passes isChecked true and uses the high increment table; soft uses the low one.
        // The result replaces resultRounds, which onClick then writes.
        if (isDemo) return;
        final boolean isLowIncrement = !isChecked;
        resultRounds = levelGainAdd(isLeft, isLowIncrement);
    }

    /**
     * Adds one stored increment per channel to the side's running total, rounds each sum to a
     * whole gain and clamps it to that channel's stored high and low limits. Returns null in demo
     * mode or when the side has no gains yet. The increment, high and low lists are indexed
     * together, and each of them and the gain array must hold at least as many entries as the
     * increment list. The increment list may hold at most channelNumGain entries, and result
     * entries past its size stay 0.
     */
    private int[] levelGainAdd(boolean isLeft, boolean isLowIncrement) {
        if (isDemo) return null;

        ArrayList<Double> resultsList = isLeft ? resultsLeft : resultsRight;

        ArrayList<SoundQuality.Inner> incrementArrayList = isLowIncrement ?
                soundQuality.getLowIncrement() : soundQuality.getHighIncrement();
        ArrayList<SoundQuality.Inner> highLimitArrayList = soundQuality.getHighLimit();
        ArrayList<SoundQuality.Inner> lowLimitArrayList = soundQuality.getLowLimit();

        ArrayList<Double> sourceArrayList = new ArrayList<>();
        ArrayList<Double> resultArrayList;
        int[] resultIntArray = new int[channelNumGain];

        // first init
        if (resultsList == null || resultsList.size() < 1) {
            // First step, or first step after a reset: start from the integer gains and a fresh
            // list of zeros sized to the increments, so old fractions are dropped.
            if ((isLeft ? arrayGainLeft : arrayGainRight) == null) return null;
            if (isLeft) {
                for (int i = 0; i < arrayGainLeft.length; i++) {
                    sourceArrayList.add((double) arrayGainLeft[i]);
                }
            } else {
                for (int i = 0; i < arrayGainRight.length; i++) {
                    sourceArrayList.add((double) arrayGainRight[i]);
                }
            }

            resultArrayList = new ArrayList<>();

            for (int i = 0; i < incrementArrayList.size(); i++) {
                resultArrayList.add(0.0);
            }
        } else {
            // Later steps add onto the stored unrounded totals, updating the list in place because
            // source and result are the same list. Example: gain 10 plus increment "0.5" gives
            // 10.5, shown as 11. The next step gives 11.0, still shown as 11, rather than 11.5
            // rounded up from 11.
            sourceArrayList = resultsList;
            resultArrayList = sourceArrayList;

            // added log to test
            Log.d(TAG, "levelGainAdd() resultList    = " + resultsList.toString());
        }

        for (int i = 0; i < incrementArrayList.size(); i++) {
            // Example with high 20 and low 0: a total of 19.6 plus "0.8" is 20.4, which rounds to
            // 20. Adding "1.0" gives 21.4, which rounds to 21 and is clamped to 20, while the
            // stored total keeps 21.4. The limit strings must parse as integers or parseInt throws
            // NumberFormatException.
            final double result = add(sourceArrayList.get(i), incrementArrayList.get(i).getValue());
            resultArrayList.set(i, result);

            int item = (int) Math.round(result);
            final int high = Integer.parseInt(highLimitArrayList.get(i).getValue());
            final int low = Integer.parseInt(lowLimitArrayList.get(i).getValue());
            if (item > high) item = high;
            else if (item < low) item = low;
            resultIntArray[i] = item;
        }

        // added log to test
        Log.d(TAG, "levelGainAdd() isLeft = " + isLeft);
        Log.d(TAG, "levelGainAdd() rounds = " + Arrays.toString(resultIntArray));

        // Both the totals and the new rounded array replace the side's state. arrayGainLeft/Right
        // therefore become new objects and no longer share with arrayChannelLeft/Right until
        // readChannel or setWdrcGain points them back.
        if (isLeft) {
            resultsLeft = resultArrayList;
            arrayGainLeft = resultIntArray;
        } else {
            resultsRight = resultArrayList;
            arrayGainRight = resultIntArray;
        }

        return resultIntArray;
    }

    private void setDataViewChannelBarForAGA(int[] gains) {
        // When isWSeries is false, the activity already supplies three band values, and they are
        // drawn as they are.
        binding.sbChannel.setData(gains);
        binding.sbChannel.invalidate();
    }

    /**
     * 1. 按低、中、高频段求平均值并刷新滑块 (11 个增益通道或 32 个 EQ 通道)
     *
     * @params channelBar: new int[3]
     * @params array:      增益或 EQ 数组
     */
    private void setDataViewChannelBar(int[] channelBar, int[] array) {

        // Integer division truncates toward zero. For example, low gains 10, 11, 11, 11 give 43 /
        // 4 = 10, and EQ values summing to -7 over six channels give -1.
        if (array.length == 11) {
            channelBar[0] = (array[0] + array[1] + array[2] + array[3]) / 4;
            channelBar[1] = (array[4] + array[5] + array[6]) / 3;
            channelBar[2] = (array[7] + array[8] + array[9] + array[10]) / 4;

            Log.e(TAG, "setDataViewChannelBar: arrayChannelBar = " + Arrays.toString(channelBar)
                    + ", array Gain= " + Arrays.toString(array));
        } else if (array.length == 32) {
            // The 32-channel split is 6 low, 10 middle and 16 high channels. Sums restart from
            // zero because the same channelBar array is reused across calls.
            channelBar[0] = 0;
            channelBar[1] = 0;
            channelBar[2] = 0;
            for (int i = 0; i < 6; i++) channelBar[0] += array[i];
            channelBar[0] = channelBar[0] / 6;
            for (int i = 6; i < 16; i++) channelBar[1] += array[i];
            channelBar[1] = channelBar[1] / 10;
            for (int i = 16; i < 32; i++) channelBar[2] += array[i];
            channelBar[2] = channelBar[2] / 16;

            Log.e(TAG, "setDataViewChannelBar: arrayChannelBar = " + Arrays.toString(channelBar)
                    + ", array EQ= " + Arrays.toString(array));
        } else {
            Log.e(TAG, "setDataViewChannelBar: data error!");
            return;
        }

        binding.sbChannel.setData(channelBar);
        binding.sbChannel.invalidate();
    }

    /**
     * Moves every EQ channel in the touched band by the drag delta, clamps each one to
     * channelMin/channelMax, recomputes the three averages, then stores the dragged progress as
     * that band's baseline. Example: low bar 0 dragged to 3 with max 5. Channels at 4 rise to 5
     * and channels at 1 rise to 4, and the low bar is then set to 3.
     */
    private void channelAddEQ(int[] arrayChannelBar, int[] arrayEQ, int channelProgress) {
        Log.w(TAG, "channelAddEQ: arrayChannelBar = " + Arrays.toString(arrayChannelBar)
                + ", arrayEQ = " + Arrays.toString(arrayEQ));

        int start = 0;
        int end = 0;

        // The delta is measured from the band's last baseline. Releasing at the same value leaves
        // the arrays untouched.
        final int add = channelProgress - arrayChannelBar[positionChannel];

        if (add == 0) {
            Log.e(TAG, "channelAddEQ: add == 0");
            return;
        }

        // The band index comes from onStartTrackingTouch through positionChannel, and anything
        // outside 0..2 throws IllegalStateException. The ranges are half-open: 0-5, 6-15 and
        // 16-31.
        switch (positionChannel) {
            // 低频段
            case 0:
                start = 0;
                end = 6;
                break;
            // 中频段
            case 1:
                start = 6;
                end = 16;
                break;
            // 高频段
            case 2:
                start = 16;
                end = 32;
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + positionChannel);
        }

        int channelIndex;
        // arrayEQ, channelMax and channelMin must each have at least 32 entries here.
        for (channelIndex = start; channelIndex < end; channelIndex++) {
            arrayEQ[channelIndex] += add;

            if (arrayEQ[channelIndex] > channelMax[channelIndex]) {
                arrayEQ[channelIndex] = channelMax[channelIndex];
            }
            if (arrayEQ[channelIndex] < channelMin[channelIndex]) {
                arrayEQ[channelIndex] = channelMin[channelIndex];
            }
        }

        // 刷新滑块显示
        setDataViewChannelBar(arrayChannelBar, arrayEQ);
        // Set after the recompute so the baseline is the dragged value rather than the clamped
        // average. The next drag's delta is then measured from where the thumb was left.
        arrayChannelBar[positionChannel] = channelProgress;
    }

    /**
     * The same spread-and-clamp as channelAddEQ, over 11 gain channels split 4, 3 and 4. Example:
     * bars [10, 20, 30] with the middle band dragged to 25 give a delta of 5. Gains 4..6 each rise
     * by 5 unless channelMax stops them, the averages are recomputed, and the middle bar is set to
     * 25.
     */
    private void channelAddGain(int[] arrayChannelBar, int[] arrayGain, int channelProgress) {
        Log.w(TAG, "channelAddGain: arrayChannelBar = " + Arrays.toString(arrayChannelBar)
                + ", arrayGain = " + Arrays.toString(arrayGain));

        int start = 0;
        int end = 0;

        final int add = channelProgress - arrayChannelBar[positionChannel];

        if (add == 0) {
            Log.e(TAG, "channelAddGain: add == 0");
            return;
        }

        // Bands 0..3, 4..6 and 7..10, matching the 11-channel averages in setDataViewChannelBar.
        switch (positionChannel) {
            // 低频段
            case 0:
                start = 0;
                end = 4;
                break;
            // 中频段
            case 1:
                start = 4;
                end = 7;
                break;
            // 高频段
            case 2:
                start = 7;
                end = 11;
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + positionChannel);
        }

        int channelIndex;
        // arrayGain is usually the same object as the side's gain array, so the clamped values
        // also show up in arrayGainLeft/Right.
        for (channelIndex = start; channelIndex < end; channelIndex++) {
            arrayGain[channelIndex] += add;

            if (arrayGain[channelIndex] > channelMax[channelIndex]) {
                arrayGain[channelIndex] = channelMax[channelIndex];
            }
            if (arrayGain[channelIndex] < channelMin[channelIndex]) {
                arrayGain[channelIndex] = channelMin[channelIndex];
            }
        }

        // 刷新滑块显示
        setDataViewChannelBar(arrayChannelBar, arrayGain);
        arrayChannelBar[positionChannel] = channelProgress;
    }

    private void channelAdd(int[] arrayChannelBar, int[] arrayChannelEQ, int channelProgress) {
        // The written side comes from isChannelLeft, while onStopTrackingTouch picks the edited
        // array from the selected label. The label click handlers set both together.
        if (isChannel16) {
            // Added for EQ
            channelAddEQ(arrayChannelBar, arrayChannelEQ, channelProgress);
            writeEQ(isChannelLeft, arrayChannelEQ);
        } else {
            // Gain mode needs the side's gains to exist. Without them, nothing is changed or
            // written.
            if ((isChannelLeft ? arrayGainLeft : arrayGainRight) == null) return;
            channelAddGain(arrayChannelBar, arrayChannelEQ, channelProgress);
            // The next soft or sharp step starts from the dragged gains.
            if (isChannelLeft) resultsLeft = null;
            else resultsRight = null;
            writeWdrcGain(isChannelLeft, arrayChannelEQ);
        }
    }

    private void EQAddForAGAByLMH(final EnumDevicePort enumPort, final int channel, final int progress) {
        // The band index and absolute progress go to the activity with no local arrays changed.
        if (isDemo) return;
        activity.writeEQGainForAGABy3(enumPort, channel, progress);
    }

    public void UpdateData() {
        // Only when isWSeries is set: three reads, spaced 500 ms apart by sleeping on the calling
        // thread. Any exception, including an interrupt, is printed and skips the reads that
        // remain.
        try {
            if (isWSeries) {
                //================   单独判断左右耳方向 ==================//
                activity.readBeamform();
                Thread.sleep(500);
                //================   单独判断左右耳降噪 ==================//
                activity.readNoiseReduction();
                Thread.sleep(500);
                //================   单独判断左右耳通道值 ==================//
                readChannel(isChannelLeft);       // First read
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =============== 页面view交互监听 ================================//

    @Override
    public void onClick(View view) {
        // Each tab click selects its label and panel, then asks for fresh values of that feature
        // unless in demo mode.
        switch (view.getId()) {
            case R.id.tvSave:
                // With isWSeries set, each side's non-empty gains are stored in the database under
                // the current program before activity.saveWdrc runs. Otherwise the AGA save is
                // used.
                if (isWSeries) {
                    if (arrayGainLeft != null && arrayGainLeft.length > 0) {
                        Log.e(TAG, "gain left insert DB");
                        DataBaseUtils.setWdrcGainFitting(activity, FittingActivity.programName, FittingActivity.programIndex, FittingActivity.programSort,
                                true, arrayGainLeft);
                    }
                    if (arrayGainRight != null && arrayGainRight.length > 0) {
                        Log.e(TAG, "gain right insert DB");
                        DataBaseUtils.setWdrcGainFitting(activity, FittingActivity.programName, FittingActivity.programIndex, FittingActivity.programSort,
                                false, arrayGainRight);
                    }
                    activity.saveWdrc();
                } else {
                    Log.e(TAG, "onClick: tvSave ===>>> AGA");
                    activity.saveProductForAGA();
                }
                break;

            case R.id.tvFrequency:
                setViewSelected(KEY_FREQUENCY);
                setLayoutVisible(KEY_FREQUENCY);
                if (!isDemo) activity.readWdrcGain(isFrequencyLeft);
                break;
            case R.id.tvChannel:
                setViewSelected(KEY_CHANNEL);
                setLayoutVisible(KEY_CHANNEL);
                // Demo recomputes the bars from local arrays. With isWSeries set, the slider
                // redraws from the held gains or reads EQ; otherwise the activity supplies three
                // band values.
                if (isDemo) {
                    if (isChannelLeft) setDataViewChannelBar(arrayChannelBarLeft, arrayChannelLeft);
                    else setDataViewChannelBar(arrayChannelBarRight, arrayChannelRight);
                } else {
                    if (isWSeries) {
                        readChannel(isChannelLeft);       // First read
                    } else {
                        if (isChannelLeft) {
                            readEQForAGAByLMH(EnumDevicePort.Left);
                        } else {
                            readEQForAGAByLMH(EnumDevicePort.Right);
                        }
                    }
                }
                break;
            case R.id.tvDirection:
                setViewSelected(KEY_DIRECTION);
                setLayoutVisible(KEY_DIRECTION);
                if (!isDemo) {
                    //================   单独判断左右耳方向 ==================//
                    activity.readBeamform();
                }
                break;
            case R.id.tvNoiseReduction:
                setViewSelected(KEY_NR);
                setLayoutVisible(KEY_NR);
                if (!isDemo) {
                    if (isWSeries) {
                        //================   单独判断左右耳降噪 ==================//
                        activity.readNoiseReduction();
                    } else {
                        activity.readNoiseReductionForAGA();
                    }
                }
                break;
            case R.id.tvFeedback:
                setViewSelected(KEY_FEEDBACK);
                setLayoutVisible(KEY_FEEDBACK);
                break;

            // ================ 频率设置 ==============================//
            case R.id.tvFrequencyLeft:
                // A tap on the already selected side is ignored. Switching only redraws the wave
                // image from that side's stored choice.
                if (!isFrequencyLeft) {
                    isFrequencyLeft = true;
                    binding.tvFrequencyLeft.setSelected(isFrequencyLeft);
                    binding.tvFrequencyRight.setSelected(!isFrequencyLeft);

                    setFrequencyWaveImage();
                }
                break;

            case R.id.tvFrequencyRight:
                if (isFrequencyLeft) {
                    isFrequencyLeft = false;
                    binding.tvFrequencyLeft.setSelected(isFrequencyLeft);
                    binding.tvFrequencyRight.setSelected(!isFrequencyLeft);

                    setFrequencyWaveImage();
                }
                break;

            case R.id.tvFrequencySoft:
                // The progress is stored here and again by setFrequencyChange, which also redraws.
                if (isFrequencyLeft) {
                    frequencyProgressLeft = intFrequencySoft;
                    Log.e(TAG, "Left Device:" + "isWSeries=" + isWSeries
                            + ", LastProgress=" + frequencyProgressLeft);
                } else {
                    frequencyProgressRight = intFrequencySoft;
                    Log.e(TAG, "Right Device:" + "isWSeries=" + isWSeries
                            + ", LastProgress=" + frequencyProgressRight);
                }
                setFrequencyChange(intFrequencySoft);

                // Each tap applies another increment, so tapping soft twice adds the low increment
                // twice. writeWdrcGain skips demo mode and the null result of a side with no
                // gains.
                if (isWSeries) {
                    frequencyAddGain(isFrequencyLeft, false);
                    writeWdrcGain(isFrequencyLeft, resultRounds);
                } else {
                    FrequencyChangeForAGA(isFrequencyLeft, false);
                }
                break;

            case R.id.tvFrequencySharp:
                if (isFrequencyLeft) {
                    frequencyProgressLeft = intFrequencySharp;
                    Log.e(TAG, "Left Device:" + "isWSeries=" + isWSeries
                            + ", LastProgress=" + frequencyProgressLeft);
                } else {
                    frequencyProgressRight = intFrequencySharp;
                    Log.e(TAG, "Right Device:" + "isWSeries=" + isWSeries
                            + ", LastProgress=" + frequencyProgressRight);
                }
                setFrequencyChange(intFrequencySharp);

                if (isWSeries) {
                    // Sharp steps use the high increment table.
                    frequencyAddGain(isFrequencyLeft, true);
                    writeWdrcGain(isFrequencyLeft, resultRounds);
                } else {
                    FrequencyChangeForAGA(isFrequencyLeft, true);
                }
                break;

            // ================ 通道选择 ==============================//
            case R.id.tvChannelLeft:
                Log.e(TAG, "onClick: tvChannelLeft");
                // Only a change of side acts. Demo redraws from local arrays, and otherwise the
                // new side's values are fetched.
                if (!isChannelLeft) {
                    isChannelLeft = true;
                    binding.tvChannelLeft.setSelected(true);
                    binding.ivChannelSync.setSelected(false);
                    binding.tvChannelRight.setSelected(false);

                    if (isDemo) {
                        setDataViewChannelBar(arrayChannelBarLeft, arrayChannelLeft);
                    } else {
                        if (isWSeries) {
                            readChannel(true);
                        } else {
                            readEQForAGAByLMH(EnumDevicePort.Left);
                        }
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
                        if (isWSeries) {
                            readChannel(false);
                        } else {
                            readEQForAGAByLMH(EnumDevicePort.Right);
                        }
                    }
                }
                break;

            case R.id.tvChannelEq:
                // Passes both sides' per-channel arrays to the activity's multi-channel screen.
                // onActivityResult accepts edited arrays in the same form.
                activity.startChannelMultiActivity(isChannelLeft, arrayChannelLeft, arrayChannelRight);
                break;

            // ================ 波束方向 ==============================//
            case R.id.tvDirectionLeft:
                // Only a change of mode redraws and writes. Tapping the active option does
                // nothing.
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

            // ================ FeedBack 反馈 ==============================//
            case R.id.tvFeedbackStart:
                // Start and Again both switch to the in-progress panel and start the feedback
                // test. setFeedbackFinish and setFeedbackError switch to the result panel.
                if (isDemo) {
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device),
                            Toast.LENGTH_LONG).show();
                } else {
                    Log.e("FittingActivity: AdjustFragment", "writeFeedback: ");
                    switchFeedbackLayout(FEEDBACK_QUITE);
                    activity.writeFeedback();
                }
                break;
            case R.id.tvFeedbackAgain:
                if (isDemo) {
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device),
                            Toast.LENGTH_LONG).show();
                } else {
                    Log.e("FittingActivity: AdjustFragment", "writeFeedback: ");
                    switchFeedbackLayout(FEEDBACK_QUITE);
                    activity.writeFeedback();
                }
                break;
            case R.id.tvFeedbackClose:
                switchFeedbackLayout(FEEDBACK_START);
                break;
            default:
                break;
        }

    }

    /**
     * 1. 设置选中的功能标签
     */
    private void setViewSelected(final int key) {
        // Assumes keys 0..size-1 are all present; requireNonNull throws NullPointerException for a
        // gap.
        for (int i = 0; i < viewHashMap.size(); i++) {
            if (key == i) {
                Objects.requireNonNull(viewHashMap.get(i)).setSelected(true);
            } else {
                if (Objects.requireNonNull(viewHashMap.get(i)).isSelected()) {
                    Objects.requireNonNull(viewHashMap.get(i)).setSelected(false);
                }
            }
        }

        viewHashMap.get(key).setSelected(true);
    }

    private void setLayoutVisible(final int key) {
        // Shows the panel for key and hides whichever other panel is visible.
        for (int i = 0; i < layoutHashMap.size(); i++) {
            if (key == i) {
                Objects.requireNonNull(layoutHashMap.get(i)).setVisibility(View.VISIBLE);
            } else {
                if (Objects.requireNonNull(layoutHashMap.get(i)).getVisibility() == View.VISIBLE) {
                    Objects.requireNonNull(layoutHashMap.get(i)).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 1. 设置波束成形的界面显示
     *
     * @params isChecked: true = 360度; false = 180度
     */
    public void setViewBeamform(final boolean isChecked) {
        // true shows 360 degrees and false shows 180, matching the values setBeamform accepts.
        if (isChecked) {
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
     * 1. feedback 四种状态显示
     */
    public void switchFeedbackLayout(final int flag) {
        // Close and error share one panel and differ only in the note text. An unknown flag only
        // logs and leaves the panels as they are.
        switch (flag) {
            case FEEDBACK_START:
                Log.e("FittingActivity: AdjustFragment", "switchFeedbackLayout: FEEDBACK_START");
                binding.clFeedbackStart.setVisibility(View.VISIBLE);
                binding.clFeedbackQuite.setVisibility(View.GONE);
                binding.clFeedbackClose.setVisibility(View.GONE);
                break;
            case FEEDBACK_QUITE:
                Log.w("FittingActivity: AdjustFragment", "switchFeedbackLayout: FEEDBACK_QUITE");
                binding.clFeedbackStart.setVisibility(View.GONE);
                binding.clFeedbackQuite.setVisibility(View.VISIBLE);
                binding.clFeedbackClose.setVisibility(View.GONE);
                break;
            case FEEDBACK_CLOSE:
                Log.e("FittingActivity: AdjustFragment", "switchFeedbackLayout: FEEDBACK_CLOSE");
                binding.clFeedbackStart.setVisibility(View.GONE);
                binding.clFeedbackQuite.setVisibility(View.GONE);
                binding.clFeedbackClose.setVisibility(View.VISIBLE);

                binding.tvCloseNote.setText(R.string.test_completed);
                break;
            case FEEDBACK_Error:
                Log.e("FittingActivity: AdjustFragment", "switchFeedbackLayout: FEEDBACK_Error");
                binding.clFeedbackStart.setVisibility(View.GONE);
                binding.clFeedbackQuite.setVisibility(View.GONE);
                binding.clFeedbackClose.setVisibility(View.VISIBLE);

                binding.tvCloseNote.setText(R.string.FeedbackError);
                break;
            default:
                Log.e(TAG, "Unexpected value: " + flag);

        }
    }

    /**
     * 活动回调接口, 用于更新活动间传递数据
     *
     * @params isChannelLeft:       true = left; false = right
     * @params arrayChannelLeft:    左声道通道值
     * @params arrayChannelRight:   右声道通道值
     */
    public void onActivityResult(boolean isChannelLeft, int[] arrayChannelLeft, int[] arrayChannelRight) {

        // Stores the edited arrays and selected side. Clearing both soft/sharp totals makes the
        // next step start from these values.
        this.isChannelLeft = isChannelLeft;
        this.arrayChannelLeft = arrayChannelLeft;
        this.arrayChannelRight = arrayChannelRight;
        resetFrequencyResultList();
        if (isChannelLeft) {
            Log.e(TAG, "onActivityResult: isChannelLeft == true");
            isChannelLeft = true;
            binding.tvChannelLeft.setSelected(isChannelLeft);
            binding.tvChannelRight.setSelected(!isChannelLeft);

            // In gain mode the other side's gains take the returned array directly, while the
            // selected side goes through setWdrcGain, which also redraws its bars. EQ mode only
            // redraws. When isWSeries is false, the bands are read again from the activity.
            if (isWSeries) {
                if (isChannel16) {
                    setDataViewChannelBar(arrayChannelBarLeft, this.arrayChannelLeft);
                } else {
                    arrayGainRight = arrayChannelRight;
                    setWdrcGain(true, arrayChannelLeft);
                }
            } else {
                readEQForAGAByLMH(EnumDevicePort.Left);
            }
        } else {
            Log.e(TAG, "onActivityResult: isChannelLeft == false");
            isChannelLeft = false;
            binding.tvChannelLeft.setSelected(isChannelLeft);
            binding.tvChannelRight.setSelected(!isChannelLeft);
            if (isWSeries) {
                if (isChannel16) {
                    setDataViewChannelBar(arrayChannelBarRight, this.arrayChannelRight);
                } else {
                    arrayGainLeft = arrayChannelLeft;
                    setWdrcGain(false, arrayChannelRight);
                }
            } else {
                readEQForAGAByLMH(EnumDevicePort.Right);
            }
        }
    }

    private void readChannel(boolean isChannelLeft) {
        // EQ mode reads from the device. Gain mode has no read: it redraws from the last held
        // gains and points the channel array back at them, and it does nothing if no gains are
        // held yet.
        if (isChannel16) {
            Log.e(TAG, "readChannel: isChannel16 = true");
            activity.readEQ(isChannelLeft);
        } else {
            Log.e(TAG, "readChannel: isChannel16 = false");
            if (isChannelLeft) {
                if (arrayGainLeft == null) return;
                arrayChannelLeft = arrayGainLeft;
                setDataViewChannelBar(arrayChannelBarLeft, arrayGainLeft);
            } else {
                if (arrayGainRight == null) return;
                arrayChannelRight = arrayGainRight;
                setDataViewChannelBar(arrayChannelBarRight, arrayGainRight);
            }
        }
    }

    private void writeWdrcGain(final boolean isChannelLeft, int[] arrayGainLeft) {
        // Skips demo mode and null arrays, such as a soft/sharp step on a side with no gains.
        if (!isDemo && arrayGainLeft != null) {
            activity.writeWdrcGain(isChannelLeft, arrayGainLeft);
        }
    }

    public void writeEQ(final boolean isChannelLeft, int[] arrayEQ) {
        // Each displayed value v is sent as 5 - v; for example, 3 becomes 2 and -5 becomes 10.
        // setEQ applies the same mapping back.
        if (!isDemo) {
            final int[] arrayEQNegative = new int[arrayEQ.length];
            for (int i = 0; i < arrayEQ.length; i++) arrayEQNegative[i] = -(arrayEQ[i] - 5);
            activity.writeEQ(isChannelLeft, arrayEQNegative);
        }
    }

    /**
     * 1. 写入波束成形值
     */
    private void writeBeamform() {
        activity.writeBeamform(is360Checked);
    }

    /**
     * 1. 降噪滑块监听回调函数
     */
    private void writeNoiseReduction(final int progress) {
        // Updates the image and label for the level and, outside demo mode, writes it through the
        // isWSeries or AGA path. The progress must index both arrays.
        this.nrLevel = progress;
        binding.ivNoiseReduction.setImageResource(arrayNrImages[this.nrLevel]);
        binding.tvNrLevel.setText(arrayNrLevelText[this.nrLevel]);
        if (!isDemo) {
            if (isWSeries) {
                activity.writeNoiseReduction(progress);
            } else {
                activity.writeNoiseReductionForAGA(progress);
            }
        }
    }


    /**
     * 1. 设置增益值
     */
    public void setWdrcGain(boolean isChannelLeft, int[] arrayChannel) {
        if (isChannelLeft) {
            Log.d(TAG, "setWdrcGain() left value = " + Arrays.toString(arrayChannel));
            // New gains that differ in content discard the unrounded total, so the next soft/sharp
            // step starts from these values. Equal gains keep the accumulated fractions.
            if (!Arrays.equals(arrayGainLeft, arrayChannel)) resultsLeft = null;
            arrayGainLeft = arrayChannel;

            // In EQ mode the gains are held but the slider keeps showing EQ bands.
            if (!isChannel16) {
                arrayChannelLeft = arrayGainLeft;
                setDataViewChannelBar(arrayChannelBarLeft, arrayGainLeft);
            }
        } else {
            Log.d(TAG, "setWdrcGain() right value = " + Arrays.toString(arrayChannel));
            if (!Arrays.equals(arrayGainRight, arrayChannel)) resultsRight = null;
            arrayGainRight = arrayChannel;

            if (!isChannel16) {
                arrayChannelRight = arrayGainRight;
                setDataViewChannelBar(arrayChannelBarRight, arrayGainRight);
            }
        }
    }

    public void setEQ(boolean isChannelLeft, int[] arrayChannel) {
        Log.w(TAG, "setEQ: ");
        if (isChannelLeft) {
            // This inverts writeEQ: a device value d becomes 5 - d, so 2 maps back to 3.
            // arrayChannelLeft/Right must be at least as long as arrayChannel; initData allocates
            // them in EQ mode.
            for (int i = 0; i < arrayChannel.length; i++)
                arrayChannelLeft[i] = -arrayChannel[i] + 5;
            Log.d(TAG, "setEQ() left value = " + Arrays.toString(arrayChannelLeft));
            setDataViewChannelBar(arrayChannelBarLeft, arrayChannelLeft);
        } else {
            for (int i = 0; i < arrayChannel.length; i++)
                arrayChannelRight[i] = -arrayChannel[i] + 5;
            Log.d(TAG, "setEQ() right value = " + Arrays.toString(arrayChannelRight));
            setDataViewChannelBar(arrayChannelBarRight, arrayChannelRight);
        }
    }

    /**
     * 1. 设置波束成形数值
     */
    public void setBeamform(final int beamform) {
        Log.d(TAG, "setBeamform() type = " + beamform);
        // Only 180 and 360 change the flag. Any other value redraws the current mode.
        if (beamform == 180) {
            is360Checked = false;
        } else if (beamform == 360) {
            is360Checked = true;
        }
        setViewBeamform(is360Checked);
    }

    /**
     * 1. 设置降噪值
     */
    public void setNoiseReduction(final int nrLevel) {
        Log.e(TAG, "setNoiseReduction() level = " + nrLevel);
        this.nrLevel = nrLevel;
        // setProgress only triggers onProgressChanged, which is empty, so showing a read level
        // does not write it back. The level must be within 0..4 for the lookups.
        binding.sbNr.setProgress(this.nrLevel);
        binding.ivNoiseReduction.setImageResource(arrayNrImages[this.nrLevel]);
        binding.tvNrLevel.setText(arrayNrLevelText[this.nrLevel]);
    }

    public void setFeedbackFinish() {
        switchFeedbackLayout(FEEDBACK_CLOSE);
    }

    public void setFeedbackError() {
        switchFeedbackLayout(FEEDBACK_Error);
    }

    /**
     * 切换配对设备重新加载数据
     */
    public void RefreshData() {
        // Reloads the selected side's three bands and the noise reduction level through the AGA
        // calls.
        if (isChannelLeft) {
            readEQForAGAByLMH(EnumDevicePort.Left);
        } else {
            readEQForAGAByLMH(EnumDevicePort.Right);
        }
        activity.readNoiseReductionForAGA();
    }

    private void readEQForAGAByLMH(final EnumDevicePort enumPort) {
        // The returned array is drawn directly, at whatever length the activity gives.
        setDataViewChannelBarForAGA(activity.readEQForAGAByLMH(enumPort));
    }

    public void resetFrequencyResultList() {
        // Clears both sides, so the next soft/sharp step on either side starts from its integer
        // gains.
        resultsLeft = null;
        resultsRight = null;
    }

    // ==================== 功能控件的监听器 ===========================//

    /**
     * 2. Channel 监听函数
     */
    ChannelSeekBar.OnChangeListener onChannelChangeListener = new ChannelSeekBar.OnChangeListener() {

        @Override
        public void onProgressChanged(final int position, final float current, final boolean isPlus) {
        }

        @Override
        public void onStartTrackingTouch(final boolean isPositionChanged, final int position) {
            // Records the touched band so that channelAdd and EQAddForAGAByLMH know which channels
            // the release applies to.
            positionChannel = position;
        }

        @Override
        public void onStopTrackingTouch(final boolean isPositionChanged, final int progress) {
            Log.d(TAG, "onStopTrackingTouch: progress = " + progress);
            // The side comes from which label is selected. If neither is selected, the release is
            // ignored.
            if (isWSeries) {
                if (binding.tvChannelLeft.isSelected()) {
                    channelAdd(arrayChannelBarLeft, arrayChannelLeft, progress);
                } else if (binding.tvChannelRight.isSelected()) {
                    channelAdd(arrayChannelBarRight, arrayChannelRight, progress);
                }
            } else {
                if (binding.tvChannelLeft.isSelected()) EQAddForAGAByLMH(EnumDevicePort.Left, positionChannel, progress);
                else if (binding.tvChannelRight.isSelected()) EQAddForAGAByLMH(EnumDevicePort.Right, positionChannel, progress);
            }

        }

        @Override
        public void onSingleTapUp() {

        }
    };


    /**
     * 3. 降噪进度条监听接口
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Acting only on release sends one write per drag instead of one per progress step.
            final int progress = seekBar.getProgress();
            switch (seekBar.getId()) {
                case R.id.sbNr:
                    Log.e(TAG, "onStopTrackingTouch: progress = " + progress);
                    writeNoiseReduction(progress);
                    break;
                default:
                    Log.i(TAG, "onStopTrackingTouch() error");
            }
        }
    };

}
