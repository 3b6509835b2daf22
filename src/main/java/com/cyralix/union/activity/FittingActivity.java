/*
 * Runs the hearing-aid fitting screen. It hosts the tab fragments, turns user actions into device
 * command sequences, and turns device replies, delivered through EventBus on the main thread, into
 * UI updates and the next command. ProductInit picks one of two paths from the group type: W
 * series byte commands go to the Only port and walk the shared commandList, while other series
 * send encoded commands through per-port queues. Boolean mode flags, set by the method that built
 * a list, decide which W reply advances it. The send helpers arm a one-second timeout that drives
 * reconnects and fitting retries.
 */
package com.cyralix.union.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.gsdk.bestfit.CalculateHelper;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk.data.enums.EnumDSPMemory;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForBT;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk.device.modules.memory.Memory;
import com.cyralix.gsdk.device.modules.memory.Params;
import com.cyralix.gsdk.graph.FrequencyResponseGraph;
import com.cyralix.gsdk.target.TargetData;
import com.cyralix.gsdk.utils.ArrayUtils;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.activity.fitting.HearingDetectionFragment;
import com.cyralix.union.activity.fitting.HearingNoteFragment;
import com.cyralix.union.activity.fitting.MoreFragment;
import com.cyralix.union.activity.fitting.SceneFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.databinding.ActivityFittingBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.db.ProgramEntity;
import com.cyralix.union.db.SoundQuality;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.entity.NRLevelInfo;
import com.cyralix.union.entity.ParameterInfo;
import com.cyralix.union.entity.SceneDifferenceInfo;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.event.BatteryEvent;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.HearingAidManager;
import com.cyralix.union.hearing.Fitting;
import com.cyralix.union.util.CommandUtil;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.cyralix.union.util.UiUtils;
import com.cyralix.w.AppInfo;
import com.cyralix.w.CommandW;
import com.cyralix.w.DataW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fitting screen drives two handlers. mHandler covers loading, fitting retries and
 * noise-detection requests. mHandlerAGA maps business codes to per-port command lists sent to each
 * hearing aid.
 * <p>
 * Drives the fitting session for the left and right hearing aids. Each ear has two queues:
 * BusinessAGAList holds high-level steps and commandAGAList holds the commands of the current
 * step. Each device reply lands in DoEvent, which usually sends the next queued command, so the
 * sequence advances one reply at a time.
 * <p>
 * Fitting screen that sends adjustments to the left and right hearing aids. The W series
 * (isWSeries) uses queued command lists run by executeCmd. Other series use the per-port AGA
 * messages.
 */
