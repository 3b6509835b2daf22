/*
 * Pairs two selected hearing aids, one per port, so that each stores the other's address. The user
 * picks devices from the scan list. Pairing then connects Left and, once Left is up, Right, and
 * reads each battery; each battery reply starts that side's verification chain through
 * mHandlerAGA. Device replies arrive as EventBus events, are decoded in parseDataForAGA and routed
 * to the DoEvent overloads, which post the next step. Per-port state lives in the shared
 * HearingAidManager: commandAGAList holds frames still to send, BusinessAGAList the steps still to
 * run, and BinauralPairingStatus the SetDeviceInfo result until both sides reach OK.
 */
package com.cyralix.union.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.cyralix.ald.ByteUtil;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForBT;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.device.ProductDefinition;
import com.cyralix.gsdk.utils.ArrayUtils;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.R;
import com.cyralix.union.adapter.MyBinauralAdapter;
import com.cyralix.union.databinding.ActivityMyBinauralBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumConnectedDevice;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the back and pairing buttons and for the device list, and subscribes to
 * EventBus for connection, battery and data events while it exists.
 */
public class MyBinauralActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener {
    private static final String TAG = "MyBinauralActivity";
    /**
     * Count passed to SetTouchCONNECTION when a side asks for touch confirmation; nothing here
     * changes it.
     */
    private int PressTimes = 15;
    /**
     * Runs from the pairing-success dialog: clears the app-wide connected-device state, returns
     * result code 2 to the caller, then closes the dialog.
     */
    final View.OnClickListener binauralPairingScuesssListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ApplicationManager.getInstance().connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
            goBackToMyDeviceActivity(2);
            DialogFactory.getDialog().dismiss();
        }
    };
    private ActivityMyBinauralBinding binding;
    private ViewProgressBarBinding bindingBar;
    private MyBinauralAdapter adapter;
    /**
     * Same list object as ApplicationManager's ScanList, so the IsSelected flags toggled here are
     * written onto the shared scan entries.
     */
    public List<HearingAidDevice> deviceList;
    /**
     * Clones of the selected entries, rebuilt on every tap; null until the first tap.
     * BinauralPairing iterates it, and the disabled button keeps that from happening before two
     * devices are chosen.
     */
    private List<HearingAidDevice> selectDeviceList;

    /**
     * 本地AGA耳机处理程序
     */
    private final Handler mHandlerAGA = new Handler() {

        // Built with the no-argument constructor while the activity is constructed, so it runs on
        // the main looper. Messages come only from CreateMessageForAGA, with what holding an
        // EnumBUSINESS value and arg1 an EnumDevicePort value.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            EnumBUSINESS business = EnumBUSINESS.get(msg.what);
            EnumDevicePort devicePort = EnumDevicePort.get(msg.arg1);
            // The sending cases each start one step for the port; the device's reply, decoded in
            // parseDataForAGA, decides what is posted next.
            switch (business) {
                case BLE_VERIFY:
                    // Start of a side's verification; the answer comes back as CMD_BLE_VERIFY,
                    // where needVerifyByKey and needVerifyByPress pick the branch.
                    sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.IsNeedVerify());
                    break;
                case Get_BLE_VERSION:
                    sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.GetBLEVerison());
                    break;
                case Get_BLE_RANDOM:
                    sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.GetRandomData());
                    break;
                case BLE_KEY:
                    sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.CalculateKeys());
                    break;
                case BLE_TOUCH_CONNECTION:
                    // IsPress is cleared before asking, so the CMD_BLE_TOUCH_CONNECTION reply only
                    // proceeds once UpdateTouchConnecttion sets it again; the button-less dialog
                    // stays open until that reply dismisses it.
                    getProduct(devicePort).wirelessControl.IsPress = false;
                    sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.SetTouchCONNECTION(PressTimes));
                    DialogFactory.showDialogNoButton(MyBinauralActivity.this, getResources().getString(R.string.touch_to_confirm_the_connection));
                    break;
                case Connect:
                    try {
                        // The stored password is a hex string converted to an int; if this throws,
                        // the exception is only printed, nothing is sent and this port's sequence
                        // stops here.
                        sendCommandForAGA(devicePort, getProduct(devicePort).Connect(HexUtil.HexStrToInt(getDevice(devicePort).password)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GetDeviceInfo:
                    // Sent without touching commandAGAList; the reply goes through
                    // UpdateDeviceInfo and then sendCommandForAGA(devicePort), which normally
                    // finds the queue empty and moves on to SetDeviceInfo.
                    sendCommandForAGA(devicePort, getProduct(devicePort).GetDeviceInfo());
                    break;
                case Mute:
                    sendCommandForAGA(devicePort, getProduct(devicePort).Mute(true));
                    break;
                case UnMute:
                    sendCommandForAGA(devicePort, getProduct(devicePort).Mute(false));
                    break;
                case SetDeviceInfo:
                    // Only Left and Right are expected; each side gets its partner's
                    // productAddress, so both managers must already hold a hearingAidDevice, as
                    // BinauralPairing sets up.
                    EnumDevicePort otherPort = (devicePort == EnumDevicePort.Left) ? EnumDevicePort.Right : EnumDevicePort.Left;
                    getProduct(devicePort).DeviceInfo.OtherAddress = getHearingAidManager(otherPort).hearingAidDevice.productAddress;
                    // Queues the SetDeviceInfo frames followed by the BurnBluetooth frames. Only
                    // the first ResultInfo is sent here; each later reply pumps the next one
                    // through sendCommandForAGA(devicePort).
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).SetDeviceInfo());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnBluetooth());
                    try {
                        // Pauses 100 ms on the main thread before the first queued write.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    break;
                case Restart:
                    try {
                        // Replaces the queue with a single entry; sendCommandForAGA(devicePort)
                        // sends and removes it at once, leaving the queue empty.
                        getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                        getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).RestartBluetooth());
                        sendCommandForAGA(devicePort);
                        Thread.sleep(50);
                        // After a 50 ms pause the link is dropped on purpose. The
                        // STATE_DISCONNECTED event in DoConnectEvent then calls
                        // sendCommandForAGA(devicePort), which finds the queue empty and runs the
                        // next step, OK.
                        getHearingAidManager(devicePort).disconnect();
                        Log.e(TAG, "handleMessage: " + EnumBUSINESS.Restart.name() + getHearingAidManager(devicePort).connectionState);
                    } catch (Exception e) {
                        Log.e(TAG, "handleMessage: " + e.getMessage());
                    }
                    break;
                // Each port reaches OK on its own. The success dialog is shown only by the second
                // port to finish, because only then is the other side's status already 2. Both
                // statuses are reset to 0 so the dialog shows once.
                case OK:
                    EnumDevicePort devicePort1 = (devicePort == EnumDevicePort.Left) ? EnumDevicePort.Right : EnumDevicePort.Left;
                    // Status 1 comes only from a successful SetDeviceInfo in UpdateOperation. A
                    // side left at 0 by a failure never becomes 2 here, so the dialog does not
                    // appear.
                    if (getHearingAidManager(devicePort).BinauralPairingStatus == 1) {
                        getHearingAidManager(devicePort).BinauralPairingStatus = 2;
                    }
                    if (getHearingAidManager(devicePort).BinauralPairingStatus == 2 && getHearingAidManager(devicePort1).BinauralPairingStatus == 2) {
                        getHearingAidManager(devicePort).BinauralPairingStatus = 0;
                        getHearingAidManager(devicePort1).BinauralPairingStatus = 0;
                        DialogFactory.showDialog(MyBinauralActivity.this, getString(R.string.binauralPairingScuesss), binauralPairingScuesssListener);
                    }
                    Log.e(TAG, "Business completion execution! \n" + devicePort.name() + getProduct(devicePort).wirelessControl.toString());
                    break;
                case Error:
                    // The error packet was already stored by DoEvent(DataTransferForError) via
                    // setLastError; this case only logs and posts nothing further, so that side's
                    // sequence does not continue.
                    Log.e(TAG, devicePort.name() + " ==> Error:");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyBinauralBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // bind() on the activity root finds the progress-bar views inside this layout instead of
        // inflating a new copy.
        bindingBar = ViewProgressBarBinding.bind(binding.getRoot());
        // Setting even a null listener makes the overlay clickable, so while it is visible it
        // consumes taps instead of passing them to the list beneath.
        bindingBar.layoutProgressBar.setOnClickListener(null);
        binding.ivMyBinauralBack.setOnClickListener(this);
        binding.tvBinauralPairing.setOnClickListener(this);
        binding.tvMyBinauralTitle.setText(R.string.Binaural_pairing);

        binding.lvMyBinaural.setOnItemClickListener(this);
        binding.lvMyBinaural.setOnItemLongClickListener(this);
        binding.tvBinauralPairing.setVisibility(View.VISIBLE);
        // Stays disabled until refreshDeviceList finds two selected devices with the same
        // productCode.
        binding.tvBinauralPairing.setEnabled(false);

        // Registered here and, if needed, again in onResume, and unregistered only in onDestroy,
        // so events keep arriving while the activity is stopped.
        EventBus.getDefault().register(this);

        deviceList = ApplicationManager.getInstance().ScanList;
        Log.d(TAG, "onCreate: deviceList = " + deviceList);
        // With no scan list the list view gets no adapter and shows nothing to tap.
        if (null != deviceList) {
            adapter = new MyBinauralAdapter(this, deviceList);
            binding.lvMyBinaural.setAdapter(adapter);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning true marks the long press as handled, so it does nothing and no item click
        // follows.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMyBinauralBack:
                // Result code 1 means leaving without a completed pairing; the success dialog
                // returns 2.
                goBackToMyDeviceActivity(1);
                break;
            case R.id.tvBinauralPairing:
                Log.e(TAG, "onClick: tvBinauralPairing");
                BinauralPairing();
                break;
        }
    }

    /**
     * 回到我的设备界面
     *
     * @param FlagCode 返回FlagCode
     */
    private void goBackToMyDeviceActivity(int FlagCode) {
        // The Intent only carries the result; naming MyDeviceActivity in it does not start that
        // activity.
        setResult(FlagCode, new Intent(this, MyDeviceActivity.class));
        this.finish();
    }

    private void BinauralPairing() {
        // Each selected clone is installed into the manager for its own port. Because
        // refreshDeviceList keeps at most one selection per port, no port is written twice in this
        // loop.
        for (HearingAidDevice hearingAidDevice : selectDeviceList) {
            getHearingAidManager(hearingAidDevice.devicePort).hearingAidDevice = hearingAidDevice;
            // A fresh Product per pairing run, built from the device's programNumber and
            // channelNum; getProduct reads it back by port for every command.
            getHearingAidManager(hearingAidDevice.devicePort).product = new Product(new ProductDefinition(hearingAidDevice.programNumber, hearingAidDevice.channelNum, 0x20, hearingAidDevice.channelNum, 0x12));
            // NR levels are loaded from the database by the productCode of a clone of the device
            // just installed.
            getHearingAidManager(hearingAidDevice.devicePort).hearingAidDevice.NRLevelInfoList = DataBaseUtils.getNRLevelListByView(this, getDevice(hearingAidDevice.devicePort).Clone().productCode);
            // Both queues and the pairing status are reset so that nothing left from an earlier
            // run is sent or counted.
            getHearingAidManager(hearingAidDevice.devicePort).commandAGAList = new ArrayList<>();
            getHearingAidManager(hearingAidDevice.devicePort).BusinessAGAList = new ArrayList<>();

            getHearingAidManager(hearingAidDevice.devicePort).BinauralPairingStatus = 0;
        }
        // Only Left is connected here; DoConnectEvent connects Right when Left reports
        // STATE_CONNECTED while Right is still disconnected.
        connectGatt(getHearingAidManager(EnumDevicePort.Left).hearingAidDevice);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        refreshDeviceList(position);
    }

    private void refreshDeviceList(int position) {
        boolean selected = deviceList.get(position).IsSelected;
        HearingAidDevice device = deviceList.get(position);
        EnumDevicePort devicePort = device.devicePort;
        String productCode = device.productCode;
        deviceList.get(position).IsSelected = !selected;
        // Selecting a device clears every other entry on the same port, so at most one device per
        // port stays selected; deselecting clears nothing else.
        if (!selected) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (i != position) {
                    HearingAidDevice hearingAidDevice = deviceList.get(i);
                    if (hearingAidDevice.devicePort == devicePort) {
                        deviceList.get(i).IsSelected = false;
                    }
                }
            }
        }
        int count = 0;
        selectDeviceList = new ArrayList<>();
        for (HearingAidDevice hearingAidDevice : deviceList) {
            if (hearingAidDevice.IsSelected) {
                ++count;
                HearingAidDevice hearingAidDevice1 = hearingAidDevice.Clone();
                selectDeviceList.add(hearingAidDevice1);
            }
        }
        // Only the first two selected clones are compared. Example: Left with productCode X and
        // Right with X gives count 2 and enables the button; Left X with Right Y, or a single
        // selection, leaves it disabled.
        if (count < 2) {
            binding.tvBinauralPairing.setEnabled(false);
        } else if (!selectDeviceList.get(0).productCode.equals(selectDeviceList.get(1).productCode)) {
            binding.tvBinauralPairing.setEnabled(false);
        } else {
            binding.tvBinauralPairing.setEnabled(true);
        }
        // Redraws the rows so the changed IsSelected flags show.
        adapter.notifyDataSetChanged();
    }

    private void connectGatt(HearingAidDevice hearingAidDevice) {
        // The loading bar opened here is hidden again by DoConnectEvent on the next connection
        // event, whatever state that event reports.
        setLoadingBarVisible(true, R.string.tips_connecting_device);
        EnumDevicePort enumDevicePort = hearingAidDevice.devicePort;
        ApplicationManager applicationManager = ApplicationManager.getInstance(MyBinauralActivity.this);
        // The manager's BluetoothDevice is set from the stored productAddress before connect is
        // called.
        getHearingAidManager(enumDevicePort).mBluetoothDevice = applicationManager.getBluetoothDevice(hearingAidDevice.productAddress);

        getHearingAidManager(enumDevicePort).connect(this, hearingAidDevice);
    }

    /**
     * 设置加载提示框显示与否
     *
     * @param visible    true: 显示，false: 隐藏
     * @param ResourceId 提示文字
     */
    private void setLoadingBarVisible(boolean visible, int ResourceId) {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
        // ResourceId is read only when showing; callers pass -1 when hiding.
        if (visible) {
            bindingBar.layoutProgressBar.setVisibility(View.VISIBLE);
            bindingBar.tvTips.setText(getResources().getString(ResourceId));
        } else {
            bindingBar.layoutProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 生命周期：onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Guarded because onCreate already registered, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 生命周期：onDestroy
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 对返回键进行响应：覆盖虚拟按键的返回键
     *
     * @param keyCode 按键代码
     * @param event   事件
     * @return 返回：事件响应结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "============ onKeyDown()");
            // Back first closes a visible loading overlay and is consumed; when the overlay is
            // hidden it falls through to the default back handling.
            if (bindingBar.layoutProgressBar.getVisibility() == View.VISIBLE) {
                setLoadingBarVisible(false, -1);
                return true; // 只有返回true，才会响应
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 执行连接事件
     *
     * @param ev 连接事件
     */
    private void DoConnectEvent(ConnectionEvent ev) {
        // Any connection event closes the loading bar, even when the next step opens it again.
        setLoadingBarVisible(false, -1);
        int state = ev.getState();
        EnumDevicePort enumDevicePort = ev.getPort();
        EnumDevicePort NextPort = enumDevicePort == EnumDevicePort.Left ? EnumDevicePort.Right : EnumDevicePort.Left;
        if (state == BluetoothProfile.STATE_CONNECTED) {
            NextPort = enumDevicePort == EnumDevicePort.Left ? EnumDevicePort.Right : EnumDevicePort.Left;
            // Connections are chained: Left's STATE_CONNECTED starts Right if Right is still
            // disconnected. Once both are up, the later event reads both batteries instead.
            if (getHearingAidManager(NextPort).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                connectGatt(getHearingAidManager(NextPort).hearingAidDevice);
            } else {
                // The two battery reads are spaced by a 1 s sleep on the main thread; each reply
                // then starts that side's verification in DoBatteryEvent.
                getHearingAidManager(EnumDevicePort.Left).readBattery();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getHearingAidManager(EnumDevicePort.Right).readBattery();
                Log.d(TAG, "ConnectionEvent: " + "State = Connected");
            }
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Log.d(TAG, "[" + enumDevicePort.name() + "] ConnectionEvent: " + "State = Disconnected");
            // A disconnect pumps this port's command queue; after the deliberate drop in the
            // Restart step the queue is empty, so this runs the next business step.
            sendCommandForAGA(enumDevicePort);
        }
    }

    /**
     * 执行电量事件
     *
     * @param ev 电量事件
     */
    private void DoBatteryEvent(BatteryEvent ev) {
        EnumDevicePort enumDevicePort = ev.getPort();
        ev.isLeft();
        Log.d(TAG, "onEvent() BatteryEvent = " + ByteUtil.byteToInt(ev.getData()[0]));
        // Whatever the level, the battery reply is what starts verification for this port, 100 ms
        // later through the handler.
        CreateMessageForAGA(enumDevicePort, EnumBUSINESS.BLE_VERIFY);
    }

    private void DoGeneralEvent(GeneralEvent ev) {
        byte[] bytes = ev.getData();
        // Bytes are widened to an int array, the form DataTransfer.Decoding takes.
        int[] gattData = ArrayUtils.ConvertByteToInt(bytes);
        parseDataForAGA(gattData, ev.getPort());
    }

    /**
     * 分发事件
     *
     * @param ev 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent ev) {
        // Delivered on the main thread, the same thread as mHandlerAGA, so device replies and
        // queued steps never run at the same time. Other MessageEvent types are ignored.
        if (ev instanceof ConnectionEvent)
            DoConnectEvent((ConnectionEvent) ev);
        else if (ev instanceof BatteryEvent)
            DoBatteryEvent((BatteryEvent) ev);
        else if (ev instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) ev);
        }
    }

    /**
     * 得到助听器实体
     *
     * @param devicePort 耳机端口（左、右）
     * @return Product
     */

    private Product getProduct(EnumDevicePort devicePort) {
        // Each call asks the shared ApplicationManager again, so these helpers return whatever
        // BinauralPairing last put on the managers.
        return ApplicationManager.getInstance(MyBinauralActivity.this).getHearingAidManager(devicePort).product;
    }

    /**
     * 获取助听器实体的获取
     *
     * @param devicePort 耳机端口（左、右）
     * @return getHearingAidDevice
     */
    public HearingAidDevice getDevice(EnumDevicePort devicePort) {
        return ApplicationManager.getInstance(MyBinauralActivity.this).getHearingAidManager(devicePort).hearingAidDevice;
    }

    public HearingAidManager getHearingAidManager(EnumDevicePort devicePort) {
        return ApplicationManager.getInstance(MyBinauralActivity.this).getHearingAidManager(devicePort);
    }

    /**
     * Called after each GetI2CStatus reply with the operation code it reported. Whatever the code,
     * it ends by pumping the port's queue, so an unlisted code only advances the sequence.
     */
    private void UpdateOperation(EnumDevicePort devicePort, EnumCMDSK3 commandOpCode, boolean isSuccess) {
        switch (commandOpCode) {
            case Mute:
                // Mute success means muted, and UnMute success means not muted, so a failed UnMute
                // leaves IsMute true.
                getHearingAidManager(devicePort).product.wirelessControl.IsMute = isSuccess;
                break;
            case UnMute:
                getHearingAidManager(devicePort).product.wirelessControl.IsMute = !isSuccess;
                break;
            case SetDeviceInfo:
                // Set only when an I2C status reply for SetDeviceInfo reports success. The
                // OK step reads this flag to decide whether both sides are done.
                getHearingAidManager(devicePort).BinauralPairingStatus = isSuccess ? 1 : 0;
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

    private void CreateMessageForAGA(EnumDevicePort devicePort, EnumBUSINESS business) {
        Message msg = new Message();
        // what and arg1 carry the enum values that handleMessage maps back with get(); the 100 ms
        // delay separates each step from the reply that triggered it.
        msg.what = business.getValue();
        msg.arg1 = devicePort.getValue();
        mHandlerAGA.sendMessageDelayed(msg, 100);
    }

    /**
     * 执行事件
     *
     * @param ev         事件
     * @param devicePort 耳机端口（左、右）
     */
    private void DoEvent(DataTransferForBT ev, EnumDevicePort devicePort) {
        switch (ev.cmdMiddle) {
            case CMD_BLE_VERSION:
                getProduct(devicePort).wirelessControl.UpdateBLEVerison(ev.DataSection);
                DoBusinessForAGA(devicePort);
                break;
            case CMD_BLE_VERIFY:
                // Key verification takes precedence over touch; with neither flag set the chain
                // goes straight to Connect.
                getProduct(devicePort).wirelessControl.UpdateVerify(ev.DataSection);
                if (getProduct(devicePort).wirelessControl.needVerifyByKey) {
                    CreateMessageForAGA(devicePort, EnumBUSINESS.Get_BLE_RANDOM);
                } else if (getProduct(devicePort).wirelessControl.needVerifyByPress) {
                    CreateMessageForAGA(devicePort, EnumBUSINESS.BLE_TOUCH_CONNECTION);
                } else {
                    System.out.println("无需蓝牙鉴权行为，初始化DSP");
                    CreateMessageForAGA(devicePort, EnumBUSINESS.Connect);
                }
                break;
            case CMD_BLE_RANDOM:
                getProduct(devicePort).wirelessControl.UpdateRandom(ev.DataSection);
                // The random data just stored feeds CalculateKeys in the BLE_KEY step.
                CreateMessageForAGA(devicePort, EnumBUSINESS.BLE_KEY);
                break;
            case CMD_BLE_KEY:
                getProduct(devicePort).wirelessControl.UpdateKeys(ev.DataSection);
                if (getProduct(devicePort).wirelessControl.IsPass) {
                    // After a passing key check, touch confirmation still follows when needed.
                    // Otherwise version and Connect are both posted with the same 100 ms delay and
                    // run in posting order.
                    if (getProduct(devicePort).wirelessControl.needVerifyByPress) {
                        CreateMessageForAGA(devicePort, EnumBUSINESS.BLE_TOUCH_CONNECTION);
                    } else {
                        CreateMessageForAGA(devicePort, EnumBUSINESS.Get_BLE_VERSION);
                        CreateMessageForAGA(devicePort, EnumBUSINESS.Connect);
                    }
                } else {
                    System.out.println("密码验证不通过！");
                    // A failed key check hides the loading bar and shows a dialog without buttons;
                    // nothing more is posted for this port.
                    setLoadingBarVisible(EnumTIPS.TIPS_GONE);
                    DialogFactory.showDialogNoButton(MyBinauralActivity.this, "鉴权失败！");
                }
                break;
            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(devicePort).wirelessControl.UpdateTouchConnecttion(ev.DataSection);
                // Until the device reports IsPress, the touch dialog stays open and nothing is
                // posted; a later CMD_BLE_TOUCH_CONNECTION reply can still proceed.
                if (getProduct(devicePort).wirelessControl.IsPress) {
                    CreateMessageForAGA(devicePort, EnumBUSINESS.Connect);
                    DialogFactory.getDialog().dismiss();
                } else {
                    System.out.println("按键未按下！");
                }
                break;
            case CMD_BLE_MODE_NOTIFY:
                // Program and volume notifications only update wirelessControl and do not move the
                // sequence forward.
                getProduct(devicePort).wirelessControl.UpdateCurrentProgram(ev.DataSection);
                break;
            case CMD_BLE_VOLUME_NOTIFY:
                getProduct(devicePort).wirelessControl.UpdateCurrentVolume(ev.DataSection);
                break;
        }
    }

    /**
     * 执行事件
     *
     * @param dspTransfer DSP数据包
     * @param devicePort  耳机端口（左、右）
     */
    private void DoEvent(DataTransferForDSP dspTransfer, EnumDevicePort devicePort) {
        int[] dataSection = dspTransfer.DataSection;
        EnumCMDSK3 commandOpCode = dspTransfer.Command.Command;
        Log.e(TAG, (commandOpCode.name() + " <==> " + HexUtil.bytesToHex(dataSection, " ")));
        switch (commandOpCode) {
            case Connect:
                System.out.println(HexUtil.bytesToHex(dataSection, " "));
                // The Connect reply goes through UpdateKeys like CMD_BLE_KEY. Only when IsPass is
                // set does the pairing step list load and its first step, Mute, start; a failed
                // check posts nothing.
                getProduct(devicePort).wirelessControl.UpdateKeys(dataSection);
                if (getProduct(devicePort).wirelessControl.IsPass) {
                    getHearingAidManager(devicePort).BusinessAGAList = GetBinauralSynchronizationForAGA();
                    DoBusinessForAGA(devicePort);
                }
                break;
            case GetDeviceInfo:
                getProduct(devicePort).UpdateDeviceInfo(dataSection);
                sendCommandForAGA(devicePort);
                break;
            case ReadEEPROMSaveStatus:
                // The first three entries form a 24-bit value, low byte first: [0x00, 0x01, 0x00]
                // gives 0x000100. Any nonzero value is logged as a failed save, but the queue
                // still advances.
                int saveStatus = (dataSection[2] << 16 | dataSection[1] << 8 | dataSection[0]);
                if (saveStatus != 0) {
                    Log.e(TAG, "Save EEPROM Fail!");
                }
                sendCommandForAGA(devicePort);
                break;
            case GetI2CStatus:
                ResultInfo resultInfo = getProduct(devicePort).UpdateI2CStatus(dataSection);
                // Same layout, with 0x80 ORed into the high byte before the lookup: [0x05, 0x00,
                // 0x02] gives 0x820005, which is looked up as the EnumCMDSK3 the status refers to.
                int commandDataType = ((dataSection[2] | 0x80) << 16 | dataSection[1] << 8 | dataSection[0]);
                if (resultInfo.Success) {
                    Log.e(TAG, "The previous operation was success!");
                } else {
                    Log.e(TAG, "The previous operation was abnormal!");
                }
                UpdateOperation(devicePort, EnumCMDSK3.get(commandDataType), resultInfo.Success);
                break;
        }
    }

    /**
     * Replaces the port's queue with the given list and sends its head at once.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ArrayList<ResultInfo> commandList) {
        getHearingAidManager(devicePort).commandAGAList = commandList;
        sendCommandForAGA(devicePort);
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo result) {
        // Sends every frame of one ResultInfo directly, 50 ms apart, without using commandAGAList.
        sendCommandForAGA(devicePort, result, 50);
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo result, long delayMillis) {
        // Frames are written back to back on the calling thread, with a sleep after each one, the
        // last included.
        ArrayList<int[]> commandsList = result.getDatas();
        for (int i = 0; i < commandsList.size(); i++) {
            sendCommandForAGA(devicePort, commandsList.get(i));
            Log.e(TAG, "【" + devicePort.name() + "】 Event ==> " + result.Event + " Data：==> " + HexUtil.bytesToHex(commandsList.get(i), " "));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the three-argument form, but passes tp to each write to choose the loading text.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo result, long delayMillis, EnumTIPS tp) {
        ArrayList<int[]> commandsList = result.getDatas();
        for (int i = 0; i < commandsList.size(); i++) {
            sendCommandForAGA(devicePort, commandsList.get(i), tp);
            Log.e(TAG, "sendCommandForAGA: " + result.Event + HexUtil.bytesToHex(commandsList.get(i), " "));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queue pump: sends all frames of the head ResultInfo 50 ms apart, then drops it; the next
     * entry goes out only on the next reply or disconnect. An empty queue hands over to
     * DoBusinessForAGA.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort) {
        if (getHearingAidManager(devicePort).commandAGAList.size() > 0) {
            ResultInfo result = getHearingAidManager(devicePort).commandAGAList.get(0);
            ArrayList<int[]> commandsList = result.getDatas();
            for (int i = 0; i < commandsList.size(); i++) {
                sendCommandForAGA(devicePort, commandsList.get(i));
                Log.e(TAG, "【" + devicePort.name() + "】 Event ==> " + result.Event + " Data：==> " + HexUtil.bytesToHex(commandsList.get(i), " "));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Removal comes after sending, so the next pump does not send the same head again.
            getHearingAidManager(devicePort).commandAGAList.remove(0);
        } else {
            DoBusinessForAGA(devicePort);
        }
    }

    /**
     * 发送
     *
     * @param DataSection
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, int[] DataSection) {

        // Each frame is encrypted with KeyUtil.sendDataEncrypt before writeGeneral, and each write
        // shows the wait tip.
        byte[] data = KeyUtil.sendDataEncrypt(DataSection);
        ApplicationManager.getInstance(MyBinauralActivity.this).getHearingAidManager(devicePort).writeGeneral(data);
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        Log.e(TAG, HexUtil.bytesToHex(DataSection, " "));
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, int[] DataSection, EnumTIPS tp) {

        byte[] data = KeyUtil.sendDataEncrypt(DataSection);
        ApplicationManager.getInstance(MyBinauralActivity.this).getHearingAidManager(devicePort).writeGeneral(data);
        // Same write path, with the caller choosing which tip the loading bar shows.
        setLoadingBarVisible(tp);
        Log.e(TAG, HexUtil.bytesToHex(DataSection, " "));
    }

    private ArrayList<EnumBUSINESS> GetBinauralSynchronizationForAGA() {
        // Each side runs these steps in this order after a passing Connect, one per reply: Mute,
        // read info, write the partner address and burn, UnMute, restart, then OK.
        ArrayList<EnumBUSINESS> list = new ArrayList<>();
        list.add(EnumBUSINESS.Mute);
        list.add(EnumBUSINESS.GetDeviceInfo);
        list.add(EnumBUSINESS.SetDeviceInfo);
        list.add(EnumBUSINESS.UnMute);
        list.add(EnumBUSINESS.Restart);
        list.add(EnumBUSINESS.OK);
        return list;
    }

    private void DoBusinessForAGA(EnumDevicePort devicePort) {
        // Takes and removes the head step and posts it 100 ms later; with no steps left it hides
        // the loading bar, which ends the run for that port.
        if (getHearingAidManager(devicePort).BusinessAGAList.size() > 0) {
            CreateMessageForAGA(devicePort, getHearingAidManager(devicePort).BusinessAGAList.get(0));
            getHearingAidManager(devicePort).BusinessAGAList.remove(0);
        } else {
            Log.e(TAG, "DoBusinessForAGA: ");
            setLoadingBarGone();
        }
    }

    /**
     * 执行事件
     *
     * @param errorTransfer 错误数据包
     * @param devicePort    耳机端口（左、右）
     */
    private void DoEvent(DataTransferForError errorTransfer, EnumDevicePort devicePort) {
        // Stores the error packet and posts the Error step, which only logs it.
        getProduct(devicePort).wirelessControl.setLastError(errorTransfer);
        CreateMessageForAGA(devicePort, EnumBUSINESS.Error);
    }

    /**
     * 解析数据
     *
     * @param data       数据
     * @param devicePort 耳机端口（左、右）
     */
    private void parseDataForAGA(int[] data, EnumDevicePort devicePort) {
        DataTransfer dataTransfer = new DataTransfer();
        // A new DataTransfer per packet; Decoding fills in Protocol, and a null Protocol drops the
        // packet silently.
        ResultInfo result = dataTransfer.Decoding(data);
        EnumProtocol protocol = dataTransfer.Protocol;
        if (protocol == null) {
            return;
        }
        Log.e(TAG, devicePort.name() + " ====>>>> parseDataForAGA: " + protocol.name());
        switch (protocol) {
            case BT:
                // result.object is cast to the DataTransfer subtype that matches the decoded
                // protocol.
                DoEvent((DataTransferForBT) result.object, devicePort);
                break;
            case DSP:
                DoEvent((DataTransferForDSP) result.object, devicePort);
                break;
            case Error:
                DoEvent((DataTransferForError) result.object, devicePort);
                break;
            default:
                Log.e(TAG, "parseDataG: The protocol header is invalid");
                break;
        }
    }

    /**
     * 设置加载提示框显示与否
     *
     * @param tp 提示框类型
     */
    private void setLoadingBarVisible(EnumTIPS tp) {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
        // The overlay is made visible before the switch, so TIPS_GONE shows it and then hides it
        // at once.
        if (bindingBar.layoutProgressBar.getVisibility() != View.VISIBLE) {
            bindingBar.layoutProgressBar.setVisibility(View.VISIBLE);
        }
        switch (tp) {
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

    /**
     * 设置加载框的状态为不可见的状态
     */
    private void setLoadingBarGone() {
        Log.d(TAG, "setLoadingBarGone()");
        // Used when a port's steps run out and from TIPS_GONE; the back key reaches the same state
        // through setLoadingBarVisible(false, -1).
        bindingBar.layoutProgressBar.setVisibility(View.GONE);
    }

}
