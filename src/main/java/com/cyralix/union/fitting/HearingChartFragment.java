/*
 * Runs a per-ear hearing threshold search over four frequencies and charts the result. Each step
 * goes through the Handler: playAudio posts a play message after 3 s, which (outside demo mode)
 * has the activity write the tone and opens a 3 s window for the hear button. A tap goes to
 * dealHear and silence goes to dealNotHear; both either move the level or record a threshold
 * through addLevel. Thresholds collect in dataLeft and dataRight, four per ear, with the right ear
 * tested first when both are in use. The temp grid, level and indexFre are shared state that init
 * resets before each run.
 */
package com.cyralix.union.fitting;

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

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.databinding.FragmentHearingChartBinding;
import com.cyralix.union.util.DialogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HearingChartFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HearingChartFragment";
    private FragmentHearingChartBinding binding;
    /**
     * Frequency codes sent to writeAudio, parallel to frequency below: indexFre selects the same
     * position in both arrays, so code 1 pairs with 500 and code 6 with 4000.
     */
    private final int[] frequencyIndex = {1, 2, 4, 6};
    private final int[] frequency = {500, 1000, 2000, 4000};
    private final int minLevel = 20;
    private final int maxLevel = 80;
    private final int playTime = 1000;
    /**
     * Thresholds collected per ear, one per frequency. nextFrequency runs only while fewer than
     * this many exist, so indexFre stays within the two four-entry arrays.
     */
    private final int dataLength = 4;
    /**
     * The step after a miss is 10 up and after a hit 5 down. Both keep level a multiple of 5
     * between minLevel and maxLevel, which tempIndex depends on.
     */
    private final int add = 10;
    private final int sub = 5;
    private int indexFre = 0;               // frequency
    private final int initLevel = 40;
    private int level = initLevel;            // dB
    /**
     * Copied from FittingActivity in onResume and init. stopAnimation reads them to decide which
     * ear icons stay visible.
     */
    private static boolean isDemo;
    private static int connectedState;
    private boolean isLeft = false;
    private List<Integer> dataLeft, dataRight;
    private int[] target = new int[3];
    private int indexTarget = 0;
    /**
     * Response grid with two slots per level. The column is level/5 - 4, so 20 maps to 0 and 80 to
     * 12, hence tempLength 13. Each slot holds tempInit, tempHear or tempNotHear, and the grid is
     * replaced each time a threshold is recorded.
     */
    private int[][] temp;
    private final int tempLength = 13;
    private final int tempInit = 0, tempHear = 1, tempNotHear = 2;
    private int tempIndex = 0;

    ImageView ivEar;
    // 动画
    private Animation animAppear, animDisappear;
    // handler messages
    private final int msg_ear_visible = 11;
    private final int msg_play_audio = 12;
    private final int msg_not_hear = 13;
    private boolean isFittingFinish = false;
    private FittingActivity activity;

    /**
     * True only when the right ear is tested alone. It tells addLevel to finish after the right
     * ear instead of moving on to the left.
     */
    private boolean isSingRight = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()===================");
        binding = FragmentHearingChartBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(this);
        binding.tvHear.setOnClickListener(this);
        binding.tvAgain.setOnClickListener(this);
        binding.tvSmartFitting.setOnClickListener(this);

        // Despite the names, animDisappear fades from transparent to opaque over 2 s, while
        // animAppear jumps to transparent with zero duration.
        animDisappear = new AlphaAnimation(0f, 1f);
        animDisappear.setDuration(2000);
        animAppear = new AlphaAnimation(1f, 0f);
        animAppear.setDuration(0);
        activity = (FittingActivity) getActivity();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart()================1");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()================2");
        // Every resume restarts from init. In device mode only readInEarEnable is requested here,
        // and startHearingTest is not called.
        isDemo = FittingActivity.isDemo;
        init();
        if (isDemo) {
            startHearingTest();
        } else activity.readInEarEnable();
    }

    public void init() {
        temp = new int[2][tempLength];
        binding.tvHear.setSelected(false);
        binding.tvHear.setEnabled(false);
        connectedState = FittingActivity.connectedState;

        if (isDemo) {
            isLeft = false;
            isSingRight = false;
            dataLeft = new ArrayList<>();
            dataRight = new ArrayList<>();
        } else {
            // Only the lists for connected ears are created. With both ears, isLeft starts false
            // so the right ear runs first and addLevel later switches to the left.
            switch (connectedState) {
                case 0: // nothing connected
                    Toast.makeText(activity, activity.getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
                    break;
                case 1: // left only
                    isLeft = true;
                    dataLeft = new ArrayList<>();
                    break;
                case 2: // right only
                    isLeft = false;
                    isSingRight = true;
                    dataRight = new ArrayList<>();
                    break;
                case 3: // both ears
                    isLeft = false;
                    isSingRight = false;

                    dataLeft = new ArrayList<>();
                    dataRight = new ArrayList<>();
                    break;
            }
        }
        // A fresh run always starts at the first frequency and 40 dB.
        indexFre = 0;
        level = initLevel;
    }

    public void stopTest() {
        stopAnimation();
        binding.tvHear.setSelected(false);
        binding.tvHear.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivBack:
                DialogFactory.showDialogTwoButton(activity, getResources().getString(R.string.quit_hearing_test), dialogListener);
                break;
            case R.id.tvAgain:
                binding.lineChart.setVisibility(View.GONE);
                binding.clAgainFitting.setVisibility(View.GONE);
                init();
                startHearingTest();
                break;
            case R.id.tvHear:
                // The selected flag makes a second tap in the same window do nothing, so one tone
                // counts once. msg_play_audio clears the flag for the next tone.
                if (!binding.tvHear.isSelected()) {
                    binding.tvHear.setSelected(true);
                    binding.tvHear.setEnabled(false);
                    dealHear();
                }
                break;
            case R.id.tvSmartFitting:
                // In demo mode only a toast is shown instead of passing the thresholds to
                // activity.fitting.
                if (isDemo) {
                    Toast.makeText(activity, "当前未连接设备，无法进行智能验配！", Toast.LENGTH_SHORT).show();
                } else activity.fitting(dataLeft, dataRight);
                break;
        }
    }

    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed for either button; only OK leaves the test for the hearing
            // note screen.
            DialogFactory.getDialog().dismiss();
            switch (view.getId()) {
                case R.id.btnDialogOK:
                    activity.startHearingNoteFragment();
                    break;
            }
        }
    };

    // 动画
    public void startAnimation() {
        binding.waveView.startAnimation();
        startAnimationEar();
    }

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
        // Removing any pending blink message first keeps a single blink cycle running, so repeated
        // calls do not stack timers.
        if (handler.hasMessages(msg_ear_visible)) handler.removeMessages(msg_ear_visible);
        handler.sendEmptyMessageDelayed(msg_ear_visible, 3000);
    }

    public void stopAnimation() {
        binding.waveView.stopAnimation();
        if (handler.hasMessages(msg_ear_visible)) handler.removeMessages(msg_ear_visible);
        // Both icons are made visible first, then the demo flag or connectedState hides any ear
        // that is not in use.
        binding.ivEarLeft.setVisibility(View.VISIBLE);
        binding.ivEarRight.setVisibility(View.VISIBLE);
        if (isDemo) {
            binding.ivEarLeft.setVisibility(View.VISIBLE);
            binding.ivEarRight.setVisibility(View.VISIBLE);
        } else {
            switch (connectedState) {
                case 0:
                    binding.ivEarLeft.setVisibility(View.INVISIBLE);
                    binding.ivEarRight.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    binding.ivEarLeft.setVisibility(View.VISIBLE);
                    binding.ivEarRight.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    binding.ivEarLeft.setVisibility(View.INVISIBLE);
                    binding.ivEarRight.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    binding.ivEarLeft.setVisibility(View.VISIBLE);
                    binding.ivEarRight.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void disappearAnimation() {
        ivEar.startAnimation(animDisappear);
    }

    public void startHearingTest() {
        startAnimation();
        playAudio();
    }

    public void playAudio() {
        Log.w(TAG, "playAudio(): isLeft = " + isLeft + ", index = " + indexFre + ", level = " + level);
        binding.tvFrequency.setText("" + frequency[indexFre]);
        // The tone is not sent here. msg_play_audio fires 3 s later and does the write, so each
        // step takes 3 s before the tone plus a 3 s answer window.
        handler.sendEmptyMessageDelayed(msg_play_audio, 3000);
    }

    private void dealNotHear() {
        Log.e(TAG, "dealNotHear: temp[0] = " + Arrays.toString(temp[0]));
        Log.e(TAG, "dealNotHear: temp[1] = " + Arrays.toString(temp[1]));
        // Example from 40: a first miss at 40 marks temp[0][4] and moves to 50. If 40 is later
        // missed again, the first slot already says not-heard, so level becomes 45 and addLevel
        // records 45. At 80 the raise is skipped, so two misses at 80 record 80.
        tempIndex = level / 5 - 4;
        Log.d(TAG, "dealNotHear: level = " + level + ", tempIndex = " + tempIndex);
        if (temp[0][tempIndex] == tempInit) {
            temp[0][tempIndex] = tempNotHear;
        } else {
            // Second visit: two misses in a row at this level end the frequency. A miss after an
            // earlier hit goes into the second slot and the search continues.
            if (temp[1][tempIndex] == tempInit) {
                if (temp[0][tempIndex] == tempNotHear) {
                    if (level != maxLevel) level += sub;
                    addLevel();
                    return;
                } else temp[1][tempIndex] = tempNotHear;
            } else {
                // Third or later visit: any earlier miss at this level ends the frequency one step
                // higher.
                if ((temp[0][tempIndex]) == tempNotHear || (temp[1][tempIndex]) == tempNotHear) {
                    if (level != maxLevel) level += sub;
                    addLevel();
                    return;
                }
            }
        }
        // Otherwise climb 10 dB, capped at maxLevel; for example 75 would give 85 and is clamped
        // to 80.
        if (level != maxLevel) level += add;
        if (level > maxLevel) {
            Log.d(TAG, "dealNotHear: level > maxLevel=" + maxLevel);
            level = maxLevel;
        }
        Log.d(TAG, "dealNotHear: level = " + level);
        playAudio();
    }

    private void dealHear() {
        Log.e(TAG, "dealHear: temp[0] = " + Arrays.toString(temp[0]));
        Log.e(TAG, "dealHear: temp[1] = " + Arrays.toString(temp[1]));
        // Cancelling msg_not_hear stops the pending timeout from also counting this tone as
        // missed.
        if (handler.hasMessages(msg_not_hear)) handler.removeMessages(msg_not_hear);
        // Example from 40: heard at 40 marks temp[0][4] and steps down to 35; missed at 35 goes up
        // to 45; heard at 45 steps to 40. Heard again at 40, the first slot is already heard, so
        // addLevel records 40.
        tempIndex = level / 5 - 4;
        Log.d(TAG, "dealHear: level = " + level + ", tempIndex = " + tempIndex);
        if (temp[0][tempIndex] == tempInit) {
            temp[0][tempIndex] = tempHear;
        } else {
            if (temp[1][tempIndex] == tempInit) {
                if (temp[0][tempIndex] == tempHear) {
                    addLevel();
                    return;
                } else temp[1][tempIndex] = tempHear;
            } else {
                // Third or later visit: any earlier hit at this level ends the frequency at this
                // level.
                if ((temp[0][tempIndex]) == tempHear || (temp[1][tempIndex]) == tempHear) {
                    addLevel();
                    return;
                }
            }
        }
        // Step down 5 dB, never below minLevel 20.
        if (level != minLevel) level -= sub;
        if (level < minLevel) {
            Log.d(TAG, "dealHear: level < minLevel=" + minLevel);
            level = minLevel;
        }
        Log.d(TAG, "dealHear: level = " + level);
        playAudio();
    }

    private void addLevel() {
        Log.w(TAG, "addLevel: temp[0] = " + Arrays.toString(temp[0]));
        Log.w(TAG, "addLevel: temp[1] = " + Arrays.toString(temp[1]));
        // A new grid for the next frequency or ear, so answers from one search never count in
        // another.
        temp = new int[2][tempLength];
        if (isLeft) {
            dataLeft.add(level);
            Log.e(TAG, "addLevel() dataLeft: " + dataLeft.toString());
            if (dataLeft.size() < dataLength) {
                nextFrequency();
            } else {
                stopAnimation();
                drawChart();
                setViewAgainFitting(true);
            }
        } else {
            dataRight.add(level);
            Log.e(TAG, "addLevel() dataRight: " + dataRight.toString());
            if (dataRight.size() < dataLength) {
                nextFrequency();
            } else {
                // Right ear done: stop here if it is the only ear. Otherwise restart at the first
                // frequency and 40 dB on the left ear.
                if (isSingRight) {
                    stopAnimation();
                    drawChart();
                    setViewAgainFitting(true);
                } else {
                    indexFre = 0;
                    level = initLevel;
                    isLeft = true;
                    startHearingTest();
                }
            }
        }
        indexTarget = 0;
    }

    private void nextFrequency() {
        // Callers reach this only while the current ear has fewer than dataLength thresholds, so
        // indexFre stays in range.
        indexFre++;
        level = initLevel;
        playAudio();
    }

    public void setViewAgainFitting(boolean isShow) {
        if (isShow) binding.clAgainFitting.setVisibility(View.VISIBLE);
        else binding.clAgainFitting.setVisibility(View.GONE);
    }

    public void drawChart() {
        Log.e(TAG, "dataRight: " + dataRight);
        Log.e(TAG, "dataLeft: " + dataLeft);
        binding.lineChart.setDataLeft(dataLeft);
        binding.lineChart.setDataRight(dataRight);
        binding.lineChart.invalidate();
        binding.lineChart.setVisibility(View.VISIBLE);
    }

    /**
     * Checks a device echo against the current step: byte 0 against frequencyIndex at indexFre,
     * byte 1 against level. Mismatches are only logged, no state changes, and a null array just
     * returns.
     */
    public void setAudio(boolean isLeft, byte[] frequencyLevel) {
        if (frequencyLevel == null) {
            Log.e(TAG, "frequencyLevel is null!");
            return;
        }
        if (this.isLeft != isLeft) {
            Log.e(TAG, "isLeft is error!");
        }
        for (int i = 0; i < frequencyIndex.length; i++) {
            if (frequencyLevel[0] == frequencyIndex[i] && this.indexFre != i) {
                Log.e(TAG, "frequency is error!");
            }
        }
        if (frequencyLevel[1] != this.level) {
            Log.e(TAG, "level is error! frequencyLevel = " + (int) frequencyLevel[1] + ", " + level);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Blink loop for the tested ear icon. While the icon is visible it replays the 2 s
                // fade-in and re-posts in 2 s; otherwise it applies the zero-length transparent
                // animation and re-posts in 3 s. It runs until startAnimationEar or stopAnimation
                // removes the message.
                case msg_ear_visible:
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
                    // In demo mode nothing is sent, but the answer window still opens so the flow
                    // can be tried.
                    if (!isDemo)
                        activity.writeAudio(isLeft, frequencyIndex[indexFre], level, playTime);
                    binding.tvHear.setSelected(false);
                    binding.tvHear.setEnabled(true);
                    // With no tap within 3 s, msg_not_hear treats the tone as missed.
                    handler.sendEmptyMessageDelayed(msg_not_hear, 3000);
                    break;
                case msg_not_hear:
                    Log.w(TAG, "handleMessage: msg_not_hear");
                    binding.tvHear.setSelected(false);
                    binding.tvHear.setEnabled(false);
                    dealNotHear();
                    break;
            }
        }
    };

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

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()================3");
        // Unless setFittingFinish(true) was called, leaving the screen tells the activity to quit
        // the test. Pending tone and timeout messages are dropped so no step runs while paused,
        // and onResume starts over.
        if (!isFittingFinish) activity.addCmdQuitHearingTest();
        handler.removeMessages(msg_play_audio);
        handler.removeMessages(msg_not_hear);
        stopAnimation();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop()================4");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()================5");
        // Passing null clears every pending message, including the blink loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Affects only onPause: true suppresses the quit command.
     */
    public void setFittingFinish(boolean fittingFinish) {
        isFittingFinish = fittingFinish;
    }
}