@SuppressWarnings("FieldCanBeLocal")
public class FittingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FittingActivity.class.getSimpleName();
    /**
     * Intent extra keys. startChannelMultiActivity puts the gains, the selected side, the
     * connection state, the program name and the program index under these names. onActivityResult
     * reads the gains and side back under the same keys, so a renamed key must change on both the
     * sending and the reading side.
     */
    public static final String CONNECTED_DEVICE = "connected_device";
    public static final String PROGRAM_NAME = "program_name";
    public static final String PROGRAM_INDEX = "program_index";
    /**
     * Preference key read by isDemo() with default true. Until something stores false, the screen
     * runs in demo mode and the send helpers write nothing to a device.
     */
    public static final String STRING_IS_DEMO = "is_demo";
    public static final String KEY_CHANNEL_LEFT = "gainLeft";
    public static final String KEY_CHANNEL_RIGHT = "gainRight";
    /**
     * Preference key for the in-ear detection setting. addCmdEnterHearingTest writes it;
     * addCmdQuitHearingTest and fitting read it back with default false, so their command lists
     * use the mode the test started in.
     */
    private static final String IN_EAR_DETECTION = "inEarDetection";
    public static final String KEY_IS_CHANNEL_LEFT = "isChannelLeft";
    // 通道设置回传Activity
    public static final int REQUEST_CODE_Channel = 1;
    /**
     * Request codes told apart in onActivityResult. A MyDevice OK re-reads demo mode and re-runs
     * ProductInit and initData. A ProductSetting cancel returns to MainActivity. About only clears
     * isIniting.
     */
    public static final int REQUEST_CODE_MyDevice = 2;
    public static final int REQUEST_CODE_ProductSetting = 3;
    public static final int REQUEST_CODE_About = 4;
    public static final int MODE_DEFAULT = -1;
    public static final int MODE_DEMO = 0;
    public static final int MODE_CONNECTED = 1;
    // 主页跳换进入 已经连接上
    public static final int MODE_HAS_CONNECTED = 2;
    //助听测试页面
    public static final int MODE_HEARING_TEST = 3;
    //助听测试完成后 需要重新连接
    public static final int MODE_HEARING_Connect = 4;

    private int startMode;
    /**
     * Static handle to the newest instance, assigned in onCreate before ProductInit runs.
     */
    public static FittingActivity Fit;

    /**
     * Created as a field initializer on the main thread, so the no-argument Handler constructor
     * binds it to the main looper and every case below runs on the UI thread. Several methods post
     * to it by literal value (3, 10 to 14, and 20) instead of by the msg_ constants, so those
     * numbers must stay in step with the constants.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Posted 120 ms after executeCmd sends a CommandInfo that reports isNeedGetStatus.
                // It advances the W list by one entry without waiting for that command's own
                // reply.
                case msg_get_i2c_status:
                    executeCmd(true);
                    break;
                // Fires one second after the latest send unless a newer send or setLoadingBarGone
                // removed it first. Reaching this case therefore means the device did not answer
                // in time.
                case msg_loading_gone:
                    Log.w(TAG, "handleMessage: loading gone");
                    setViewConnectionState();
                    // During init with nothing connected, the first silent attempt reconnects
                    // quietly and the second asks the user. Trace: onResume sets initNum to 0 and
                    // initData raises it to 1; this timeout calls reconnect; the connected event
                    // calls initData again, raising it to 2; a second timeout shows the reconnect
                    // dialog. reconnectClickListener's OK resets the count to 0.
                    if (isIniting) {
                        Log.d(TAG, "handleMessage: initNum === " + initNum);
                        isIniting = false;
                        // Dropping the list turns any late init reply into a no-op, because
                        // executeCmd returns at once on a null list.
                        commandList = null;
                        if (ApplicationManager.getInstance(FittingActivity.this).connectedDevice == EnumConnectedDevice.CONNECTED_NONE) {
                            if (initNum == 1) {
                                reconnect();
                            } else if (initNum == 2) {
                                setLoadingBarGone();
                                // The dialog appears only when none is up, so repeated timeouts
                                // don't stack dialogs.
                                if (DialogFactory.getDialog() == null || !DialogFactory.getDialog().isShowing()) {
                                    DialogFactory.showDialogTwoButton(FittingActivity.this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                                }
                            }
                            // Returning here skips the fitting retry below, so a lost connection
                            // during init never re-runs fitting.
                            return;
                        }
                    }
                    setLoadingBarGone();
                    // A fitting that times out is re-run from the start with the saved input. With
                    // isFittingCountMax 3, the count goes 0 to 1, 2 and 3 over three timeouts, so
                    // fitting runs four times in all. The fourth timeout finds 3 not below 3 and
                    // shows the resend dialog. The volume reply that finishes the fitting list
                    // resets the count to 0.
                    if (isFitting) {
                        if (isFittingCount < isFittingCountMax) {
                            isFittingCount++;
                            fitting(dataLeft, dataRight);
                        } else {
                            DialogFactory.showDialogTwoButton(FittingActivity.this, getResources().getString(R.string.error_data_transfer_and_resend), fittingDialogListener);
                        }
                    }
                    break;

                // All four noise cases write through the Only port, and the command's argument
                // picks the ear. 10 and 11 send the noise-enabled command for left and right; 12
                // and 13 read the level. Each records what it sent in isNoiseEnabledCmd and
                // isNoiseLeft and arms msg_noise_is_cmd_back two seconds later. The A6 and A5
                // replies in parseDataDsp queue the next step 200 ms after each answer, so one ear
                // alternates enable and level until stopDetectNoise clears mHandler.
                case msg_noise_enabled_left:
                    Log.w(TAG, "handleMessage: msg_noise_enabled_left");
                    isNoiseEnabledCmd = true;
                    isNoiseLeft = true;
                    mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.writeNoiseEnabled(true));
                    mHandler.sendEmptyMessageDelayed(msg_noise_is_cmd_back, delayTimes_2s);
                    break;
                case msg_noise_enabled_right:
                    Log.w(TAG, "handleMessage: msg_noise_enabled_right");
                    isNoiseEnabledCmd = true;
                    isNoiseLeft = false;
                    mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.writeNoiseEnabled(false));
                    mHandler.sendEmptyMessageDelayed(msg_noise_is_cmd_back, delayTimes_2s);
                    break;
                case msg_noise_level_left:
                    Log.w(TAG, "handleMessage: msg_noise_level_left");
                    isNoiseEnabledCmd = false;
                    isNoiseLeft = true;
                    mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.readNoiseLevel(true));
                    mHandler.sendEmptyMessageDelayed(msg_noise_is_cmd_back, delayTimes_2s);
                    break;
                case msg_noise_level_right:
                    Log.w(TAG, "handleMessage: msg_noise_level_right");
                    isNoiseEnabledCmd = false;
                    isNoiseLeft = false;
                    mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.readNoiseLevel(false));
                    mHandler.sendEmptyMessageDelayed(msg_noise_is_cmd_back, delayTimes_2s);
                    break;

                // 检查降噪命令是否有回复，没有则重发
                case msg_noise_is_cmd_back:
                    // The resend happens once per check and does not re-arm the check, so a second
                    // lost reply ends the loop. The A6 and A5 reply handlers also remove this
                    // message and set the matching back flag, so usually this case never runs for
                    // an answered request.
                    Log.e(TAG, "handleMessage: msg_noise_is_cmd_back");
                    if (isNoiseEnabledCmd) {
                        if (!isNoiseEnabledBack) {
                            Log.e(TAG, "handleMessage: Enabled No Back!");
                            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.writeNoiseEnabled(isNoiseLeft));
                        }
                    } else {
                        if (!isNoiseLevelBack) {
                            Log.e(TAG, "handleMessage: Level No Back!");
                            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.readNoiseLevel(isNoiseLeft));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs one business step per message. what carries the EnumBUSINESS value and arg1 the
     * EnumDevicePort value, as CreateMessageForAGA packs them. Steps that build a list replace the
     * port's commandAGAList and send its head. Each later device reply sends one more entry
     * through sendCommandForAGA(port), and an empty list pulls the next business from
     * BusinessAGAList. Like mHandler, it runs on the main looper.
     */
    private final Handler mHandlerAGA = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnumBUSINESS business = EnumBUSINESS.get(msg.what);
            EnumDevicePort port = EnumDevicePort.get(msg.arg1);

            switch (business) {
                //region IsNeedVerify
                case BLE_VERIFY:
                    // The single-ResultInfo overload writes every frame of this command at once
                    // and leaves commandAGAList alone. The verification chain goes on when the BT
                    // reply reaches DoEvent, which posts the next business.
                    sendCommandForAGA(port, getProduct(port).wirelessControl.IsNeedVerify());
                    break;
                //endregion
                //region Get BLE 固件版本
                case Get_BLE_VERSION:
                    sendCommandForAGA(port, getProduct(port).wirelessControl.GetBLEVerison());
                    break;
                //endregion
                //region Get Random
                case Get_BLE_RANDOM:
                    sendCommandForAGA(port, getProduct(port).wirelessControl.GetRandomData());
                    break;
                //endregion
                //region Get Key
                case BLE_KEY:
                    sendCommandForAGA(port, getProduct(port).wirelessControl.CalculateKeys());
                    break;
                //endregion
                //region 发送连接命令
                case BLE_TOUCH_CONNECTION:
                    // The message is delayed, so the link is checked again here; a port that
                    // dropped in the meantime gets no touch request.
                    if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_CONNECTED) {
                        touchCheck(port);
                    }
                    break;
                //endregion
                //region 检测触摸状态
                case BLE_TOUCH_CONNECTION_Check:
                    // Runs (PressTimes + 3) seconds after touchCheck sent the request, 18 s with
                    // PressTimes 15. IsPress is set by the press reply in DoEvent, so a false
                    // value means no press arrived in that window and the port is dropped.
                    if (!getProduct(port).wirelessControl.IsPress) {
                        NoCheckReconnect(port);
                    } else {
                        Log.e(TAG, "BLE_TOUCH_CONNECTION_Check: " + port.name() + " BLE_TOUCH_CONNECTION_Check: IsPress = True");
                    }
                    break;
                //endregion

                case DisConnect:
                    // After writing the disconnect command, the call without a command advances
                    // the port's queues at once instead of waiting for a reply.
                    sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
                    sendCommandForAGA(port);
                    break;
                case Connect:
                    try {
                        // The stored password string is parsed as hex into the int that Connect
                        // takes. An exception is only printed, and nothing is sent for this step.
                        sendCommandForAGA(port, getProduct(port).Connect(HexUtil.HexStrToInt(getDevice(port).password)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //region Get Firmware Info
                case GetFirmwareInfo:
                    sendCommandForAGA(port, getProduct(port).GetFirmwareInfo());
                    break;
                //endregion
                //region Get Device Info
                case GetDeviceInfo:
                    sendCommandForAGA(port, getProduct(port).GetDeviceInfo());
                    break;
                //endregion
                //region Get Binaural Synchronization
                case GetBinauralSynchronization:
                    sendCommandForAGA(port, getProduct(port).GetBinauralSynchronization());
                    break;
                //endregion
                //region Set Binaural Synchronization
                case SetBinauralSynchronization:
                    // A fresh list keeps leftovers of an earlier step from being sent. The set
                    // command goes out now, and each burn entry follows on the next reply.
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SetBinauralSynchronization());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnBluetooth());
                    sendCommandForAGA(port);
                    break;
                //endregion
                //region Mute
                case Mute:
                    sendCommandForAGA(port, getProduct(port).Mute(true));
                    break;
                //endregion
                //region Un Mute
                case UnMute:
                    sendCommandForAGA(port, getProduct(port).Mute(false));
                    break;
                //endregion
                //region Lock
                case Lock:
                    sendCommandForAGA(port, getProduct(port).LockKeyByBT(true));
                    break;
                //endregion
                //region UnLock
                case UnLock:
                    sendCommandForAGA(port, getProduct(port).LockKeyByBT(false));
                    sendCommandForAGA(port);
                    break;
                //endregion
                //region MuteMic
                case MuteMic:
                    sendCommandForAGA(port, getProduct(port).MuteMic(true));
                    break;
                //endregion
                //region UnMuteMic
                case UnMuteMic:
                    sendCommandForAGA(port, getProduct(port).MuteMic(false));
                    break;
                //endregion
                //region GetVolumeControl
                case GetVolumeControl:
                    sendCommandForAGA(port, getProduct(port).GetVolumeControl());
                    break;
                //endregion
                //region GetCurrentProgramAndVolume
                case GetCurrentProgramAndVolume:
                    sendCommandForAGA(port, getProduct(port).GetCurrentProgramAndVolume());
                    break;
                //endregion

                //region GetMemoryA/B/C
                case GetMemoryA:
                    // Memories A, B and C map to program indices 0, 1 and 2. The program switch is
                    // queued ahead of GetActivityMemory's reads, and each Get_AGCI, Get_AGCO,
                    // Get_ANR or Get_EQ reply in DoEvent stores its part and sends the next read.
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(0));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).GetActivityMemory());
                    sendCommandForAGA(port);
                    break;
                case GetMemoryB:
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(1));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).GetActivityMemory());
                    sendCommandForAGA(port);
                    break;
                case GetMemoryC:
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(2));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).GetActivityMemory());
                    sendCommandForAGA(port);
                    break;
                //endregion
                //region GetMDA
                case GetMDA:
                    sendCommandForAGA(port, getProduct(port).GetMDAData());
                    break;
                //endregion
                //region GetApplication
                case GetApplication:
                    sendCommandForAGA(port, getProduct(port).GetCrossFrequency());
                    break;
                //endregion
                //region UpdateActivity
                case UpdateActivity:
                    Log.e(TAG, "SaveMemory UpdateActivity: " + port.name() + " ==> ");
                    // MemoryIndex is reset from CurrentMemoryIndex, the index stored by the
                    // current-program reply or by a program switch, so the write targets that
                    // memory. Mute(true) and Mute(false) bracket the write, keeping the device
                    // muted while the entries go out.
                    getProduct(port).wirelessControl.MemoryIndex = getHearingAidManager(port).CurrentMemoryIndex;
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).Mute(true));
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(getProduct(port).wirelessControl.MemoryIndex));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).Mute(false));
                    sendCommandForAGA(port);
                    break;
                //endregion

                //region GetSST1 / GetSST2
                case GetSST1:
                    sendCommandForAGA(port, getProduct(port).GetCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1));
                    break;
                case GetSST2:
                    sendCommandForAGA(port, getProduct(port).GetCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2));
                    break;
                //endregion
                //region GetOFR1 / GetOFR2
                case GetOFR1:
                    sendCommandForAGA(port, getProduct(port).GetCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1));
                    break;
                case GetOFR2:
                    sendCommandForAGA(port, getProduct(port).GetCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2));
                    break;
                //endregion

                //region UpdateUI
                case UpdateUI:
                    // Refreshes the views from the product state first, then advances. With an
                    // empty queue this posts the next business, which is OK in both the init and
                    // save lists.
                    Log.w(TAG, "UpdateUI:  =========================");
                    UpdateUIForAGA(port);
                    sendCommandForAGA(port);
                    break;
                //endregion

                case SwitchOverProgram:
                // Both codes share this body. switchProgram and switchProgramCustom set
                // MemoryChanged and SceneChanged, and both are cleared below so the next switch
                // starts clean. The UpdateActivityMemory entries are appended in every case.
                case SwitchOverScene: {
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    boolean MemoryChanged = getProduct(port).wirelessControl.MemoryChanged;
                    boolean SceneChanged = getProduct(port).wirelessControl.SceneChanged;

                    if (MemoryChanged) {
                        // The Sleep pseudo-entry makes sendCommandForAGA pause 1500 ms after the
                        // memory-switch reply before it sends the memory writes.
                        getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchOverMemory());
                        getHearingAidManager(port).commandAGAList.add(new ResultInfo("Sleep", 1500));
                    }
                    // The scene shift applies only when the memory did not change in the same
                    // call. If both flags are set, only the memory switch is queued and the scene
                    // flag is cleared without effect.
                    if (!MemoryChanged && SceneChanged) {
                        Log.e(TAG, "Switch: SceneChanged <==> \n SceneOldIndex:" + getProduct(port).wirelessControl.SceneOldIndex + "; \n SceneIndex:" + getProduct(port).wirelessControl.SceneIndex);
                        ArrayList<SceneDifferenceInfo> sceneDifferenceList = ApplicationManager.getInstance().getHearingAidManager(port).hearingAidDevice.sceneDifferenceList;
                        // Scene indices are 1-based, so subtracting 1 gives the list position.
                        // SceneOldIndex and SceneIndex must both lie between 1 and the list size.
                        SceneDifferenceInfo sceneDifferenceInfo1 = sceneDifferenceList.get(getProduct(port).wirelessControl.SceneOldIndex - 1);
                        SceneDifferenceInfo sceneDifferenceInfo2 = sceneDifferenceList.get(getProduct(port).wirelessControl.SceneIndex - 1);

                        double temDB;
                        for (int i = 0; i < getProduct(port).ActivityMemory.ChannelCount; i++) {
                            // Each channel's gains move by the new scene's offset minus the old
                            // one's. Example: an old offset of 2 dB and a new one of 5 dB on
                            // channel i give temDB = -2 + 5 = 3, so LLG, MLG and HLG each rise by
                            // 3.
                            temDB = -sceneDifferenceInfo1.getChannelDiff()[i] + sceneDifferenceInfo2.getChannelDiff()[i];//计算新场景和原来场景的差值
                            // The += updates Value first, and SetValue is then called with that
                            // new sum.
                            getProduct(port).ActivityMemory.LLG.get(i).SetValue(getProduct(port).ActivityMemory.LLG.get(i).Value += temDB);//修改LLG的dB
                            getProduct(port).ActivityMemory.MLG.get(i).SetValue(getProduct(port).ActivityMemory.MLG.get(i).Value += temDB);//修改MLG的dB
                            getProduct(port).ActivityMemory.HLG.get(i).SetValue(getProduct(port).ActivityMemory.HLG.get(i).Value += temDB);//修改HLG的dB
                        }
                        // The no-argument SwitchProgramParam is queued ahead of the memory writes
                        // appended below.
                        getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam());
                    }
                    getProduct(port).wirelessControl.MemoryChanged = false;
                    getProduct(port).wirelessControl.SceneChanged = false;
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    sendCommandForAGA(port);
                    break;
                }

                //region GetNoiseEstimate
                case GetNoiseEstimate:
                    // TIPS_GONE hides the loading bar as soon as it is shown, so the steady
                    // polling doesn't flash it. The ReadNoiseEstimate reply posts this business
                    // again while isStartDetectNoise stays true.
                    sendCommandForAGA(port, getProduct(port).noiseEstimateModule.GetNoiseEstimate(), 100, EnumTIPS.TIPS_GONE);
                    break;
                //endregion
                case SaveMemoryA:
                    // Switches to program 0, writes the activity memory, then burns memory 0; B
                    // and C below do the same for 1 and 2. The 100 ms pause runs on the main
                    // thread before the first entry is sent.
                    Log.e(TAG, "SaveMemory A: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(0));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(0));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(port);
                    Log.e(TAG, "SaveMemory A: " + port.name() + " ==> " + getProduct(port).wirelessControl.MemoryIndex);
                    break;
                case SaveMemoryB:
                    Log.e(TAG, "SaveMemory B: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(1));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(1));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(port);
                    Log.e(TAG, "SaveMemory B: " + port.name() + " ==> " + getProduct(port).wirelessControl.MemoryIndex);
                    break;
                case SaveMemoryC:
                    Log.e(TAG, "SaveMemory C: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(2));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(2));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(port);
                    Log.e(TAG, "SaveMemory C: " + port.name() + " ==> " + getProduct(port).wirelessControl.MemoryIndex);
                    break;

                case SaveMDA:
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    // The current SceneIndex is stored as the program sort in the app info before
                    // SetMDAData encodes it, so the burned data carries the scene chosen last.
                    int selectScene = getProduct(port).wirelessControl.SceneIndex;
                    getProduct(port).manufacturerDataArea.appInfo.setProgramSort(selectScene);
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SetMDAData());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMDAData());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(port);
                    break;

                case ChangeVolume:
                    // Sends the product's current volume index, which writeVolume stores through
                    // SetVolumeIndex before posting this business.
                    sendCommandForAGA(port, getProduct(port).ChangeVolume());
                    Log.e(TAG, " SaveMemory ChangeVolume");
                    break;

                case Sleep:
                    // A business-level pause: nothing is sent, and after 100 ms the next business
                    // is posted.
                    try {
                        Thread.sleep(100);
                        Log.e(TAG, " SaveMemory sleep: 100 ms");
                    } catch (InterruptedException e) {
                        Log.e(TAG, " SaveMemory handleMessage: " + e.getMessage());
                    }

                    DoBusinessForAGA(port);
                    break;

                //region 展示数据
                case ShowProductDetails:
                    // Clearing isIniting marks the handshake finished, so a later timeout no
                    // longer takes the init branch of msg_loading_gone. The advance posts the next
                    // business, UpdateUI in the init list, and OK's refresh below runs now as
                    // well.
                    isIniting = false;
                    Log.e(TAG, "Business completion execution! \n");
                    for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
                        Log.e(TAG, "ShowProductDetails: " + getProduct(port).memoryList.get(i).toString());
                    }
                    Log.e(TAG, "ShowProductDetails:" + port.name() + getProduct(port).CrossFrequencyToString());
                    Log.e(TAG, "ShowProductDetails:" + port.name() + getProduct(port).wirelessControl.toString());
                    sendCommandForAGA(port);
                    // falls through to OK
                //endregion

                case OK:
                    // Shared end of every business list. It refreshes the screen and the
                    // connection state, hides the loading bar, and closes any DialogFactory dialog
                    // still open, such as the touch prompt. Errors while dismissing are only
                    // printed.
                    UpdateUIForAGA(port);
                    setConnectedDevice();
                    setLoadingBarGone();
                    try {
                        if (DialogFactory.getDialog() != null && DialogFactory.getDialog().isShowing()) {
                            DialogFactory.getDialog().dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Error:
                    // Only logs the error that DoEvent stored. Nothing is posted, so that port's
                    // queue stops here.
                    Log.e(TAG, "Error: " + port.name() + " ==> Message:" + dataTransferForError.toString());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Static, so it outlives a recreate of this activity within the process. While it is true, W
     * replies advance the init list, msg_loading_gone takes its init branch and onResume restarts
     * initData. ShowProductDetails, the final W DSP version reply, an init timeout, a disconnect
     * or some activity results clear it.
     */
    private static boolean isIniting = false;
    //实时增益值
    private int[] gainLeft;
    private int[] gainRight;

    public static final int DEFAULT_INDEX = 1;
    public static final int DEFAULT_SORT = 1;
    /**
     * Static; re-read from preferences in onCreate and after a MyDevice result. In demo mode the
     * send helpers return before writing, and ProductInit fills both products from the database
     * instead.
     */
    public static boolean isDemo = true;
    /**
     * Set in ProductInit from the group type. It is read throughout this class to choose between
     * the W byte protocol and the per-port ResultInfo path.
     */
    public static boolean isWSeries = true;
    /**
     * Last known volume per ear, taken from replies, notifications or the product. disconnect and
     * a MyDevice result reset both to 0.
     */
    public static int volumeLeft;
    public static int volumeRight;
    /**
     * Counts initData calls since the last reset. msg_loading_gone uses the values 1 and 2 to
     * choose between a silent reconnect and a dialog.
     */
    private static int initNum = 0;
    /**
     * For the W series it follows the device channelNum: 11 gives false, 16 gives true, and any
     * other count keeps the previous static value. Other series always get true.
     * CommandUtil.addCmdFitting receives it.
     */
    public static boolean isChannel16 = false;
    /**
     * 1-based program number. Programs 1 and 2 have fixed names; 3 and above use programSort to
     * pick a programList entry. The per-port MemoryIndex is programIndex - 1, so program 3 is
     * memory index 2.
     */
    public static int programIndex = 1;
    /**
     * 1-based position of the custom program in programList. The UI update methods clamp it to the
     * range 1 to programList.size(), so 0 becomes 1 and 9 with six entries becomes 6.
     */
    public static int programSort = 1;
    //用于判断左右耳静音
    public static boolean isMutedLeft = false;
    public static boolean isMutedRight = false;
    /**
     * Number of ears whose feedback result is still outstanding. writeFeedback sets 1 or 2, each
     * success reply counts it down, and a failure sets it to 0.
     */
    private int feedbackNum;
    /**
     * While set, the W mute (89) and in-ear (B3) replies walk the quit list, and the last one
     * leaves hearing-test mode.
     */
    private boolean isQuitHearingTest = false;

    /**
     * Loaded in onCreate for the stored ProductCode preference and the selected locale.
     * setTextProgramName indexes it with programSort - 1.
     */
    public static ArrayList<ProgramEntity> programList;
    //fitting parameter
    public static ArrayList<ParameterInfo> parameterInfoList;
    public static String programName;
    public static int lastFrequencyLeft;
    public static int lastFrequencyRight;
    /**
     * 前一次增益
     */
    private List<Integer> dataLeft;
    private List<Integer> dataRight;

    /**
     * Port layout in use: Only, Left, Right or Both. It is re-read from ApplicationManager before
     * most port decisions.
     */
    public EnumDevicePort ConnectDevicePort;
    private ActivityFittingBinding binding;
    private ViewProgressBarBinding bindingBar;
    private ApplicationManager mApplicationManager;
    /**
     * W operation flags. Each marks which running list the matching reply should advance. The
     * reply that finds only one entry left clears its flag and sets commandList to null.
     */
    private boolean isSaveWdrc = false;
    private boolean isReadWdrc = false;
    private boolean isReadInEar = false;
    private boolean isWriteWdrc = false;
    private boolean isWriteMute = false;
    private boolean isWriteVolume = false;
    private boolean isWriteInEar = false;
    /**
     * True when the firmware version string contains the fw_old_version_1_1 resource.
     * writeFeedback then uses DoFeedbackPathTest and shows the finish by timer.
     */
    private boolean isFwOldVersion = false;
    private boolean isInEarDetection = false;

    private boolean isEnterHearingTest = false;

    /**
     * isNoiseEnabledCmd says whether the pending noise request is an enable write or a level read,
     * and isNoiseLeft names its ear. The A6 and A5 replies set the back flags, and requesting the
     * other step clears them. msg_noise_is_cmd_back reads all four.
     */
    private boolean isNoiseEnabledCmd = false;
    private boolean isNoiseEnabledBack;
    private boolean isNoiseLevelBack;
    private boolean isNoiseLeft;

    /**
     * Message codes for mHandler. The handled ones are 3, 10 to 14 and 20, and those values also
     * appear as literals in sendEmptyMessageDelayed, hasMessages and removeMessages calls.
     */
    private final int msg_battery_left = 1;
    private final int msg_battery_right = 2;
    private final int msg_loading_gone = 3;
    private final int msg_is_start_init = 4;
    /**
     * Ear the W init is working on. The random reply sets it, and it flips after one ear's DSP
     * version so init repeats for the other ear.
     */
    private boolean isCurrentLeft;
    private final int msg_noise_enabled_left = 10;
    private final int msg_noise_enabled_right = 11;
    private final int msg_noise_level_left = 12;
    private final int msg_noise_level_right = 13;
    private final int msg_noise_is_cmd_back = 14;
    private final int msg_get_i2c_status = 20;
    /**
     * Gates the noise replies. A6 and A5 are ignored while it is false, and the AGA noise poll
     * stops posting itself again once it is false.
     */
    private boolean isStartDetectNoise;

    /**
     * initViews creates the fragments. The start methods recreate any that are null and record the
     * shown one in currentFragment, which reply handlers compare against before updating a view.
     */
    private HearingChartFragment chartFragment = null;
    private HearingDetectionFragment detectionFragment = null;
    private AdjustFragment adjustFragment = null;
    private VolumeFragment volumeFragment = null;
    private HearingNoteFragment noteFragment = null;
    private SceneFragment sceneFragment = null;
    private MoreFragment moreFragment = null;
    private Fragment currentFragment = null;
    /**
     * Fitting models built by fitting() from each ear's hearing data. An ear without data gets
     * null, and CommandUtil.addCmdFitting receives both.
     */
    private Fitting fitLeft;
    private Fitting fitRight;

    /**
     * Set by fitting() and cleared by the volume reply that ends the list. While it is set,
     * several W replies advance the list and a timeout retries the fitting.
     */
    private boolean isFitting;
    /**
     * Starts at 0.
     */
    private int isFittingCount = 0;
    /**
     * Retry ceiling: with 3, a timed-out fitting is re-run at most three times before the resend
     * dialog appears.
     */
    private int isFittingCountMax = 3;
    /**
     * Defaults shown until the B0 BLE-version and 81 DSP-version replies overwrite them. The BLE
     * version is cut to its first 7 characters.
     */
    public String bleVersionLeft = "V1.0.00";
    public String dspVersionLeft = "0.0.1";
    public String bleVersionRight = "V1.0.00";
    public String dspVersionRight = "0.0.1";
    private ParameterInfo parameterInfo;
    /**
     * W command queue; its head is the command in flight. executeCmd(false) sends the head, and
     * executeCmd(true), called when the head's reply arrives, drops it and sends the next. An
     * emptied list stays empty rather than null, so reply handlers check size() > 1 to know
     * whether the answered command was the last. null means no list is running.
     */
    private ArrayList<CommandInfo> commandList;
    /**
     * ProductInit or initData creates it as CommandW for the W series. It builds every W command
     * byte array.
     */
    private Command command;
    /**
     * Connection flags per ear. ProductInit and DoConnectEvent set them from the GATT state, and
     * for the W series the DSP version reply sets them. They decide which ears get commands and
     * feed setConnectedDevice.
     */
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    /**
     * Lets only the first B2 state reply of an init advance the list. initData resets it, and so
     * does init moving to the other ear.
     */
    private boolean isGetBleVersion = false;
    /**
     * Last decoded error reply, kept for the log line of the Error business.
     */
    private DataTransferForError dataTransferForError;
    /**
     * initViews sets isRecreateByLanguageSetting when the activity came back from a language
     * change. It makes onResume and initData refresh the UI from the stored product state instead
     * of re-running the handshake, and it is cleared once used.
     */
    private boolean isChangeLanguage = false;
    private boolean isRecreateByLanguageSetting = false;
    /**
     * Set by reconnect(). A connected event re-runs initData only while it is set.
     */
    private boolean isReconnect = false;
    /**
     * Hex text and arrival time of the last accepted W notification, for the 200 ms duplicate
     * filter in DoGeneralEvent.
     */
    private String dataString;
    private int index;
    /**
     * Time of the last key or touch down, shared by both dispatch overrides. onResume sets it to
     * the current time.
     */
    private long lastClickTime;
    private float[] angle;
    private long dataTime;
    private boolean isNeedTouch = false;
    // 与手机端交流Touch的计数
    private int touchCmdNum = 0;
    // 总的编程次数
    private int programWrite = 0;
    private boolean IsAutoRun = false;
    /**
     * Passed to SetTouchCONNECTION and also used for the press-check delay: (15 + 3) * 1000 =
     * 18000 ms.
     */
    private int PressTimes = 15;
    private long delayTimes_1s = 1000;
    private long delayTimes_2s = 2000;
    private long delayTimes_3s = 3000;
    /**
     * While set, mode, app-info, EEPROM, init-system and gain replies advance the program-switch
     * list.
     */
    private boolean isSwitchProgram;

    /**
     * OK re-runs fitting with the saved data. isFittingCount stays at its maximum, so a further
     * timeout shows this dialog again without automatic retries.
     */
    private View.OnClickListener fittingDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                fitting(dataLeft, dataRight);
            }
        }
    };

    /**
     * Offered when the link drops or init fails twice. OK resets initNum so a fresh silent attempt
     * is allowed; Cancel returns to MainActivity.
     */
    private View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                initNum = 0;
                reconnect();
            } else if (view.getId() == R.id.btnDialogCancel) {
                startMainActivity();
            }
        }
    };

    /**
     * Offered after a missed touch confirmation. OK reconnects without resetting initNum; the
     * other button only closes the dialog.
     */
    private View.OnClickListener reconnectClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                reconnect();
            }
        }
    };

    /**
     * Shown when the Connect reply's keys don't pass. OK disconnects and returns to MainActivity.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                disconnect();
                startMainActivity();
            }
        }
    };

    /**
     * While set, the W A4 and 9A replies advance the save-app-info list; the 9A reply that finds
     * the last entry clears it.
     */
    private boolean isSaveAppInfo;

    /**
     * Used by the back-key confirmation in DisconnectingCurrentDevice. OK disconnects every ear
     * and returns to MainActivity.
     */
    final View.OnClickListener disconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                disconnect();
                startMainActivity();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, " Activity Life cycle event==> onCreate: ");

        // The progress bar views are bound from the same root as the screen's own layout.
        binding = ActivityFittingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindingBar = ViewProgressBarBinding.bind(binding.getRoot());
        // setOnClickListener(null) still marks the overlay clickable, so while the loading bar is
        // visible it swallows taps meant for the views beneath.
        bindingBar.layoutProgressBar.setOnClickListener(null);

        initViews();

        // The default name covers program 1 until a device reply sets the real program.
        // programList is loaded for the stored product code and locale, with the literals as
        // fallbacks.
        programName = getResources().getString(R.string.Quiet_Environment);
        String LanguageLocale = SpUtil.getInstance(this).getString("locale_selected", "en-US");
        programList = DataBaseUtils.getProgramList(this,
                SpUtil.getInstance(this).getString("ProductCode", "120220"),
                LanguageLocale);

        // Only a real session sets isIniting here. The handshake itself starts in onResume, which
        // calls initData while the flag is set.
        isDemo = isDemo();

        if (isDemo) {
            Log.i(TAG, "onCreate() startMode = DEMO");
        } else {
            Log.i(TAG, "onCreate() startMode = CONNECTED");
            isIniting = true;
        }

        Fit = this;
        // ProductInit fixes the protocol path before onResume starts any traffic.
        ProductInit();
    }

    /**
     * Static, so callers can clear the remembered last frequency of both ears without an instance.
     */
    public static void initFrequencyData() {
        lastFrequencyLeft = 0;
        lastFrequencyRight = 0;
    }

    /**
     * set up product group, channel count and connection state of the devices
     */
    private void ProductInit() {
        // In demo mode both products are filled from the database, and the group and port are
        // forced to W series and Only, so a demo always takes the W branch below.
        Log.d(TAG, "ProductInit: isDemo === " + isDemo);
        if (isDemo) {
            getHearingAidManager(EnumDevicePort.Left).InitProductByDatabaseForDemo(this);
            getHearingAidManager(EnumDevicePort.Right).InitProductByDatabaseForDemo(this);

            ApplicationManager.getInstance(this).groupType = EnumProductGroupType.WSeries;
            ApplicationManager.getInstance(this).devicePort = EnumDevicePort.Only;
        }
        ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
        Log.w(TAG, "ProductInit: ConnectDevicePort ==== " + ConnectDevicePort.name());
        if (ApplicationManager.getInstance(this).groupType == EnumProductGroupType.WSeries) {
            isWSeries = true;
            command = new CommandW();
            // Any channel count other than 11 or 16 leaves isChannel16 as it was.
            if (getDevice(EnumDevicePort.Only).channelNum == 11) {
                isChannel16 = false;
            } else if (getDevice(EnumDevicePort.Only).channelNum == 16) {
                isChannel16 = true;
            }
        } else {
            isWSeries = false;
            // Non-W devices always use 16 channels here. Their connection flags come from each
            // port's GATT state, and the Only layout counts as the left ear.
            isChannel16 = true;
            // refresh connection status
            switch (ConnectDevicePort) {
                case Only:
                    isConnectedLeft = getHearingAidManager(EnumDevicePort.Only).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
                case Left:
                    isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
                case Right:
                    isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
                case Both:
                    isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                    isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
            }
        }
        // Publishes the combined flags to ApplicationManager.connectedDevice, which
        // msg_loading_gone checks and the volume tab receives.
        setConnectedDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, " Activity Life cycle event==> onResume: ");

        // Resetting the stamp means a key or touch within 300 ms of resuming is dropped as a
        // double click.
        lastClickTime = System.currentTimeMillis();

        isChangeLanguage = SpUtil.getInstance(this).getBoolean(LanguageSettingActivity.IS_CHANGE_LANGUAGE, false);
        // A pending language change recreates the activity. initViews of the new instance clears
        // the preference, so its onResume takes the normal branch instead of recreating again.
        if (isChangeLanguage) {
            UiUtils.updateLanguage(this, SpUtil.getInstance(this).getString("locale_selected", "en-US"));
            recreate();
        } else {
            if (!isDemo) {
                // mApplicationManager is obtained before the EventBus registration that lets
                // device replies in; onStop undoes the registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    mApplicationManager = ApplicationManager.getInstance(this);
                    EventBus.getDefault().register(this);
                }
                Log.d(TAG, "onResume==> isRecreateByLanguageSetting = " + isRecreateByLanguageSetting);
                // After a language recreate, an AGA session keeps its state and returns here
                // without re-running init; W sessions go on.
                if (isRecreateByLanguageSetting) {
                    isRecreateByLanguageSetting = false;
                    if (ApplicationManager.getInstance(this).groupType == EnumProductGroupType.AGA) {
                        return;
                    }
                }

                // If isIniting is still set, as on a first start or after a reconnect, the
                // handshake restarts with a fresh initNum. Otherwise any leftover loading bar is
                // hidden.
                if (isIniting) {
                    initNum = 0;
                    initData();
                    Log.w(TAG, "onResume: startFittingActivity ==> isInit");
                } else {
                    setLoadingBarGone();
                    Log.w(TAG, "onResume: startFittingActivity");
                }

            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, " Activity Life cycle event==> onPause: ");
        // While initializing, the pending timeout is dropped so its reconnect or dialog branch
        // cannot run while the screen is paused.
        if (isIniting) {
            removeMsgLoadingGone();
            setLoadingBarGone();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, " Activity Life cycle event==> onStop: ");

        // Unregistering stops device replies from reaching this screen. All mHandler work is
        // cleared, including noise polling and delayed feedback sends. Business messages already
        // posted to mHandlerAGA are not removed.
        if (!isDemo) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, " Activity Life cycle event==> onDestroy: ");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, " Activity Life cycle event==> onActivityResult: ");
        // These locals hide the gainLeft and gainRight fields; the received arrays go only to the
        // adjust fragment.
        int[] gainLeft;
        int[] gainRight;
        switch (requestCode) {
            case REQUEST_CODE_ProductSetting:
                if (resultCode == Activity.RESULT_OK) {
                    Log.w(TAG, "REQUEST_CODE_ProductSetting:  === RESULT_OK");
                    isIniting = false;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.w(TAG, "REQUEST_CODE_ProductSetting:  === RESULT_CANCELED");
                    startMainActivity();
                }
                break;
            case REQUEST_CODE_MyDevice:
                if (resultCode == Activity.RESULT_OK) {
                    Log.w(TAG, "REQUEST_CODE_MyDevice:  === RESULT_OK");
                    volumeLeft = 0;
                    volumeRight = 0;
                    isDemo = isDemo();
                    ProductInit();
                    initNum = 0;
                    initData();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.w(TAG, "REQUEST_CODE_MyDevice:  === RESULT_CANCELED");
                }
                break;
            case REQUEST_CODE_Channel:
                // A null Intent returns before the result code is checked.
                if (null == data) {
                    Log.d(TAG, "REQUEST_CODE_Channel: data == null");
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        isIniting = false;
                        boolean isChannelLeft = data.getBooleanExtra(KEY_IS_CHANNEL_LEFT, false);
                        Log.d(TAG, "REQUEST_CODE_Channel: isChannelLeft = " + isChannelLeft);
                        gainLeft = data.getIntArrayExtra(KEY_CHANNEL_LEFT);
                        gainRight = data.getIntArrayExtra(KEY_CHANNEL_RIGHT);
                        Log.d(TAG, "REQUEST_CODE_Channel: left value = " + Arrays.toString(gainLeft));
                        Log.d(TAG, "REQUEST_CODE_Channel: right value = " + Arrays.toString(gainRight));
                        // Gains are forwarded only if the adjust tab is still shown; otherwise the
                        // result is dropped.
                        if (currentFragment == adjustFragment) {
                            adjustFragment.onActivityResult(isChannelLeft, gainLeft, gainRight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_About:
                Log.w(TAG, "REQUEST_CODE_About:");
                isIniting = false;
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Only down events are filtered. A dropped down returns false without dispatching, so the
        // key is ignored.
        if (action == KeyEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                Log.d(TAG, "dispatchKeyEvent: isFastDoubleClick");
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                Log.d(TAG, "dispatchTouchEvent: isFastDoubleClick");
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always moves lastClickTime to now, so the gap is measured between consecutive downs. With
     * lastClickTime at 0, downs at 1000, 1200 and 1400 ms pass, drop and drop, since 200 ms is not
     * above 300. A gap of exactly 300 ms also counts as a double click.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return !(timeD > 300);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. A demo just closes; a real session first asks whether to disconnect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "onKeyDown()");
            if (isDemo) {
                finish();
            } else {
                DisconnectingCurrentDevice();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * start to init info of connected devices:
     * W series reads the random value, AGA devices read battery and start BLE verification
     */
    private void initData() {
        // initNum counts every run for msg_loading_gone's retry logic. isGetBleVersion is reset so
        // the first B2 reply of this run can advance the list.
        initNum++;
        isGetBleVersion = false;
        if (isWSeries) {//---Fitting W Devices
            Log.w(TAG, "initData: W");
            if (null == command) {
                command = new CommandW();
            }
            // The W handshake starts with a random read. Its BE reply builds the rest of the init
            // list in parseDataBle.
            sendCommandForW(command.readRandom());

        } else {//---Fitting AGA Devices
            ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
            Log.w(TAG, "initData: AGA, isRecreateByLanguageSetting = " + isRecreateByLanguageSetting
                    + ", ConnectDevicePort ==== " + ConnectDevicePort.name());
            // After a language recreate the product data is still there, so only the UI is
            // refreshed from it and no command is sent.
            if (isRecreateByLanguageSetting) {
                isRecreateByLanguageSetting = false;
                switch (ConnectDevicePort) {
                    case Only:
                    case Left:
                        UpdateUIForAGA(EnumDevicePort.Left);
                        break;
                    case Right:
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                    case Both:
                        UpdateUIForAGA(EnumDevicePort.Left);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                }
            } else {
                // In the normal path each port's press flag and both queues are cleared before
                // BLE_VERIFY is posted, so nothing left from an earlier session is sent. The
                // battery read goes out directly.
                setLoadingBarVisible(EnumTIPS.TIPS_WAIT);

                switch (ConnectDevicePort) {
                    case Only:
                    case Left:
                        getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Left);
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Right).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Left);

                        try {
                            // In the Both layout the one-second sleep blocks the main thread. The
                            // left port's BLE_VERIFY, posted 100 ms ahead to the same looper, is
                            // handled only once the sleep ends, ahead of the right port's own
                            // verify.
                            Thread.sleep(delayTimes_1s);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Right).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                }
            }
        }
    }

    /**
     * Single-port variant of the AGA branch. It counts the run and, unless the language flag is
     * set, clears that port's press flag and queues and starts its verification.
     */
    private void initData(EnumDevicePort port) {
        initNum++;
        Log.w(TAG, "initData: isRecreateByLanguageSetting = " + isRecreateByLanguageSetting);
        if (isRecreateByLanguageSetting) {
            isRecreateByLanguageSetting = false;
            UpdateUIForAGA(port);
        } else {
            setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
            getProduct(port).wirelessControl.IsPress = false;
            getHearingAidManager(port).commandAGAList = new ArrayList<>();
            getHearingAidManager(port).BusinessAGAList = new ArrayList<>();
            getHearingAidManager(port).readBattery();
            CreateMessageForAGA(port, EnumBUSINESS.BLE_VERIFY);
        }
    }

    private void initViews() {
        // All tab fragments exist from the start, so reply handlers can call into them before they
        // have been shown.
        sceneFragment = new SceneFragment();
        adjustFragment = new AdjustFragment();
        volumeFragment = new VolumeFragment();
        moreFragment = new MoreFragment();
        detectionFragment = new HearingDetectionFragment();
        noteFragment = new HearingNoteFragment();
        chartFragment = new HearingChartFragment();

        isChangeLanguage = SpUtil.getInstance(this).getBoolean(LanguageSettingActivity.IS_CHANGE_LANGUAGE, false);
        if (isChangeLanguage) {//---change language refresh MoreFragment UI
            switchFragment(moreFragment);
            isChangeLanguage = false;
            // The preference is cleared here so this instance's onResume does not recreate again;
            // isRecreateByLanguageSetting carries the information on.
            isRecreateByLanguageSetting = true;
            SpUtil.getInstance(this).putBoolean(LanguageSettingActivity.IS_CHANGE_LANGUAGE, false);
        } else {
            startVolumeFragment();
        }

        binding.clScene.setOnClickListener(this);
        binding.clAdjust.setOnClickListener(this);
        binding.clVolume.setOnClickListener(this);
        binding.clHearing.setOnClickListener(this);
        binding.clMore.setOnClickListener(this);
    }

    private void reconnect() {
        // isReconnect makes the next connected event re-run initData.
        isReconnect = true;
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        // reconnect(port) uses mApplicationManager, so onResume or another setup path must already
        // have fetched it. In the Both layout the two ears are asked 500 ms apart on the calling
        // thread.
        ConnectDevicePort = ApplicationManager.getInstance().devicePort;
        switch (ConnectDevicePort) {
            case Only:
            case Left:
                reconnect(EnumDevicePort.Left);
                break;
            case Right:
                reconnect(EnumDevicePort.Right);
                break;
            case Both:
                reconnect(EnumDevicePort.Left);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reconnect(EnumDevicePort.Right);
                break;
        }
    }

    private void reconnect(EnumDevicePort port) {
        // A disconnected port is connected again; for AGA its IsPressStart is also cleared so
        // touchCheck will send a new press request. A port that is still connected only has its
        // screen refreshed.
        if (mApplicationManager.getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            mApplicationManager.getHearingAidManager(port).connect(this);
            if (mApplicationManager.groupType == EnumProductGroupType.AGA) {
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            if (mApplicationManager.groupType == EnumProductGroupType.WSeries) {
                UpdateUIForWseries(port);
            } else {
                UpdateUIForAGA(port);
            }
        }
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start_from", 1);
        // REORDER_TO_FRONT brings an existing MainActivity to the top instead of creating a new
        // one. The intent carries start_from 1, and this screen finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * handle events from Bluetooth connection: re-init after a reconnect, or offer to reconnect when disconnected
     */
    private void DoConnectEvent(ConnectionEvent event) {
        int state = event.getState();
        event.getPort();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            Log.d(TAG, "DoConnectEvent() Connected");
            // A connected event restarts init only after reconnect(); other connected events are
            // ignored here.
            if (isReconnect) {
                isReconnect = false;
                isIniting = true;
                initData();
                ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
                switch (ConnectDevicePort) {
                    case Only:
                        isConnectedLeft = getHearingAidManager(EnumDevicePort.Only).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                    case Left:
                        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                    case Right:
                        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                    case Both:
                        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                }
                setConnectedDevice();
            }
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            // Any disconnected event clears both ear flags and replaces whatever dialog is open
            // with the reconnect offer.
            Log.d(TAG, "DoConnectEvent() Disconnected");
            isIniting = false;
            setLoadingBarGone();
            isConnectedLeft = false;
            isConnectedRight = false;
            setViewConnectionState();
            if (null != DialogFactory.getDialog() && DialogFactory.getDialog().isShowing()) {
                DialogFactory.getDialog().dismiss();
            }
            DialogFactory.showDialogTwoButton(this,
                    getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
        }
    }

    /**
     * handle events from hardware to fresh Battery info of connected device
     */
    private void DoBatteryEvent(BatteryEvent event) {
        boolean isLeft = event.isLeft();
        // The first payload byte is read as the battery level. The volume tab shows it if visible,
        // and non-W products also keep it in BatteryLevel.
        int battery = ByteUtil.byteToInt(event.getData()[0]);
        Log.d(TAG, "DoBatteryEvent() BatteryEvent = " + battery);
        if (currentFragment == volumeFragment) {
            volumeFragment.setBattery(isLeft, battery);
        }
        if (!isWSeries) {
            getProduct(event.getPort()).wirelessControl.BatteryLevel = battery;
        }
    }

    /**
     * 处理设备上报的数据，200ms 内重复的数据被丢弃
     *
     * @param data
     */
    private void DoGeneralEvent(GeneralEvent data) {
        byte[] bytes = data.getData();
        if (isWSeries) {
            // Identical hex within 200 ms of the previous accepted packet is dropped. The same
            // packet at 1000 and 1150 ms is handled once; at 1000 and 1250 ms it is handled twice.
            // The stamp is updated for every accepted packet.
            long currentTime = System.currentTimeMillis();
            if (ByteUtil.bytesToHex(bytes).equals(dataString) && currentTime - dataTime < 200) {
                Log.w(TAG, "DoGeneralEvent: Repeated Data Error! === " + ByteUtil.bytesToHex(bytes));
                return;
            }
            dataString = ByteUtil.bytesToHex(bytes);
            dataTime = currentTime;
            // Byte 3 names the ear, 0x01 for left and 0x02 for right. Packets with any other value
            // pass the filter but are not parsed.
            if (0x01 == bytes[3]) {
                Log.d(TAG, "DoGeneralEvent() Left==========: " + ByteUtil.bytesToHex(bytes));
                parseDataBle(bytes, true);
            } else if (0x02 == bytes[3]) {
                Log.d(TAG, "DoGeneralEvent() Right=========: " + ByteUtil.bytesToHex(bytes));
                parseDataBle(bytes, false);
            }
        } else {
            // Non-W packets are widened to ints and decoded for the port the event names.
            parseDataForAGA(ArrayUtils.ConvertByteToInt(bytes), data.getPort());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msgEvent) {
        if (msgEvent instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) msgEvent);
        } else if (msgEvent instanceof BatteryEvent) {
            DoBatteryEvent((BatteryEvent) msgEvent);
        } else if (msgEvent instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) msgEvent);
        }
    }

    private void NoCheckReconnect(EnumDevicePort port) {//未按压确认时断开并提示重连
        // The prompt is closed first, so the check below passes unless dismissal fails. The port
        // is marked disconnected before the disconnect command is written, and the dialog names
        // the port.
        setLoadingBarGone();
        if (DialogFactory.getDialog() != null && DialogFactory.getDialog().isShowing()) {
            DialogFactory.getDialog().dismiss();
        }
        if (DialogFactory.getDialog() == null || !DialogFactory.getDialog().isShowing()) {
            mApplicationManager.getHearingAidManager(port).connectionState = BluetoothProfile.STATE_DISCONNECTED;
            sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
            mApplicationManager.getHearingAidManager(port).disconnect();
            DialogFactory.showDialogTwoButton(this, port.name() + " " + getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener2);
        }
    }

    private void touchCheck(EnumDevicePort port) {
        // The switch is on the enum's ordinal, with case 3 standing for Both, so reordering
        // EnumDevicePort changes this check. In the Both layout the right ear waits while the left
        // is connected but unconfirmed. Its press flags are cleared so the left's press reply can
        // start it later.
        switch (ConnectDevicePort.ordinal()) {
            case 3://Both
                Log.w(TAG, "touchCheck: Both==>  " + port.name());
                if (port == EnumDevicePort.Right
                        && !getProduct(EnumDevicePort.Left).wirelessControl.IsPress
                        && getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {

                    getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;

                    Log.w(TAG, "touchCheck:  Both==> " + port.name() + " ==> Left Not Press");
                    return;//不允许右耳发送按压设置指令
                }
                break;
            default:
                break;
        }
        Log.w(TAG, "touchCheck: " + port.name());
        // IsPressStart stops a second request for the same port from being sent while one is
        // pending.
        if (getProduct(port).wirelessControl.IsPressStart) {
            Log.w(TAG, "touchCheck: " + port.name() + "==> IsPressStart:" + getProduct(port).wirelessControl.IsPressStart);
            return;
        }
        getProduct(port).wirelessControl.IsPress = false;
        getProduct(port).wirelessControl.IsPressStart = true;
        sendCommandForAGA(port, getProduct(port).wirelessControl.SetTouchCONNECTION(PressTimes));
        DialogFactory.showDialogNoButtonNoCancele(this, port == EnumDevicePort.Left ?
                getResources().getString(R.string.touch_to_confirm_the_connection) :
                getResources().getString(R.string.touch_to_confirm_the_connection_R));

        // The check fires (PressTimes + 3) seconds later, 18 s with 15, and drops the port if no
        // press was reported by then.
        CreateMessageForAGA(port, EnumBUSINESS.BLE_TOUCH_CONNECTION_Check, (PressTimes + 3) * delayTimes_1s);

    }

    private void UpdateOperation(EnumDevicePort port, EnumCMDSK3 cmdsk3, boolean b) {
        // Applies the outcome of a command confirmed by an I2C status reply; b is that status's
        // success flag. For Mute, success sets muted. For UnMute, success clears it, so an UnMute
        // with b true leaves IsMute false. MuteMicrophone starts the hearing test whatever b is.
        switch (cmdsk3) {
            case Mute:

                if (port == EnumDevicePort.Left) {
                    isMutedLeft = b;
                } else if (port == EnumDevicePort.Right) {
                    isMutedRight = b;
                }
                getHearingAidManager(port).product.wirelessControl.IsMute = b;
                break;
            case UnMute:
                if (port == EnumDevicePort.Left) {
                    isMutedLeft = !b;
                } else if (port == EnumDevicePort.Right) {
                    isMutedRight = !b;
                }
                getHearingAidManager(port).product.wirelessControl.IsMute = !b;
                break;
            case LockKeyTriggerEvent:
                getHearingAidManager(port).product.wirelessControl.IsLock = b;
                break;
            case UnLockKeyTriggerEvent:
                getHearingAidManager(port).product.wirelessControl.IsLock = !b;
                break;
            case Set_App_VolumeControl:
                if (port == EnumDevicePort.Left) {
                    volumeLeft = getProduct(port).wirelessControl.VolumeIndex;
                } else if (port == EnumDevicePort.Right) {
                    volumeRight = getProduct(port).wirelessControl.VolumeIndex;
                }
                break;
            case MuteMicrophone:
                chartFragment.startHearingTest();
                Log.w(TAG, "MuteMicrophone  ");

                break;
            case UnMuteMicrophone:
                Log.w(TAG, "UnMuteMicrophone  ");
                break;
            default:
                break;
        }
    }

    ///==============AGA===================================
    private Product getProduct(EnumDevicePort port) {
        // Each accessor looks the object up again through ApplicationManager.getInstance, so
        // product and device state live outside the activity and nothing is cached here.
        return ApplicationManager.getInstance(this).getHearingAidManager(port).product;
    }

    public HearingAidDevice getDevice(EnumDevicePort port) {
        return ApplicationManager.getInstance(this).getHearingAidManager(port).hearingAidDevice;
    }

    public HearingAidManager getHearingAidManager(EnumDevicePort port) {
        return ApplicationManager.getInstance(this).getHearingAidManager(port);
    }

    public ApplicationManager getApplicationManager() {
        return ApplicationManager.getInstance(this);
    }

    private void UpdateUIForAGA(EnumDevicePort port) {
        try {
            // MemoryIndex is 0-based and programIndex 1-based, so memory 2 shows as program 3. The
            // stored program sort is then clamped to the programList range.
            programIndex = getProduct(port).wirelessControl.MemoryIndex + 1;
            programSort = getProduct(port).manufacturerDataArea.appInfo.getProgramSort();
            if (programSort < 1) programSort = 1;
            if (programList != null && programSort > programList.size()) programSort = programList.size();
            Log.e(TAG, "UpdateUIForAGA: ConnectDevicePort ==== " + ConnectDevicePort.name());
            // The layout decides which ear supplies volume and mute. Only and Left fill the left
            // fields from the given port, and Right fills the right fields. Both reads each ear's
            // own product whatever port was passed.
            switch (ConnectDevicePort) {
                case Left:
                case Only:
                    volumeLeft = getProduct(port).wirelessControl.VolumeIndex;
                    isMutedLeft = getProduct(port).wirelessControl.IsMute;
                    break;
                case Right:
                    volumeRight = getProduct(port).wirelessControl.VolumeIndex;
                    isMutedRight = getProduct(port).wirelessControl.IsMute;
                    break;
                case Both:
                    volumeLeft = getProduct(EnumDevicePort.Left).wirelessControl.VolumeIndex;
                    isMutedLeft = getProduct(EnumDevicePort.Left).wirelessControl.IsMute;
                    volumeRight = getProduct(EnumDevicePort.Right).wirelessControl.VolumeIndex;
                    isMutedRight = getProduct(EnumDevicePort.Right).wirelessControl.IsMute;
                    break;
                default:
                    break;
            }

            if (currentFragment == volumeFragment) {
                volumeFragment.switchProgram(programIndex, programSort);
            }
            // volumeFragment.initData runs even when that tab isn't shown. It has its own try, so
            // a failure there still lets the name and the other tabs update. Any other exception
            // in this method is only printed.
            try {
                volumeFragment.initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setTextProgramName();

            if (currentFragment == adjustFragment) {
                adjustFragment.setProgramName();
                adjustFragment.RefreshData();
            }
            if (currentFragment == moreFragment) {
                moreFragment.refreshDeviceInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * W counterpart with no product to read. It clamps the current programSort and redraws
     * whichever tab is shown from the static fields.
     */
    private void UpdateUIForWseries(EnumDevicePort port) {
        try {
            if (programSort < 1) programSort = 1;
            if (programList != null && programSort > programList.size()) programSort = programList.size();
            if (currentFragment == volumeFragment) {
                volumeFragment.switchProgram(programIndex, programSort);
            }
            try {
                volumeFragment.initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setTextProgramName();
            if (currentFragment == adjustFragment) {
                adjustFragment.setProgramName();
                adjustFragment.RefreshData();
            }
            if (currentFragment == moreFragment) {
                moreFragment.refreshDeviceInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户操作 延时发送
     *
     * @param devicePort
     * @param business
     */
    private void CreateMessageForAGA(EnumDevicePort devicePort, EnumBUSINESS business) {
        // Default delay of 100 ms. Messages posted in turn are handled in that order, so two calls
        // in a row, such as Get_BLE_VERSION then Connect, reach mHandlerAGA in that order.
        CreateMessageForAGA(devicePort, business, 100);
    }

    /**
     * 用户操作 延时发送
     *
     * @param devicePort
     * @param business
     * @param millis
     */
    private void CreateMessageForAGA(EnumDevicePort devicePort, EnumBUSINESS business, long millis) {
        // what and arg1 hold enum values that mHandlerAGA maps back with get(). The delay lets the
        // caller finish and queue related steps before the first one runs.
        Message msg = new Message();
        msg.what = business.getValue();
        msg.arg1 = devicePort.getValue();
        mHandlerAGA.sendMessageDelayed(msg, millis);//发送消息
    }

    private void DoEvent(DataTransferForBT dataTransferForBT, EnumDevicePort port) {

        // The switch is on the ordinal of cmdMiddle, so the case values depend on the declaration
        // order of its enum. The handshake runs from the verify-method reply, then random and keys
        // or a press, then Connect, each reply posting the next business.
        int cmdMiddleIndex = dataTransferForBT.cmdMiddle.ordinal();

        switch (cmdMiddleIndex) {
            case 0x00://蓝牙版本信息
                getProduct(port).wirelessControl.UpdateBLEVerison(dataTransferForBT.DataSection);
                DoBusinessForAGA(port);
                break;
            case 0x01://随机数
                // From the random reply on, the port counts as initializing, so a later timeout
                // takes the init branch.
                if (!isIniting) {
                    isIniting = true;
                }
                getProduct(port).wirelessControl.UpdateRandom(dataTransferForBT.DataSection);//更新随机数到wirelessControl密码区
                CreateMessageForAGA(port, EnumBUSINESS.BLE_KEY);
                break;
            case 0x03://密码验证结果
                getProduct(port).wirelessControl.UpdateKeys(dataTransferForBT.DataSection);
                // Keys are checked before any press. A pass goes to the press step when one is
                // required, or else straight to version and Connect. A failure hides the bar and
                // shows a fixed dialog, and nothing further is posted.
                if (getProduct(port).wirelessControl.IsPass) {//先验证按键再验证按压
                    if (getProduct(port).wirelessControl.needVerifyByPress) {
                        CreateMessageForAGA(port, EnumBUSINESS.BLE_TOUCH_CONNECTION);
                    } else {
                        CreateMessageForAGA(port, EnumBUSINESS.Get_BLE_VERSION);//请求蓝牙版本信息
                        CreateMessageForAGA(port, EnumBUSINESS.Connect);//激活拟合
                    }
                } else {
                    System.out.println("密码验证不通过！");
                    setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                    DialogFactory.showDialogNoButton(this, "鉴权失败！");
                }
                break;
            case 0x02: {//鉴权方式
                getProduct(port).wirelessControl.UpdateVerify(dataTransferForBT.DataSection);//更新验证结果到wirelessControl密码区域
                // Chooses the first verification step from the flags the verify reply set: keys
                // first, then press, then straight to Connect when neither is needed.
                if (getProduct(port).wirelessControl.needVerifyByKey) {
                    CreateMessageForAGA(port, EnumBUSINESS.Get_BLE_RANDOM);
                } else if (getProduct(port).wirelessControl.needVerifyByPress) {
                    CreateMessageForAGA(port, EnumBUSINESS.BLE_TOUCH_CONNECTION);
                } else {
                    System.out.println("无需蓝牙鉴权行为，初始化DSP");
                    CreateMessageForAGA(port, EnumBUSINESS.Connect);
                }
            }
            break;

            case 0x04://按压确认连接
                getProduct(port).wirelessControl.UpdateTouchConnecttion(dataTransferForBT.DataSection);//按压是否按下的结果

                // A confirmed press posts Connect and closes the touch prompt. In the Both layout,
                // when the left ear is confirmed while the right is connected and unconfirmed, the
                // right's press flags are reset and its touch request is posted 500 ms later. This
                // is how the right ear, held back in touchCheck, gets its turn.
                if (getProduct(port).wirelessControl.IsPress) {
                    //按压确认后自动发送Connect指令
                    CreateMessageForAGA(port, EnumBUSINESS.Connect);
                    try {
                        DialogFactory.getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
                    if (ConnectDevicePort == EnumDevicePort.Both && port == EnumDevicePort.Left
                            && !getProduct(EnumDevicePort.Right).wirelessControl.IsPress
                            && getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {

                        getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;

                        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.BLE_TOUCH_CONNECTION, 500);
                        Log.w(TAG, "CMD_BLE_TOUCH_CONNECTION:  Both==> " + port.name() + " ==> Left Not Press");

                        CreateMessageForAGA(port, EnumBUSINESS.BLE_TOUCH_CONNECTION_Check, (PressTimes + 3) * delayTimes_1s);
                    }
                } else {
                    System.out.println("CMD_BLE_TOUCH_CONNECTION: 按键未按下！");
                }
                break;

            case 0x05://设备锁定/解锁
                // The lock reply and the active-disconnect reply both advance the queue at once.
                // For the disconnect reply, a first data byte of 0 marks the disconnection as
                // active.
                getProduct(port).wirelessControl.UpdateLockKeyByBT(dataTransferForBT.DataSection);
                sendCommandForAGA(port);//接收到数据就发送
                break;

            case 0x09://主动断开连接
                getHearingAidManager(port).IsActiveDisconnection = (dataTransferForBT.DataSection[0] == 0x00);
                sendCommandForAGA(port);//接收到数据就发送
                break;

            case 0x07: {//当前记忆号
                // Current-program and current-volume notifications only update the product and
                // send nothing.
                getProduct(port).wirelessControl.UpdateCurrentProgram(dataTransferForBT.DataSection);
                break;
            }
            case 0x06: {//当前音量值
                getProduct(port).wirelessControl.UpdateCurrentVolume(dataTransferForBT.DataSection);
                break;
            }

        }
    }

    private void DoEvent(DataTransferForDSP dataTransferForDSP, EnumDevicePort devicePort) {
        int[] datas = dataTransferForDSP.DataSection;  //这条指令的回复数据
        int feedbackStatus; //反馈状态
        // The reply's Command selects the case. Most cases store the data in the product and call
        // sendCommandForAGA(port), which sends the next queued entry or, once the list is empty,
        // posts the next business, so each reply moves the port one step.
        EnumCMDSK3 sk = dataTransferForDSP.Command.Command; //这条指令
        
        Log.w(TAG, "DoEvent: " + sk.name() + " <==> " + HexUtil.bytesToHex(datas, " "));

        switch (sk) {
        
            //BLE连接,返回BLE密钥
            case Connect:
                System.out.println(HexUtil.bytesToHex(datas, " "));
                // The Connect reply carries the key data. A pass loads the full init business list
                // and starts it. A mismatch shows the reply bytes in a dialog whose OK
                // disconnects.
                getProduct(devicePort).wirelessControl.UpdateKeys(datas);
                if (getProduct(devicePort ).wirelessControl.IsPass) {
                    getHearingAidManager(devicePort).BusinessAGAList = NewBusinessForInitData();
                    //执行一个业务
                    DoBusinessForAGA(devicePort);
                } else {
                    //密钥不匹配
                    DialogFactory.showDialog(this, "error: " + HexUtil.bytesToHex(datas,""), errorClickListener);
                    
                }
                break;
            
            //获取设备信息
            case GetDeviceInfo:
                getProduct(devicePort).UpdateDeviceInfo(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取双耳数据同步的回复
            case GetBinauralSynchronization:
                getProduct(devicePort).UpdateBinauralSynchronization(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取固件信息
            case GetFirmwareInfo:
                getProduct(devicePort).UpdateFirmwareInfo(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //获取音量
            case Get_App_VolumeControl:
                getProduct(devicePort).UpdateVolumeControl(datas);

                // The volume is copied into volumeLeft or volumeRight only when the volume tab is
                // shown; the product keeps it either way.
                if (currentFragment == volumeFragment) {
                    boolean isLeft = devicePort == EnumDevicePort.Left;
                    volumeFragment.setVolume(isLeft, getProduct(devicePort).wirelessControl.VolumeIndex);
                    if (isLeft) {
                        volumeLeft = getProduct(devicePort).wirelessControl.VolumeIndex;
                    } else {
                        volumeRight = getProduct(devicePort).wirelessControl.VolumeIndex;
                    }
                }
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //获取当前记忆与音量
            case GetCurrentMemoryAndVolume:
                getProduct(devicePort).UpdateCurrentProgramAndVolume(datas);
                // UpdateActivity writes back to this index, so it follows the program the device
                // reports.
                getHearingAidManager(devicePort).CurrentMemoryIndex = getProduct(devicePort).wirelessControl.MemoryIndex;
                if (currentFragment == volumeFragment && currentFragment == volumeFragment) {
                    boolean isLeft = devicePort == EnumDevicePort.Left;
                    volumeFragment.setVolume(isLeft, getProduct(devicePort).wirelessControl.VolumeIndex);
                    if (isLeft) {
                        volumeLeft = getProduct(devicePort).wirelessControl.VolumeIndex;
                    } else {
                        volumeRight = getProduct(devicePort).wirelessControl.VolumeIndex;
                    }
                }
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取低段音压阈
            case Get_AGCI_LTH:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.LTH, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取低段收听增益
            case Get_AGCI_LLG:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.LLG, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //中段音压阈
            case Get_AGCI_MTH:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.MTH, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //中段收听增益
            case Get_AGCI_MLG:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.MLG, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //高段音压阈
            case Get_AGCI_HTH:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.HTH, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //高段收听增益
            case Get_AGCI_HLG:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.HLG, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //获取清晰度
            case Get_AGCO_THR:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.AGCO, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            //获取降噪
            case Get_ANR_Level:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.NRLevel, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取EQ
            case Get_EQ:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.EQ, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //读取交叉频率
            case Get_Cross_Frequency:
                getProduct(devicePort).UpdateCrossFrequencyData(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取个程序数据
            case Get_MDA_Part0:
                getProduct(devicePort).UpdateMDAData(datas);
                boolean isLeft = devicePort == EnumDevicePort.Left;
                // The audiogram and time from the device's manufacturer data are saved per ear in
                // preferences. The Left port counts as left and every other port as right.
                SpUtil.getInstance(this).setAppInfo(isLeft, getProduct(devicePort).manufacturerDataArea.appInfo.getAudioGram(), getProduct(devicePort).manufacturerDataArea.appInfo.getTime());
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取扬声器饱和
            case Get_Calibration_Speaker_Saturation_Threshold_Part1:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            case Get_Calibration_Speaker_Saturation_Threshold_Part2:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            case Get_Calibration_Output_Frequency_Response_Part1:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            case Get_Calibration_Output_Frequency_Response_Part2:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //查询cmd是否清除状态标志
            case ReadEEPROMSaveStatus:

                // Three status bytes in little-endian order, datas[0] low and datas[2] high. So
                // 0x01, 0x00, 0x00 gives 1 and is logged as a failure. The queue advances either
                // way.
                int status = (datas[2]<<16) | (datas[1]<<8) | datas[0];
                if (status != 0) {
                    Log.e(TAG, "ReadEEPROMSaveStatus Fail: " + devicePort.name() + " <==> " + HexUtil.bytesToHex2(datas));
                } else {
                    Log.e(TAG, "ReadEEPROMSaveStatus: " + devicePort.name() + " <==> " + HexUtil.bytesToHex2(datas));
                }
                sendCommandForAGA(devicePort);
                break;

            //背景噪音
            case ReadNoiseEstimate:
                getProduct(devicePort).UpdateNoiseEstimateLevel(datas);
                // The SPL estimate is truncated to int, so 45.8 becomes 45. While detection is on,
                // GetNoiseEstimate is posted again 100 ms later, so polling continues until
                // stopDetectNoise clears the flag. No queue advances here.
                int db =(int)getProduct(devicePort).noiseEstimateModule.NoiseEstimateLevelSPL;
                detectionFragment.refreshView(db);
                if (isStartDetectNoise) {
                    CreateMessageForAGA(devicePort, EnumBUSINESS.GetNoiseEstimate);
                }
                break;
            //查询上一条指令是否执行成功
            case GetI2CStatus:
                ResultInfo resultInfo = getProduct(devicePort).UpdateI2CStatus(datas);
                // The command code is rebuilt with bit 0x80 set in its top byte. For example,
                // 0x10, 0x00, 0x05 gives 0x850010, which EnumCMDSK3.get turns into the operation
                // passed to UpdateOperation below.
                int status_i2c = (datas[2] | 0x80) << 16 | datas[1] << 8 | datas[0];
                // A successful status sends the next entry. A failed one leaves the queue where it
                // is, so that port's sequence stops.
                if (resultInfo.Success) {
                    sendCommandForAGA(devicePort);
                } else {
                    Log.e(TAG, "GetI2CStatus: The previous operation was abnormal!" );
                }
                // If the entry now at the head is a ReadEEPROMSaveStatus read, the main thread
                // pauses one second here.
                if (getHearingAidManager(devicePort).commandAGAList.size() > 0
                        && getHearingAidManager(devicePort).commandAGAList.get(0).Event.contains("ReadEEPROMSaveStatus")) {
                    try {
                        Thread.sleep(delayTimes_1s);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                UpdateOperation(devicePort,EnumCMDSK3.get(status_i2c),resultInfo.Success);

                break;

            case GetFPMeasurement_Status:
                feedbackStatus = datas[0];
                switch (feedbackStatus) {

                    case 0:
                        // Status 0 re-polls until FeedbackTestCount reaches FeedbackMax, and the
                        // count rises after each such reply. With FeedbackMax 5, counts 0 to 4
                        // re-poll and the sixth 0 reports failure. The delayed overload blocks the
                        // main thread for 1 s after writing the request.
                        Log.d(TAG, "DoEvent: FeedbackTestCount= " + getHearingAidManager(devicePort).FeedbackTestCount);
                        if (getHearingAidManager(devicePort).FeedbackTestCount < getApplicationManager().FeedbackMax) {
                            sendCommandForAGA(devicePort, getProduct(devicePort).GetFPMeasurement_Status(),delayTimes_1s);
                        } else {
                            Log.d(TAG, "DoEvent: Feedback path test failed!");
                            if (currentFragment == adjustFragment) {
                                setLoadingBarGone();
                                adjustFragment.setFeedbackError();
                            }
                        }
                        getHearingAidManager(devicePort).FeedbackTestCount++;
                        break;

                    // feedbackNum counts outstanding feedback commands. Only the last reply to
                    // arrive updates the UI, and the time is stamped on that reply's ear. After a
                    // failure (case 2 sets 0) a success no longer reaches 0.
                    case 1:
                        Log.e(TAG, "GetFPMeasurement_Status: feedbackCmdNum = " + feedbackNum);
                        feedbackNum--;
                        if (feedbackNum != 0) {
                            return;
                        }
                        if (currentFragment == adjustFragment) {
                            setLoadingBarGone();
                            adjustFragment.setFeedbackFinish();
                            getProduct(devicePort).manufacturerDataArea.appInfo.setTime(System.currentTimeMillis());
                        }
                        break;

                    // A failure on either ear is reported at once, whichever ear answers last.
                    case 2:
                        Log.d(TAG, "DoEvent: Feedback path test failed!, feedbackCmdNum = " + feedbackNum);
                        feedbackNum = 0;
                        if (currentFragment == adjustFragment) {
                            setLoadingBarGone();
                            adjustFragment.setFeedbackError();
                        }
                        break;


                }
                break;

            default: break;
        }
    }

    private void DoEvent(DataTransferForError dataTransferForError, EnumDevicePort devicePort) {
        // The error is kept for the Error business's log. A failed random verification restarts
        // BLE_VERIFY, so each such error begins verification again. Any other error posts Error,
        // which ends the port's sequence.
        this.dataTransferForError = dataTransferForError;
        try {
            switch (dataTransferForError.error) {
                
                case ERROR_BLE_VERIFY_RANDOM_FAIL:
                    CreateMessageForAGA(devicePort, EnumBUSINESS.BLE_VERIFY);
                    break;
                default:
                    CreateMessageForAGA(devicePort, EnumBUSINESS.Error);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    //发送多条指令
    private void sendCommandForAGA(EnumDevicePort devicePort, ArrayList<ResultInfo> resultInfos) {
        // The given list becomes the queue itself, so the remove(0) calls that follow consume the
        // caller's list.
        getHearingAidManager(devicePort).commandAGAList = resultInfos;
        sendCommandForAGA(devicePort);
    }

    //发送单条指令
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo) {
        // Uses a 50 ms gap after each frame.
        sendCommandForAGA(devicePort,resultInfo,50);
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo, long delayMillis) {
        // Writes all frames of one command back to back, with delayMillis after each, outside the
        // queue. Each frame re-arms the loading timeout through the int[] overload.
        ArrayList<int[]> datas = resultInfo.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            sendCommandForAGA(devicePort, datas.get(i));
            Log.e(TAG,"【" + devicePort.name() + "】 Event => " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(i), " "));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendCommandForFeedback(EnumDevicePort devicePort, ResultInfo resultInfo) {
        // Only the first frame goes out now. The second follows 1500 ms later through mHandler
        // without blocking, so onStop's clearing of mHandler cancels it if the screen stops first.
        ArrayList<int[]> datas = resultInfo.getDatas();

        sendCommandForAGA(devicePort, datas.get(0));
        Log.e(TAG,"sendCommandForFeedback:【" + devicePort.name() + "】 Event => " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(0), " "));
        if (datas.size() > 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG,"sendCommandForFeedback:【" + devicePort.name() + "】 Event => " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(1), " "));
                    sendCommandForAGA(devicePort, datas.get(1));
                }
            }, 1500);
        }
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo, long delayMillis, EnumTIPS tips) {
        // Same as the delayed overload, except that tips chooses the loading bar text; TIPS_GONE
        // keeps the bar hidden.
        ArrayList<int[]> datas = resultInfo.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            sendCommandForAGA(devicePort, datas.get(i), tips);
            Log.e(TAG,"【" + devicePort.name() + "】 Event ==> " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(i), " "));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendCommandForAGA(EnumDevicePort devicePort) {
        // Core step of the AGA queue. The head is sent and removed at once, unlike the W list,
        // whose head stays until answered. An empty queue posts the next business instead.
        if (getHearingAidManager(devicePort).commandAGAList.size() > 0) {
            ResultInfo resultInfo = getHearingAidManager(devicePort).commandAGAList.get(0);
            //只包含sleep指令
            //即发送data,又发送sleep
            if (resultInfo.Event.contains("Sleep")) {
                try {
                    Thread.sleep(resultInfo.Sleep);
                    getHearingAidManager(devicePort).commandAGAList.remove(0);
                    if (getHearingAidManager(devicePort).commandAGAList.size() > 0) {
                        resultInfo = getHearingAidManager(devicePort).commandAGAList.get(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<int[]> datas = resultInfo.getDatas();
            // Multi-frame commands go out 50 ms apart on the calling thread.
            for (int i = 0; i < datas.size(); i++) {
                sendCommandForAGA(devicePort, datas.get(i));
                Log.e(TAG,"【" + devicePort.name() + "】 Event ===> " + resultInfo.Event + " Data：==> " + HexUtil.intsToString(datas.get(i), " "));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            getHearingAidManager(devicePort).commandAGAList.remove(0);
        } else {
            //业务切换
            DoBusinessForAGA(devicePort);
        }

    }

    //发送按键指令
    private void sendCommandForAGA(EnumDevicePort devicePort, int[] hex) {
        // Demo mode sends nothing. Each frame is encrypted by KeyUtil before the write, and the
        // bar is shown. The one-second timeout (3 is msg_loading_gone) is removed and re-armed, so
        // a single timeout is pending and it counts from the latest send.
        if (!isDemo) {
            removeMsgLoadingGone();
            //密钥加密
            byte[] datas = KeyUtil.sendDataEncrypt(hex);
            //指令发送到设备
            mApplicationManager.getHearingAidManager(devicePort).writeGeneral(datas);
            //延迟执行 发错误指令 蓝牙 卡住了
            setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
            mHandler.sendEmptyMessageDelayed(3, delayTimes_1s);
        }
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, int[] hex, EnumTIPS tips) {
        // Same as above with a chosen tip text. TIPS_GONE hides the bar and cancels the old
        // timeout before the new one is armed.
        if (!isDemo) {
            removeMsgLoadingGone();
            //密钥加密
            byte[] datas = KeyUtil.sendDataEncrypt(hex);
            //指令发送到设备
            mApplicationManager.getHearingAidManager(devicePort).writeGeneral(datas);
            //延迟执行 发错误指令 蓝牙 卡住了
            setLoadingBarVisible(tips);
            mHandler.sendEmptyMessageDelayed(3, delayTimes_1s);
        }
    }

    private ArrayList<EnumBUSINESS> NewBusinessForInitData() {
        // Init sequence after a successful Connect. It mutes, reads version and info, volume and
        // current program, each memory (C only when the device has three), cross frequency,
        // manufacturer data and the four calibration reads. Then it writes the current memory
        // back, unmutes and locks the device, and finishes with ShowProductDetails, UpdateUI and
        // OK. That is 21 steps, or 22 with memory C.
        ArrayList<EnumBUSINESS> businesses = new ArrayList<EnumBUSINESS>();
        businesses.add(EnumBUSINESS.Mute);
        businesses.add(EnumBUSINESS.Get_BLE_VERSION);
        businesses.add(EnumBUSINESS.GetFirmwareInfo);
        businesses.add(EnumBUSINESS.GetDeviceInfo);
        businesses.add(EnumBUSINESS.GetBinauralSynchronization);
        businesses.add(EnumBUSINESS.GetVolumeControl);

        businesses.add(EnumBUSINESS.GetCurrentProgramAndVolume);

        businesses.add(EnumBUSINESS.GetMemoryA);
        businesses.add(EnumBUSINESS.GetMemoryB);
        if (GetMemoryCount() == 3) {
            businesses.add(EnumBUSINESS.GetMemoryC);
        }

        businesses.add(EnumBUSINESS.GetApplication);
        businesses.add(EnumBUSINESS.GetMDA);

        businesses.add(EnumBUSINESS.GetSST1);
        businesses.add(EnumBUSINESS.GetSST2);
        businesses.add(EnumBUSINESS.GetOFR1);
        businesses.add(EnumBUSINESS.GetOFR2);

        businesses.add(EnumBUSINESS.UpdateActivity);
        businesses.add(EnumBUSINESS.UnMute);
        businesses.add(EnumBUSINESS.Lock);
        businesses.add(EnumBUSINESS.ShowProductDetails);
        businesses.add(EnumBUSINESS.UpdateUI);

        businesses.add(EnumBUSINESS.OK);
        return  businesses;
    }

    private ArrayList<EnumBUSINESS> NewBusinessForSavaData() {
        // Save sequence: mute, write the volume, write and burn each memory, store and burn the
        // manufacturer data, write the current memory back, unmute speaker and microphone, then
        // refresh and finish.
        ArrayList<EnumBUSINESS> businesses = new ArrayList<>();
        businesses.add(EnumBUSINESS.Mute);
        businesses.add(EnumBUSINESS.ChangeVolume);

        businesses.add(EnumBUSINESS.SaveMemoryA);
        businesses.add(EnumBUSINESS.SaveMemoryB);
        if (GetMemoryCount() == 3) {
            businesses.add(EnumBUSINESS.SaveMemoryC);
        }

        businesses.add(EnumBUSINESS.SaveMDA);
        businesses.add(EnumBUSINESS.UpdateActivity);
        businesses.add(EnumBUSINESS.UnMute);
        businesses.add(EnumBUSINESS.UnMuteMic);
        businesses.add(EnumBUSINESS.UpdateUI);

        businesses.add(EnumBUSINESS.OK);
        return businesses;
    }

    private ArrayList<EnumBUSINESS> NewBusinessDisConnect() {
        // Disconnect sequence: unlock, send the disconnect command, finish with OK.
        ArrayList<EnumBUSINESS> businesses = new ArrayList<>();
        businesses.add(EnumBUSINESS.UnLock);
        businesses.add(EnumBUSINESS.DisConnect);
        businesses.add(EnumBUSINESS.OK);
        return businesses;
    }

    private int GetMemoryCount() {
        // Only the Right layout uses the right device's count. Only, Left and Both all use the
        // left device's, so in Both both ears read and save as many memories as the left one has.
        switch (ApplicationManager.getInstance(this).devicePort) {
            case Left:
            default:
                return getDevice(EnumDevicePort.Left).MemoryCount;
            case Right:
                return getDevice(EnumDevicePort.Right).MemoryCount;
        }
    }

    private void DoBusinessForAGA(EnumDevicePort devicePort) {
        // The head business is removed as soon as it is posted, so each entry runs once. An empty
        // list means the sequence is over, and the bar is hidden.
        if (getHearingAidManager(devicePort).BusinessAGAList.size() > 0) {
            Log.e(TAG, "DoBusinessForAGA: " + devicePort.name() + " " + getHearingAidManager(devicePort).BusinessAGAList.get(0).name());
            CreateMessageForAGA(devicePort, getHearingAidManager(devicePort).BusinessAGAList.get(0));
            getHearingAidManager(devicePort).BusinessAGAList.remove(0);
        } else {
            Log.e(TAG, "DoBusinessForAGA:" );
            setLoadingBarGone();
        }
        
    }

    private void parseDataForAGA(int[] value, EnumDevicePort mDevicePort) {
        // A fresh decoder per packet. A null protocol drops the packet without a log.
        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(value);
        EnumProtocol protocol = dataTransfer.Protocol;
        if (protocol == null) {
            return;
        }
        Log.w(TAG, "parseDataForAGA: " + mDevicePort.name() + " ====>>>> " + protocol.name());
        switch (protocol) {
            case BT:
                // The decoded object is cast to the type that matches the protocol and passed to
                // the matching DoEvent overload.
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
        // Averages the 32 EQ bands into low, mid and high: bands 0 to 5, 6 to 15 and 16 to 31,
        // divided by 6, 10 and 16. The integer division truncates toward zero. Example: low bands
        // 2, 2, 3, 3, 4, 4 sum to 18 and give 3; a sum of -7 gives -1. EQ_Adjust_Value is then
        // added to each value, undoing writeEQGainForAGABy3's subtraction.
        int[] values = {0, 0, 0};
        List<Params> EQ = getProduct(mDevicePort).ActivityMemory.EQ;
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
            // Each of the 16 values averages one pair of adjacent bands, truncated toward zero: 3
            // and 4 give 3, and -3 and -4 give -3. The list must hold at least 32 bands.
            values[i] = (int) ((EQ.get(2 * i).Value + EQ.get(2 * i + 1).Value) / 2.0);
        }
        int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
        for (int i = 0; i < 16; i++) {
            values[i] += EQ_Adjust_Value;
        }
        return values;
    }

    public void writeNoiseReductionForAGA(int levelIndex) {
        // Clearing commandList also abandons any running W list. levelIndex is a position in each
        // ear's own NRLevelInfoList, so each ear gets its own value for the same level. Each
        // connected ear sends its update at once.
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
        // Writes one of the three ranges that readEQForAGAByLMH averages, storing the value minus
        // EQ_Adjust_Value in every band of it. Any other index changes nothing, but the update is
        // still sent.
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

    public void writeEQGainForAGAByAll(EnumDevicePort mDevicePort, int index, int value) {
        int EQ_Adjust_Value = ApplicationManager.getInstance().EQ_Adjust_Value;
        List<Params> EQ = getProduct(mDevicePort).ActivityMemory.EQ;
        // Writes both bands of one pair, the pair readEQForAGABy16 averages, so index runs from 0
        // to 15.
        EQ.get(index * 2).SetValue(value - EQ_Adjust_Value);
        EQ.get(index * 2 + 1).SetValue(value - EQ_Adjust_Value);
        sendCommandForAGA(mDevicePort, getProduct(mDevicePort).UpdateActivityMemoryForEQGain());
    }

    public void AGAwriteWdrcGain(EnumDevicePort mDevicePort, boolean isLineBefore, int value) {
        SoundQuality sq = DataBaseUtils.getSoundQuality(this);
        // Each increment string from the sound-quality table is parsed and multiplied by value;
        // the flag picks the low or the high table. For example, "0.5" and "1.0" with value 4 give
        // 2.0 and 4.0. The same array goes to LLG, MLG and HLG.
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
        // Returns the raw noise-reduction value, not a level index; GetNoiseReductionLevelByValue
        // converts it.
        return getProduct(port).ActivityMemory.GetNoiseReduction();
    }

    private void parseDataBle(byte[] rawData, boolean isCurrentLeft) {
        // W packets are dispatched on byte 1, shown as two-character hex text. During init the
        // random, key, DSP-enable, first state, BLE-version and DSP replies each call
        // executeCmd(true), walking the list that CommandUtil.initW built.
        switch (ByteUtil.byteToHex(rawData[1])) {
            case "BE":
                this.isCurrentLeft = isCurrentLeft;
                // The random reply fixes which ear is being initialized and builds the init list
                // from the formatted random values. The first entry is sent without removing
                // anything.
                int[] rawDeData = DataW.formatRandom(rawData);
                Log.d(TAG, "parseDataBle() Random = " + Arrays.toString(rawDeData));
                if (!isIniting) isIniting = true;
                commandList = CommandUtil.initW(isCurrentLeft, rawDeData);
                executeCmd(false);
                break;
            case "BF":
                if (DataW.formatKey(rawData)) {
                    Log.d(TAG, "parseDataBle() Sent Key Success");
                } else {
                    Log.d(TAG, "parseDataBle() Sent Key Fail");
                }
                // The key result is only logged; init goes on whether or not it succeeded.
                if (isIniting) executeCmd(true);
                break;
            case "B1":
                if (DataW.formatDspEnabled(rawData)) {
                    Log.d(TAG, "parseDataBle() Dsp Enabled Success");
                    if (isIniting) executeCmd(true);
                } else Log.d(TAG, "parseDataBle() Dsp Enabled Fail");
                break;
            case "B2":
                // State packets shorter than 24 bytes are ignored. After the first one of an init,
                // later state packets only refresh the battery, because isGetBleVersion is already
                // set.
                if (rawData.length < 24) return;
                int[] state = DataW.formatBatteryProgram(rawData, isCurrentLeft);
                Log.d(TAG, "parseDataBle() BLE Device State, battery=" + state[0] + ", programNum=" + state[1] + ", programIndex=" + state[2]);
                int battery = state[0];
                if (currentFragment == volumeFragment) {
                    volumeFragment.setBattery(isCurrentLeft, battery);
                }
                if (isIniting && !isGetBleVersion) {
                    isGetBleVersion = true;
                    executeCmd(true);
                }
                break;
            case "B0":
                if (isCurrentLeft) {
                    bleVersionLeft = DataW.formatBleVersion(rawData);
                    // The formatted version must have at least 7 characters, or substring throws;
                    // longer text is cut to the first 7.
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
                // Volume notifications update the static volume and the volume tab; no list
                // advances.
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
                // A mode notification changes anything only when it names another program. The
                // sort is then derived again and the open tab redrawn.
                if (programIndex != program) {
                    modeNotify(program);
                    setTextProgramName();
                    modeNotifyFragmentChange();
                }
                break;
            case "BA"://Mute
                // Mute notifications only reach the volume tab; the static mute flags are not
                // changed here.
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
                // A read started by readInEarEnable goes on to build the hearing-test entry list
                // with the flag just received.
                if (isReadInEar) {
                    isReadInEar = false;
                    addCmdEnterHearingTest();
                }
                // In both the write path and the quit path, the last B3 reply ends the flow:
                // entering starts the test, and quitting leaves test mode.
                if (isWriteInEar) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        isWriteInEar = false;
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
                break;
            default:
                Log.d(TAG, "parseDataBle() Cmd == " + ByteUtil.byteToHex(rawData[1]));
                break;

        }
    }

    private void parseDataDsp(byte[] data, boolean isLeft) {
        // DSP replies are dispatched on the first command byte returned by DataW.getCmd, as hex
        // text. Many cases serve several flows, one per mode flag.
        final byte[] dspCmd = DataW.getCmd(data);
        switch (ByteUtil.byteToHex(dspCmd[0])) {
            case "A8":// Mode
                int value = DataW.formatMode(data);
                Log.d(TAG, "parseDataDsp() Mode = " + value);
                if (currentFragment == volumeFragment) {
                    setLoadingBarGone();
                }
                // During init the mode reply advances the list and records the device's current
                // program in programIndex.
                if (isIniting) {
                    executeCmd(true);
                    programIndex = value;
                }
                // During a program switch the mode reply advances the list, and the last entry
                // ends the switch and drops the list.
                if (isSwitchProgram) {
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
                // While entering the hearing test, mute replies walk the list, and the last one
                // starts the test on the chart fragment.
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
                    // Mute writes from writeMute may run with or without a list; a null list just
                    // clears the flag.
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
                // In a fitting, the volume write is the final step. Once the answered entry is the
                // last, the fitting state is reset, the retry count returns to 0, and
                // fittingFinish unmutes the ears.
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
                    // When the first three payload bytes equal the fixed marker, defaults of sort
                    // 1, no audiogram and time 0 are used. A parsed sort of 0 gets the same
                    // defaults.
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
                        if (info.getProgramSort() == 0) {
                            info.setProgramSort(1);
                            info.setAudioGram(null);
                            info.setTime(0L);
                        }
                    }
                    SpUtil.getInstance(this).setAppInfo(isLeft, info);

                    // Programs 1 and 2 use their own index as the sort, and others take the stored
                    // one. Program 3 with stored sort 4 names the fourth programList entry.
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
                if (isSwitchProgram) {
                    executeCmd(true);// 0xA4 返回过来了, 执行下一条指令
                }
                if (isSaveAppInfo) {
                    executeCmd(true);
                }
                break;
            case "9F":// Audio
                // Audio replies feed the chart only while it is shown.
                Log.d(TAG, "parseDataDsp() Audio");
                if (currentFragment == chartFragment) {
                    chartFragment.setAudio(isLeft, DataW.formatAudio(data));
                }
                break;
            case "81":// DSP version
                // The DSP version reply ends one ear's init: the ear is marked connected. If both
                // ears are now connected, or the device is not W series, init ends and the list is
                // dropped. Otherwise init switches ear and starts over with a random read for it.
                // For example, if the left ear answers first, isCurrentLeft flips to false and the
                // right ear is read next.
                Log.w(TAG, "parseDataDsp: commandList.size() = " + commandList.size());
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
                if (isConnectedLeft && isConnectedRight || !isWSeries) {
                    Log.d(TAG, "parseDataBle() init end ----------------");
                    isIniting = false;
                    commandList = null;
                    setLoadingBarGone();
                } else {
                    Log.d(TAG, "parseDataBle() init other ++++++++++++++++");
                    isGetBleVersion = false;
                    isCurrentLeft = !isCurrentLeft;
                    if (isIniting) {
                        sendCommandForW(command.readRandom(isCurrentLeft));
                    }
                }
                break;
            case "9A":// EEPROM
                Log.d(TAG, "parseDataDsp() eeprom save, isLeft = " + isLeft);
                // The EEPROM save reply advances whichever of switch, fitting, WDRC save and
                // app-info save is running. Fitting advances without a last-entry check, because
                // the volume reply detects its end.
                if (isSwitchProgram) {
                    if (commandList.size() > 1) {
                        executeCmd(true);
                    } else {
                        setLoadingBarGone();
                        isSwitchProgram = false;
                        commandList = null;
                    }
                }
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
                // Init-system replies advance a switch or a fitting. For a WDRC, EQ, beamform or
                // noise-reduction write, the answered last entry ends the flow.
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
                // Bytes 2 to 5 of the DSP command, as hex text, choose the WDRC sub-type in
                // parseDataWdrc.
                final String wdrc = ByteUtil.bytesToHex(Arrays.copyOfRange(dspCmd, 2, 6));
                parseDataWdrc(data, wdrc, isLeft);
                break;
            case "9C":// Feedback
                Log.d(TAG, "parseDataDsp: Feedback");
                // When the list holds more feedback commands, the next one is sent 1.5 s after
                // this reply. After the last reply, and only while the adjust tab is shown, the
                // thread waits 1.5 s more before the tab is told the test finished.
                if (commandList.size() > 1) {
                    Log.d(TAG, "parseDataDsp: Feedback commandList.size() > 1");
                    executeCmd(true, 1500L);
                } else {
                    commandList = null;
                    if (currentFragment == adjustFragment) {
                        try {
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
                // Noise replies outside detection are ignored. An enable reply cancels the pending
                // resend check and asks for that ear's level 200 ms later; the left case also
                // removes any pending right-enable message.
                if (!isStartDetectNoise) return;
                isNoiseEnabledBack = true;
                if (mHandler.hasMessages(14)) {
                    mHandler.removeMessages(14);
                }
                if (isLeft) {
                    Log.d(TAG, "parseDataDsp() Noise Enabled === Left");
                    if (mHandler.hasMessages(11)) {
                        mHandler.removeMessages(11);
                    }
                    isNoiseLevelBack = false;
                    mHandler.sendEmptyMessageDelayed(12, 200L);
                } else {
                    Log.d(TAG, "parseDataDsp() Noise Enabled === Right");
                    isNoiseLevelBack = false;
                    mHandler.sendEmptyMessageDelayed(13, 200L);
                }
                break;
            case "A5":// Noise level
                // A level reply updates the detection view and asks to enable the same ear again
                // 200 ms later, which closes the loop.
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

    private void parseDataWdrc(byte[] data, String wdrc, boolean isLeft) {
        // WDRC replies are keyed by sub-type text. The labelled cases refresh the adjust tab when
        // it is shown and advance whichever flows are running. Only a WDRC read ends its own list
        // here; the other flows end on other replies.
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
                // A read of both ears ends when the answered read is the last one.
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
                // AGCO and compression replies matter only during a fitting, where they advance
                // the list.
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
                // The hearing tab needs a device. With no saved audiogram for either ear it opens
                // detection; otherwise it opens the chart.
                if (isDemo) {
                    String msg = getString(R.string.have_not_connected_device);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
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

    private void modeNotifyFragmentChange() {
        // Redraws whichever of the volume and adjust tabs is shown after a program change.
        if (currentFragment == volumeFragment) {
            volumeFragment.switchProgram(programIndex, programSort);
        }
        if (currentFragment == adjustFragment) {
            adjustFragment.setProgramName();
            adjustFragment.UpdateData();
        }
    }

    public void switchFragment(Fragment fragment) {
        // null is ignored. commitAllowingStateLoss lets the replace run even after the activity
        // state was saved, at the cost of that change not being kept in the saved state.
        if (null == fragment)
            return;

        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.frameFitting,
                currentFragment).commitAllowingStateLoss();
    }

    public void startSceneFragment() {
        // Each start method recreates its fragment if null, highlights its tab and shows it. The
        // detection, note and chart fragments share tab 3.
        if (null == sceneFragment) {
            sceneFragment = new SceneFragment();
        }
        setTabSelected(0);
        switchFragment(sceneFragment);
    }

    public void startAdjustFragment() {
        if (null == adjustFragment) {
            adjustFragment = new AdjustFragment();
        }
        setTabSelected(1);
        switchFragment(adjustFragment);
    }

    public void startVolumeFragment() {
        Log.w(TAG, "startVolumeFragment: ");
        if (null == volumeFragment) {
            volumeFragment = new VolumeFragment();
        }
        setTabSelected(2);
        switchFragment(volumeFragment);
    }

    public void startDetectionFragment() {
        if (null == detectionFragment) {
            detectionFragment = new HearingDetectionFragment();
        }
        setTabSelected(3);
        switchFragment(detectionFragment);
    }

    public void startHearingNoteFragment() {
        if (null == noteFragment) {
            noteFragment = new HearingNoteFragment();
        }
        setTabSelected(3);
        switchFragment(noteFragment);
    }

    public void startHearingChartFragment(boolean fromHome) {
        if (null == chartFragment) {
            chartFragment = new HearingChartFragment();
        }
        chartFragment.setFromHome(fromHome);
        setTabSelected(3);
        switchFragment(chartFragment);
    }

    public void startMoreFragment() {
        if (null == moreFragment) {
            moreFragment = new MoreFragment();
        }
        setTabSelected(4);
        switchFragment(moreFragment);
    }

    public void startChannelMultiActivity(boolean isSelectedLeft, int[] leftGains, int[] rightGains) {
        // The result returns to onActivityResult under REQUEST_CODE_Channel, which hands the gains
        // to the adjust tab.
        Intent intent = new Intent(this, ChannelMultiActivity.class);
        intent.putExtra(KEY_CHANNEL_LEFT, leftGains);
        intent.putExtra(KEY_CHANNEL_RIGHT, rightGains);
        intent.putExtra(KEY_IS_CHANNEL_LEFT, isSelectedLeft);
        intent.putExtra(CONNECTED_DEVICE, ApplicationManager.getInstance(this).connectedDevice);
        intent.putExtra(PROGRAM_NAME, programName);
        intent.putExtra(PROGRAM_INDEX, programIndex);
        startActivityForResult(intent, REQUEST_CODE_Channel);
    }

    private void removeMsgLoadingGone(){
        // 3 is msg_loading_gone; cancelling it means the last send is treated as answered.
        if (mHandler.hasMessages(3)){
            Log.d(TAG, "removeMsgLoadingGone: ");
            mHandler.removeMessages(3);
        }
    }

    private void setLoadingBarVisible(EnumTIPS enumTIPS) {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
        // The overlay is shown for every tip. TIPS_GONE hides it again at once and cancels the
        // pending timeout.
        if (bindingBar.layoutProgressBar.getVisibility() != View.VISIBLE) {
            bindingBar.layoutProgressBar.setVisibility(View.VISIBLE);
        }
        switch (enumTIPS) {
            case TIPS_GONE:
                setLoadingBarGone();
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

    private void setLoadingBarGone() {
        Log.d(TAG, "setLoadingBarGone() ----------------");
        // Hiding the bar also cancels the timeout, so any caller that hides it ends the wait for
        // the current reply.
        bindingBar.layoutProgressBar.setVisibility(View.GONE);
        removeMsgLoadingGone();
    }

    // 0：场景，1：调节，2：音量，3：听力，4：更多
    private void setTabSelected(int tabIndex) {
        switch (tabIndex) {
            case 0:
                binding.ivScene.setSelected(true);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(true);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(false);
                break;
            case 1:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(true);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(true);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(false);
                break;
            case 2:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(true);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(false);
                break;
            case 3:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(true);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(true);
                binding.tvMore.setSelected(false);
                break;
            case 4:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(true);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(true);
                break;
        }
    }

    private void setViewConnectionState() {
        // Updates the combined state first, so the volume tab enables mute and volume for the
        // right ears.
        setConnectedDevice();
        if (currentFragment == volumeFragment) {
            volumeFragment.setEnabledMuteVolume(ApplicationManager.getInstance(this).connectedDevice);
        }
    }

    private void setConnectedDevice() {
        // Both flags give BOTH, neither gives NONE, and a single one gives LEFT or RIGHT.
        if (isConnectedLeft && isConnectedRight) {
            ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_BOTH;
        } else if (!isConnectedLeft && !isConnectedRight) {
            ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
        } else {
            if (isConnectedLeft) {
                ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_LEFT;
            }

            if (isConnectedRight) {
                ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_RIGHT;
            }
        }
        Log.e(TAG, "setConnectedDevice: connectedDevice = " + ApplicationManager.getInstance(this).connectedDevice);
    }

    // 根据当前程序设置程序名称
    private void setTextProgramName() {
        Log.d(TAG, "setTextProgramName: programIndex = " + programIndex + ", programSort = " + programSort);
        // Programs 1 and 2 have fixed names. Any other index uses programList[programSort - 1], so
        // programSort must be at least 1 and within the list.
        if (programIndex == 1) {
            programName = getResources().getString(R.string.Quiet_Environment);
        } else if (programIndex == 2) {
            programName = getResources().getString(R.string.Noise_Environment);
        } else {
            programName = programList.get(programSort - 1).getProgramName();
        }
    }

    private void modeNotify(int mModeNotify) {
        programIndex = mModeNotify;
        // Programs below 3 use their own index as the sort. For custom programs
        // singleSidePreferred is true only when the left ear alone is connected, the same value
        // saveAppInfo passes for the left ear. So the left ear's stored sort is used then, and the
        // right ear's otherwise.
        if (programIndex <3) {
            programSort = programIndex;
        }else {
            boolean singleSidePreferred = false;
            if (isConnectedRight){
                singleSidePreferred = false;
            }else if (isConnectedLeft){
                singleSidePreferred = true;
            }
            programSort = SpUtil.getInstance(this).getProgramSort(singleSidePreferred);
        }
        Log.w(TAG, "modeNotify: programIndex = " + programIndex + ", programSort = " + programSort);
    }

    /**
     * 断开当前连接的蓝牙设备，包括AGA模式下的双耳
     */
    public void disconnect() {
        volumeLeft = 0;
        volumeRight = 0;
        isMutedLeft = false;
        isMutedRight = false;
        initNum = 0;
        // In the Only layout the single link is marked disconnected and dropped at once.
        if (mApplicationManager.devicePort == EnumDevicePort.Only) {
            ApplicationManager.getInstance(FittingActivity.this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).connectionState = BluetoothGatt.STATE_DISCONNECTED;
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).disconnect();
        } else {
            // Each connected ear starts the disconnect business list and has its disconnection
            // marked as active. After a 500 ms pause on the calling thread, any ear still
            // connected is marked disconnected and dropped.
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothGatt.STATE_CONNECTED) {
                ApplicationManager.getInstance(FittingActivity.this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessDisConnect();
                sendCommandForAGA(EnumDevicePort.Left);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).IsActiveDisconnection = true;
            }
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothGatt.STATE_CONNECTED) {
                ApplicationManager.getInstance(FittingActivity.this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessDisConnect();
                sendCommandForAGA(EnumDevicePort.Right);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).IsActiveDisconnection = true;
            }
            //延迟500毫秒后断开连接。
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothGatt.STATE_CONNECTED) {
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState = BluetoothGatt.STATE_DISCONNECTED;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).disconnect();
            }
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothGatt.STATE_CONNECTED) {
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState = BluetoothGatt.STATE_DISCONNECTED;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).disconnect();
            }
        }
    }

    //for W series 指令发送方法
    private void sendCommandForW(final byte[] cmdBytes) {
        // Demo mode sends nothing. The manager is fetched if missing, the bytes go to the Only
        // port, and the one-second timeout is re-armed.
        if (isDemo) return;
        removeMsgLoadingGone();
        if (mApplicationManager == null) {
            mApplicationManager = ApplicationManager.getInstance(this);
        }
        mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(cmdBytes);
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        mHandler.sendEmptyMessageDelayed(3, delayTimes_1s); // command execution timeout delay
        Log.e(TAG, "sendCommandForW: " + HexUtil.bytesToHex(cmdBytes, " "));
    }

    private void executeCmd(boolean remove, long delayInMills) {
        // Variant used for feedback: it waits delayInMills on the calling thread before sending
        // the next entry and skips the status check. A list emptied by the removal sends nothing.
        if (commandList == null) return;
        if (commandList.size() < 1) return;
        if (remove) {
            commandList.remove(0);
            if (commandList.isEmpty()) return;
            try {
                Thread.sleep(delayInMills);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = commandList.get(0).getData();
        sendCommandForW(bytes);
    }

    private void executeCmd(boolean remove) {
        // false sends the current head, which is how each list starts; true drops the answered
        // head and sends the next. Trace for [A, B, C]: false sends A, A's reply removes A and
        // sends B, B's reply sends C, and the handler of C's reply sees size 1 and ends the flow.
        // Entries that need a status check get msg_get_i2c_status 120 ms later, which advances
        // without waiting for their reply.
        if (commandList == null) return;
        if (commandList.size() < 1) return;
        if (remove) {
            commandList.remove(0);
            if (commandList.isEmpty()) return;
        }
        byte[] bytes = commandList.get(0).getData();
        sendCommandForW(bytes);
        if (commandList.get(0).isNeedGetStatus()){
            Log.d(TAG, "executeCmd: Need Get Status");
            mHandler.sendEmptyMessageDelayed(20, 120);
        }
    }

    //for W series 无超时的指令发送方法
    private void sendCommandNoTimeout(final byte[] cmdBytes) {
        // Like sendCommandForW, but no timeout is armed, so the loading bar stays until something
        // hides it.
        if (isDemo) return;
        removeMsgLoadingGone();

        mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(cmdBytes);
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
    }

    private void executeCmdNoTimeout(boolean z) {
        // Like executeCmd without the status check, using the send that arms no timeout.
        if (commandList == null) return;
        if (commandList.size() < 1) return;
        if (z) {
            commandList.remove(0);
            if (commandList.isEmpty()) return;
        }
        byte[] bytes = commandList.get(0).getData();
        sendCommandNoTimeout(bytes);
    }

    //切换程序
    public void switchProgram(int mProgramIndex) {
        // A request for the current program only refreshes the name and shows the volume tab.
        isSwitchProgram = false;
        if (programIndex != mProgramIndex) {
            programIndex = mProgramIndex;
            isSwitchProgram = true;
        }
        if (isSwitchProgram){
            if (adjustFragment != null) adjustFragment.resetFrequencyResultList();
            // W sends a mode write per connected ear; each mode reply advances the list, and the
            // last one ends the switch. Other series set MemoryIndex to programIndex - 1 with
            // MemoryChanged on each involved port. SwitchOverScene then switches memory, waits 1.5
            // s and writes it.
            if (FittingActivity.isWSeries) {
                Log.w(TAG, "switchProgram: programIndex = " + programIndex + ", programSort = " + programSort);
                commandList = new ArrayList<>();
                addCmdWriteMode();
                executeCmd(false);
            } else {
                switch (ApplicationManager.getInstance(FittingActivity.this).devicePort) {
                    case Only:
                    case Left:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex;
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex;
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex;

                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex;
                        break;
                }
                if (isConnectedLeft) {
                    CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.SwitchOverScene);
                }
                if (isConnectedRight) {
                    CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.SwitchOverScene);
                }
                volumeFragment.initData();
            }
        }
        setTextProgramName();
        startVolumeFragment();
    }

    /**
     * 切换到自定义程序的指定场景
     * @param mSceneSort 场景序号（从0开始）
     */
    public void switchProgramCustom(int mSceneSort) {
        // Selects scene mSceneSort of the custom program, which is program 3, moving to program 3
        // first if needed. For example, mSceneSort 2 gives programSort 3.
        isSwitchProgram = false;
        if (FittingActivity.isWSeries){
            boolean singleSidePreferred = false;
            if (isConnectedRight){
                singleSidePreferred = false;
            }else if (isConnectedLeft){
                singleSidePreferred = true;
            }
            commandList = new ArrayList<>();
            // W: the mode write, if needed, is queued before the custom-switch commands, and the
            // new sort is stored for both ears.
            if (programIndex != 3){
                programIndex = 3;
                programSort = SpUtil.getInstance(this).getProgramSort(singleSidePreferred);
                Log.w(TAG, "switchProgramCustom: programIndex = " + programIndex + ", programSort = "+ programSort);
                isSwitchProgram = true;
                addCmdWriteMode();
            }
            if (programSort != mSceneSort + 1){
                programSort = mSceneSort + 1;
                SpUtil.getInstance(this).setProgramSort(true, programSort);
                SpUtil.getInstance(this).setProgramSort(false, programSort);
                Log.d(TAG, "switchProgramCustom: programSort = " + programSort);
                isSwitchProgram = true;
                addCmdSwitchProgramCustom();
            }
            if (isWSeries){
                executeCmd(false);
            }
        }else {
            // AGA: program 3 is memory index 2. When both program and scene change in one call,
            // SwitchOverScene only switches memory, because it applies the scene shift only when
            // MemoryChanged is false and then clears both flags.
            if (programIndex != 3) {
                programIndex = 3;
                switch (ApplicationManager.getInstance(FittingActivity.this).devicePort) {
                    case Only:
                    case Left:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = programIndex - 1;
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = programIndex - 1;
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;

                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = programIndex - 1;

                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;

                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = programIndex - 1;
                        break;
                }
                isSwitchProgram = true;
            }

            if (programSort != mSceneSort + 1) { //当前不等于模式调整Sort值
                switch (ApplicationManager.getInstance(FittingActivity.this).devicePort) {
                    case Only:
                    case Left:
                        // The old sort becomes SceneOldIndex, so SwitchOverScene can shift the
                        // gains by the difference between the two scenes.
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneOldIndex = programSort;

                        programSort = mSceneSort + 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.setProgramSort(programSort);
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneOldIndex = programSort;

                        programSort = mSceneSort + 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.setProgramSort(programSort);
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneOldIndex = programSort;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneOldIndex = programSort;

                        programSort = mSceneSort + 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.setProgramSort(programSort);

                        getProduct(EnumDevicePort.Right).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.setProgramSort(programSort);
                        break;
                }
                isSwitchProgram = true;
            }

            if (isSwitchProgram) {
                if (isConnectedLeft) {
                    CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.SwitchOverScene);
                }
                if (isConnectedRight) {
                    CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.SwitchOverScene);
                }
            }
        }

        setTextProgramName();
        startVolumeFragment();
    }

  /**
   * 添加写入模式的命令
   */
  private void addCmdWriteMode() {
    Log.e(TAG, "writeMode: connectedDevice = " + ApplicationManager.getInstance(this).connectedDevice);
    // One mode write per connected ear for the current programIndex.
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.writeMode(true, programIndex)));
    }
    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.writeMode(false, programIndex)));
    }
  }

  /**
   * 添加切换场景UseProgram的命令
   */
  private void addCmdSwitchProgramCustom() {
    if (isConnectedLeft) {
      // Per-ear gains come from the database for the current program and sort. The W branch lets
      // CommandUtil append the custom-switch commands with that ear's stored AppInfo.
      gainLeft = DataBaseUtils.switchProgramLeft(this, programIndex, programSort);
      if (isWSeries) {
        commandList = CommandUtil.addCmdSwitchProgramCustom(true, commandList, command, programIndex,
            SpUtil.getInstance(this).getAppInfo(true), gainLeft);
      } else {
        // The AGA branch stores programSort - 1 as the sort, posts SwitchOverScene, and also
        // replaces and starts the port queue with the activity-memory writes.
        getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.setProgramSort(programSort - 1);
        CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.SwitchOverScene);
        getHearingAidManager(EnumDevicePort.Left).commandAGAList = getProduct(EnumDevicePort.Left).UpdateActivityMemory();
        sendCommandForAGA(EnumDevicePort.Left);
      }
    }

    if (isConnectedRight) {
      gainRight = DataBaseUtils.switchProgramRight(this, programIndex, programSort);
      if (isWSeries) {
        commandList = CommandUtil.addCmdSwitchProgramCustom(false, commandList, command, programIndex,
            SpUtil.getInstance(this).getAppInfo(false), gainRight);
      } else {
        getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.setProgramSort(programSort - 1);
        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.SwitchOverScene);
        getHearingAidManager(EnumDevicePort.Right).commandAGAList = getProduct(EnumDevicePort.Right).UpdateActivityMemory();
        sendCommandForAGA(EnumDevicePort.Right);
      }
    }
  }

  /**
   * 读取双边WDRC
   */
  public void readWdrcGainBoth() {
    if (isWSeries) {
      // Reads both ears' WDRC gain one after the other. Each gain reply advances the list, and the
      // second answer ends the read. Other series only log.
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.readWdrcGain(true, programIndex)));
      commandList.add(new CommandInfo(command.readWdrcGain(false, programIndex)));
      isReadWdrc = true;
      executeCmd(false);
    } else {
      Log.e(TAG, "readWdrcGainBoth");
    }
  }

  /**
   * 单边读取WDRC
   *
   * @param isLeft
   */
  public void readWdrcGainSingle(boolean isLeft) {
    if (isWSeries) {
      readWdrcGain(isLeft);
    }else {
      Log.e(TAG,"readWdrcGainSingle");
    }
  }

  /**
   * 读取WDRC
   *
   * @param isLeft
   */
  public void readWdrcGain(boolean isLeft) {
    Log.e(TAG, "readWdrcGain");
    // A single read without a list; the gain reply refreshes the adjust tab.
    if (isWSeries) {
      sendCommandForW(command.readWdrcGain(isLeft, programIndex));
    }
  }

  /**
   * 写入WDRC增益
   *
   * @param isLeft
   * @param gain
   */
  public void writeWdrcGain(boolean isLeft, int[] gain) {
    // W follows the gain write with an init-system command, whose reply ends the flow. isWriteWdrc
    // is set for both paths.
    isWriteWdrc = true;
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeWdrcGain(isLeft, programIndex, gain)));
      commandList.add(new CommandInfo(command.writeInitSystem(isLeft)));
    } else {
      commandList = CommandUtil.writeWdrcGainG(isLeft, command, programIndex, parameterInfoList.get(programIndex - 1));
    }
    executeCmd(false);
  }

  /**
   * 保存WDRC参数
   */
  public void saveWdrc() {
    // Saves each connected ear's WDRC for the program. The EEPROM reply advances the list and
    // clears isSaveWdrc on the last entry.
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.saveWdrc(true, programIndex)));
    }

    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.saveWdrc(false, programIndex)));
    }
    isWriteWdrc = true;
    isSaveWdrc = true;
    executeCmd(false);
  }

  /**
   * 保存数据
   *
   * @param listLeft
   * @param listRight
   */
  public void saveProductForAGA(List<Integer> listLeft, List<Integer> listRight) {
    Log.d(TAG, "saveProductForAGA: 1");
    // Only connected ears with data are saved, each through its own business list running on its
    // own. The W list is cleared first.
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      if (listLeft != null) {
        getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessForSavaData();
        DoBusinessForAGA(EnumDevicePort.Left);
      }
    }

    if (isConnectedRight) {
      if (listRight != null) {
        getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessForSavaData();
        DoBusinessForAGA(EnumDevicePort.Right);
      }
    }
  }

  /**
   * 保存数据
   */
  public void saveProductForAGA() {
    // Saves every connected ear, without checking for data.
    Log.d(TAG, "saveProductForAGA: 2");
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessForSavaData();
      DoBusinessForAGA(EnumDevicePort.Left);
    }

    if (isConnectedRight) {
      getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessForSavaData();
      DoBusinessForAGA(EnumDevicePort.Right);
    }
  }

  /**
   * 读取EQ参数
   *
   * @param isLeft
   */
  public void readEQ(boolean isLeft) {
    // The AC002100 reply refreshes the adjust tab with that ear's EQ.
    sendCommandForW(command.readEQ(isLeft, programIndex));
  }

  /**
   * 写入EQ值
   */
  public void writeEQ(boolean isLeft, int[] eqValue) {
    isWriteWdrc = true;
    // Same pattern as writeWdrcGain: W writes the EQ and then init system, and other series build
    // the list from the stored parameters of the current program.
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeEQ(isLeft, programIndex, eqValue)));
      commandList.add(new CommandInfo(command.writeInitSystem(isLeft)));
    } else {
      commandList = CommandUtil.writeEQG(isLeft, command, programIndex, parameterInfoList.get(programIndex - 1).getEq());
    }
    executeCmd(false);
  }

  /**
   * 读取波束成形
   */
  public void readBeamform() {
    sendCommandForW(command.readBeamform(programIndex));
  }

  /**
   * 波束成形写入角度
   */
  public void writeBeamform(boolean isLeft) {
    // The flag picks the angle, 360 for true and 180 for false. That angle is written to every
    // connected ear, each followed by an init-system command.
    int writeAngle;
    if (isLeft) {
      writeAngle = 360;
    } else {
      writeAngle = 180;
    }
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.writeBeamform(true, programIndex, writeAngle)));
      commandList.add(new CommandInfo(command.writeInitSystem(true)));
    }
    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.writeBeamform(false, programIndex, writeAngle)));
      commandList.add(new CommandInfo(command.writeInitSystem(false)));
    }
    isWriteWdrc = true;
    executeCmd(false);
  }

  /**
   * 读降噪等级
   */
  public void readNoiseReduction() {
    Log.e(TAG, "readNoiseReduction: ");
    // The 59000C00 reply refreshes the adjust tab's noise reduction.
    sendCommandForW(command.readNoiseReduction(programIndex));
  }

  public void readNoiseReductionForAGA() {
    int level;
    // Both and Left read the left ear, Right reads the right ear, and any other layout also reads
    // the left. The adjust tab gets the level only when it is shown.
    switch (ConnectDevicePort) {
      case Both:
      case Left:
        level = GetNoiseReductionLevelByValue(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).ActivityMemory.GetNoiseReduction());
        break;
      case Right:
        level = GetNoiseReductionLevelByValue(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).ActivityMemory.GetNoiseReduction());
        break;
      default:
        level = GetNoiseReductionLevelByValue(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).ActivityMemory.GetNoiseReduction());
        break;

    }
    if (currentFragment == adjustFragment) {
      adjustFragment.setNoiseReduction(level);
    }
  }

  private int GetNoiseReductionLevelByValue(EnumDevicePort port, int value) {
    // Returns the last index whose LevelValue is not above value, stopping at the first larger
    // entry, so the list is assumed to be in ascending order. With levels 0, 10 and 20, value 15
    // gives 1 and -5 gives 0; an empty list also gives 0.
    int Level = 0;
    ArrayList<NRLevelInfo> list = getHearingAidManager(port).hearingAidDevice.NRLevelInfoList;
    for (int i = 0; i < list.size(); i++) {
      NRLevelInfo lInfo = list.get(i);
      if (value < lInfo.LevelValue) {
        break;
      }
      Level = i;
    }
    return Level;
  }

  /**
   * 写入降噪等级
   */
  public void writeNoiseReduction(int value) {
    // Each connected ear gets the level write and an init-system command; the last init-system
    // reply ends the flow.
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.writeNoiseReduction(true, programIndex, value)));
      commandList.add(new CommandInfo(command.writeInitSystem(true)));
    }
    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.writeNoiseReduction(false, programIndex, value)));
      commandList.add(new CommandInfo(command.writeInitSystem(false)));
    }
    isWriteWdrc = true;
    executeCmd(false);
  }

  /**
   * 反馈测试
   */
  public void writeFeedback() {
    Log.e(TAG, "writeFeedback: ");
    // W sends one feedback command per connected ear. The feedback reply advances the list after
    // 1.5 s, and the last reply finishes the adjust tab.
    if (isWSeries) {
      commandList = new ArrayList<>();
      if (isConnectedLeft) {
        commandList.add(new CommandInfo(command.writeFeedback(true)));
      }
      if (isConnectedRight) {
        commandList.add(new CommandInfo(command.writeFeedback(false)));
      }
      executeCmd(false);
    } else {
      ResultInfo mResultFeedbackLeft;
      ResultInfo mResultFeedbackRight;
      switch (ConnectDevicePort) {
        case Only:
        case Left:
          Log.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).DeviceInfo.Version);
          // Counts are reset and feedbackNum set before sending, so the status replies count down
          // from 1 or 2. Firmware whose version contains the old-version resource uses
          // DoFeedbackPathTest; other firmware uses FeedbackPathTest.
          getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
          feedbackNum = 1;
          if (getProduct(EnumDevicePort.Left).DeviceInfo.Version.contains(getString(R.string.fw_old_version_1_1))) {
            isFwOldVersion = true;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).DoFeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Left, mResultFeedbackLeft);
          } else {
            isFwOldVersion = false;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).FeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Left, mResultFeedbackLeft);
          }
          break;
        case Right:
          Log.d(TAG, "writeFeedback: FW Version Right = " + getProduct(EnumDevicePort.Right).DeviceInfo.Version);
          getHearingAidManager(EnumDevicePort.Right).FeedbackTestCount = 0;
          feedbackNum = 1;
          if (getProduct(EnumDevicePort.Right).DeviceInfo.Version.contains(getString(R.string.fw_old_version_1_1))) {
            isFwOldVersion = true;
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).DoFeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight);
          } else {
            isFwOldVersion = false;
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).FeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight);
          }
          break;
        case Both:
          Log.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).DeviceInfo.Version);
          Log.d(TAG, "writeFeedback: FW Version Right = " + getProduct(EnumDevicePort.Right).DeviceInfo.Version);
          getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
          getHearingAidManager(EnumDevicePort.Right).FeedbackTestCount = 0;
          feedbackNum = 2;
          if (getProduct(EnumDevicePort.Left).DeviceInfo.Version.contains(getString(R.string.fw_old_version_1_1))) {
            isFwOldVersion = true;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).DoFeedbackPathTest();
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).DoFeedbackPathTest();
          } else {
            isFwOldVersion = false;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).FeedbackPathTest();
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).FeedbackPathTest();
          }
          sendCommandForFeedback(EnumDevicePort.Left, mResultFeedbackLeft);

          final ResultInfo mResultFeedbackRight1 = mResultFeedbackRight;
          // In the Both layout the right ear's test starts through mHandler, 1.5 s after the left
          // for old firmware and 3 s after for newer firmware.
          if (isFwOldVersion) {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight1);
              }
            }, 1500);
          } else {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight1);
              }
            }, 3000);
          }
          break;
      }

      // For old firmware the finish is shown by timer, after 1.5 s for one ear and 3 s for two,
      // instead of by status replies.
      if (isFwOldVersion) {
        if (feedbackNum == 1) {
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              adjustFragment.setFeedbackFinish();
            }
          }, 1500);
        } else if (feedbackNum == 2) {
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              adjustFragment.setFeedbackFinish();
            }
          }, 3000);
        }
      }
    }
  }

  /**
   * 写入单个音量
   *
   * @param isLeft
   * @param progress
   */
  public void writeVolume(boolean isLeft, int progress) {
    // W sends a single write whose volume reply clears isWriteVolume. Other series store the index
    // in the product, and ChangeVolume sends it.
    isWriteVolume = true;
    if (isWSeries) {
      sendCommandForW(command.writeVolume(isLeft, progress));
    } else {
      EnumDevicePort Port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
      getProduct(Port).SetVolumeIndex(progress);
      CreateMessageForAGA(Port, EnumBUSINESS.ChangeVolume);
    }
  }

  /**
   * 写入音量
   *
   * @param progress
   */
  public void writeVolume(int progress) {
    // W sends to both ears through one list. Other series post ChangeVolume for both ports without
    // checking connections.
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeVolume(true, progress)));
      commandList.add(new CommandInfo(command.writeVolume(false, progress)));
      isWriteVolume = true;
      executeCmd(false);
    } else {
      getProduct(EnumDevicePort.Left).SetVolumeIndex(progress);
      CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.ChangeVolume);

      getProduct(EnumDevicePort.Right).SetVolumeIndex(progress);
      CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.ChangeVolume);
    }
  }

  public void writeMute(boolean isLeft, boolean enable) {
    // isWriteMute makes the W mute reply hide the loading bar. Other series send the mute command
    // directly.
    isWriteMute = true;

    //For W
    if (isWSeries) {
      sendCommandForW(command.writeMute(isLeft, enable));
    } else {
      EnumDevicePort Port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
      ResultInfo mResult = getProduct(Port).Mute(enable);
      sendCommandForAGA(Port, mResult);
    }
  }

  /**
   * 静音
   *
   * @param enable
   */
  public void writeMute(boolean enable) {
    // W runs a two-entry list; other series send to both ports directly.
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeMute(true, enable)));
      commandList.add(new CommandInfo(command.writeMute(false, enable)));
      isWriteMute = true;
      executeCmd(false);
    } else {
      ResultInfo mResult = getProduct(EnumDevicePort.Left).Mute(enable);
      sendCommandForAGA(EnumDevicePort.Left, mResult);

      ResultInfo mResult2 = getProduct(EnumDevicePort.Right).Mute(enable);
      sendCommandForAGA(EnumDevicePort.Right, mResult2);
    }
  }

  /**
   * 开始检测噪声
   */
  public void startDetectNoise() {
    // Detection starts only when mApplicationManager was already set. Otherwise this call just
    // obtains it and registers for events, and nothing is sent.
    if (isDemo) return;
    Log.d(TAG, "startDetectNoise: ");
    if (mApplicationManager == null) {
      mApplicationManager = ApplicationManager.getInstance(this);
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    } else {
      isStartDetectNoise = true;
      isNoiseEnabledBack = false;

      // W starts the enable and level loop on the left ear when it is connected, else on the
      // right, after 100 ms.
      if (isWSeries) {
        if (isConnectedLeft) {
          mHandler.sendEmptyMessageDelayed(10, 100);
        } else if (isConnectedRight) {
          mHandler.sendEmptyMessageDelayed(11, 100);
        }
      } else {
        // Other series first unmute the microphone on each port. After 100 ms they start the
        // noise-estimate poll on the left ear if it is connected, else on the right.
        switch (ConnectDevicePort) {
          case Only:
          case Left:
            CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.UnMuteMic);
            break;
          case Right:
            CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.UnMuteMic);
            break;
          case Both:
            CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.UnMuteMic);
            CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.UnMuteMic);
            break;
        }
        if (isConnectedLeft) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.GetNoiseEstimate);
          isStartDetectNoise = true;
        } else {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.GetNoiseEstimate);
          isStartDetectNoise = true;
        }
      }
    }
  }

  /**
   * 停止检测噪声
   */
  public void stopDetectNoise() {
    if (isDemo) return;
    Log.d(TAG, "stopDetectNoise: ");
    // Clearing the flag stops both loops. For the W series every pending mHandler message is also
    // removed, including timeouts and delayed feedback frames.
    isStartDetectNoise = false;
    if (isWSeries) {
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * 读入耳检测开关
   */
  public void readInEarEnable() {
    if (isDemo) return;
    Log.w(TAG, "readInEarEnable: ");
    // W reads the in-ear setting after dropping the running list, and the reply builds the enter
    // list. Other series skip in-ear detection.
    if (isWSeries) {
      isReadInEar = true;
      commandList = null;
      mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command
          .readInEarDetection());
    } else {

      isInEarDetection = false;

      addCmdEnterHearingTest();
    }

  }

    /**
     * 进入听力测试
     */
    private void addCmdEnterHearingTest() {
        // W saves the in-ear flag for the quit path and fitting, builds the enter list per
        // connected ear and sends the first entry. Mute replies walk the list, and in-ear replies
        // do too when detection is on.
        if (isWSeries) {
            SpUtil.getInstance(this).putBoolean(IN_EAR_DETECTION, isInEarDetection);

            commandList = new ArrayList<>();

            Log.d(TAG, "addCmdEnterHearingTest: isConnectedLeft = " + isConnectedLeft + ", isConnectedRight = " + isConnectedRight);

            if (isConnectedLeft) {
                CommandUtil.addCmdEnterHearingTest(true, commandList, command, isInEarDetection);
            }
            if (isConnectedRight) {
                CommandUtil.addCmdEnterHearingTest(false, commandList, command, isInEarDetection);
            }

            executeCmd(false);

            if (isInEarDetection) {
                isWriteInEar = true;
            }
            isEnterHearingTest = true;
            chartFragment.setEnterHearingTest(true);
        } else {
            // Other series post MuteMic and UnMute for each ear. MuteMic's I2C status reaches
            // UpdateOperation, which starts the test on the chart fragment.
            SpUtil.getInstance(this).putBoolean(IN_EAR_DETECTION, isInEarDetection);

            isEnterHearingTest = true;
            chartFragment.setEnterHearingTest(true);

            if (isConnectedLeft) {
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

        // W builds the quit list with the in-ear setting saved when the test started.
        if (isWSeries) {
            isQuitHearingTest = true;
            commandList = new ArrayList<>();
            boolean inEarDetection = SpUtil.getInstance(this).getBoolean(IN_EAR_DETECTION, false);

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

        // Both branches set isQuitHearingTest, so this always runs: the chart leaves test mode and
        // detection is shown.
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
        // W writes the tone without a timeout. Other series unmute a muted ear first and wait 100
        // ms before playing the tone.
        if (isWSeries) {
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.writeAudio(isLeft, channel, fre, hl));
        } else {
            EnumDevicePort port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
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
        // W keeps the input for retries, then builds and stores a Fitting model for each ear with
        // data. CommandUtil builds the list from these models, the in-ear setting and the channel
        // mode. EEPROM, init-system and WDRC replies advance the list, and the volume reply ends
        // it. Other series only log here and use fittingForAGA.
        if (isWSeries) {
            Log.e(TAG, "fitting: dataLeft = " + dataLeft + ", dataRight = " + dataRight);
            isFitting = true;
            this.dataLeft = dataLeft;
            this.dataRight = dataRight;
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

            boolean inEarDetection = SpUtil.getInstance(this).getBoolean(IN_EAR_DETECTION, false);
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
        // Cancels the timeout so the retry branch cannot fire, then unmutes each connected ear 200
        // ms apart. Replies to these writes normally find the list null and only clear
        // isWriteMute.
        if (mHandler.hasMessages(3)) {
            mHandler.removeMessages(3);
        }
        setLoadingBarGone();
        startVolumeFragment();
        if (isConnectedLeft)
            writeMute(true, false);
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
            // W builds an AppInfo for each ear with data, holding its stored sort, the audiogram
            // and the time. Each is saved in preferences and appended as commands; A4 and EEPROM
            // replies walk the list.
            commandList = new ArrayList<>();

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

            isSaveAppInfo = true;
            executeCmd(false);
        } else {
            // Other series only update preferences and the product's manufacturer data. The device
            // receives the data with SaveMDA in the save business list.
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
     * 拟合函数, AGA版本
     *
     * @param dataLeft  左耳听力数据
     * @param dataRight 右耳听力数据
     */
    public void fittingForAGA(List<Integer> dataLeft, List<Integer> dataRight) {
        Log.d(TAG, "fittingForAGA: dataLeft = " + dataLeft + ", dataRight = " + dataRight);
        // Nothing happens without data for either ear. Each ear with data is fitted, with 500 ms
        // pauses on the calling thread. Program 1 is then selected, and the save lists start for
        // those ears.
        if (dataLeft == null && dataRight == null) return;
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        if (dataLeft != null) {
            bestFitting(EnumDevicePort.Left, dataLeft);
        }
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

        if (programIndex == 1) {
            startVolumeFragment();
        } else {
            switchProgram(1);
        }
        saveProductForAGA(dataLeft, dataRight);
    }

    /**
     * 拟合函数, 根据听力阈值计算各程序的参数
     *
     * @param port                具体的耳朵(左耳或者右耳)
     * @param airConductionDBList 听力阈值
     */

    private void bestFitting(EnumDevicePort port, List<Integer> airConductionDBList) {
        // The product volume is set to the default autofit volume. The calculation works on clones
        // of the product's memory, calibration and cross frequencies, so only the copies below
        // change the product.
        getProduct(port).UpdateVolumeValue(getApplicationManager().AutofitDefaultVolume);

        FrequencyResponseGraph frequencyResponseGraph = new FrequencyResponseGraph();
        frequencyResponseGraph.Volume = getProduct(port).wirelessControl.Volume;
        frequencyResponseGraph.ActivityMemory = getProduct(port).ActivityMemory.Clone();
        frequencyResponseGraph.calibration = getProduct(port).calibration.Clone();
        frequencyResponseGraph.CrossFrequencys = new ArrayList<>();
        for (int i = 0; i < getProduct(port).CrossFrequencys.size(); i++) {
            frequencyResponseGraph.CrossFrequencys.add(getProduct(port).CrossFrequencys.get(i).Clone());
        }

        // The audiogram goes into the static TargetData.AirConduction_App, which each call
        // overwrites, so each ear's calculation uses its own data while calls run one at a time.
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

        // A failed calculation is logged and the method returns, so the device programs are left
        // as they were.
        try {
            calculateHelper.Calculate();
        } catch (Exception ex) {
            Log.e(TAG, "bestFitting: " + ex.getMessage());
            return;
        }

        // The calculated memory is copied into every program memory, using the calculated channel
        // and EQ counts for all of them.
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
        // Each memory i then adds the channel offsets from entry i of memoryDifferenceList to its
        // three gains; an offset of -3 lowers all three gains of that channel by 3. The list needs
        // an entry for each memory.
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

        // With fewer than three memories the method stops here, before the scene shift and the UI
        // refresh.
        if (getProduct(port).memoryList.size() < 3) {
            return;
        }

        // 第三个程序按当前场景相对第一个场景的差值调整
        ArrayList<SceneDifferenceInfo> sceneDifferenceList = ApplicationManager.getInstance().getHearingAidManager(port).hearingAidDevice.sceneDifferenceList;
        // Memory 3 is shifted by the current scene's offset minus scene 1's: offsets of 0 and 2
        // add 2 to its three gains. The result replaces memory 3 as a clone.
        SceneDifferenceInfo scene1 = sceneDifferenceList.get(0);
        SceneDifferenceInfo sceneX = sceneDifferenceList.get(getProduct(port).wirelessControl.SceneIndex - 1);
        Memory memoryTemp3 = getProduct(port).memoryList.get(2).Clone();
        for (int i = 0; i < memoryTemp3.ChannelCount; i++) {
            double diffValue = -scene1.getChannelDiff()[i] + sceneX.getChannelDiff()[i];
            memoryTemp3.LLG.get(i).Value += diffValue;
            memoryTemp3.LLG.get(i).SetValue(memoryTemp3.LLG.get(i).Value);
            memoryTemp3.MLG.get(i).Value += diffValue;
            memoryTemp3.MLG.get(i).SetValue(memoryTemp3.MLG.get(i).Value);
            memoryTemp3.HLG.get(i).Value += diffValue;
            memoryTemp3.HLG.get(i).SetValue(memoryTemp3.HLG.get(i).Value);
        }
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
        // The static startMode must be assigned before the launch, since it travels as a static
        // field and not as an Intent extra.
        MyDeviceActivity.startMode = EnumMyDeviceMode.START_MODE_MORE;
        // The request codes tell apart the results of the device, product setting and about
        // pages.
        startActivityForResult(intent, REQUEST_CODE_MyDevice);
    }

    public void startProductSettingActivity() {
        // A cancel on this screen returns to MainActivity; OK only ends init.
        Intent intent = new Intent(this, ProductSettingActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ProductSetting);
    }

    public void startLanguageSettingActivity() {
        // Started without a result; a language change is picked up through the preference in
        // onResume.
        startActivity(new Intent(this, LanguageSettingActivity.class));
    }

    public void startContactUsActivity() {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    public void startAboutActivity() {
        // The About result only clears isIniting.
        Intent intent = new Intent(this, AboutActivity.class);
        startActivityForResult(intent, REQUEST_CODE_About);
    }

    private boolean isDemo() {
        // Defaults to demo when the preference was never written.
        return SpUtil.getInstance(this).getBoolean(STRING_IS_DEMO, true);
    }
}
