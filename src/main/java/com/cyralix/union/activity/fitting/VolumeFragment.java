/*
 * Shows and edits volume and mute state for a left and a right side, either as two separate arc
 * sliders or as one combined sync slider. initData copies the starting state from static fields of
 * FittingActivity into this fragment's own fields and then redraws every view. User actions go
 * back out through the activity's writeVolume and writeMute methods when a slider gesture ends, a
 * slider is tapped or a mute icon is clicked. Public setters let outside code push mute, volume,
 * battery, program and connection changes into the views. They all use binding, so onCreateView
 * must have run before any of them is called.
 */
package com.cyralix.union.activity.fitting;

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
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.widget.ArcSeekBar;
import com.cyralix.union.widget.ArcSeekBar2;

public class VolumeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "VolumeFragment";

    // true:  W-series
    public static boolean isWSeries = true;

    /**
     * Mute flags per side, where true means muted. The mute icons show the opposite through their
     * selected state, so a selected icon means sound on.
     */
    private boolean isMutedLeft = false;
    private boolean isMutedRight = false;
    /**
     * True while the combined sync slider is shown instead of the two side sliders; only
     * setSyncView changes it.
     */
    private boolean isSync = false;
    /**
     * Last known volume per side, copied from FittingActivity in initData and changed by
     * setVolume; these values are pushed into the sliders and never read back from them.
     */
    private int volumeLeft;
    private int volumeRight;

    /**
     * Host activity that performs the device writes. It stays null until the end of initData, so
     * every listener below depends on initData having run first.
     */
    private FittingActivity activity;
    private FragmentVolumeBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the root is returned at the end and the
        // framework attaches it.
        binding = FragmentVolumeBinding.inflate(inflater, container, false);

        // Every click is handled by this fragment's onClick, which dispatches on the view id.
        binding.ivMuteLeft.setOnClickListener(this);
        binding.ivMuteRight.setOnClickListener(this);
        binding.ivMuteBoth.setOnClickListener(this);
        binding.ivMuteSingle.setOnClickListener(this);
        binding.ivMuteSync.setOnClickListener(this);

        setOnChangeListener();

        // In demo mode a tappable label is shown, and tapping it asks whether to leave demo mode.
        if (FittingActivity.isDemo) {
            binding.tvDemo.setVisibility(View.VISIBLE);
            binding.tvDemo.setOnClickListener(this);
        } else {
            binding.tvDemo.setVisibility(View.GONE);
        }
        initData();
        return binding.getRoot();
    }

    public void initData() {

        // Init the volume has some rules
        isWSeries = FittingActivity.isWSeries;
        isMutedLeft = FittingActivity.isMutedLeft;
        isMutedRight = FittingActivity.isMutedRight;
        volumeLeft = FittingActivity.volumeLeft;
        volumeRight = FittingActivity.volumeRight;

        ApplicationManager manager = ApplicationManager.getInstance(getActivity());
        EnumConnectedDevice connectedDevice = manager.connectedDevice;
        // With only one side connected, the other side's volume is forced to 0, both here and in
        // the shared FittingActivity copy, so the unconnected slider shows empty. CONNECTED_BOTH
        // and CONNECTED_NONE keep the stored values.
        if (connectedDevice == EnumConnectedDevice.CONNECTED_LEFT) {
            volumeRight = 0;
            FittingActivity.volumeRight = 0;
        }
        if (connectedDevice == EnumConnectedDevice.CONNECTED_RIGHT) {
            volumeLeft = 0;
            FittingActivity.volumeLeft = 0;
        }

        // Order matters: program picture and name, mute views, slider progress, then enabling for
        // the current connection. setEnabledMuteVolume runs after setViewMute so that its drag
        // flags win; in the reverse order an unconnected but unmuted side would be left draggable.
        switchProgram(FittingActivity.programIndex, FittingActivity.programSort);
        setViewMute();
        setViewVolume();
        Log.d(TAG, "Volume Fragment: Left Mute Status = " + isMutedLeft + ",  Right Mute Status = = " + isMutedRight);

        setEnabledMuteVolume(manager.connectedDevice);
        setProgramName();

        // Assigned last; slider and click callbacks use this field, and they only fire once the
        // returned view is on screen.
        activity = (FittingActivity) getActivity();
    }

    // Show program name
    private void setProgramName() {
        binding.tvProgramName.setText(FittingActivity.programName);
    }

    /**
     * Each slider sends a volume write only when a drag ends or the slider is tapped, never on
     * intermediate progress changes, so one gesture gives one write. The left slider calls
     * writeVolume(true, ...), the right slider calls writeVolume(false, ...), and the sync slider
     * calls the one-argument form.
     */
    private void setOnChangeListener() {
        // 左滑块拖动监听事件
        binding.sbLeft.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(int progress, float max, boolean fromUser) {
                // 进度发生变化时会调用这个方法，progress为当前进度值，max最大值，
                // fromUser表示是否是用户触摸导致的这个回调
            }

            @Override
            public void onStartTrackingTouch(boolean fromUser) {
                // 开始拖动滑块的时候会调用这个方法，fromUser表示是否是用户触摸导致的这个回调
            }

            @Override
            public void onStopTrackingTouch(boolean fromUser, int progress) {
                // 结束拖动滑块的时候会调用这个方法，fromUser表示是否是用户触摸导致的这个回调，progress为当前进度值
                Log.i(TAG, "onStopTrackingTouch() Left, progress=" + progress);
                activity.writeVolume(true, progress);
            }

            @Override
            // 单击滑块
            public void onSingleTapUp(int progress) {
                // 单击滑块会调用这个方法，progress为当前进度值
                Log.d(TAG, "onSingleTapUp: Left, progress=" + progress);
                activity.writeVolume(true, progress);
            }
        });

        // 右滑块拖动监听事件
        binding.sbRight.setOnChangeListener(new ArcSeekBar2.OnChangeListener() {
            @Override
            public void onProgressChanged(int progress, float max, boolean fromUser) {
                // 进度发生变化时会调用这个方法，progress为当前进度值，max最大值，
                // fromUser表示是否是用户触摸导致的这个回调
            }

            @Override
            public void onStartTrackingTouch(boolean fromUser) {
                // 开始拖动滑块的时候会调用这个方法，fromUser表示是否是用户触摸导致的这个回调
            }

            @Override
            public void onStopTrackingTouch(boolean fromUser, int progress) {
                // 结束拖动滑块的时候会调用这个方法，fromUser表示是否是用户触摸导致的这个回调，progress为当前进度值
                Log.i(TAG, "onStopTrackingTouch() Right, progress=" + progress);
                activity.writeVolume(false, progress);
            }

            @Override
            // 单击滑块
            public void onSingleTapUp(int progress) {
                // 单击滑块会调用这个方法，progress为当前进度值
                Log.i(TAG, "onSingleTapUp() Right, progress=" + progress);
                activity.writeVolume(false, progress);
            }
        });

        // Sync滑块拖动监听事件
        binding.sbSync.setOnChangeListener(new ArcSeekBar.OnChangeListener() {
            @Override
            public void onProgressChanged(int progress, float max, boolean fromUser) {
                // 进度发生变化时会调用这个方法，progress为当前进度值，max最大值，
                // fromUser表示是否是用户触摸导致的这个回调
            }

            @Override
            public void onStartTrackingTouch(boolean fromUser) {
                // 开始拖动滑块的时候会调用这个方法，fromUser表示是否是用户触摸导致的这个回调
            }

            @Override
            public void onStopTrackingTouch(boolean fromUser, int progress) {
                // 结束拖动滑块的时候会调用这个方法，fromUser表示是否是用户触摸导致的这个回调，progress为当前进度值
                Log.i(TAG, "onStopTrackingTouch() Single, progress=" + progress);
                activity.writeVolume(progress);
            }

            @Override
            // 单击滑块
            public void onSingleTapUp(int progress) {
                // 单击滑块会调用这个方法，progress为当前进度值
                Log.i(TAG, "onSingleTapUp() Single, progress=" + progress);
                activity.writeVolume(progress);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The mute toggles work because a selected icon means unmuted: reading isSelected before
        // the update gives the new muted value. For example, if left is unmuted, its icon is
        // selected, so a tap sets isMutedLeft to true, deselects the icon and disables dragging.
        switch (view.getId()) {
            case R.id.ivMuteLeft:
                isMutedLeft = binding.ivMuteLeft.isSelected();
                setViewMute(isMutedLeft, binding.ivMuteLeft, binding.sbLeft);
                // The shared FittingActivity flag is updated as well, so a fragment created later
                // starts from the same state in initData.
                FittingActivity.isMutedLeft = isMutedLeft;
                activity.writeMute(true, isMutedLeft);
                break;
            case R.id.ivMuteRight:
                isMutedRight = binding.ivMuteRight.isSelected();
                setViewMute(isMutedRight, binding.ivMuteRight, binding.sbRight);
                FittingActivity.isMutedRight = isMutedRight;
                activity.writeMute(false, isMutedRight);
                break;
            case R.id.ivMuteBoth:
                // Muting from the sync view gives both sides the same value, which keeps them
                // equal as the sync view requires.
                isMutedLeft = isMutedRight = binding.ivMuteBoth.isSelected();
                setViewMute(isMutedLeft, binding.ivMuteBoth, binding.sbSync);
                FittingActivity.isMutedLeft = FittingActivity.isMutedRight = isMutedLeft;
                activity.writeMute(isMutedLeft);
                break;
            case R.id.ivMuteSingle:
                Log.w(TAG, "onClick: isMutedLeft = " + isMutedLeft + ", isMutedRight = " + isMutedRight);
                // The sync view can show only one mute state, so the switch is ignored while the
                // two sides differ. setEnabledMuteVolume uses the same condition for this button's
                // enabled state.
                if (isMutedLeft == isMutedRight) {
                    // Switch from single to sync view
                    setViewMute(isMutedLeft, binding.ivMuteBoth, binding.sbSync);
                    setSyncView(true);
                    // The sync slider takes the louder side; for example, left 40 and right 55
                    // give 55.
                    setViewVolumeSync();
                }
                break;
            case R.id.ivMuteSync:
                // Leaving the sync view restores the per-side mute views and copies the sync
                // slider's progress onto both side sliders. This branch itself calls no write
                // method.
                setViewMute(isMutedLeft, binding.ivMuteLeft, binding.sbLeft);
                setViewMute(isMutedRight, binding.ivMuteRight, binding.sbRight);
                setSyncView(false);
                binding.sbLeft.setProgress(binding.sbSync.getProgress());
                binding.sbRight.setProgress(binding.sbSync.getProgress());
                break;
            case R.id.tvDemo:
                String message = getString(R.string.want_to_exit_demo_mode);
                DialogFactory.showDialogTwoButton(activity, message, onDialogClickListener);
                break;
        }
    }

    /**
     * Switches between the split layout (its container plus two side sliders) and the sync layout
     * (its container plus one slider); exactly one of the two is visible afterwards.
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


    // Set the mute status of left or right side
    public void setMute(boolean isLeft, boolean isMuted) {
        // Only this fragment's flag changes, not the FittingActivity copy, and then all mute views
        // are redrawn.
        if (isLeft) {
            isMutedLeft = isMuted;
        } else {
            isMutedRight = isMuted;
        }
        setViewMute();
    }


    // Set the mute view
    public void setViewMute() {
        setViewMute(isMutedLeft, binding.ivMuteLeft, binding.sbLeft);
        setViewMute(isMutedRight, binding.ivMuteRight, binding.sbRight);

        // In the sync view, equal states redraw the sync icon and slider. Unequal states cannot be
        // shown there, so the fragment falls back to the split view.
        if (isSync) {
            if (isMutedLeft == isMutedRight) {
                setViewMute(isMutedLeft, binding.ivMuteBoth, binding.sbSync);
            } else {
                setSyncView(false);
            }
        }
    }

    private void setViewMute(boolean isMuted, ImageView imageView, ArcSeekBar seekBar) {
        // Selected means unmuted, and a muted side's slider cannot be dragged.
        imageView.setSelected(!isMuted);
        seekBar.setEnabledDrag(! isMuted);
    }

    private void setViewMute(boolean isMuted, ImageView imageView, ArcSeekBar2 seekBar) {
        imageView.setSelected(!isMuted);
        seekBar.setEnabledDrag(! isMuted);
    }


    // Set volume
    public void setVolume(boolean isLeft, int volume) {
        if (isLeft) {
            // Only the local field changes; the FittingActivity copy is left as it is.
            volumeLeft = volume;
        } else {
            volumeRight = volume;
        }
        setViewVolume();
    }


    // Set the volume view
    public void setViewVolume() {
        binding.sbLeft.setProgress(volumeLeft);
        binding.sbRight.setProgress(volumeRight);

        // In the sync view the sync slider shows the left volume. In the split view it is
        // recomputed as the larger of the two sliders, so it is ready if the user switches to the
        // sync view.
        if (isSync) {
            binding.sbSync.setProgress(volumeLeft);
        } else  {
            setViewVolumeSync();
        }
    }

    public void setViewVolumeSync() {
        // Ties go to the right slider, which holds the same value.
        if (binding.sbLeft.getProgress() > binding.sbRight.getProgress()) {
            binding.sbSync.setProgress(binding.sbLeft.getProgress());
        } else {
            binding.sbSync.setProgress(binding.sbRight.getProgress());
        }
    }

    // Set the battery
    public void setBattery(boolean isLeft, int battery) {
        int id;

        // Buckets are 0 to 32 low and 33 to 65 middle; anything else is high, including values
        // above 100 or below 0. For example, 50 gives middle and 66 gives high.
        if (battery >= 0 && battery < 33) {
            id = R.mipmap.battery_low;
        } else if (battery >= 33 && battery < 66) {
            id = R.mipmap.battery_middle;
        } else {
            id = R.mipmap.battery_high;
        }

        if (isLeft) {
            binding.ivBatteryLeft.setBackgroundResource(id);
        } else {
            binding.ivBatteryRight.setBackgroundResource(id);
        }
    }

    // Set  program
    public void switchProgram(int index, int sort) {

        // Indexes 1 and 2 choose fixed pictures whatever the sort. Any other index picks a picture
        // by sort 1 to 6, and an unmatched sort leaves the current picture unchanged. The name
        // label is refreshed in every case.
        if (1 == index) {
            binding.ivProgram.setImageResource(R.mipmap.bg_mode_quiet_640);
        } else if (2 == index) {
            binding.ivProgram.setImageResource(R.mipmap.bg_mode_noise_640);
        } else {
            switch (sort) {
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
        setProgramName();
    }

    public void setEnabledMuteVolume(int connected) {
        // For callers that hold the raw connection code; EnumConnectedDevice.get maps it to the
        // enum used below.
        setEnabledMuteVolume(EnumConnectedDevice.get(connected));
    }

    public void setEnabledMuteVolume(EnumConnectedDevice connectedDevice) {
        // Demo mode enables the controls exactly as CONNECTED_BOTH does, whatever the real
        // connection.
        if (FittingActivity.isDemo) {
            binding.ivMuteLeft.setEnabled(true);
            // The switch to the sync view is enabled only when both mute states match, the same
            // check onClick makes.
            binding.ivMuteSingle.setEnabled(isMutedLeft == isMutedRight);
            binding.ivMuteRight.setEnabled(true);
            binding.sbLeft.setEnabledDrag(!isMutedLeft);
            binding.sbRight.setEnabledDrag(!isMutedRight);
            binding.sbLeft.setEnabledSingle(!isMutedLeft);
            binding.sbRight.setEnabledSingle(!isMutedRight);

            binding.ivMuteBoth.setEnabled(true);
            // The sync slider follows the left mute flag only; setViewMute leaves the sync view
            // whenever the two flags differ.
            binding.sbSync.setEnabledDrag(!isMutedLeft);
            binding.sbSync.setEnabledSingle(!isMutedLeft);

            binding.tvBatteryLeft.setVisibility(View.VISIBLE);
            binding.ivBatteryLeft.setVisibility(View.VISIBLE);
            binding.tvBatteryRight.setVisibility(View.VISIBLE);
            binding.ivBatteryRight.setVisibility(View.VISIBLE);
        } else {
            switch (connectedDevice) {
                // With no side connected, every mute control and slider is disabled and all
                // battery indicators are hidden.
                case CONNECTED_NONE:
                    binding.ivMuteLeft.setEnabled(false);
                    binding.ivMuteSingle.setEnabled(false);
                    binding.ivMuteRight.setEnabled(false);
                    binding.sbLeft.setEnabledDrag(false);
                    binding.sbRight.setEnabledDrag(false);
                    binding.sbLeft.setEnabledSingle(false);
                    binding.sbRight.setEnabledSingle(false);

                    binding.ivMuteBoth.setEnabled(false);
                    binding.sbSync.setEnabledDrag(false);
                    binding.sbSync.setEnabledSingle(false);

                    binding.tvBatteryLeft.setVisibility(View.GONE);
                    binding.ivBatteryLeft.setVisibility(View.GONE);
                    binding.tvBatteryRight.setVisibility(View.GONE);
                    binding.ivBatteryRight.setVisibility(View.GONE);
                    break;

                // With only the left side connected, the left controls follow its mute flag, the
                // right and all sync controls are disabled, and only the left battery is shown.
                case CONNECTED_LEFT:
                    binding.ivMuteLeft.setEnabled(true);
                    binding.ivMuteSingle.setEnabled(false);
                    binding.ivMuteRight.setEnabled(false);
                    binding.sbLeft.setEnabledDrag(!isMutedLeft);
                    binding.sbRight.setEnabledDrag(false);
                    binding.sbLeft.setEnabledSingle(!isMutedLeft);
                    binding.sbRight.setEnabledSingle(false);

                    binding.ivMuteBoth.setEnabled(false);
                    binding.sbSync.setEnabledDrag(false);
                    binding.sbSync.setEnabledSingle(false);

                    binding.tvBatteryLeft.setVisibility(View.VISIBLE);
                    binding.ivBatteryLeft.setVisibility(View.VISIBLE);
                    binding.tvBatteryRight.setVisibility(View.GONE);
                    binding.ivBatteryRight.setVisibility(View.GONE);
                    break;
                // With only the right side connected, the right side mirrors the left-only case:
                // its controls follow its mute flag, the rest are disabled, and only the right
                // battery is shown.
                case CONNECTED_RIGHT:
                    binding.ivMuteLeft.setEnabled(false);
                    binding.ivMuteSingle.setEnabled(false);
                    binding.ivMuteRight.setEnabled(true);
                    binding.sbLeft.setEnabledDrag(false);
                    binding.sbRight.setEnabledDrag(!isMutedRight);
                    binding.sbLeft.setEnabledSingle(false);
                    binding.sbRight.setEnabledSingle(!isMutedRight);

                    binding.ivMuteBoth.setEnabled(false);
                    binding.sbSync.setEnabledDrag(false);
                    binding.sbSync.setEnabledSingle(false);

                    binding.tvBatteryLeft.setVisibility(View.GONE);
                    binding.ivBatteryLeft.setVisibility(View.GONE);
                    binding.tvBatteryRight.setVisibility(View.VISIBLE);
                    binding.ivBatteryRight.setVisibility(View.VISIBLE);
                    break;
                case CONNECTED_BOTH:
                    binding.ivMuteLeft.setEnabled(true);
                    binding.ivMuteSingle.setEnabled(isMutedLeft == isMutedRight);
                    binding.ivMuteRight.setEnabled(true);
                    binding.sbLeft.setEnabledDrag(!isMutedLeft);
                    binding.sbRight.setEnabledDrag(!isMutedRight);
                    binding.sbLeft.setEnabledSingle(!isMutedLeft);
                    binding.sbRight.setEnabledSingle(!isMutedRight);

                    binding.ivMuteBoth.setEnabled(true);
                    binding.sbSync.setEnabledDrag(!isMutedLeft);
                    binding.sbSync.setEnabledSingle(!isMutedLeft);

                    binding.tvBatteryLeft.setVisibility(View.VISIBLE);
                    binding.ivBatteryLeft.setVisibility(View.VISIBLE);
                    binding.tvBatteryRight.setVisibility(View.VISIBLE);
                    binding.ivBatteryRight.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // Dialog callback
    final View.OnClickListener onDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onDialogClickListener onClick: ");
            // Any button closes the shared dialog; only the OK button leaves demo mode by starting
            // the main activity.
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                activity.startMainActivity();
            }
        }
    };
}
