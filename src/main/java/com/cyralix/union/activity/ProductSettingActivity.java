/*
 * Lets the user change hearing-aid settings (in-ear detection, hearing-aid volume adjustment,
 * binaural volume synchronization) and reset the current program, using one of two device
 * protocols chosen by ApplicationManager.groupType. For WSeries, each action builds commandList, a
 * queue of CommandInfo frames sent one at a time through executeCmd; each reply arrives as a
 * GeneralEvent on EventBus, drops the acknowledged head and sends the next frame. For other
 * groups, EnumBUSINESS steps are queued in each side's HearingAidManager.BusinessAGAList.
 * mHandlerAGA turns each step into ResultInfo commands in commandAGAList, and device replies
 * decoded in DoEvent move the run on, first through the commands and then through the steps. A
 * disconnect or the back key closes the screen with a result code for FittingActivity, and in demo
 * mode the write paths return before anything is sent.
 */
package com.cyralix.union.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.device.modules.application.BinauralSynchronization;
import com.cyralix.gsdk.utils.ArrayUtils;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.R;
import com.cyralix.union.databinding.ActivityProductSettingBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.HearingAidManager;
import com.cyralix.union.hearing.Fitting;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.cyralix.w.CommandW;
import com.cyralix.w.DataW;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks only for ivBack and tvReset; the switches report through checkedChangeListener
 * instead.
 */
