/*
 * Shows and edits the left and right volume and mute state, using either two separate arc seek
 * bars or one combined bar. On creation it copies static state from FittingActivity into its own
 * fields and views: program, mute flags, volumes and connection state. When a bar is released or
 * tapped, its volume is sent through the activity's writeVolume methods. A mute click updates the
 * local flag and FittingActivity's static flag, then calls writeMute. The public set methods take
 * new state from outside and redraw the views, and setEnabledMuteVolume decides which controls
 * respond, based on demo mode and which sides are connected.
 */
package com.cyralix.union.fitting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.databinding.FragmentVolumeBinding;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.widget.ArcSeekBar;
import com.cyralix.union.widget.ArcSeekBar2;

public class VolumeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "VolumeFragment";
    private FragmentVolumeBinding binding;
    private FittingActivity activity;
    private boolean isMutedLeft = false;
    private boolean isMutedRight = false;
    /**
     * True while the combined layout (clSync, sbSync) is shown instead of the separate one.
     */
    private boolean isSync = false;
    /**
     * Cached values last drawn on the two side bars; setViewVolume rebuilds all bars from them.
     */
    private int volumeLeft;
    private int volumeRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // onProgressChanged is left empty in every bar listener, so only a finished drag or a
        // single tap writes a volume.
        binding = FragmentVolumeBinding.inflate(inflater, container, false);
        binding.ivMuteLeft.setOnClickListener(this);
        binding.ivMuteRight.setOnClickListener(this);
        binding.ivMuteBoth.setOnClickListener(this);
        binding.ivMuteSingle.setOnClickListener(this);
        binding.ivMuteSync.setOnClickListener(this);

        setOnChangeListener();

        if (FittingActivity.isDemo) {
            binding.tvDemo.setVisibility(View.VISIBLE);
            binding.tvDemo.setOnClickListener(this);
        } else {
            binding.tvDemo.setVisibility(View.GONE);
        }

        // Mute flags are loaded and drawn before the connection state is applied.
        // setEnabledMuteVolume reads isMutedLeft and isMutedRight to decide which bars may be
        // dragged, and it runs after setViewMute so its enable and disable choices win.
        switchProgram(FittingActivity.programIndex, FittingActivity.programSort);
        isMutedLeft = FittingActivity.isMutedLeft;
        isMutedRight = FittingActivity.isMutedRight;
        setViewMute();
        volumeLeft = FittingActivity.volumeLeft;
        volumeRight = FittingActivity.volumeRight;
        setViewVolume();

        Log.e(TAG, "onCreateView: isMutedLeft = " + isMutedLeft + ", isMutedRight = " + isMutedRight);

        setEnabledMuteVolume(FittingActivity.connectedState);
        setProgramName();

        // activity is assigned only after the views are set up; the listeners read it only when a
        // user event fires, after this method has returned.
        activity = (FittingActivity) getActivity();
        return binding.getRoot();
    }

    private void setProgramName() {
        binding.tvProgramName.setText(FittingActivity.programName);
    }

    private void setOnChangeListener() {
        // Each finished drag or single tap sends the bar's progress once; true marks the left side
        // for writeVolume.
        binding.sbLeft.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(int progress, float progressF, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(boolean isPressDrag) {
            }

            @Override
            public void onStopTrackingTouch(boolean isPressDrag, int progress) {
                Log.i(TAG, "onStopTrackingTouch() Left, progress=" + progress);
                activity.writeVolume(true, progress);
            }

            @Override
            public void onSingleTapUp(int progress) {
                Log.d(TAG, "onSingleTapUp: Left, progress=" + progress);
                activity.writeVolume(true, progress);
            }
        });

        // Same as the left bar but with false for the right side; this bar is an ArcSeekBar2,
        // hence its own listener type and setViewMute overload.
        binding.sbRight.setOnChangeListener(new ArcSeekBar2.OnChangeListener() {
            @Override
            public void onProgressChanged(int progress, float progressF, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(boolean isPressDrag) {
            }

            @Override
            public void onStopTrackingTouch(boolean isPressDrag, int progress) {
                Log.i(TAG, "onStopTrackingTouch() Right, progress=" + progress);
                activity.writeVolume(false, progress);
            }

            @Override
            public void onSingleTapUp(int progress) {
                Log.i(TAG, "onSingleTapUp() Right, progress=" + progress);
                activity.writeVolume(false, progress);
            }
        });

        // The combined bar uses the writeVolume overload that takes no side argument.
        binding.sbSync.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(int progress, float progressF, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(boolean isPressDrag) {
            }

            @Override
            public void onStopTrackingTouch(boolean isPressDrag, int progress) {
                Log.i(TAG, "onStopTrackingTouch() Single, progress=" + progress);
                activity.writeVolume(progress);
            }

            @Override
            public void onSingleTapUp(int progress) {
                Log.i(TAG, "onSingleTapUp() Single, progress=" + progress);
                activity.writeVolume(progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMuteLeft:
                // The icon's selected state means not muted (see setViewMute), and a click does
                // not change it before this runs, so reading it gives the new mute state. An
                // unmuted side (selected true) becomes muted, and a muted one becomes unmuted.
                isMutedLeft = binding.ivMuteLeft.isSelected();
                setViewMute(isMutedLeft, binding.ivMuteLeft, binding.sbLeft);
                FittingActivity.isMutedLeft = isMutedLeft;
                activity.writeMute(true, isMutedLeft);
                break;
            // The combined view opens only when both sides share one mute state, since its single
            // button can show only one. The combined bar starts at the larger of the two side
            // volumes.
            case R.id.ivMuteSingle:
                Log.w(TAG, "onClick: isMutedLeft = " + isMutedLeft + ", isMutedRight = " + isMutedRight);
                if (isMutedLeft == isMutedRight) {
                    setViewMute(isMutedLeft, binding.ivMuteBoth, binding.sbSync);
                    setSyncView(true);
                    setViewVolumeSync();
                }
                break;
            case R.id.ivMuteBoth:
                // Both flags take the same value, so the sides agree after a mute-both click.
                isMutedLeft = isMutedRight = binding.ivMuteBoth.isSelected();
                setViewMute(isMutedLeft, binding.ivMuteBoth, binding.sbSync);
                FittingActivity.isMutedLeft = isMutedLeft;
                FittingActivity.isMutedRight = isMutedLeft;
                activity.writeMute(isMutedLeft);
                break;
            case R.id.ivMuteRight:
                isMutedRight = binding.ivMuteRight.isSelected();
                setViewMute(isMutedRight, binding.ivMuteRight, binding.sbRight);
                FittingActivity.isMutedRight = isMutedRight;
                activity.writeMute(false, isMutedRight);
                break;
            // Returns to separate bars, redraws each side's own mute state and copies the combined
            // bar's progress onto both side bars. Only the views change here; no volume is
            // written.
            case R.id.ivMuteSync:
                setViewMute(isMutedLeft, binding.ivMuteLeft, binding.sbLeft);
                setViewMute(isMutedRight, binding.ivMuteRight, binding.sbRight);
                setSyncView(false);
                binding.sbLeft.setProgress(binding.sbSync.getProgress());
                binding.sbRight.setProgress(binding.sbSync.getProgress());
                break;
            // Shown only in demo mode; opens a two-button dialog asking whether to leave demo
            // mode.
            case R.id.tvDemo:
                DialogFactory.showDialogTwoButton(activity, getString(R.string.want_to_exit_demo_mode), onDialogClickListener);
                break;
        }
    }

    /**
     * The dialog is dismissed for any button; only the OK button goes on to startMainActivity.
     */
    final View.OnClickListener onDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onDialogClickListener onClick: ");
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                activity.startMainActivity();
            }
        }
    };

    /**
     * Exactly one of the two layouts is visible after this call, and isSync records which.
     */
    private void setSyncView(boolean isSync) {
        this.isSync = isSync;
        if (isSync) {
            binding.clSingle.setVisibility(View.GONE);
            binding.sbLeft.setVisibility(View.GONE);
            binding.sbRight.setVisibility(View.GONE);
            binding.clSync.setVisibility(View.VISIBLE);
            binding.sbSync.setVisibility(View.VISIBLE);
        } else {
            binding.clSingle.setVisibility(View.VISIBLE);
            binding.sbLeft.setVisibility(View.VISIBLE);
            binding.sbRight.setVisibility(View.VISIBLE);
            binding.clSync.setVisibility(View.GONE);
            binding.sbSync.setVisibility(View.GONE);
        }
    }

    /**
     * 设置静音状态
     */
    public void setMute(boolean isLeft, boolean isMute) {
        // Updates only the cached flag and views; nothing is written to the activity or to
        // FittingActivity's static flags here.
        if (isLeft) {
            isMutedLeft = isMute;
        } else {
            isMutedRight = isMute;
        }
        setViewMute();
    }

    /**
     * 设置静音控件的状态
     */
    public void setViewMute() {
        // Side controls are redrawn even while hidden. In combined mode, if the sides now differ
        // (say left muted, right unmuted), the combined view is dropped, because its one button
        // cannot show two states.
        setViewMute(isMutedLeft, binding.ivMuteLeft, binding.sbLeft);
        setViewMute(isMutedRight, binding.ivMuteRight, binding.sbRight);
        if (isSync) {
            if (isMutedLeft == isMutedRight) {
                setViewMute(isMutedLeft, binding.ivMuteBoth, binding.sbSync);
            } else {
                setSyncView(false);
            }
        }
    }

    /**
     * 设置静音控件的状态
     */
    private void setViewMute(boolean isMute, ImageView imageView, ArcSeekBar seekBar) {
        // Selected is the inverse of mute, so a muted side shows an unselected icon and its bar
        // cannot be dragged.
        imageView.setSelected(!isMute);
        seekBar.setEnabledDrag(!isMute);
    }

    /**
     * 设置静音控件的状态
     */
    private void setViewMute(boolean isMute, ImageView imageView, ArcSeekBar2 seekBar2) {
        imageView.setSelected(!isMute);
        seekBar2.setEnabledDrag(!isMute);
    }

    /**
     * 设置音量
     */
    public void setVolume(boolean isLeft, int progress) {
        // As with setMute, only the cache and the views change here.
        if (isLeft) {
            volumeLeft = progress;
        } else {
            volumeRight = progress;
        }
        setViewVolume();
    }

    /**
     * 设置音量控件的状态
     */
    public void setViewVolume() {
        // In combined mode the combined bar follows the left volume; otherwise it is recomputed as
        // the larger of the two sides.
        binding.sbLeft.setProgress(volumeLeft);
        binding.sbRight.setProgress(volumeRight);
        if (isSync) {
            binding.sbSync.setProgress(volumeLeft);
        } else {
            setViewVolumeSync();
        }
    }

    public void setViewVolumeSync() {
        // Takes the larger side bar value: left 30 and right 45 gives 45. On a tie the right value
        // is used, which is the same number.
        if (binding.sbLeft.getProgress() > binding.sbRight.getProgress()) {
            binding.sbSync.setProgress(binding.sbLeft.getProgress());
        } else {
            binding.sbSync.setProgress(binding.sbRight.getProgress());
        }
    }

    /**
     * 设置电池电量，电池图标
     */
    public void setBattery(boolean isLeft, int progress) {
        int resource;
        // 0 to 32 shows low and 33 to 65 shows middle. Anything else, including 66 and above or a
        // negative value, shows the high icon.
        if (progress >= 0 && progress < 33) {
            resource = R.mipmap.battery_low;
        } else if (progress >= 33 && progress < 66) {
            resource = R.mipmap.battery_middle;
        } else {
            resource = R.mipmap.battery_high;
        }
        // Only the requested side's icon changes; the battery text views are not touched here.
        if (isLeft) {
            binding.ivBatteryLeft.setBackgroundResource(resource);
        } else {
            binding.ivBatteryRight.setBackgroundResource(resource);
        }
    }

    /**
     * 切换程序，设置图标背景、程序名字
     *
     * @param programIndex 程序序号；1、2为固定程序，其余按程序类型显示图标
     * @param programSort  程序类型
     */
    public void switchProgram(int programIndex, int programSort) {
        // Indexes 1 and 2 pick a fixed image whatever programSort is. For other indexes, a
        // programSort outside 1 to 6 leaves the previous image in place.
        if (1 == programIndex) {
            binding.ivProgram.setImageResource(R.mipmap.bg_mode_quiet_640);
        } else if (2 == programIndex) {
            binding.ivProgram.setImageResource(R.mipmap.bg_mode_noise_640);
        } else {
            switch (programSort) {
                case 1:
                    binding.ivProgram.setImageResource(R.mipmap.bg_mode_indoor_640);
                    break;
                case 2:
                    binding.ivProgram.setImageResource(R.mipmap.bg_mode_restaurant_640);
                    break;
                case 3:
                    binding.ivProgram.setImageResource(R.mipmap.bg_mode_traffic_640);
                    break;
                case 4:
                    binding.ivProgram.setImageResource(R.mipmap.bg_mode_sport_640);
                    break;
                case 5:
                    binding.ivProgram.setImageResource(R.mipmap.bg_mode_street_640);
                    break;
                case 6:
                    binding.ivProgram.setImageResource(R.mipmap.bg_mode_meeting_640);
                    break;
            }
        }
        // The name always comes from FittingActivity's static programName, not from the arguments.
        setProgramName();
    }

    /**
     * 设置静音、音量控件的状态，电池显示状态
     *
     * @param connectedState 0断开状态；1左耳连接状态；2右耳连接状态；3双耳连接状态；
     */
    public void setEnabledMuteVolume(int connectedState) {
        // Demo mode enables controls as if both sides were connected, whatever connectedState is,
        // and returns before the switch.
        if (FittingActivity.isDemo) {
            binding.ivMuteLeft.setEnabled(true);
            // The same check as the ivMuteSingle click: switching to the combined view is offered
            // only while both mute states match.
            binding.ivMuteSingle.setEnabled(isMutedLeft == isMutedRight);
            binding.ivMuteRight.setEnabled(true);
            binding.sbLeft.setEnabledDrag(!isMutedLeft);
            binding.sbRight.setEnabledDrag(!isMutedRight);
            binding.ivMuteBoth.setEnabled(true);
            // The combined bar's drag follows the left flag; a mute-both click sets both flags to
            // the same value.
            binding.sbSync.setEnabledDrag(!isMutedLeft);

            binding.tvBatteryLeft.setVisibility(View.VISIBLE);
            binding.ivBatteryLeft.setVisibility(View.VISIBLE);
            binding.tvBatteryRight.setVisibility(View.VISIBLE);
            binding.ivBatteryRight.setVisibility(View.VISIBLE);
            return;
        }
        // A state other than 0 to 3 leaves every control as it was.
        switch (connectedState) {
            // Disconnected: every mute button and bar is disabled and both battery indicators are
            // hidden.
            case 0:
                binding.ivMuteLeft.setEnabled(false);
                binding.ivMuteSingle.setEnabled(false);
                binding.ivMuteRight.setEnabled(false);
                binding.sbLeft.setEnabledDrag(false);
                binding.sbRight.setEnabledDrag(false);
                binding.ivMuteBoth.setEnabled(false);
                binding.sbSync.setEnabledDrag(false);
                binding.tvBatteryLeft.setVisibility(View.GONE);
                binding.ivBatteryLeft.setVisibility(View.GONE);
                binding.tvBatteryRight.setVisibility(View.GONE);
                binding.ivBatteryRight.setVisibility(View.GONE);
                break;
            // Only the left side is usable. The right side, the switch-to-combined button and all
            // combined controls are disabled.
            case 1:
                binding.ivMuteLeft.setEnabled(true);
                binding.ivMuteSingle.setEnabled(false);
                binding.ivMuteRight.setEnabled(false);
                binding.sbLeft.setEnabledDrag(!isMutedLeft);
                binding.sbRight.setEnabledDrag(false);
                binding.ivMuteBoth.setEnabled(false);
                binding.sbSync.setEnabledDrag(false);
                binding.tvBatteryLeft.setVisibility(View.VISIBLE);
                binding.ivBatteryLeft.setVisibility(View.VISIBLE);
                binding.tvBatteryRight.setVisibility(View.GONE);
                binding.ivBatteryRight.setVisibility(View.GONE);
                break;
            // Mirror of the left-only case, for the right side.
            case 2:
                binding.ivMuteLeft.setEnabled(false);
                binding.ivMuteSingle.setEnabled(false);
                binding.ivMuteRight.setEnabled(true);
                binding.sbLeft.setEnabledDrag(false);
                binding.sbRight.setEnabledDrag(!isMutedRight);
                binding.ivMuteBoth.setEnabled(false);
                binding.sbSync.setEnabledDrag(false);
                binding.tvBatteryLeft.setVisibility(View.GONE);
                binding.ivBatteryLeft.setVisibility(View.GONE);
                binding.tvBatteryRight.setVisibility(View.VISIBLE);
                binding.ivBatteryRight.setVisibility(View.VISIBLE);
                break;
            // Both sides connected: the same settings as demo mode.
            case 3:
                binding.ivMuteLeft.setEnabled(true);
                binding.ivMuteSingle.setEnabled(isMutedLeft == isMutedRight);
                binding.ivMuteRight.setEnabled(true);
                binding.sbLeft.setEnabledDrag(!isMutedLeft);
                binding.sbRight.setEnabledDrag(!isMutedRight);
                binding.ivMuteBoth.setEnabled(true);
                binding.sbSync.setEnabledDrag(!isMutedLeft);
                binding.tvBatteryLeft.setVisibility(View.VISIBLE);
                binding.ivBatteryLeft.setVisibility(View.VISIBLE);
                binding.tvBatteryRight.setVisibility(View.VISIBLE);
                binding.ivBatteryRight.setVisibility(View.VISIBLE);
                break;
        }
    }
}
