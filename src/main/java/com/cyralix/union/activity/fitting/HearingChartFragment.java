/*
 * Runs an adaptive hearing test on the connected hearing aids and shows the result as an audiogram
 * chart. After onResume calls init, tones go out through a Handler chain: playAudio posts
 * msg_play_audio, which asks the activity to play the tone and opens a three-second answer window
 * that ends in msg_not_hear unless a tvHear tap reaches dealHear first. dealHear and dealNotHear
 * move the level down 5 or up 10 within 20..80 and log each answer per level in temp. When one
 * level gets two matching answers, addLevel stores a threshold for that frequency. Four thresholds
 * per ear are collected, the right ear first and then the left when both are tested, after which
 * the result is saved through the activity and drawn; when opened from home, stored audiograms are
 * charted instead.
 */
package com.cyralix.union.activity.fitting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyralix.gsdk.device.Product;
import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.databinding.FragmentHearingChartBinding;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.cyralix.w.AppInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Must be hosted by FittingActivity, since onCreateView casts getActivity() to it and the test
 * calls back into it to play tones, save results and switch fragments.
 */
public class HearingChartFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HearingChartFragment";
    private FragmentHearingChartBinding binding;
    /**
     * Static, so the value read in init is shared by every instance and also decides in
     * stopAnimation which ear icons stay shown.
     */
    private static EnumConnectedDevice connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
    /**
     * Device-side frequency index sent by writeAudio, matching the displayed frequency array
     * position for position; indexFre selects from both.
     */
    private final int[] frequencyIndex = {1, 2, 4, 6};
    private final int[] frequency = {500, 1000, 2000, 4000};
    /**
     * Lower and upper test levels; dealHear and dealNotHear clamp to them so the temp column level
     * / 5 - 4 stays within 0..12.
     */
    private final int minLevel = 20;
    private final int maxLevel = 80;
    private final int playTime = 1000;
    private final int dataLength = 4;
    /**
     * The step up after a missed tone is add (10), the step down after a heard tone is add / 2
     * (5), and sub (5) is both the temp column width and the amount added to a level missed twice.
     */
    private final int add = 10;
    private final int sub = 5;
    private int indexFre = 0;
    private final int initLevel = 40;
    /**
     * Current presentation level, always a multiple of 5 between minLevel and maxLevel, because it
     * starts at 40 and only moves by 5 or 10 with clamping.
     */
    private int level = 40;
    private boolean isLeft = false;//从右耳开始测试 如果是双耳测试，再从左耳测试
    /**
     * Set from outside through setEnterHearingTest and cleared when a test finishes; onPause sends
     * the quit-test command only while it is true.
     */
    private boolean isEnterHearingTest = false;

    /**
     * Collected thresholds, one per frequency in frequency order; init creates a list only for the
     * ears being tested, and a null list is passed on as no data for that ear.
     */
    private List<Integer> dataLeft, dataRight;
    private int[] target = new int[3];
    private int indexTarget = 0;
    /**
     * Answer grid: row 0 holds the first answer at a level and row 1 the second; the column is
     * level / 5 - 4, so 20 maps to 0 and 80 to 12, and each cell holds tempInit, tempHear or
     * tempNotHear.
     */
    private int[][] temp;
    /**
     * 13 columns cover (80 - 20) / 5 + 1 levels.
     */
    private final int tempLength = 13;
    private final int tempInit = 0;
    private final int tempHear = 1;
    private final int tempNotHear = 2;
    private int tempIndex = 0;
    /**
     * Handler message codes for the ear-icon blink loop, the delayed tone, and the answer timeout.
     */
    private final int msg_ear_visible = 11, msg_play_audio = 12, msg_not_hear = 13;
    private FittingActivity activity;
    private Animation animDisappear, animAppear;
    ImageView ivEar;
    /**
     * Public and static, copied from FittingActivity in onCreateView; chooses between fitting and
     * fittingForAGA in onClick.
     */
    public static boolean isWSeries = true;
    /**
     * True only when just the right aid is connected, so addLevel ends the test after the right
     * ear instead of switching to the left.
     */
    private boolean isRightOnly = false;
    /**
     * When true, onResume shows stored results rather than starting a test; startHearingTest
     * clears it.
     */
    private boolean isFromHome = false;
    /**
     * Copied from FittingActivity in onResume; in demo mode both ears are tested without a device
     * and writeAudio is skipped.
     */
    private static boolean isDemo = false;

    /**
     * Inflates the binding, routes the four buttons to onClick and builds the two alpha
     * animations; the activity reference kept here is used by every later callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()===================");
        binding = FragmentHearingChartBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(this);
        binding.tvHear.setOnClickListener(this);
        binding.tvAgain.setOnClickListener(this);
        binding.tvSmartFitting.setOnClickListener(this);

        // animDisappear goes from alpha 0 to 1 over two seconds, while animAppear goes from 1 to 0
        // with no duration; the blink loop in the handler alternates them.
        animDisappear = new AlphaAnimation(0, 1);
        animDisappear.setDuration(2000);
        animAppear = new AlphaAnimation(1, 0);
        animAppear.setDuration(0);
        activity = (FittingActivity) getActivity();
        isWSeries = FittingActivity.isWSeries;
        return binding.getRoot();
    }

    public boolean isFromHome() {
        return isFromHome;
    }

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart()================1");
    }

    /**
     * Re-reads demo mode and re-runs init on every resume, so a test interrupted by onPause starts
     * over. From home it fills the lists created by init with stored audiograms; otherwise it
     * shows the test screen and either starts at once in demo mode or calls
     * activity.readInEarEnable instead of starting here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()================2");
        isDemo = FittingActivity.isDemo;
        init();
        if (isFromHome) {
            AppInfo appInfoLeft = SpUtil.getInstance(activity).getAppInfo(true);
            AppInfo appInfoRight = SpUtil.getInstance(activity).getAppInfo(false);
            // AGA aids take the audiogram from the connected product's manufacturer data, other
            // groups from the AppInfo saved through SpUtil; the shown time comes from SpUtil in
            // both cases.
            if (ApplicationManager.getInstance().groupType == EnumProductGroupType.AGA) {
                // Only ears with a list from init are loaded; a missing stored audiogram turns
                // that list back to null, so the chart and fitting treat that ear as having no
                // data.
                if (dataLeft != null) {
                    int[] audioLeft = getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.getAudioGram();
                    if (audioLeft == null) {
                        dataLeft = null;
                    } else {
                        for (int i = 0; i < audioLeft.length; i++) {
                            dataLeft.add(audioLeft[i]);
                        }
                        binding.tvTime.setText(formatTime(appInfoLeft.getTime()));
                    }
                }
                if (dataRight != null) {
                    int[] audioRight = getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.getAudioGram();
                    if (audioRight == null) {
                        dataRight = null;
                    } else {
                        for (int i = 0; i < audioRight.length; i++) {
                            dataRight.add(audioRight[i]);
                        }
                        // When both ears have data, the right ear's time overwrites the left's in
                        // tvTime.
                        binding.tvTime.setText(formatTime(appInfoRight.getTime()));
                    }
                }
            } else {
                if (dataLeft != null) {
                    int[] audioLeft = appInfoLeft.getAudioGram();
                    if (audioLeft == null) {
                        dataLeft = null;
                    } else {
                        for (int i = 0; i < audioLeft.length; i++) {
                            dataLeft.add(audioLeft[i]);
                        }
                        binding.tvTime.setText(formatTime(appInfoLeft.getTime()));
                    }
                }
                if (dataRight != null) {
                    int[] audioRight = appInfoRight.getAudioGram();
                    if (audioRight == null) {
                        dataRight = null;
                    } else {
                        for (int i = 0; i < audioRight.length; i++) {
                            dataRight.add(audioRight[i]);
                        }
                        binding.tvTime.setText(formatTime(appInfoRight.getTime()));
                    }
                }
            }
            Log.e(TAG, "onResume: appInfoLeft = " + appInfoLeft.toString() + ", appInfoRight = " + appInfoRight.toString());
            drawChart();
            setViewChartVisibility(true);
        } else {
            setViewChartVisibility(false);
            if (isDemo) {
                startHearingTest();
            } else {
                activity.readInEarEnable();
            }
        }
    }

    /**
     * Product held by the hearing aid manager for the given side; used only in the AGA branch.
     */
    private Product getProduct(EnumDevicePort devicePort) {
        return ApplicationManager.getInstance().getHearingAidManager(devicePort).product;
    }

    /**
     * Formats epoch milliseconds with the default locale and time zone, using a 24-hour clock.
     */
    private String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time);
    }

    /**
     * Resets per-test state: clears the answer grid, disables tvHear until the first tone is sent,
     * and picks the starting ear and lists from the connection. Demo mode tests both ears,
     * starting with the right. With no aid connected it only shows a toast and creates no list.
     */
    public void init() {
        temp = new int[2][tempLength];
        binding.tvHear.setSelected(false);
        binding.tvHear.setEnabled(false);
        connectedDevice = ApplicationManager.getInstance(getActivity()).connectedDevice;
        if (isDemo) {
            isLeft = false;
            isRightOnly = false;
            dataLeft = new ArrayList<>();
            dataRight = new ArrayList<>();
        } else {
            switch (connectedDevice) {
                case CONNECTED_LEFT:
                    isLeft = true;
                    dataLeft = new ArrayList<>();
                    break;
                case CONNECTED_RIGHT:
                    isLeft = false;
                    isRightOnly = true;
                    dataRight = new ArrayList<>();
                    break;
                case CONNECTED_BOTH:
                    isLeft = false;
                    isRightOnly = false;
                    dataLeft = new ArrayList<>();
                    dataRight = new ArrayList<>();
                    break;
                case CONNECTED_NONE:
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Every round begins at the first frequency (500) and level 40.
        indexFre = 0;
        level = initLevel;
    }

    /**
     * Stops the wave and blink animations and disables the answer button; queued tone and timeout
     * messages are left as they are.
     */
    public void stopTest() {
        stopAnimation();
        binding.tvHear.setSelected(false);
        binding.tvHear.setEnabled(false);
    }

    /**
     * Back returns to detection from the home view or asks before quitting a running test; tvAgain
     * resets and either returns to detection or retests; tvSmartFitting passes both lists to the
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                if (isFromHome) {
                    activity.startDetectionFragment();
                } else {
                    //弹窗提示是否退出测试 Yes or No
                    DialogFactory.showDialogTwoButton(activity, getResources().getString(R.string.quit_hearing_test), dialogListener);
                }
                break;
            case R.id.tvAgain://重新测听
                setViewChartVisibility(false);
                init();
                if (isFromHome) {
                    activity.startDetectionFragment();
                } else {
                    startHearingTest();
                }
                break;
            case R.id.tvHear://能听到
                // The selected state blocks a second tap in the same answer window; msg_play_audio
                // clears it and re-enables the button for the next tone.
                if (!binding.tvHear.isSelected()) {
                    binding.tvHear.setSelected(true);
                    binding.tvHear.setEnabled(false);
                    dealHear();
                    Log.e(TAG, "Hear onClick: ——————————————————————————————————————");
                }
                break;
            case R.id.tvSmartFitting:
                if (isDemo) {
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
                } else {
                    // With no data for either ear the user goes back to detection; otherwise one
                    // list may still be null and both are passed as they are.
                    if (dataLeft == null && dataRight == null) {
                        activity.startDetectionFragment();
                    } else {
                        if (isWSeries) activity.fitting(dataLeft, dataRight);
                        else activity.fittingForAGA(dataLeft, dataRight);
                    }
                }
                break;
        }
    }

    public void startAnimation() {
        binding.waveView.startAnimation();
        startAnimationEar();
    }

    /**
     * Shows only the icon of the ear under test and keeps it in ivEar for the blink loop; removing
     * any queued msg_ear_visible first keeps a single loop running, and the first blink comes
     * after three seconds.
     */
    public void startAnimationEar() {
        if (isLeft) {
            binding.ivEarLeft.setVisibility(View.VISIBLE);
            binding.ivEarRight.setVisibility(View.INVISIBLE);
            ivEar = binding.ivEarLeft;
        } else {
            binding.ivEarLeft.setVisibility(View.INVISIBLE);
            binding.ivEarRight.setVisibility(View.VISIBLE);
            ivEar = binding.ivEarRight;
        }
        if (handler.hasMessages(msg_ear_visible)) {
            handler.removeMessages(msg_ear_visible);
        }
        handler.sendEmptyMessageDelayed(msg_ear_visible, 3000);
    }

    /**
     * Cancels the blink loop, then sets the icons by connection rather than by the ear under test:
     * both for demo or two aids, one for a single aid, none when nothing is connected.
     */
    public void stopAnimation() {
        binding.waveView.stopAnimation();
        if (handler.hasMessages(msg_ear_visible)) {
            handler.removeMessages(msg_ear_visible);
        }
        binding.ivEarLeft.setVisibility(View.VISIBLE);
        binding.ivEarRight.setVisibility(View.VISIBLE);
        if (isDemo) {
            binding.ivEarLeft.setVisibility(View.VISIBLE);
            binding.ivEarRight.setVisibility(View.VISIBLE);
        } else {
            switch (connectedDevice) {
                case CONNECTED_LEFT:
                    binding.ivEarLeft.setVisibility(View.VISIBLE);
                    binding.ivEarRight.setVisibility(View.INVISIBLE);
                    break;
                case CONNECTED_RIGHT:
                    binding.ivEarLeft.setVisibility(View.INVISIBLE);
                    binding.ivEarRight.setVisibility(View.VISIBLE);
                    break;
                case CONNECTED_BOTH:
                    binding.ivEarLeft.setVisibility(View.VISIBLE);
                    binding.ivEarRight.setVisibility(View.VISIBLE);
                    break;
                case CONNECTED_NONE:
                    binding.ivEarLeft.setVisibility(View.INVISIBLE);
                    binding.ivEarRight.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Runs the 0-to-1 fade once on the current ear icon; ivEar is set only by startAnimationEar,
     * so that must have run first.
     */
    public void disappearAnimation() {
        ivEar.startAnimation(animDisappear);
    }

    /**
     * Clearing isFromHome means a later back press asks before quitting rather than returning to
     * detection.
     */
    public void startHearingTest() {
        isFromHome = false;
        startAnimation();
        playAudio();
    }

    /**
     * Only updates the frequency label now; the tone itself is sent three seconds later by
     * msg_play_audio, using indexFre and level as they are at that moment.
     */
    public void playAudio() {
        Log.e(TAG, (isLeft ? "Left" : "Right") + " playAudio: frequency=" + frequency[indexFre] + ";level=" + level + ";playTime:" + playTime + "");
        binding.tvFrequency.setText(frequency[indexFre] + "");
        handler.sendEmptyMessageDelayed(msg_play_audio, 3000);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; as an inner instance it holds the fragment, which is why onDestroy clears its
     * queue.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_ear_visible:
                    // Blink loop: while the icon is VISIBLE it replays the fade and checks again
                    // after two seconds, otherwise it runs animAppear and waits three; the alpha
                    // animations do not change visibility, so the branch follows what the view
                    // code last set.
                    if (ivEar.getVisibility() == View.VISIBLE) {
                        ivEar.startAnimation(animDisappear);
                        handler.sendEmptyMessageDelayed(msg_ear_visible, 2000);
                    } else {
                        ivEar.startAnimation(animAppear);
                        handler.sendEmptyMessageDelayed(msg_ear_visible, 3000);
                    }
                    break;
                case msg_play_audio:
                    Log.d(TAG, "handleMessage: msg_play_audio");
                    // Demo mode skips the device but still opens the answer window, so the whole
                    // flow can be walked through by tapping.
                    if (!isDemo)
                        activity.writeAudio(isLeft, frequencyIndex[indexFre], level, playTime);
                    Log.e(TAG, "Hear onClick: ————————————————————————————  msg_play_audio ");
                    Log.e(TAG, (isLeft ? "Left" : "Right") + " playAudio: frequency=" + frequency[indexFre] + ";level=" + level + ";playTime:" + playTime + " ==>handleMessage");
                    // From here the user has three seconds to tap tvHear; dealHear removes the
                    // pending msg_not_hear, otherwise it fires and counts as not heard.
                    binding.tvHear.setSelected(false);
                    binding.tvHear.setEnabled(true);
                    handler.sendEmptyMessageDelayed(msg_not_hear, 3000);
                    break;
                case msg_not_hear:
                    Log.w(TAG, "handleMessage: msg_not_hear");
                    // Drops any further queued timeout so only one missed answer is counted; the
                    // button stays disabled until the next tone.
                    if (handler.hasMessages(msg_not_hear)) {
                        handler.removeMessages(msg_not_hear);
                    }
                    binding.tvHear.setSelected(false);
                    binding.tvHear.setEnabled(false);
                    dealNotHear();
                    break;
            }
        }
    };

    /**
     * Records a heard answer and decides whether this level is the threshold. Example from 40:
     * heard at 40 (temp[0][4] = hear, next 35), missed at 35 (next 45), heard at 45 (next 40),
     * heard again at 40 where temp[0][4] is already hear, so addLevel records 40.
     */
    private void dealHear() {
        Log.e(TAG, "dealHear: temp[0] = " + Arrays.toString(temp[0]));
        Log.e(TAG, "dealHear: temp[1] = " + Arrays.toString(temp[1]));
        if (handler.hasMessages(msg_not_hear)) {
            handler.removeMessages(msg_not_hear);
        }
        // Maps the level to its column, e.g. 40 / 5 - 4 = 4.
        tempIndex = (level / sub) - 4;
        Log.d(TAG, "dealHear: level = " + level + ", tempIndex = " + tempIndex);
        // A first answer goes in row 0; a second answer when row 0 holds hear ends the frequency;
        // a second answer after a miss goes in row 1; with both rows filled, any earlier hear ends
        // it.
        if (temp[0][tempIndex] == tempInit) {
            temp[0][tempIndex] = tempHear;//可以听见
        } else if (temp[1][tempIndex] == tempInit) {
            if (temp[0][tempIndex] == tempHear) {//同一level 听得见2次 记录当前level
                addLevel();
                return;
            } else
                temp[1][tempIndex] = tempHear;
        } else if (temp[0][tempIndex] == tempHear || temp[1][tempIndex] == tempHear) {
            addLevel();
            return;
        }
        // Not decided yet: step down by add / 2 (5) unless already at 20, in which case the same
        // level is played again.
        int last = level;
        if (level != minLevel) {
            last -= add / 2;
            level = last;
        }
        if (level < minLevel) {
            Log.d(TAG, "dealHear: level < minLevel=" + minLevel);
            level = minLevel;
        }
        Log.d(TAG, "dealHear: level = " + level);
        playAudio();
    }

    /**
     * Mirror of dealHear for a missed tone, but the recorded threshold is one step above the
     * twice-missed level: missed twice at 75 gives 80, while at 80 nothing is added, so 80 is
     * recorded.
     */
    private void dealNotHear() {
        tempIndex = (level / sub) - 4;
        Log.e(TAG, "dealNotHear: level = " + level + ", tempIndex = " + tempIndex);
        if (temp[0][tempIndex] == tempInit) {
            temp[0][tempIndex] = tempNotHear;
        } else if (temp[1][tempIndex] == tempInit) {
            // A second miss at this level ends the frequency with level + 5, capped at maxLevel.
            if (temp[0][tempIndex] == tempNotHear) {
                int lastTemp = level;
                if (lastTemp != maxLevel) {
                    lastTemp += sub;
                    level = lastTemp;
                }
                addLevel();
                return;
            } else
                temp[1][tempIndex] = tempNotHear;
        } else if (temp[0][tempIndex] == tempNotHear || temp[1][tempIndex] == tempNotHear) {//同一level 连续2次听不见
            int lastTemp = level;
            if (lastTemp != maxLevel) {
                lastTemp += sub;
                level = lastTemp;
            }
            addLevel();
            return;
        }
        // Otherwise step up by 10; 75 becomes 85 and is clamped to 80, and at 80 the level stays
        // put so the next miss there decides.
        int last = level;
        if (level != maxLevel) {
            last += add;
            level = last;
        }
        if (level > maxLevel) {
            Log.d(TAG, "dealNotHear: level > maxLevel=" + maxLevel);
            level = maxLevel;
        }
        Log.d(TAG, "dealNotHear: level = " + level);
        playAudio();
    }

    /**
     * Stores the decided level for the current ear and frequency, then starts the next frequency
     * or finishes the ear. With both ears the right finishes first and the left round restarts at
     * 500 and level 40; the test ends after the left ear, or after the right when isRightOnly,
     * saving results with the current time and showing the chart.
     */
    private void addLevel() {
        Log.w(TAG, "addLevel: temp[0] = " + Arrays.toString(temp[0]));
        Log.w(TAG, "addLevel: temp[1] = " + Arrays.toString(temp[1]));
        // A fresh grid per frequency, so answers from one frequency never decide another.
        temp = new int[2][tempLength];
        if (isLeft) {
            dataLeft.add(level);
            Log.e(TAG, "addLevel() dataLeft: " + dataLeft.toString());
            if (dataLeft.size() < dataLength) {
                nextFrequency();
            } else {
                stopAnimation();
                drawChart();
                long time = System.currentTimeMillis();
                // Both lists are saved here; the right-only branch below passes null for the left.
                activity.saveAppInfo(dataLeft, dataRight, time);
                binding.tvTime.setText(formatTime(time));
                setViewChartVisibility(true);
                Log.e(TAG, "测听完成！: " + dataLeft.toString());
                // Cleared so onPause no longer sends the quit command once results are saved.
                isEnterHearingTest = false;
            }
        } else {
            dataRight.add(level);
            Log.e(TAG, "addLevel() dataRight: " + dataRight.toString());
            if (dataRight.size() < dataLength) {
                nextFrequency();
            } else {
                if (isRightOnly) {//单耳测试完成
                    stopAnimation();
                    drawChart();
                    long time = System.currentTimeMillis();
                    activity.saveAppInfo(null, dataRight, time);
                    binding.tvTime.setText(formatTime(time));
                    setViewChartVisibility(true);
                    Log.e(TAG, "测听完成！: " + dataRight.toString());
                    isEnterHearingTest = false;
                } else {
                    Log.e(TAG, "测听完成！: " + dataRight.toString());
                    indexFre = 0;
                    level = initLevel;
                    isLeft = true;
                    startHearingTest();
                }
            }
        }
        indexTarget = 0;
    }

    /**
     * Advances to the next of the four frequencies and restarts at 40; addLevel calls it only
     * while fewer than four levels are stored, so indexFre stays within 0..3.
     */
    private void nextFrequency() {
        indexFre++;
        level = initLevel;
        playAudio();
    }

    /**
     * true shows the chart with the retest and fitting area and hides the test controls; false
     * does the reverse.
     */
    public void setViewChartVisibility(boolean flag) {
        if (flag) {
            binding.ivEarLeft.setVisibility(View.GONE);
            binding.tvFrequency.setVisibility(View.GONE);
            binding.ivEarRight.setVisibility(View.GONE);
            binding.waveView.setVisibility(View.GONE);
            binding.tvHear.setVisibility(View.GONE);
            binding.lineChart.setVisibility(View.VISIBLE);
            binding.clAgainFitting.setVisibility(View.VISIBLE);
        } else {
            binding.ivEarLeft.setVisibility(View.VISIBLE);
            binding.tvFrequency.setVisibility(View.VISIBLE);
            binding.ivEarRight.setVisibility(View.VISIBLE);
            binding.waveView.setVisibility(View.VISIBLE);
            binding.tvHear.setVisibility(View.VISIBLE);
            binding.lineChart.setVisibility(View.GONE);
            binding.clAgainFitting.setVisibility(View.GONE);
        }
    }

    /**
     * Hands both lists, either of which may be null, to the chart view and forces a redraw.
     */
    public void drawChart() {
        Log.e(TAG, "dataRight: " + dataRight);
        Log.e(TAG, "dataLeft: " + dataLeft);
        binding.lineChart.setDataLeft(dataLeft);
        binding.lineChart.setDataRight(dataRight);
        binding.lineChart.invalidate();
    }

    /**
     * Quit-test dialog: any button dismisses it, and only OK leaves for the hearing note screen;
     * any other button leaves the running test going.
     */
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            switch (view.getId()) {
                case R.id.btnDialogOK:
                    activity.startHearingNoteFragment();
                    break;
            }
        }
    };

    /**
     * Checks a device echo of the last tone against the fragment's state: data[0] is matched
     * against frequencyIndex and data[1] against level. Any mismatch is only logged, so nothing
     * here changes the test; data needs at least two bytes.
     */
    public void setAudio(boolean left, byte[] data) {
        if (data == null) {
            Log.e(TAG, "frequencyLevel is null!");
            return;
        }
        if (isLeft != left) {
            Log.e(TAG, "isLeft is error!");
        }
        for (int i = 0; i < frequencyIndex.length; i++) {
            if (data[0] == frequencyIndex[i]) {
                if (indexFre != i)
                    Log.e(TAG, "frequency is error!");
            }
        }
        // level never exceeds 80, so it fits the signed byte range used in this comparison.
        if (data[1] != level) {
            Log.e(TAG, "level is error! frequencyLevel = " + data[1] + ", " + level);
        }
    }

    private void testData() {
        if (dataLeft.size() == 0) {
            dataLeft.add(30);
            dataLeft.add(80);
            dataLeft.add(80);
            dataLeft.add(30);
        }
        if (dataRight.size() == 0) {
            dataRight.add(80);
            dataRight.add(60);
            dataRight.add(40);
            dataRight.add(20);
        }
        drawChart();
    }

    /**
     * Leaving the screen mid-test tells the activity to send the quit-test command and stops the
     * wave, blink, pending tone and timeout.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause() isEnterHearingTest = " + isEnterHearingTest);
        if (isEnterHearingTest) activity.addCmdQuitHearingTest();
        handler.removeMessages(msg_play_audio);
        handler.removeMessages(msg_not_hear);
        stopAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears every queued message, including the blink loop, which reposts itself until removed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setEnterHearingTest(boolean enter) {
        isEnterHearingTest = enter;
    }

}