public class ProductSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductSettingActivity";
    /**
     * In-ear states held in inEarLeft and inEarRight: 1 means detection on, 2 means off, and 0
     * means that side has not reported yet.
     */
    private static final int DETECT_ENABLE = 1;
    private static final int DETECT_DISABLE = 2;
    /**
     * Message codes for mHandler: msg_loading_gone hides the loading overlay when no reply came in
     * time, and msg_reset_enabled re-enables the reset button.
     */
    private final int msg_loading_gone = 1;
    private final int msg_reset_enabled = 2;
    private ActivityProductSettingBinding binding;
    private ViewProgressBarBinding bindingBar;
    /**
     * WSeries send queue, where the head is the frame awaiting a reply and null or empty means
     * nothing is pending; each write action replaces it, which drops any frames still queued from
     * an earlier action.
     */
    private ArrayList<CommandInfo> commandList;
    /**
     * Assigned only for WSeries in onCreate; every W frame builder goes through it.
     */
    private Command command;
    /**
     * Set only in the non-demo WSeries branch of onCreate; executeCmd and the W read methods use
     * it.
     */
    private ApplicationManager mApplicationManager;

    /**
     * Read from preferences with true as the default, so the screen runs in demo mode unless the
     * stored flag says otherwise.
     */
    private boolean isDemo;
    private EnumConnectedDevice connectedDevice;
    /**
     * Derived in setConnectionState from connectedDevice; they decide which sides get frames, and
     * both stay false in demo mode.
     */
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;

    /**
     * True while an AGA binaural-sync run is in progress; the OK step then waits for the other
     * side's SynchronizationVolumeStatus before hiding the overlay.
     */
    private boolean IsBinauralSynchronization = false;
    /**
     * True while an AGA reset run is in progress; the OK step clears it and re-enables the reset
     * button.
     */
    private boolean IsReset = false;

    /**
     * Stays true until the first C6 reply, so only that reply sets the adjust-volume switch and
     * attaches its listener.
     */
    private boolean isReadAdjustVolume;
    /**
     * Marks that an adjust-volume write is in progress, so C6 replies advance commandList.
     */
    private boolean isWriteAdjustVolume;
    /**
     * Marks that an in-ear write is in progress, so B3 replies advance commandList.
     */
    private boolean isWriteInEar;
    /**
     * Copied from FittingActivity statics at creation; writeReset uses them to pick the defaults
     * and the target program.
     */
    private int programIndex;
    private int programSort;
    private int inEarLeft = 0;
    private int inEarRight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "ProductSettingActivity ==> onCreate()");
        binding = ActivityProductSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The progress overlay is part of the same layout, so it is bound from the root view.
        bindingBar = ViewProgressBarBinding.bind(binding.getRoot());
        // Setting a click listener, even a null one, marks the overlay clickable, so while visible
        // it absorbs touches meant for the controls beneath.
        bindingBar.layoutProgressBar.setOnClickListener(null);
        binding.ivBack.setOnClickListener(this);
        // The selected state styles the reset button as active; it is cleared while a reset runs.
        binding.tvReset.setSelected(true);
        binding.tvReset.setOnClickListener(this);
        // No listener yet: setChecked attaches it only after the first reply sets the switch, so
        // that change made by code sends nothing.
        binding.swInEar.setOnCheckedChangeListener(null);

        programIndex = FittingActivity.programIndex;
        programSort = FittingActivity.programSort;
        isDemo = SpUtil.getInstance(this).getBoolean("is_demo", true);
        connectedDevice = ApplicationManager.getInstance(this).connectedDevice;
        // Must run after connectedDevice is read, because it maps that value onto the two side
        // flags.
        setConnectionState();
        // WSeries shows the in-ear and adjust-volume rows and hides binaural sync; every other
        // group does the opposite.
        switch (ApplicationManager.getInstance(this).groupType) {
            case WSeries:
                command = new CommandW();
                binding.clBinauralVolumeSynchronization.setVisibility(View.GONE);
                break;
            default:
                binding.clInEar.setVisibility(View.GONE);
                binding.clAdjustVolume.setVisibility(View.GONE);
                binding.clBinauralVolumeSynchronization.setVisibility(View.VISIBLE);

                binding.swSynchronizationVolume.setChecked(false);
                // The listener is attached before UpdateSynchronizationVolume loads the value.
                // That method disables the switch around setChecked, and the listener ignores
                // changes while the switch is disabled.
                binding.swSynchronizationVolume.setOnCheckedChangeListener(checkedChangeListener);
                break;
        }
        if (!isDemo) {
            // Unregistering first and then registering leaves exactly one registration, even if
            // this instance was already subscribed.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            switch (ApplicationManager.getInstance(this).groupType) {
                case WSeries:
                    mApplicationManager = ApplicationManager.getInstance(this);
                    // Sends the in-ear read on port Only; its B3 reply later sets the switch.
                    readInEarEnabled();  // 1
                    //在获取到InEarDetection值之后再执行readAdjustHaVolume();
                    isReadAdjustVolume = true;
                    break;
                default:
                    // Other groups send no read here: the switch is filled from each side's cached
                    // Product model.
                    UpdateSynchronizationVolume();
                    isReadAdjustVolume = false;
                    break;
            }
            // Binaural sync needs both aids connected, so the row is hidden otherwise.
            if (ApplicationManager.getInstance(this).connectedDevice != EnumConnectedDevice.CONNECTED_BOTH) {
                binding.clBinauralVolumeSynchronization.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (!isDemo) {
                // The subscription is made in onCreate only outside demo mode, so it is only
                // removed then.
                EventBus.getDefault().unregister(this);
            }
            // Drops pending hide and reset-enable messages so they cannot run against the views of
            // a finished activity.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "onKeyDown()");
            // Back returns RESULT_OK and consumes the key, so the default back handling does not
            // run as well.
            goBackToFitting(Activity.RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                goBackToFitting(Activity.RESULT_OK);
                break;
            case R.id.tvReset: // === Reset
                // The button stays disabled until the reset completes. Demo mode re-enables it
                // after 2000 ms, WSeries when parseDataDsp gets the last mute or volume reply, and
                // AGA in the OK step.
                binding.tvReset.setSelected(false);
                binding.tvReset.setEnabled(false);
                // Runs in every mode, including demo, before any device write.
                FittingActivity.initFrequencyData();
                if (isDemo) {    // 演示模式
                    mHandler.sendEmptyMessageDelayed(msg_reset_enabled, 2000);
                } else {
                    switch (ApplicationManager.getInstance(this).groupType) {
                        case WSeries:
                            try {
                                // Any exception while building or sending the reset queue is
                                // caught and only printed.
                                writeReset();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // Set before the run starts, so the OK step knows it is finishing a
                            // reset.
                            IsReset = true;
                            writeResetAGA();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Maps connectedDevice onto isConnectedLeft and isConnectedRight; demo mode forces both to
     * false.
     */
    private void setConnectionState() {
        if (isDemo) {
            isConnectedLeft = false;
            isConnectedRight = false;
        } else {
            switch (this.connectedDevice) {
                case CONNECTED_NONE:
                    isConnectedLeft = false;
                    isConnectedRight = false;
                    break;
                case CONNECTED_LEFT:
                    isConnectedLeft = true;
                    isConnectedRight = false;
                    break;
                case CONNECTED_RIGHT:
                    isConnectedLeft = false;
                    isConnectedRight = true;
                    break;
                case CONNECTED_BOTH:
                    isConnectedLeft = true;
                    isConnectedRight = true;
                    break;
            }
        }
    }

    /**
     * EventBus delivers these on the main thread; connection changes and device data are handled
     * separately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof ConnectionEvent) {
            ConnectionEvent connectionEvent = (ConnectionEvent) event;
            int state = connectionEvent.getState();
            EnumDevicePort port = connectionEvent.getPort();
            // Connect events are only logged.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "onEvent() Connected");
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "onEvent() Disconnected");
                // With both aids, a disconnect closes the screen only if the other side's
                // SynchronizationVolumeStatus is 1, which UpdateOperation sets when that side's
                // SetBinauralSynchronization command succeeded; otherwise the event is ignored.
                switch (ApplicationManager.getInstance().devicePort) {
                    case Both:
                        // port1 is the side opposite the one that disconnected.
                        EnumDevicePort port1;
                        if (port == EnumDevicePort.Left) {
                            port1 = EnumDevicePort.Right;
                        } else {
                            port1 = EnumDevicePort.Left;
                        }
                        boolean SynchronizationVolumeSuccess = getHearingAidManager(port1).SynchronizationVolumeStatus == 1;
                        if (SynchronizationVolumeSuccess) {
                            setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                            getHearingAidManager(port).SynchronizationVolumeStatus = 0;
                            getHearingAidManager(port1).SynchronizationVolumeStatus = 0;
                            // A restart was chosen in the dialog, so the shared connection state
                            // is set to none.
                            if (isRestartDevice) {
                                ApplicationManager.getInstance().connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                                isRestartDevice = false;
                            }
                            // Disconnect paths return RESULT_CANCELED, while the back paths return
                            // RESULT_OK.
                            goBackToFitting(Activity.RESULT_CANCELED);
                        }
                        break;
                    default:
                        // With any other devicePort, the first disconnect clears that side's sync
                        // status and closes the screen.
                        setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                        getHearingAidManager(port).SynchronizationVolumeStatus = 0;
                        goBackToFitting(Activity.RESULT_CANCELED);
                        break;
                }
            }
        } else if (event instanceof GeneralEvent) {
            // Replies are parsed per group type; for a given type at most one of the two checks
            // matches.
            if (ApplicationManager.getInstance(this).groupType == EnumProductGroupType.WSeries) {
                DoGeneralEventForWseries(event);
            }
            if (ApplicationManager.getInstance(this).groupType == EnumProductGroupType.AGA) {
                GeneralEvent generalEvent = (GeneralEvent) event;
                DoGeneralEventForAGA(generalEvent);
            }
        }
    }

    /**
     * Reads the command code from data[1] as two hex characters and the side from data[3], then
     * routes by code.
     */
    private void DoGeneralEventForWseries(MessageEvent event) {
        byte[] data = ((GeneralEvent) event).getData();
        if (data == null) {
            Log.d(TAG, "onEvent() data == null");
            return;
        }
        String cmd = ByteUtil.byteToHex(data[1]);
        boolean isLeft;
        // 1 means left and 2 means right; any other value counts as not left, so it updates the
        // right-side state.
        if (1 == data[3]) {
            isLeft = true;
            Log.d(TAG, "onEvent() Left==========: " + ByteUtil.bytesToHex(data));
        } else if (2 == data[3]) {
            isLeft = false;
            Log.d(TAG, "onEvent() Right=========: " + ByteUtil.bytesToHex(data));
        } else {
            isLeft = false;
        }
        Log.e(TAG, "onEvent: cmd = " + cmd);
        switch (cmd) {
            case "B3":
                boolean detection = DataW.formatInEarDetection(data);
                Log.w(TAG, "onEvent() inEarDetection = " + detection);
                // Stores the reply in the same 1/2 encoding as DETECT_ENABLE and DETECT_DISABLE;
                // for example, a left reply with detection false sets inEarLeft to 2.
                if (isLeft) {
                    if (detection) {
                        inEarLeft = 1;
                    } else {
                        inEarLeft = 2;
                    }
                } else {
                    if (detection) {
                        inEarRight = 1;
                    } else {
                        inEarRight = 2;
                    }
                }
                setChecked();

                if (isReadAdjustVolume) {
                    readAdjustHaVolume();  //2
                }
                // During a write, each B3 reply acknowledges the head of commandList. If more than
                // one entry is left, the head is dropped and the next frame is sent; otherwise the
                // overlay and its timeout are cleared and the queue is discarded. With both sides
                // connected there are two frames, so the first reply sends the right frame and the
                // second ends the write.
                if (isWriteInEar) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        removeMsgLoadingGone();
                        setLoadingBarVisible(View.GONE);
                        isWriteInEar = false;
                        commandList = null;
                    }
                }
                break;
            case "A0":
                // The DSP reply is routed by its own inner command in parseDataDsp.
                parseDataDsp(data, isLeft);
                break;
            case "C6":
                boolean adjustVolume = DataW.formatAdjustHaVolume(data);
                Log.w(TAG, "onEvent() AdjustHaVolume = " + adjustVolume);
                // Only the first reply after the startup read sets the switch, and the listener is
                // attached afterwards, so that change made by code does not write back.
                if (isReadAdjustVolume) {
                    isReadAdjustVolume = false;
                    binding.swAdjustVolume.setChecked(adjustVolume);
                    binding.swAdjustVolume.setOnCheckedChangeListener(checkedChangeListener);
                }
                // Advances or finishes the adjust-volume write queue with the same rule as the
                // in-ear write.
                if (isWriteAdjustVolume) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        removeMsgLoadingGone();
                        setLoadingBarVisible(View.GONE);
                        isWriteAdjustVolume = false;
                        commandList = null;
                    }
                }
                break;
        }
    }

    /**
     * Routes a DSP reply by the first byte of its inner command; during a reset, each recognised
     * reply acknowledges the head of commandList.
     */
    private void parseDataDsp(byte[] data, boolean isLeft) {
        byte[] cmdByte = DataW.getCmd(data);
        String key = ByteUtil.byteToHex(cmdByte[0]);
        switch (key) {
            case "89":
                Log.d(TAG, "parseDataDsp() Mute = " + DataW.formatMute(data));
                // A null queue means no reset is running, so the reply is only logged.
                if (commandList == null) {
                    return;
                }
                Log.e(TAG, "parseDataDsp Mute: commandList.size() = " + commandList.size());
                // If more than one entry is left, the head is dropped and the next frame is sent.
                // If only one is left, this was the last frame of the reset, so the overlay, its
                // timeout and the queue are cleared, and msg_reset_enabled re-enables the button.
                if (commandList.size() > 1) {
                    Log.d(TAG, "parseDataDsp Mute: reset the other");
                    executeCmd(true);
                } else {
                    Log.d(TAG, "parseDataDsp Mute: reset finish");
                    removeMsgLoadingGone();
                    setLoadingBarVisible(View.GONE);
                    mHandler.sendEmptyMessage(msg_reset_enabled);
                    commandList = null;
                }
                break;
            // Uses the same completion rule as the mute reply, because a volume frame is the last
            // one for any side that was already muted and so got no unmute frame.
            case "9E":
                Log.d(TAG, "parseDataDsp() Volume, isLeft = " + isLeft);
                if (commandList == null) {
                    return;
                }
                Log.e(TAG, "parseDataDsp Volume: commandList.size() = " + commandList.size());
                if (commandList.size() > 1) {
                    Log.d(TAG, "parseDataDsp Volume: reset the other");
                    executeCmd(true);
                } else {
                    Log.d(TAG, "parseDataDsp Volume: reset finish");
                    removeMsgLoadingGone();
                    setLoadingBarVisible(View.GONE);
                    mHandler.sendEmptyMessage(msg_reset_enabled);
                    commandList = null;
                }
                break;
            case "05":
                // Bytes 2 to 5 of the inner command become an eight-character hex key; for
                // example, the four bytes 01 00 0F 00 give "01000F00".
                parseDataWdrc(data, ByteUtil.bytesToHex(Arrays.copyOfRange(cmdByte, 2, 6)), isLeft);
                break;
            case "83":
                Log.d(TAG, "parseDataDsp() Init System, isLeft = " + isLeft);
                // Init-system and save replies only advance the queue; in writeReset a volume
                // frame always follows them, so they are never the last frame.
                executeCmd(true);
                break;
            case "9A":
                Log.d(TAG, "parseDataDsp() eeprom save, isLeft = " + isLeft);
                executeCmd(true);
                break;
        }
    }

    /**
     * Each recognised WDRC reply matches one parameter block written by writeReset and only
     * advances commandList. An unrecognised key sends nothing further, so only the 3000 ms message
     * then hides the overlay.
     */
    private void parseDataWdrc(byte[] data, String wdrcKey, boolean isLeft) {
        switch (wdrcKey) {
            case "01000F00": // Gain参数 ----------------------------------
                Log.d(TAG, "parseDataWdrc() -----Gain----- mode=" + programIndex + ", isLeft=" + isLeft);
                executeCmd(true);
                break;
            case "20000C00": // AGCO参数 ------------------------------
                Log.d(TAG, "parseDataWdrc() -----AGCO----- isLeft=" + isLeft);
                executeCmd(true);
                break;
            case "14000C00": // 压缩率参数 --------------------------------
                Log.d(TAG, "parseDataWdrc() -----CR1----- isLeft=" + isLeft);
                executeCmd(true);
                break;
            case "1A000C00": // 压缩率2参数 --------------------------------
                Log.d(TAG, "parseDataWdrc() -----CR2----- isLeft=" + isLeft);
                executeCmd(true);
                break;
            case "AC002100": // EQ参数 ------------------------------
                Log.d(TAG, "parseDataWdrc() -----EQ----- isLeft=" + isLeft);
                executeCmd(true);
                break;
            case "8C000300":
                Log.d(TAG, "parseDataWdrc() Beamform");
                executeCmd(true);
                break;
            case "59000C00":
                Log.d(TAG, "parseDataWdrc() Noise Reduction");
                executeCmd(true);
                break;
        }
    }

    /**
     * Applies in-ear replies to the switch only while at most one side has reported. Once both
     * sides hold a value, which also happens when the user toggles the switch, replies are only
     * logged.
     */
    private void setChecked() {
        if (inEarLeft > 0 && inEarRight > 0) { // 0:Empty 1:InEar 2:OutEar
            Log.d(TAG, "setChecked() inEarLeft=" + inEarLeft + " , inEarRight=" + inEarRight);
        } else {
            // An enabled side wins: left 1 with right 0 checks the switch, and left 2 with right 0
            // unchecks it.
            if (inEarLeft == DETECT_ENABLE || inEarRight == DETECT_ENABLE) {
                Log.d(TAG, "setChecked(1) inEarLeft=" + inEarLeft + " , inEarRight=" + inEarRight);
                binding.swInEar.setChecked(true);
                // The listener is attached only after this change made by code, so setChecked
                // sends nothing back to the device.
                binding.swInEar.setOnCheckedChangeListener(checkedChangeListener);
            } else if (inEarLeft == DETECT_DISABLE || inEarRight == DETECT_DISABLE) {
                Log.d(TAG, "setChecked(2) inEarLeft=" + inEarLeft + " , inEarRight=" + inEarRight);
                binding.swInEar.setChecked(false);
                binding.swInEar.setOnCheckedChangeListener(checkedChangeListener);
            }
        }
    }

    /**
     * Sends a single in-ear read on port Only; other groups send nothing.
     */
    private void readInEarEnabled() {
        if (!isDemo) {
            Log.d(TAG, "readInEarEnabled()");
            switch (ApplicationManager.getInstance(this).groupType) {
                case WSeries:
                    mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.readInEarDetection());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one frame per connected side, left first, and sends the first one; the B3 replies
     * send the rest. With no side connected the list is empty and executeCmd sends nothing.
     */
    private void writeInEarEnabled(boolean enabled) {
        if (!isDemo) {
            Log.d(TAG, "writeInEarEnabled() ====== " + enabled);
            commandList = new ArrayList<>();
            if (isConnectedLeft) {
                commandList.add(new CommandInfo(command.writeInEarDetection(true, enabled)));
            }
            if (isConnectedRight) {
                commandList.add(new CommandInfo(command.writeInEarDetection(false, enabled)));
            }
            isWriteInEar = true;
            executeCmd(false);
        }
    }

    /**
     * Sends a single read on port Only; its C6 reply sets the switch while isReadAdjustVolume is
     * true.
     */
    private void readAdjustHaVolume() {
        if (!isDemo) {
            Log.d(TAG, "readAdjustHaVolume()");
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.readAdjustHaVolume());
        }
    }

    /**
     * Builds one frame per connected side, left first; C6 replies then advance the queue as for
     * the in-ear write.
     */
    private void writeAdjustHaVolume(boolean enabled) {
        if (!isDemo) {
            Log.d(TAG, "writeAdjustHaVolume()");
            commandList = new ArrayList<>();
            if (isConnectedLeft) {
                commandList.add(new CommandInfo(command.writeAdjustHaVolume(true, enabled)));
            }
            if (isConnectedRight) {
                commandList.add(new CommandInfo(command.writeAdjustHaVolume(false, enabled)));
            }
            isWriteAdjustVolume = true;
            executeCmd(false);
        }
    }

    /**
     * reset program data and write to HearingAid
     */
    private void writeReset() {
        Log.d(TAG, "writeReset() ====== ");
        Log.d(TAG, "resetProgram: programIndex = " + programIndex + ", programSort = " + programSort);
        // Programs below index 3 use their own index as the sort key, later ones use programSort:
        // index 1 gives sort 1, and index 4 with programSort 2 gives sort 2.
        int sort = programSort;
        if (programIndex < 3) {
            sort = programIndex;
        }
        // Defaults come from the database; gain, beamform and noise reduction depend on program
        // and sort, while AGCO and both compression ratio sets do not.
        int[] gainParameters = DataBaseUtils.getWdrcGainInit(this, programIndex, sort);
        int[] agcoParameters = DataBaseUtils.getWdrcAgcoInit(this);
        double[] cr1Params = DataBaseUtils.getWdrcCR1Init(this);
        double[] cr2Params = DataBaseUtils.getWdrcCR2Init(this);
        int beamform = DataBaseUtils.getBeamformInit(this, programIndex, sort);
        Log.w(TAG, "resetProgram: beamform = " + beamform);
        int nrLevel = DataBaseUtils.getNrLevelInit(this, programIndex, sort);
        Log.w(TAG, "resetProgram: nrLevel = " + nrLevel);
        // The stored default volume is offset by 10 before sending; for example, a stored 5 is
        // written as 15.
        int volume = DataBaseUtils.getVolumeInit(this) + 10;
        Log.w(TAG, "resetProgram: volume = " + volume);
        // A fresh queue replaces any earlier one.
        commandList = new ArrayList<>();
        // For each side: mute first unless that side is already muted, then the WDRC blocks,
        // optional EQ, beamform, noise reduction, init, save and volume. Unmute comes last only if
        // this method muted the side, so a side that was already muted stays muted.
        if (isConnectedLeft) {
            Log.d(TAG, "writeReset: Left is Connected");
            if (!FittingActivity.isMutedLeft) {
                commandList.add(new CommandInfo(command.writeMute(true, true)));
            }
            commandList.add(new CommandInfo(command.writeWdrcGain(true, programIndex, gainParameters)));
            commandList.add(new CommandInfo(command.writeWdrcAgcoTh(true, programIndex, agcoParameters)));
            commandList.add(new CommandInfo(command.writeWdrcCr1(true, programIndex, cr1Params)));
            commandList.add(new CommandInfo(command.writeWdrcCr2(true, programIndex, cr2Params)));
            // EQ is written only for 16-channel devices, and its values come from Fitting.arrayEQ
            // instead of the database.
            if (FittingActivity.isChannel16) {
                commandList.add(new CommandInfo(command.writeEQ(true, programIndex, Fitting.arrayEQ)));
            }
            commandList.add(new CommandInfo(command.writeBeamform(true, programIndex, beamform)));
            commandList.add(new CommandInfo(command.writeNoiseReduction(true, programIndex, nrLevel)));
            commandList.add(new CommandInfo(command.writeInitSystem(true)));
            commandList.add(new CommandInfo(command.saveWdrc(true, programIndex)));
            commandList.add(new CommandInfo(command.writeVolume(true, volume)));
            if (!FittingActivity.isMutedLeft) {
                commandList.add(new CommandInfo(command.writeMute(true, false)));
            }
        }
        // Example count: left connected, not muted, 16 channels gives 12 frames; without EQ and
        // already muted it gives 9.
        Log.e(TAG, "writeReset() 1: commandList.size() = " + commandList.size());
        // All right frames follow all left frames in the same queue, so the two sides are reset
        // one after the other.
        if (isConnectedRight) {
            Log.d(TAG, "writeReset: Right is Connected");
            if (!FittingActivity.isMutedRight) {
                commandList.add(new CommandInfo(command.writeMute(false, true)));
            }
            commandList.add(new CommandInfo(command.writeWdrcGain(false, programIndex, gainParameters)));
            commandList.add(new CommandInfo(command.writeWdrcAgcoTh(false, programIndex, agcoParameters)));
            commandList.add(new CommandInfo(command.writeWdrcCr1(false, programIndex, cr1Params)));
            commandList.add(new CommandInfo(command.writeWdrcCr2(false, programIndex, cr2Params)));
            if (FittingActivity.isChannel16) {
                commandList.add(new CommandInfo(command.writeEQ(false, programIndex, Fitting.arrayEQ)));
            }
            commandList.add(new CommandInfo(command.writeBeamform(false, programIndex, beamform)));
            commandList.add(new CommandInfo(command.writeNoiseReduction(false, programIndex, nrLevel)));
            commandList.add(new CommandInfo(command.writeInitSystem(false)));
            commandList.add(new CommandInfo(command.saveWdrc(false, programIndex)));
            commandList.add(new CommandInfo(command.writeVolume(false, volume)));
            if (!FittingActivity.isMutedRight) {
                commandList.add(new CommandInfo(command.writeMute(false, false)));
            }
        }
        Log.e(TAG, "writeReset() 2: commandList.size() = " + commandList.size());
        // false sends the head without dropping anything and shows the overlay.
        executeCmd(false);
    }

    /**
     * 布尔值{@code true}表示已经执行成功;
     * {@code false}表示还未开始执行，将要开始执行.
     */
    private void executeCmd(boolean success) {
        // Demo mode and a null or empty queue send nothing.
        if (isDemo) {
            return;
        }
        if (commandList == null || commandList.size() < 1) {
            return;
        }
        // A reply has acknowledged the head, so the head is removed before the next frame is sent.
        if (success) {
            commandList.remove(0);
        } else {
            setLoadingBarVisible(View.VISIBLE);
        }
        // Every send restarts the 3000 ms timer, so the overlay hides on its own only if no
        // further frame goes out for three seconds.
        removeMsgLoadingGone();
        // Every W frame goes through port Only, whichever side it addresses.
        mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(commandList.get(0).getData());
        mHandler.sendEmptyMessageDelayed(msg_loading_gone, 3000);
    }

    /**
     * Takes a View visibility constant; unlike the EnumTIPS overload, it leaves the tip text
     * unchanged.
     */
    private void setLoadingBarVisible(int visibility) {
        bindingBar.layoutProgressBar.setVisibility(visibility);
    }

    /**
     * Cancels a pending timeout hide and does nothing if none is queued.
     */
    private void removeMsgLoadingGone() {
        if (mHandler.hasMessages(msg_loading_gone)) {
            mHandler.removeMessages(msg_loading_gone);
        }
    }

    /**
     * Created during construction with no looper argument, so it runs on the main thread; it
     * handles the timeout hide and re-enabling the reset button.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_loading_gone: // 隐藏 loading
                    Log.w(TAG, "handleMessage: loading gone");
                    setLoadingBarVisible(View.GONE);
                    break;
                case msg_reset_enabled: // reset 按钮变亮
                    binding.tvReset.setSelected(true);
                    binding.tvReset.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * 返回配置页
     *
     * @param resultCode 传回的信息，为Activity中的静态常量.
     *                   <p> {@code RESULT_CANCELED  0}
     *                   <p> {@code RESULT_OK        -1}
     */
    public void goBackToFitting(int resultCode) {
        // The intent carries no extras; only the result code tells the exits apart.
        Intent intent = new Intent(this, FittingActivity.class);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Shared by all three switches. Each switch gets it only after its initial state is set, or
     * while that switch is disabled, so values set by code do not trigger writes.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.swInEar:
                    Log.d(TAG, "onCheckedChanged() In Ear");
                    if (isChecked) {
                        // Setting both sides makes setChecked skip later B3 replies, so the reply
                        // to this write cannot move the switch back.
                        inEarLeft = 1;
                        inEarRight = 1;
                    } else {
                        inEarLeft = 2;
                        inEarRight = 2;
                    }
                    writeInEarEnabled(isChecked);
                    break;
                case R.id.swAdjustVolume:
                    Log.d(TAG, "onCheckedChanged() Volume " + isChecked);
                    writeAdjustHaVolume(isChecked);
                    break;
                case R.id.swSynchronizationVolume:
                    Log.d(TAG, "onCheckedChanged() Volume " + isChecked);
                    // Skipped while UpdateSynchronizationVolume has the switch disabled to load
                    // its value.
                    if (binding.swSynchronizationVolume.isEnabled()) {
                        // Only updates the cached Product models; nothing is sent until the dialog
                        // is answered.
                        UpdateSynchronizationVolume(isChecked);//需要重启
                        DialogFactory.showDialogTwoButton(ProductSettingActivity.this, getString(R.string.restart_device_after_volume_Sync), onDisconnectReconnectListener);
                    }
                    break;
            }
        }
    };
    /**
     * Holds the dialog choice; the OK step and the disconnect handler read it to mark the
     * connection as gone.
     */
    private boolean isRestartDevice;
    /**
     * Either button starts the sync write, and OK also queues a restart. IsBinauralSynchronization
     * is set after the write starts, but the steps run on this same main thread only after the
     * click returns, so every step sees it set.
     */
    final View.OnClickListener onDisconnectReconnectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnDialogOK) {
                // 确定
                writeSynchronizationVolume(true);
            } else {
                // 取消
                writeSynchronizationVolume(false);
            }
            IsBinauralSynchronization = true;
            DialogFactory.getDialog().dismiss();
        }
    };

    /**
     * Hides the overlay without changing the tip text or the timeout.
     */
    private void setLoadingBarGone() {
        Log.d(TAG, "setLoadingBarGone()");
        bindingBar.layoutProgressBar.setVisibility(View.GONE);
    }
    /**************************************
     *
     *
     * AGA:
     *
     *
     **************************************/
    private void DoGeneralEventForAGA(GeneralEvent event) {
        // Converts the raw bytes to ints for the SDK decoder and keeps the event's port, because
        // AGA replies are handled per side.
        int[] hex = ArrayUtils.ConvertByteToInt(event.getData());
        parseDataForAGA(hex, event.getPort());
    }

    /**
     * Decodes a reply with DataTransfer; a null Protocol drops the frame, and only DSP frames
     * reach DoEvent.
     */
    private void parseDataForAGA(int[] values, EnumDevicePort port) {
        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo info = dataTransfer.Decoding(values);
        EnumProtocol protocol = dataTransfer.Protocol;
        if (protocol == null) {
            return;
        }
        Log.e(TAG, port.name() + " ====>>>> parseDataForAGA: " + protocol.name());
        switch (protocol) {
            case DSP:
                DoEvent((DataTransferForDSP) info.object, port);
                break;
            default:
                Log.e(TAG, "parseDataG: The protocol header is invalid");
                break;
        }
    }

    /**
     * Handles the two DSP replies that advance AGA queues: the I2C status reported after a
     * command, and the EEPROM save status.
     */
    private void DoEvent(DataTransferForDSP dspData, EnumDevicePort port) {
        int[] dataSection = dspData.DataSection;
        EnumCMDSK3 cmdsk3 = dspData.Command.Command;
        Log.e(TAG, cmdsk3.name() + " <==> " + HexUtil.bytesToHex(dataSection, " "));
        switch (cmdsk3) {
            case GetI2CStatus:
                ResultInfo resultInfo = getProduct(port).UpdateI2CStatus(dataSection);
                // Rebuilds the reported operation code from three little-endian bytes with bit 7
                // of the top byte set; for example, bytes 01 02 03 give 0x830201, which
                // EnumCMDSK3.get then maps to a command.
                int i2cOPT = (dataSection[2] | 0x80) << 16 |
                        dataSection[1] << 8 |
                        dataSection[0];
                if (resultInfo.Success) {
                    Log.e(TAG, "The previous operation was success!");
                } else {
                    Log.e(TAG, "The previous operation was abnormal!");
                }
                // If the next queued command's Event contains ReadEEPROMSaveStatus, this thread
                // waits 1000 ms before sending it.
                if (getHearingAidManager(port).commandAGAList.size() > 0) {
                    if (getHearingAidManager(port).commandAGAList.get(0).Event.contains("ReadEEPROMSaveStatus")) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The success flag goes to UpdateOperation, which also sends the next command.
                UpdateOperation(port, EnumCMDSK3.get(i2cOPT), resultInfo.Success);
                break;
            case ReadEEPROMSaveStatus:
                // Uses the same three-byte little-endian assembly without setting bit 7. Any
                // non-zero result logs a save failure, but the queue advances either way.
                int saveMemory = (dataSection[2] << 16) |
                        (dataSection[1] << 8) |
                        dataSection[0];
                if (saveMemory != 0) {
                    Log.e(TAG, "Save EEPROM Fail!");
                }
                Log.e(TAG, "SaveMemory: " + port.name() + " ReadEEPROMSaveStatus" + HexUtil.bytesToHex2(dataSection));
                sendCommandForAGA(port);
                break;
        }
    }

    /**
     * Copies the acknowledged operation into the side's model, then advances that side's queue
     * whatever the outcome. For example, a successful Mute sets IsMute to true, and a failed
     * UnMute also leaves it true.
     */
    private void UpdateOperation(EnumDevicePort devicePort, EnumCMDSK3 cmd, boolean bSuccess) {
        switch (cmd) {
            case Mute:
                getHearingAidManager(devicePort).product.wirelessControl.IsMute = bSuccess;
                break;
            case UnMute:
                getHearingAidManager(devicePort).product.wirelessControl.IsMute = !bSuccess;
                break;
            case SetBinauralSynchronization:
                if (bSuccess) {
                    // Status 1 marks this side's sync as applied; the OK step and the disconnect
                    // handler check it on the opposite side.
                    getHearingAidManager(devicePort).SynchronizationVolumeStatus = 1;
                }
                Log.e(TAG, "SetDeviceInfo  ");
                break;
            case MuteMicrophone:
                Log.e(TAG, "MuteMicrophone  ");
                break;
            case UnMuteMicrophone:
                Log.e(TAG, "UnMuteMicrophone  ");
                break;
        }

        sendCommandForAGA(devicePort);
    }

    /**
     * 取出下一个待执行业务并发送给 mHandlerAGA 处理
     */
    private void DoBusinessForAGA(EnumDevicePort devicePort) {
        // The head is removed right after it is posted, so each step is posted once; with an empty
        // list nothing is posted.
        if (getHearingAidManager(devicePort).BusinessAGAList.size() > 0) {
            Log.e(TAG, "DoBusinessForAGA: " + getHearingAidManager(devicePort).BusinessAGAList.get(0).name());
            CreateMessageForAGA(devicePort, getHearingAidManager(devicePort).BusinessAGAList.get(0));
            getHearingAidManager(devicePort).BusinessAGAList.remove(0);
        } else {
            Log.e(TAG, "DoBusinessForAGA : " + devicePort.name());
        }
    }

    /**
     * Puts the step in what and the side in arg1, both as enum values, and posts with a 100 ms
     * delay; mHandlerAGA reads them back through the matching get lookups.
     */
    private void CreateMessageForAGA(EnumDevicePort devicePort, EnumBUSINESS business) {
        Message msg = new Message();
        msg.what = business.getValue();
        msg.arg1 = devicePort.getValue();
        mHandlerAGA.sendMessageDelayed(msg, 100);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerAGA = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            EnumBUSINESS business = EnumBUSINESS.get(msg.what);
            EnumDevicePort devicePort = EnumDevicePort.get(msg.arg1);
            // Shows the wait tip for every step, including OK, which may then hide it.
            setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
            switch (business) {   //调整消息
                case UnMute:
                    sendCommandForAGA(devicePort, getProduct(devicePort).Mute(false));
                    break;
                case Mute:
                    sendCommandForAGA(devicePort, getProduct(devicePort).Mute(true));
                    break;
                case ChangeVolume:
                    sendCommandForAGA(devicePort, getProduct(devicePort).ChangeVolume());
                    Log.e(TAG, " SaveMemory ChangeVolume");
                    break;
                // Each SaveMemory step switches to program 0, 1 or 2, updates the active memory
                // and burns that program, queued in that order.
                case SaveMemoryA:
                    Log.e(TAG, "SaveMemory A: " + devicePort.name() + " ==> ");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchProgramParam(0));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(0));
                    // Pauses this thread for 100 ms before the first command is sent.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    break;
                case SaveMemoryB:
                    Log.e(TAG, "SaveMemory B: " + devicePort.name() + " ==> ");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchProgramParam(1));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(1));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    break;
                case SaveMemoryC:
                    Log.e(TAG, "SaveMemory C: " + devicePort.name() + " ==> ");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchProgramParam(2));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(2));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    break;
                case UpdateActivity:
                    Log.e(TAG, "SaveMemory UpdateActivity: " + devicePort.name() + " ==> ");
                    // Copies the side's recorded CurrentMemoryIndex into the model, so the program
                    // switch that follows targets that index.
                    getProduct(devicePort).wirelessControl.MemoryIndex = getHearingAidManager(devicePort).CurrentMemoryIndex;
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchProgramParam(getProduct(devicePort).wirelessControl.MemoryIndex));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    break;
                // Sets sync and burns the Bluetooth settings; UpdateOperation records success when
                // the matching status reply arrives.
                case SetBinauralSynchronization:
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetBinauralSynchronization());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnBluetooth());
                    sendCommandForAGA(devicePort);
                    break;
                // Sends the restart command, then after 50 ms sets the shared state to
                // disconnected and drops the link; this case posts no further step.
                case Restart:
                    try {
                        getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                        getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).RestartBluetooth());
                        sendCommandForAGA(devicePort);
                        Thread.sleep(50);
                        ApplicationManager.getInstance().connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                        getHearingAidManager(devicePort).disconnect();
                        Log.e(TAG, "handleMessage: " + EnumBUSINESS.Restart.name() + getHearingAidManager(devicePort).connectionState);
                    } catch (Exception e) {
                        Log.e(TAG, "handleMessage: " + e.getMessage());
                    }
                    break;
                // Sends whatever remains in commandAGAList, or starts the next step if it is
                // empty.
                case UnRestart:
                    sendCommandForAGA(devicePort);
                    break;
                case Error:
                    Log.e(TAG, devicePort.name() + " ==> Error:");
                    break;
                // Pauses 100 ms and moves straight to the next step without sending anything.
                case Sleep:
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "handleMessage: " + e.getMessage());
                    }
                    DoBusinessForAGA(devicePort);
                    break;
                // Last step of a run; with two aids, it hides the overlay and re-enables reset
                // only when both sides have finished.
                case OK:
                    switch (ApplicationManager.getInstance().devicePort) {
                        case Both:
                            EnumDevicePort port1;
                            // port1 is the side opposite the one that just finished.
                            if (devicePort == EnumDevicePort.Left) {
                                port1 = EnumDevicePort.Right;
                            } else {
                                port1 = EnumDevicePort.Left;
                            }
                            boolean SynchronizationVolumeSuccess = getHearingAidManager(port1).SynchronizationVolumeStatus == 1;
                            // During sync, completion needs the other side's status to be 1; the
                            // side that finishes last clears both.
                            if (IsBinauralSynchronization) {
                                if (SynchronizationVolumeSuccess) {
                                    Log.e(TAG, "OK: setLoadingBarGone()");
                                    setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                                    getHearingAidManager(devicePort).SynchronizationVolumeStatus = 0;
                                    getHearingAidManager(port1).SynchronizationVolumeStatus = 0;
                                    IsBinauralSynchronization = false;
                                    if (isRestartDevice) {
                                        ApplicationManager.getInstance().connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                                        isRestartDevice = false;
                                    }
                                }
                            } else if (!IsReset) {
                                // With neither sync nor reset running, the overlay hides at once.
                                setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                            }
                            // Reset completion uses ResetStatus the same way: if left finishes
                            // first it sets left to 1 and waits, and when right finishes it sees
                            // left at 1 and clears both. The break skips the final hide, so the
                            // overlay stays visible until then.
                            if (IsReset) {
                                getHearingAidManager(devicePort).ResetStatus = 1;
                                boolean ResetSuccess = getHearingAidManager(port1).ResetStatus == 1;
                                if (ResetSuccess) {
                                    setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                                    getHearingAidManager(devicePort).ResetStatus = 0;
                                    getHearingAidManager(port1).ResetStatus = 0;
                                    IsReset = false;
                                    binding.tvReset.setSelected(true);
                                    binding.tvReset.setEnabled(true);
                                }
                                break;
                            }
                            if (!IsBinauralSynchronization) {
                                setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                            }
                            break;
                        default:
                            // With one aid, OK ends the run outright.
                            setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                            if (IsBinauralSynchronization) {
                                getHearingAidManager(devicePort).SynchronizationVolumeStatus = 0;
                                IsBinauralSynchronization = false;
                            }
                            if (IsReset) {
                                getHearingAidManager(devicePort).ResetStatus = 0;
                                IsReset = false;
                                binding.tvReset.setSelected(true);
                                binding.tvReset.setEnabled(true);
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Replaces the side's command queue with the given list and sends its first command.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ArrayList<ResultInfo> resultInfoList) {
        getHearingAidManager(devicePort).commandAGAList = resultInfoList;
        sendCommandForAGA(devicePort);
    }

    /**
     * Sends one ResultInfo at once with the default 50 ms gap, without using commandAGAList.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo) {
        sendCommandForAGA(devicePort, resultInfo, 50);
    }

    /**
     * Sends every frame of the ResultInfo in order, sleeping timeSleep ms after each on the
     * calling thread; the side's queue is not touched.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo, long timeSleep) {
        ArrayList<int[]> hexList = resultInfo.getDatas();
        for (int i = 0; i < hexList.size(); i++) {
            sendCommandForAGA(devicePort, hexList.get(i));
            Log.e(TAG, "【" + devicePort.name() + "】 Event ==> " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(hexList.get(i), " "));
            try {
                Thread.sleep(timeSleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends all frames of the head command 50 ms apart, then removes it; the next command waits
     * for the device's status reply. With an empty queue it starts the next business step instead,
     * which is how a run moves from step to step.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort) {
        if (getHearingAidManager(devicePort).commandAGAList.size() > 0) {
            ResultInfo info = getHearingAidManager(devicePort).commandAGAList.get(0);
            ArrayList<int[]> hexList = info.getDatas();
            for (int i = 0; i < hexList.size(); i++) {
                sendCommandForAGA(devicePort, hexList.get(i));
                Log.e(TAG, "【" + devicePort.name() + "】 Event ==> " + info.Event + " Data：==> " + HexUtil.bytesToHex(hexList.get(i), " "));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            getHearingAidManager(devicePort).commandAGAList.remove(0);
        } else {
            DoBusinessForAGA(devicePort);
        }
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, int[] hex) {
        byte[] data;
        // Each frame is encrypted by KeyUtil before it is written, and the wait tip is shown for
        // every frame.
        data = KeyUtil.sendDataEncrypt(hex);
        ApplicationManager.getInstance(ProductSettingActivity.this).getHearingAidManager(devicePort).writeGeneral(data);
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        Log.e(TAG, HexUtil.bytesToHex(hex, " "));
    }

    /**
     * Shows a toast prefixed with the side name and restarts the 3000 ms hide timer.
     */
    public void ShowBinauralSynchronization(EnumDevicePort devicePort) {
        Toast.makeText(this, devicePort.name() + getString(R.string.set_binaural_synchronization_success), Toast.LENGTH_SHORT).show();
        removeMsgLoadingGone();
        mHandler.sendEmptyMessageDelayed(msg_loading_gone, 3000);
    }


    /**
     * Shows a toast prefixed with the side name and restarts the 3000 ms hide timer.
     */
    public void ShowReset(EnumDevicePort devicePort) {
        Toast.makeText(this, devicePort.name() + getString(R.string.set_binaural_synchronization_success), Toast.LENGTH_SHORT).show();
        removeMsgLoadingGone();
        mHandler.sendEmptyMessageDelayed(msg_loading_gone, 3000);
    }

    /**
     * Loads the switch from the cached Product models and keeps it disabled meanwhile, so
     * checkedChangeListener ignores the change. With both aids it is checked only if both sides
     * have sync enabled; for example, left true and right false shows it unchecked.
     */
    private void UpdateSynchronizationVolume() {
        if (!isDemo) {
            binding.swSynchronizationVolume.setEnabled(false);
            Log.d(TAG, "writeSynchronizationVolume()");
            switch (connectedDevice) {
                case CONNECTED_LEFT:
                    binding.swSynchronizationVolume.setChecked(getBinauralSynchronization(EnumDevicePort.Left).SyncVolumeEnabled);
                    break;
                case CONNECTED_RIGHT:
                    binding.swSynchronizationVolume.setChecked(getBinauralSynchronization(EnumDevicePort.Right).SyncVolumeEnabled);
                    break;
                case CONNECTED_BOTH: //LEFT LIKE RIGHT
                    binding.swSynchronizationVolume.setChecked(getBinauralSynchronization(EnumDevicePort.Left).SyncVolumeEnabled && getBinauralSynchronization(EnumDevicePort.Right).SyncVolumeEnabled);
                    break;
                default:
                    binding.swSynchronizationVolume.setChecked(false);
                    break;
            }
            binding.swSynchronizationVolume.setEnabled(true);
        }
    }

    /**
     * The sync settings held in that side's Product model.
     */
    private BinauralSynchronization getBinauralSynchronization(EnumDevicePort port) {
        return getProduct(port).BinauralSynchronization;
    }

    /**
     * The per-side Product model owned by that side's HearingAidManager.
     */
    private Product getProduct(EnumDevicePort port) {
        return ApplicationManager.getInstance(this).getHearingAidManager(port).product;
    }

    /**
     * Writes the new choice into each connected side's model and clears its
     * SynchronizationVolumeStatus, so an earlier success does not count toward the coming OK step.
     */
    private void UpdateSynchronizationVolume(boolean checked) {
        if (!isDemo) {
            Log.d(TAG, "writeSynchronizationVolume()");
            switch (connectedDevice) {
                case CONNECTED_LEFT:
                    getHearingAidManager(EnumDevicePort.Left).SynchronizationVolumeStatus = 0;
                    getBinauralSynchronization(EnumDevicePort.Left).SyncVolumeEnabled = checked;
                    break;
                case CONNECTED_RIGHT:
                    getHearingAidManager(EnumDevicePort.Right).SynchronizationVolumeStatus = 0;
                    getBinauralSynchronization(EnumDevicePort.Right).SyncVolumeEnabled = checked;
                    break;
                case CONNECTED_BOTH:
                    getHearingAidManager(EnumDevicePort.Left).SynchronizationVolumeStatus = 0;
                    getHearingAidManager(EnumDevicePort.Right).SynchronizationVolumeStatus = 0;
                    getBinauralSynchronization(EnumDevicePort.Left).SyncVolumeEnabled = checked;
                    getBinauralSynchronization(EnumDevicePort.Right).SyncVolumeEnabled = checked;
                    break;
                default:
                    // With no aid connected, the switch is set back to off.
                    binding.swSynchronizationVolume.setChecked(false);
                    break;
            }
        }
    }

    private void writeSynchronizationVolume(boolean isRestart) {
        // The restart choice is stored before the connection check, so the OK step and the
        // disconnect handler see it.
        isRestartDevice = isRestart;
        if (!isDemo) {
            Log.d(TAG, "writeSynchronizationVolume()");
            switch (connectedDevice) {
                case CONNECTED_LEFT:
                    SetBinauralSynchronization(EnumDevicePort.Left, isRestart);
                    break;
                case CONNECTED_RIGHT:
                    SetBinauralSynchronization(EnumDevicePort.Right, isRestart);
                    break;
                case CONNECTED_BOTH:
                    // Starts the left run, then this thread sleeps 1000 ms before starting the
                    // right run; the two runs then proceed through their own queues.
                    SetBinauralSynchronization(EnumDevicePort.Left, isRestart);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SetBinauralSynchronization(EnumDevicePort.Right, isRestart);
                    break;
                default:
                    binding.swSynchronizationVolume.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Replaces the side's step list and posts its first step.
     */
    public void SetBinauralSynchronization(EnumDevicePort devicePort, boolean isRestart) {
        getHearingAidManager(devicePort).BusinessAGAList = SetBinauralSynchronizationForAGA(isRestart);
        DoBusinessForAGA(devicePort);
    }

    /**
     * Steps in order: Mute, SetBinauralSynchronization, UnMute, Restart only when requested, then
     * OK.
     */
    private ArrayList<EnumBUSINESS> SetBinauralSynchronizationForAGA(boolean isRestart) {
        ArrayList<EnumBUSINESS> businessList = new ArrayList<>();
        businessList.add(EnumBUSINESS.Mute);
        businessList.add(EnumBUSINESS.SetBinauralSynchronization);
        businessList.add(EnumBUSINESS.UnMute);
        if (isRestart) {
            businessList.add(EnumBUSINESS.Restart);
        }
        businessList.add(EnumBUSINESS.OK);
        return businessList;
    }

    /**
     * Each connected side's model is reset and its ResetStatus cleared before its run starts, so
     * the OK step counts only this reset.
     */
    private void writeResetAGA() {
        setLoadingBarVisible(View.VISIBLE);
        if (isConnectedLeft) {
            getProduct(EnumDevicePort.Left).reset();
            getHearingAidManager(EnumDevicePort.Left).ResetStatus = 0;
            ResetProductForAGA(EnumDevicePort.Left);
            for (int i = 0; i < getProduct(EnumDevicePort.Left).memoryList.size(); i++) {
                Log.e(TAG, "ResetAGA: " + getProduct(EnumDevicePort.Left).memoryList.get(i).toString());
            }
        }
        if (isConnectedRight) {
            getProduct(EnumDevicePort.Right).reset();
            for (int i = 0; i < getProduct(EnumDevicePort.Right).memoryList.size(); i++) {
                Log.e(TAG, "ResetAGA: " + getProduct(EnumDevicePort.Right).memoryList.get(i).toString());
            }
            getHearingAidManager(EnumDevicePort.Right).ResetStatus = 0;
            ResetProductForAGA(EnumDevicePort.Right);
        }
    }

    public void ResetProductForAGA(EnumDevicePort devicePort) {
        getHearingAidManager(devicePort).BusinessAGAList = NewBussinessForResetData();
        DoBusinessForAGA(devicePort);
    }

    /**
     * Example: with MemoryCount 3 the run is Mute, ChangeVolume, SaveMemoryA, SaveMemoryB,
     * SaveMemoryC, UpdateActivity, UnMute, OK; with any other count SaveMemoryC is left out.
     */
    private ArrayList<EnumBUSINESS> NewBussinessForResetData() {
        ArrayList<EnumBUSINESS> businessList = new ArrayList<>();
        businessList.add(EnumBUSINESS.Mute);
        businessList.add(EnumBUSINESS.ChangeVolume);
        businessList.add(EnumBUSINESS.SaveMemoryA);
        businessList.add(EnumBUSINESS.SaveMemoryB);
        int memoryCount = GetMemoryCount();
        if (memoryCount == 3) {
            businessList.add(EnumBUSINESS.SaveMemoryC);
        }
        businessList.add(EnumBUSINESS.UpdateActivity);
        businessList.add(EnumBUSINESS.UnMute);
        businessList.add(EnumBUSINESS.OK);
        return businessList;
    }

    /**
     * Reads the right device only when devicePort is Right; Left, Both and any other port read the
     * left device, so both sides use one memory count.
     */
    private int GetMemoryCount() {
        HearingAidDevice hearingAidDevice;
        switch (ApplicationManager.getInstance(this).devicePort) {
            case Left:
                hearingAidDevice = getDevice(EnumDevicePort.Left);
                break;
            case Right:
                hearingAidDevice = getDevice(EnumDevicePort.Right);
                break;
            default:
                hearingAidDevice = getDevice(EnumDevicePort.Left);
                break;
        }
        return hearingAidDevice.MemoryCount;
    }

    /**
     * The device record held by that side's HearingAidManager.
     */
    public HearingAidDevice getDevice(EnumDevicePort devicePort) {
        return ApplicationManager.getInstance(this).getHearingAidManager(devicePort).hearingAidDevice;
    }

    /**
     * Looks up the per-side manager on every call through the ApplicationManager singleton.
     */
    public HearingAidManager getHearingAidManager(EnumDevicePort devicePort) {
        return ApplicationManager.getInstance(this).getHearingAidManager(devicePort);
    }

    /**
     * Makes the overlay visible first, then hides it for TIPS_GONE or sets the matching tip text;
     * any other value just shows it with the text unchanged.
     */
    private void setLoadingBarVisible(EnumTIPS TIPS) {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ " + TIPS.name());
        if (bindingBar.layoutProgressBar.getVisibility() != View.VISIBLE) {
            bindingBar.layoutProgressBar.setVisibility(View.VISIBLE);
        }

        switch (TIPS) {
            case TIPS_GONE:
                if (bindingBar.layoutProgressBar.getVisibility() == View.VISIBLE) {
                    bindingBar.layoutProgressBar.setVisibility(View.GONE);
                }
                break;
            case TIPS_WAIT:
                bindingBar.tvTips.setText(getResources().getString(R.string.tips_wait));
                break;
            case TIPS_READ_DATA:
                bindingBar.tvTips.setText(getResources().getString(R.string.tips_read_data));
                break;
            case TIPS_WRITE_DATA:
                bindingBar.tvTips.setText(getResources().getString(R.string.tips_write_data));
                break;
        }
    }
}
