package com.cyralix.union.activity;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.cyralix.ald.ByteUtil;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.info.DataTransferForBT;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.utils.ArrayUtils;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.activity.fitting.MoreFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.db.ProgramEntity;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.event.BatteryEvent;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.HearingAidManager;
import com.cyralix.union.util.DialogFactory;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FittingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FittingActivity.class.getSimpleName();

    public static int volumeLeft;
    public static int volumeRight;
    public static boolean isWSeries = true;
    public static int programIndex = 1;
    public static int programSort = 1;
    public static ArrayList<ProgramEntity> programList;

    public EnumDevicePort ConnectDevicePort;//用户当前选择连接的设备端口
    public static boolean isMutedLeft = false;
    public static boolean isMutedRight = false;

    private ApplicationManager mApplicationManager;

    private long delayTimes_1s;

    private VolumeFragment volumeFragment;
    private HearingChartFragment chartFragment;
    private AdjustFragment adjustFragment;
    private MoreFragment moreFragment;
    private Fragment currentFragment;

    private int PressTimes;
    private View.OnClickListener reconnectClickListener2;

    private static boolean isIniting;

    private String dataString;
    private long dataTime;

    private final Handler mHandlerAGA;

    /**
     * 处理设备上报的数据，200ms 内重复的数据被丢弃
     *
     * @param data
     */
    private void DoGeneralEvent(GeneralEvent data) {
        byte[] bytes = data.getData();
        if (isWSeries) {
            long currentTime = System.currentTimeMillis();
            // A packet is dropped only if its hex text matches the last accepted packet and
            // arrived within 200 ms of it. Dropped packets do not refresh dataTime, so identical
            // packets at 0, 150 and 300 ms are accepted, dropped and accepted. The first packet
            // always passes because dataString starts null.
            if (ByteUtil.bytesToHex(bytes).equals(dataString) && currentTime - dataTime < 200) {
                Log.w(TAG, "DoGeneralEvent: Repeated Data Error! === " + ByteUtil.bytesToHex(bytes));
                return;
            }
            dataString = ByteUtil.bytesToHex(bytes);
            dataTime = currentTime;
            // Byte 3 picks the ear: 0x01 is left and 0x02 is right. Any other value is silently
            // ignored. Packets shorter than 4 bytes throw here.
            if (0x01 == bytes[3]) {
                Log.d(TAG, "DoGeneralEvent() Left==========: " + ByteUtil.bytesToHex(bytes));
                parseDataBle(bytes, true);
            } else if (0x02 == bytes[3]) {
                Log.d(TAG, "DoGeneralEvent() Right=========: " + ByteUtil.bytesToHex(bytes));
                parseDataBle(bytes, false);
            }
        } else {
            // Non-W-series data is converted to ints and routed by the port carried on the event,
            // not by byte 3.
            parseDataForAGA(ArrayUtils.ConvertByteToInt(bytes), data.getPort());
        }
    }

    /**
     * Events are delivered on the main thread, so the dedupe fields are read and written from one
     * thread.
     */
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
        setLoadingBarGone();
        // Any showing dialog is dismissed first so that the check below passes and the reconnect
        // dialog replaces it.
        if (DialogFactory.getDialog() != null && DialogFactory.getDialog().isShowing()) {
            DialogFactory.getDialog().dismiss();
        }
        if (DialogFactory.getDialog() == null || !DialogFactory.getDialog().isShowing()) {
            // The state is marked disconnected before the disconnect command and the link
            // teardown.
            mApplicationManager.getHearingAidManager(port).connectionState = BluetoothProfile.STATE_DISCONNECTED;
            sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
            mApplicationManager.getHearingAidManager(port).disconnect();
            DialogFactory.showDialogTwoButton(this, port.name() + " " + getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener2);
        }
    }

    private void touchCheck(EnumDevicePort port) {
        // This switches on the ordinal, so case 3 matches Both only while EnumDevicePort keeps its
        // declaration order. ConnectDevicePort must be set before this runs, or this line throws.
        switch (ConnectDevicePort.ordinal()) {
            case 3://Both
                Log.w(TAG, "touchCheck: Both==>  " + port.name());
                // In Both mode the right ear may not start a press check while the left ear is
                // connected but not yet pressed. The right flags are cleared so it can be
                // scheduled again once the left press arrives.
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
        // While a check is pending, repeat calls return here, so the touch command is not resent
        // and a second dialog is not stacked.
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

        // The timeout check runs after PressTimes plus three units of delayTimes_1s. With
        // PressTimes 5 and delayTimes_1s 1000 that is 8000 ms.
        CreateMessageForAGA(port, EnumBUSINESS.BLE_TOUCH_CONNECTION_Check, (PressTimes + 3) * delayTimes_1s);

    }

    /**
     * b is applied directly for Mute and Lock but inverted for UnMute and UnLock. So b true after
     * UnMute leaves the ear unmuted.
     */
    private void UpdateOperation(EnumDevicePort port, EnumCMDSK3 cmdsk3, boolean b) {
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
            // MemoryIndex counts from 0 and programIndex counts from 1. MemoryIndex 0 gives
            // programIndex 1.
            programIndex = getProduct(port).wirelessControl.MemoryIndex + 1;
            programSort = getProduct(port).manufacturerDataArea.appInfo.getProgramSort();
            // The sort is clamped to 1..programList.size(), so 5 with three programs becomes 3.
            // The upper clamp runs second, so an empty list leaves programSort at 0.
            if (programSort < 1) programSort = 1;
            if (programList != null && programSort > programList.size()) programSort = programList.size();
            Log.e(TAG, "UpdateUIForAGA: ConnectDevicePort ==== " + ConnectDevicePort.name());
            // Left and Only read from the given port. Both reads both ears no matter which port
            // reported. This switch throws if ConnectDevicePort is null.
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
            // initData has its own catch so that a failure there does not skip the program name
            // and fragment refresh below.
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
     * Unlike the AGA path, nothing is read from the product here. It redraws from the static
     * programIndex and programSort, with the same clamping.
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
     * @param fdp3Port
     * @param cmd3
     */
    private void CreateMessageForAGA(EnumDevicePort fdp3Port, EnumBUSINESS cmd3) {
        // The default delay is 100 ms.
        CreateMessageForAGA(fdp3Port, cmd3, 100);
    }

    /**
     * 用户操作 延时发送
     *
     * @param fdp3Port
     * @param cmd3
     * @param millis
     */
    private void CreateMessageForAGA(EnumDevicePort fdp3Port, EnumBUSINESS cmd3, long millis) {
        // what carries the business value and arg1 the port value. mHandlerAGA decodes both from
        // these fields.
        Message msg = new Message();
        msg.what = cmd3.getValue();
        msg.arg1 = fdp3Port.getValue();
        mHandlerAGA.sendMessageDelayed(msg, millis);//发送消息
    }

    private void DoEvent(DataTransferForBT dataTransferForBT, EnumDevicePort port) {

        // This switches on the ordinal of cmdMiddle, so the hex case labels depend on that enum's
        // declaration order. An ordinal of 0x08 or any unlisted value is ignored.
        int ircd = dataTransferForBT.cmdMiddle.ordinal();

        switch (ircd) {
            case 0x00://蓝牙版本信息
                getProduct(port).wirelessControl.UpdateBLEVerison(dataTransferForBT.DataSection);
                DoBusinessForAGA(port);
                break;
            case 0x01://随机数
                // isIniting is static and is only ever set to true here, so it stays set across
                // activity instances.
                if (!isIniting) {
                    isIniting = true;
                }
                getProduct(port).wirelessControl.UpdateRandom(dataTransferForBT.DataSection);//更新随机数到wirelessControl密码区
                CreateMessageForAGA(port, EnumBUSINESS.BLE_KEY);
                break;
            case 0x03://密码验证结果
                getProduct(port).wirelessControl.UpdateKeys(dataTransferForBT.DataSection);
                if (getProduct(port).wirelessControl.IsPass) {//先验证按键再验证按压
                    if (getProduct(port).wirelessControl.needVerifyByPress) {
                        CreateMessageForAGA(port, EnumBUSINESS.BLE_TOUCH_CONNECTION);
                    } else {
                        // Both messages use the same 100 ms delay and are posted in this order.
                        // The handler therefore receives the version request before Connect.
                        CreateMessageForAGA(port, EnumBUSINESS.Get_BLE_VERSION);//请求蓝牙版本信息
                        CreateMessageForAGA(port, EnumBUSINESS.Connect);//激活拟合
                    }
                } else {
                    System.out.println("密码验证不通过！");
                    setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                    DialogFactory.showDialogNoButton(this, "鉴权失败！");
                }
                break;
            // The auth mode decides the chain. Key verification runs first and leads to press
            // verification through the 0x03 result. Press-only goes straight to the touch check.
            // Neither goes straight to Connect.
            case 0x02: {//鉴权方式
                getProduct(port).wirelessControl.UpdateVerify(dataTransferForBT.DataSection);//更新验证结果到wirelessControl密码区域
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

                if (getProduct(port).wirelessControl.IsPress) {
                    //按压确认后自动发送Connect指令
                    CreateMessageForAGA(port, EnumBUSINESS.Connect);
                    try {
                        // Any failure while dismissing is swallowed, so the Connect message
                        // already queued still goes out.
                        DialogFactory.getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // ConnectDevicePort is re-read from ApplicationManager before the Both-mode
                    // check below relies on it.
                    ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
                    // When the left ear is confirmed first, the right ear's flags are reset and
                    // its touch request is queued 500 ms later. A check for this port is also
                    // queued with the same PressTimes-based timeout.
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
                getProduct(port).wirelessControl.UpdateLockKeyByBT(dataTransferForBT.DataSection);
                sendCommandForAGA(port);//接收到数据就发送
                break;

            case 0x09://主动断开连接
                // DataSection must hold at least one byte. A first byte of 0x00 marks the
                // disconnection as active.
                getHearingAidManager(port).IsActiveDisconnection = (dataTransferForBT.DataSection[0] == 0x00);
                sendCommandForAGA(port);//接收到数据就发送
                break;

            case 0x07: {//当前记忆号
                getProduct(port).wirelessControl.UpdateCurrentProgram(dataTransferForBT.DataSection);
                break;
            }
            case 0x06: {//当前音量值
                getProduct(port).wirelessControl.UpdateCurrentVolume(dataTransferForBT.DataSection);
                break;
            }

        }
    }




}
