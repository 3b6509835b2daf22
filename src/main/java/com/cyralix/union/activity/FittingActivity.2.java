package com.cyralix.union.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.cyralix.ald.Command;
import com.cyralix.gsdk.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.union.R;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.SceneDifferenceInfo;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The fitting screen drives two handlers. mHandler covers loading, fitting retries and
 * noise-detection requests. mHandlerAGA maps business codes to per-port command lists sent to each
 * hearing aid.
 */
public class FittingActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = FittingActivity.class.getSimpleName();
    private ApplicationManager mApplicationManager;

    public String bleVersionLeft = "V1.0.00", bleVersionRight = "V1.0.00";
    public String dspVersionLeft = "0.0.1", dspVersionRight = "0.0.1";
    /**
     * initNum and isIniting are static, so their values survive a recreated activity and are
     * shared by every instance.
     */
    private static int initNum = 0;

    private final int msg_battery_left = 1;
    private final int msg_battery_right = 2;
    private final int msg_loading_gone = 3;
    private final int msg_is_start_init = 4;
    private final int msg_noise_enabled_left = 10;
    private final int msg_noise_enabled_right = 11;
    private final int msg_noise_level_left = 12;
    private final int msg_noise_level_right = 13;
    private final int msg_noise_is_cmd_back = 14;
    private final int msg_get_i2c_status = 20;
    private int index = 0;
    private boolean isStartDetectNoise = false;
    private boolean isNoiseEnabledCmd;
    private boolean isNoiseEnabledBack;
    private boolean isNoiseLevelBack;
    private boolean isNoiseLeft;

    private static boolean isIniting;
    private boolean isFitting = false;

    private int isFittingCount = 0;
    private int isFittingCountMax = 3;

    private List<Integer> dataLeft;
    private List<Integer> dataRight;
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;
    private boolean isGetBleVersion = false;

    private ArrayList<CommandInfo> commandList;
    private Command command;
    private boolean isChangeLanguage = false;
    private boolean isRecreateByLanguageSetting = false;
    private boolean isReconnect = false;
    private String dataString = "";
    private long dataTime = 0;
    private boolean isNeedTouch = false;
    private int touchCmdNum = 0;
    private int programWrite = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every case below runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case msg_get_i2c_status:
                    executeCmd(true);
                    break;
                case msg_loading_gone:
                    Log.w(TAG, "handleMessage: loading gone");
                    setViewConnectionState();
                    // During initialisation with no device connected, the outcome depends on
                    // initNum. A value of 1 reconnects quietly and 2 asks the user. Any other
                    // value returns without hiding the loading bar or retrying the fitting.
                    if (isIniting) {
                        Log.d(TAG, "handleMessage: initNum === " + initNum);
                        isIniting = false;
                        commandList = null;
                        if (ApplicationManager.getInstance(FittingActivity.this).connectedDevice == EnumConnectedDevice.CONNECTED_NONE) {
                            if (initNum == 1) {
                                reconnect();
                            } else if (initNum == 2) {
                                setLoadingBarGone();
                                // The reconnect prompt is shown only when no dialog is already on
                                // screen, so repeated messages do not stack dialogs.
                                if (DialogFactory.getDialog() == null || !DialogFactory.getDialog().isShowing()) {
                                    DialogFactory.showDialogTwoButton(FittingActivity.this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                                }
                            }
                            // The early return skips the fitting retry below while the device is
                            // disconnected.
                            return;
                        }
                    }
                    setLoadingBarGone();
                    // A pending fitting is resent on each loading-gone message until
                    // isFittingCount reaches isFittingCountMax. With a max of 3, three automatic
                    // resends happen, and the next message shows the resend dialog instead.
                    if (isFitting) {
                        if (isFittingCount < isFittingCountMax) {
                            isFittingCount++;
                            fitting(dataLeft, dataRight);
                        } else {
                            DialogFactory.showDialogTwoButton(FittingActivity.this, getResources().getString(R.string.error_data_transfer_and_resend), fittingDialogListener);
                        }
                    }
                    break;

                case msg_noise_enabled_left:
                    Log.w(TAG, "handleMessage: msg_noise_enabled_left");
                    // The command type and side are recorded before writing, so
                    // msg_noise_is_cmd_back resends the same request if no reply flag was set.
                    isNoiseEnabledCmd = true;
                    isNoiseLeft = true;
                    mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command.writeNoiseEnabled(true));
                    // The reply check runs once, 2 s after the write. It does not schedule itself
                    // again, so at most one resend follows each request.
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



    private View.OnClickListener fittingDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click comes from the dialog being shown, so getDialog is expected to be non-null
            // here.
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                // Choosing OK resends the fitting without touching isFittingCount.
                fitting(dataLeft, dataRight);
            }
        }
    };

    private View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                // initNum is reset to 0 before a user-chosen reconnect. A disconnect after this
                // reconnect then matches neither branch of the loading-gone check.
                initNum = 0;
                reconnect();
            } else if (view.getId() == R.id.btnDialogCancel) {
                startMainActivity();
            }
        }
    };

    private View.OnClickListener reconnectClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                reconnect();
            }
        }
    };

    private boolean IsAutoRun = false;
    private int PressTimes = 15;
    private long delayTimes_1s = 1000;
    private long delayTimes_2s = 2000;
    private long delayTimes_3s = 3000;

    private final Handler mHandlerAGA = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Senders must put an EnumBUSINESS code in what and an EnumDevicePort code in arg1.
            EnumBUSINESS business = EnumBUSINESS.get(msg.what);
            EnumDevicePort port = EnumDevicePort.get(msg.arg1);

            switch (business) {
                //region IsNeedVerify
                case BLE_VERIFY:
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
                    // Touch checking runs only when connectionState equals 2. Any other state
                    // drops the message.
                    if (getHearingAidManager(port).connectionState == 2) {
                        touchCheck(port);
                    }
                    break;
                //endregion
                //region 检测触摸状态
                case BLE_TOUCH_CONNECTION_Check:
                    // Without a press registered, the device is reconnected without the touch
                    // check. A registered press is only logged.
                    if (!getProduct(port).wirelessControl.IsPress) {
                        NoCheckReconnect(port);
                    } else {
                        Log.e(TAG, "BLE_TOUCH_CONNECTION_Check: " + port.name() + " BLE_TOUCH_CONNECTION_Check: IsPress = True");
                    }
                    break;
                //endregion

                case DisConnect:
                    sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
                    sendCommandForAGA(port);
                    break;
                case Connect:
                    // The stored password is parsed as hex. If parsing throws, the exception is
                    // printed and no Connect command is sent.
                    try {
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
                    // The command list is replaced, not appended to, so any commands still queued
                    // for this port are dropped.
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SetBinauralSynchronization());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnBLURTOOTH());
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
                    // Programs A, B and C map to program parameters 0, 1 and 2. The program is
                    // switched before the activity memory is read, so the read returns that
                    // program's data.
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
                    // The manager's current memory index is copied in before the switch command is
                    // built from it.
                    getProduct(port).wirelessControl.MemoryIndex = getHearingAidManager(port).CurrentMemoryIndex;
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    // The memory update is bracketed by mute and unmute, so the writes happen
                    // while the aid is muted.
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
                    Log.w(TAG, "UpdateUI:  =========================");
                    UpdateUIForAGA(port);
                    sendCommandForAGA(port);
                    break;
                //endregion

                case SwitchOverProgram:
                case SwitchOverScene: {
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    boolean MemoryChanged = getProduct(port).wirelessControl.MemoryChanged;
                    boolean SceneChanged = getProduct(port).wirelessControl.SceneChanged;

                    // A memory change takes priority. When both flags are set, only the memory
                    // switch is queued and no scene gains are shifted.
                    if (MemoryChanged) {
                        getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchOverMemory());
                        // This entry is queued between the memory switch and the memory update
                        // that follows, so the switch is sent first.
                        getHearingAidManager(port).commandAGAList.add(new ResultInfo("Sleep", 1500));
                    }
                    if (!MemoryChanged && SceneChanged) {
                        Log.e(TAG, "Switch: SceneChanged <==> \n SceneOldIndex:" + getProduct(port).wirelessControl.SceneOldIndex + "; \n SceneIndex:" + getProduct(port).wirelessControl.SceneIndex);
                        ArrayList<SceneDifferenceInfo> sceneDifferenceList = ApplicationManager.getInstance().getHearingAidManager(port).hearingAidDevice.sceneDifferenceList;
                        // Scene indexes are 1-based, so list entry i belongs to scene i + 1. An
                        // index of 0 or one past the list size throws IndexOutOfBoundsException.
                        SceneDifferenceInfo sceneDifferenceInfo1 = sceneDifferenceList.get(getProduct(port).wirelessControl.SceneOldIndex - 1);
                        SceneDifferenceInfo sceneDifferenceInfo2 = sceneDifferenceList.get(getProduct(port).wirelessControl.SceneIndex - 1);

                        double temDB;
                        // Each scene's channel-difference array must hold at least ChannelCount
                        // entries, or the read throws.
                        for (int i = 0; i < getProduct(port).ActivityMemory.ChannelCount; i++) {
                            // The gain shift is the new scene's channel difference minus the old
                            // one's. Example: old diff 2.0 and new diff 5.0 give +3.0 dB, which is
                            // added to all three gain curves of that channel.
                            temDB = -sceneDifferenceInfo1.getChannelDiff()[i] + sceneDifferenceInfo2.getChannelDiff()[i];//计算新场景和原来场景的差值
                            // The compound assignment updates Value in place first, and the
                            // updated total is then passed to SetValue. Running this block twice
                            // for one switch therefore applies the shift twice.
                            getProduct(port).ActivityMemory.LLG.get(i).SetValue(getProduct(port).ActivityMemory.LLG.get(i).Value += temDB);//修改LLG的dB
                            getProduct(port).ActivityMemory.MLG.get(i).SetValue(getProduct(port).ActivityMemory.MLG.get(i).Value += temDB);//修改MLG的dB
                            getProduct(port).ActivityMemory.HLG.get(i).SetValue(getProduct(port).ActivityMemory.HLG.get(i).Value += temDB);//修改HLG的dB
                        }
                        getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam());
                    }
                    // Both flags are cleared on every pass, so a later switch message acts only on
                    // changes flagged after this one.
                    getProduct(port).wirelessControl.MemoryChanged = false;
                    getProduct(port).wirelessControl.SceneChanged = false;
                    // The activity memory update is appended even when neither flag was set.
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    sendCommandForAGA(port);
                    break;
                }

                //region GetNoiseEstimate
                case GetNoiseEstimate:
                    sendCommandForAGA(port, getProduct(port).noiseEstimateModule.GetNoiseEstimate(), 100, EnumTIPS.TIPS_GONE);
                    break;
                //endregion
                case SaveMemoryA:
                    Log.e(TAG, "SaveMemory A: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchProgramParam(0));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    // The order is: switch program, write the activity memory, then burn. The burn
                    // index matches the switch index, 0 for A.
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(0));
                    try {
                        // This sleep blocks the handler's thread for 100 ms before the queue is
                        // sent.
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
                    // The selected scene is stored as the program sort before SetMDAData is built,
                    // so the burned data carries it.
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
                    sendCommandForAGA(port, getProduct(port).ChangeVolume());
                    Log.e(TAG, " SaveMemory ChangeVolume");
                    break;

                case Sleep:
                    try {
                        Thread.sleep(100);
                        Log.e(TAG, " SaveMemory sleep: 100 ms");
                    } catch (InterruptedException e) {
                        Log.e(TAG, " SaveMemory handleMessage: " + e.getMessage());
                    }

                    // After a 100 ms pause, the business sequence for this port continues.
                    DoBusinessForAGA(port);
                    break;

                //region 展示数据
                case ShowProductDetails:
                    // Clearing isIniting here means a later loading-gone message is no longer
                    // treated as part of initialisation.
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
                    // This case is also reached by fall-through from ShowProductDetails. It
                    // refreshes the UI, records the connected device and closes any open dialog.
                    UpdateUIForAGA(port);
                    setConnectedDevice();
                    setLoadingBarGone();
                    try {
                        // Any exception from the dialog check or dismiss is printed and otherwise
                        // ignored.
                        if (DialogFactory.getDialog() != null && DialogFactory.getDialog().isShowing()) {
                            DialogFactory.getDialog().dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Error:
                    // dataTransferForError starts null, so it must be assigned before an Error
                    // message arrives, or toString throws.
                    Log.e(TAG, "Error: " + port.name() + " ==> Message:" + dataTransferForError.toString());
                    break;

                default:
                    break;
            }
        }
    };

    private DataTransferForError dataTransferForError;

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                // On OK the device is disconnected before returning to the main screen. Cancel
                // only closes the dialog.
                disconnect();
                startMainActivity();
            }
        }
    };

    private boolean isSaveAppInfo = false;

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
}
