/*
 * Lists saved or scanned hearing aids, lets the user pick one, and drives the Bluetooth connection
 * until fitting can start. onCreate picks the list source from the static startMode and, for most
 * sources, starts a timed scan. The scan result arrives as a ScanEvent through onEvent and is
 * merged into deviceList by mergeScanResults, which may connect on its own. The connectGatt
 * overloads fill the per-ear HearingAidManager objects held by the shared ApplicationManager and
 * save the device to the database. ConnectionEvent updates then connect the second ear, open
 * FittingActivity, or offer reconnection, while dialog listeners act on the list item at
 * mPosition.
 */
package com.cyralix.union.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.R;
import com.cyralix.union.adapter.MyDeviceAdapter;
import com.cyralix.union.databinding.ActivityMyDeviceBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumDeviceStatus;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.BluetoothScanHelper;
import com.cyralix.union.gatt.HearingAidManager;
import com.cyralix.union.guide.OTCActivity;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, and also while
 * MyBinauralActivity is open. List taps, long presses and the three header views all route to this
 * class.
 */
public class MyDeviceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    /**
     * Static, so a caller can set it before launching. onCreate reads it to choose the list
     * source, and mergeScanResults, the back button and startFittingActivity read it again to
     * choose what happens next.
     */
    public static EnumMyDeviceMode startMode = EnumMyDeviceMode.START_MODE_CONNECTED;
    /**
     * The list shown by the adapter. It is mutated in place and followed by notifyDataSetChanged;
     * indexes in it are what mPosition refers to.
     */
    public List<HearingAidDevice> deviceList;
    /**
     * Local snapshot of the manager's connectedDevice. Before each decision it is re-read from
     * ApplicationManager rather than trusted.
     */
    private EnumConnectedDevice connectedDevice;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the Bluetooth settings,
     * binaural pairing and OTC returns apart by these values.
     */
    private static final int REQUEST_CODE_BLUETOOTH = 1;
    private static final int REQUEST_CODE_Binaural = 2;
    private static final int REQUEST_CODE_OTC = 3;
    private static final String TAG = "MyDeviceActivity";
    private ActivityMyDeviceBinding binding;
    private ViewProgressBarBinding bindingBar;
    private ApplicationManager mApplicationManager;
    private MyDeviceAdapter adapter;
    /**
     * True between startScan and the first stopScan, so repeated stop requests from the timeout,
     * back key or auto-connect reach BluetoothScanHelper only once.
     */
    private boolean isScanning;
    /**
     * Set just before a disconnect-then-connect sequence, so the disconnect events caused by it do
     * not open the reconnect dialog in DoConnectionEvent.
     */
    private boolean isReconnect;
    /**
     * Keeps FittingActivity from being started more than once per instance when several connected
     * events arrive.
     */
    private boolean isStartFittingActivity;
    /**
     * Index into deviceList of the item that the open dialog or the pending connection concerns.
     * It is set by item clicks, long presses and auto-connect.
     */
    private int mPosition;
    /**
     * The only message sent to handler; it marks the scan timeout.
     */
    private final int msg_stop_scan = 1;
    /**
     * Shown after an unexpected disconnect. Cancel leaves for MainActivity, OK reconnects.
     */
    final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogCancel) { // 取消
                startMainActivity();
            } else if (view.getId() == R.id.btnDialogOK) { // 重连
                // 判断双耳还是单耳
                if (mApplicationManager.devicePort == EnumDevicePort.Only || mApplicationManager.devicePort == EnumDevicePort.Left || mApplicationManager.devicePort == EnumDevicePort.Right) {
                    // Single-ear modes reconnect from the list entry at mPosition, which goes
                    // through connectGatt(int) again and rebuilds the manager state.
                    connectGatt(mPosition);
                } else {
                    // Binaural mode reconnects only the first side found disconnected, left
                    // checked first, using the device already stored on that manager.
                    // DoConnectionEvent then connects the remaining side once this one reports
                    // connected.
                    int leftConnectionState = mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState;
                    int rightConnectionState = mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState;
                    // 0 = 已断开
                    if (leftConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                        connectGatt(mApplicationManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice);
                    } else if (rightConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                        connectGatt(mApplicationManager.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice);
                    }
                }
            }
        }
    };
    /**
     * Bound to the thread that builds the activity, so the scan timeout runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage: ");
            // Any delivered message ends the scan, passing true to the helper. The timeout path is
            // the only caller that passes true.
            stopScan(true);
        }
    };
    /**
     * Shown by mergeScanResults in START_MODE_CONNECTED when no listed device is online; the OK
     * button is labelled as a search.
     */
    final View.OnClickListener offlineClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "offlineClickListener onClick: ");
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                // The last pass merged a saved pair into one row; search again from the saved
                // rows, as at the start.
                deviceList.clear();
                // MyDeviceAdapter was constructed with this list object, so it is refilled in
                // place instead of replaced by a new list.
                deviceList.addAll(DataBaseUtils.getConnectedDeviceAll(MyDeviceActivity.this));
                startScan();
            }
        }
    };
    /**
     * Confirms deleting the long-pressed entry. onItemLongClick offers it only for entries that
     * are not connected.
     */
    final View.OnClickListener onDeleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnDialogOK) {
                // Removes the stored row for this ear by address and name.
                DataBaseUtils.deleteConnectedDevice(MyDeviceActivity.this, deviceList.get(mPosition).productAddress, deviceList.get(mPosition).productName);
                try {
                    // A paired entry also carries the other ear's address, whose row is removed
                    // too. A null otherAddress throws here and is caught, so then only the first
                    // row is deleted.
                    if (!deviceList.get(mPosition).otherAddress.isEmpty()) {
                        DataBaseUtils.deleteConnectedDevice(MyDeviceActivity.this, deviceList.get(mPosition).otherAddress, deviceList.get(mPosition).productName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list item goes only after the database calls, since those read it through
                // mPosition.
                deviceList.remove(mPosition);
                adapter.notifyDataSetChanged();
            }
            DialogFactory.getDialog().dismiss();
        }
    };
    /**
     * Only closes the offline notice; the user has to power on the device and tap again.
     */
    final View.OnClickListener onOfflineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogFactory.getDialog().dismiss();
        }
    };

    // 重新连接按钮点击事件监听
    final View.OnClickListener onDisconnectReconnectListener = new View.OnClickListener() {

        // Confirms dropping the current connection and connecting the tapped entry instead.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnDialogOK) {
                try {
                    // 断开当前连接
                    connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                    disconnect();
                    try {
                        // Pauses the calling main thread for one second between the disconnect
                        // writes and the new connection attempt.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The tapped entry is shown as online again, because it may have been marked
                    // connected before.
                    deviceList.get(mPosition).deviceStatus = EnumDeviceStatus.STATUS_ONLINE;
                    adapter.notifyDataSetChanged();

                    // 连接操作
                    isReconnect = true;
                    // isReconnect is set before connectGatt, so the disconnect events still to
                    // come from disconnect() take the quiet branch in DoConnectionEvent.
                    connectGatt(deviceList.get(mPosition).productType.name(), mPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "onClick: deviceList = " + deviceList.toString());

            // 关闭Dialog
            DialogFactory.getDialog().dismiss();
        }
    };
    // 断开按钮点击事件监听
    final View.OnClickListener disconnectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A confirmed disconnect drops the connection through disconnect() and then leaves for
            // MainActivity; any other button only closes the dialog.
            if (v.getId() == R.id.btnDialogOK) {
                // 执行断开操作
                disconnect();
                startMainActivity();
            }
            DialogFactory.getDialog().dismiss();
        }
    };

    /**
     * Sets up views and listeners, registers for events, then fills deviceList according to
     * startMode and starts a scan where needed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // The progress bar layout sits inside the activity layout, so it is bound from the same
        // root view.
        bindingBar = ViewProgressBarBinding.bind(binding.getRoot());
        // 防止点击穿透事件
        bindingBar.layoutProgressBar.setOnClickListener(null);

        binding.ivMyDeviceBack.setOnClickListener(this);
        binding.tvAddDevice.setOnClickListener(this);
        binding.tvBinauralPairing.setOnClickListener(this);
        binding.lvMyDevice.setOnItemClickListener(this);
        binding.lvMyDevice.setOnItemLongClickListener(this); // 长按删除记录

        // Shared manager that holds the per-ear HearingAidManager objects and the current
        // connection mode.
        mApplicationManager = ApplicationManager.getInstance(this);

        // Registered before any scan starts, so the ScanEvent produced at its end is received.
        EventBus.getDefault().register(this);

        connectedDevice = mApplicationManager.connectedDevice;

        // 双耳配对按钮
        binding.tvBinauralPairing.setVisibility(View.GONE);

        Log.e(TAG, "onCreate: startMode = " + startMode);
        // 设备状态判断
        switch (startMode) {
            // START_MODE_CONNECTED and START_MODE_MORE load the same saved rows; they differ only
            // in what mergeScanResults does with the result.
            case START_MODE_CONNECTED:
                // 连接已保存的设备
                deviceList = DataBaseUtils.getConnectedDeviceAll(this);
                // With no saved rows no scan is started, the loading bar never appears and the
                // list is shown empty.
                if (deviceList.size() > 0 ) {
                    startScan();
                }
                break;
            case START_MODE_MORE:
                // 更多按钮
                deviceList = DataBaseUtils.getConnectedDeviceAll(this);
                if (deviceList.size() > 0) {
                    startScan();
                }
                break;
            // Manual search shows the manager's refreshed list directly, with no scan here.
            case START_MODE_SEARCH:
                // 手动搜索设备
                deviceList = ApplicationManager.getInstance(this).refreshDeviceList();
                // The binaural pairing button is shown only when the scanned group is AGA.
                switch (ApplicationManager.getInstance().scanGroupType) {

                    case AGA:
                        binding.tvBinauralPairing.setVisibility(View.VISIBLE);
                        break;
                    default:
                        binding.tvBinauralPairing.setVisibility(View.GONE);
                        break;
                }
                break;

            // QR code entries are rebuilt from the product table and then scanned for, to learn
            // which are powered on.
            case START_MODE_SCAN:
                // 二维码扫描过来
                deviceList = ApplicationManager.getInstance(this).QrcodeList;
                // An empty QR list returns before any adapter is created, so the screen stays
                // empty.
                if (deviceList.size() < 1) return;

                for (int i = 0; i < deviceList.size(); i++) {
                    // 获取设备的productCode对应的产品信息
                    HearingAidDevice device = DataBaseUtils.getProductInfo(this, deviceList.get(i).productCode);
                    device.productCode = deviceList.get(i).productCode;
                    device.productName = deviceList.get(i).productName;
                    device.productAddress = deviceList.get(i).productAddress;
                    device.devicePort = deviceList.get(i).devicePort;
                    device.serialNumber = deviceList.get(i).serialNumber;
                    device.deviceStatus = EnumDeviceStatus.STATUS_OFFLINE;

                    // Removing and adding at the same index keeps the list size and order, so the
                    // loop bound is unaffected.
                    deviceList.remove(i);
                    deviceList.add(i, device);
                }
                Log.e(TAG, "START_MODE_SCAN: deviceList = " + deviceList);
                startScan();
                // Returns before the adapter code below; in this mode mergeScanResults builds the
                // adapter after it has pruned the list.
                return;
        }

        // 展示设备列表
        Log.e(TAG, "onCreate: deviceList = " + deviceList);
        // Null only if the source returned null; the adapter then stays unset.
        if (deviceList != null) {
            adapter = new MyDeviceAdapter(this, deviceList);
            binding.lvMyDevice.setAdapter(adapter);
        }

    }


    /**
     * 处理搜索事件
     *
     * @param scanEvent 触发事件
     */
    private void DoScanEvent(ScanEvent scanEvent) {
        Log.d(TAG, "ScanEvent: ");
        // Only the stop-of-scan event carries results to merge; other scan events are ignored.
        if (scanEvent.isStopScan()) {
            if (startMode != EnumMyDeviceMode.START_MODE_SCAN) {
                // 二维码扫描模式下不在此处隐藏Loading进度条
                setLoadingBarVisible(false, -1);
            }
            mergeScanResults(scanEvent.getDeviceList());
        }
    }

    /**
     * 处理连接状态事件
     *
     * @param connectionEvent 触发事件
     */
    private void DoConnectionEvent(ConnectionEvent connectionEvent) {
        // The new state is stored on the port's manager first, so the opposite-side checks below
        // see it.
        int state = connectionEvent.getState();
        EnumDevicePort devicePort = connectionEvent.getPort();
        mApplicationManager.getHearingAidManager(devicePort).connectionState = state;

        // 双耳连接
        if (mApplicationManager.devicePort != EnumDevicePort.Only
                && (mApplicationManager.devicePort != EnumDevicePort.Left && mApplicationManager.devicePort != EnumDevicePort.Right)) {
            // 连接成功后 (2 = 已连接, 0 = 已断开)
            if (state == BluetoothProfile.STATE_CONNECTED) {
                // The opposite ear: Left maps to Right, any other port maps to Left.
                EnumDevicePort port = (devicePort == EnumDevicePort.Left) ? EnumDevicePort.Right : EnumDevicePort.Left;
                // The first ear is up but the second is not, so the second ear's stored device is
                // connected next, with the loading text reset.
                if (mApplicationManager.getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 先清除Loading进度条
                    setLoadingBarGONE();
                    setLoadingBarVisible(true, R.string.tips_connecting_device);
                    // 连接另外一个设备
                    connectGatt(mApplicationManager.getHearingAidManager(port).hearingAidDevice);
                } else {

                    Log.d(TAG, "ConnectionEvent: State = Connected Both");
                    // Both ears are connected; the flag lets only the first such event start
                    // fitting.
                    if (!isStartFittingActivity) {
                        isStartFittingActivity = true;
                        // Frequency data is initialised before FittingActivity is launched.
                        FittingActivity.initFrequencyData();
                        startFittingActivity();
                        Log.e(TAG, "DoConnectionEvent: startFittingActivity");
                    }

                }
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "ConnectionEvent: State = Disconnected");
                // Used to decide whether the other ear also has to be dropped during a reconnect.
                EnumDevicePort port = (devicePort == EnumDevicePort.Left) ? EnumDevicePort.Right : EnumDevicePort.Left;
                int connectionState = mApplicationManager.getHearingAidManager(port).connectionState;
                // During a reconnect, a disconnect is expected. If the other ear is still
                // connected it is dropped too, and its own disconnect event then reaches the else
                // branch and clears isReconnect.
                if (isReconnect) {
                    mApplicationManager.getHearingAidManager(devicePort).IsActiveDisconnection = false;
                    if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                        mApplicationManager.getHearingAidManager(port).disconnect();
                    } else {
                        isReconnect = false;
                    }
                } else {
                    setLoadingBarVisible(false, -1);
                    // IsActiveDisconnection is set by disconnect(), so a disconnect the app asked
                    // for only clears the flag; any other disconnect offers reconnection for that
                    // ear.
                    if (mApplicationManager.getHearingAidManager(devicePort).IsActiveDisconnection) {
                        mApplicationManager.getHearingAidManager(devicePort).IsActiveDisconnection = false;
                    } else {
                        // The message is prefixed with the port name, for example "[Left]", so the
                        // user knows which ear dropped.
                        DialogFactory.showDialogTwoButton(this, "[" + devicePort.name() + "]" + getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                    }
                }
            }
        } else {
            // 单侧连接
            if (state == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "ConnectionEvent: State = Connected Single");
                // Single-ear mode needs only one connected event to hide the loading bar and start
                // fitting once.
                if (!isStartFittingActivity) {
                    isStartFittingActivity = true;
                    setLoadingBarVisible(false, -1);
                    FittingActivity.initFrequencyData();
                    startFittingActivity();
                }
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "ConnectionEvent: State = Disconnected");
                // The first disconnect during a reconnect ends the reconnect state, since there is
                // no second ear to wait for.
                if (isReconnect) {
                    isReconnect = false;
                    mApplicationManager.getHearingAidManager(devicePort).IsActiveDisconnection = false;
                } else {
                    setLoadingBarVisible(false, -1);
                    if (mApplicationManager.getHearingAidManager(devicePort).IsActiveDisconnection) {
                        mApplicationManager.getHearingAidManager(devicePort).IsActiveDisconnection = false;
                    } else {
                        DialogFactory.showDialogTwoButton(this, "[" + devicePort.name() + "]" + getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so both handlers update views directly; event types other than
     * these two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof ScanEvent) { // 搜索事件
            DoScanEvent((ScanEvent) messageEvent);
        } else if (messageEvent instanceof ConnectionEvent) {// 连接状态事件
            DoConnectionEvent((ConnectionEvent) messageEvent);
        }
    }

    /**
     * 开始搜索设备
     */
    public void startScan() {
        Log.d(TAG, "startScan: ");
        isScanning = true;
        // The bar stays up until mergeScanResults or the back key hides it.
        setLoadingBarVisible(true, R.string.tips_wait);
        BluetoothScanHelper.getInstance(this).startScan(null);

        // 10S后停止搜索
        handler.sendEmptyMessageDelayed(msg_stop_scan, 10000);
    }

    /**
     * ret is passed through to BluetoothScanHelper. The timeout passes true, while auto-connect,
     * back key and onDestroy pass false.
     */
    public void stopScan(boolean ret) {
        Log.d(TAG, "stopScan: ");
        if (isScanning) {
            isScanning = false;
            BluetoothScanHelper.getInstance(this).stopScan(ret);
        }
    }

    /**
     * 过滤列表
     * 用搜索到的设备替换列表中相同地址的设备，并合并双耳地址
     * 更新设备连接状态 ==> 在线、已连接、离线
     */
    public void mergeScanResults(List<HearingAidDevice> scanList) {
        // Only a null list stops the merge here; an empty list passes but makes both loops do
        // nothing.
        if (deviceList == null || deviceList.size() < 0) return;
        Log.d(TAG, "mergeScanResults: scanList = " + scanList.toString());

        // Each saved entry whose address was found in the scan is replaced by the scanned object
        // and marked online; entries not found keep their loaded status.
        for (int i = 0; i < deviceList.size(); i++) {
            for (int j = 0; j < scanList.size(); j++) {
                if (deviceList.get(i).productAddress.equals(scanList.get(j).productAddress)) {
                    Log.w(TAG, "mergeScanResults: " + deviceList.get(i).productAddress + "--- true");
                    // Remove then add at i keeps the list length, so i and the outer loop bound
                    // stay valid.
                    deviceList.remove(i);
                    deviceList.add(i, scanList.get(j));
                    deviceList.get(i).deviceStatus = EnumDeviceStatus.STATUS_ONLINE;
                }
            }
        }

        // 合并双耳地址
        for (int i = 0; i < deviceList.size(); i++) {
            for (int j = i + 1; j < deviceList.size(); j++) {

                if (deviceList.get(i).productAddress.equals(deviceList.get(j).otherAddress) && deviceList.get(i).otherAddress.equals(deviceList.get(j).productAddress)) {
                    deviceList.get(i).otherAddress = deviceList.get(j).productAddress;
                    deviceList.get(i).otherSerialNumber = deviceList.get(j).serialNumber;
                    // connectGatt(int) later treats the non-empty otherSerialNumber on the kept
                    // entry as a binaural pair.
                    deviceList.remove(j);
                }
            }
        }

        // 更新设备列表数据
        if (startMode != EnumMyDeviceMode.START_MODE_SCAN) {
            adapter.notifyDataSetChanged();
        }

        // 根据不同的启动方式来控制不同的UI显示
        if (startMode == EnumMyDeviceMode.START_MODE_CONNECTED) { // 自动连接
            Log.d(TAG, "mergeScanResults: START_MODE_CONNECTED");

            // 列表中设备 = 1，且搜到列表中设备
            if (deviceList.size() == 1 && deviceList.get(0).deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                // 自动连接设备
                stopScan(false);
                mPosition = 0;
                connectGatt(deviceList.get(0).productType.name(), 0);
                return;
            }

            // Counts entries the scan found; this decides whether to prompt the user.
            int onlineCount = 0;
            for (int i = 0; i < deviceList.size(); i++) { // 统计在线设备
                if (deviceList.get(i).deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                    onlineCount++;
                }
            }
            // Nothing found: offer to close or to search again through offlineClickListener.
            if (onlineCount == 0) { // 无在线设备
                DialogFactory.showDialogTwoButton(this, getString(R.string.power_on_devices_and_within_range),
                        offlineClickListener, getString(R.string.close), getString(R.string.search));
            }

        } else if (startMode == EnumMyDeviceMode.START_MODE_MORE) {
            Log.d(TAG, "mergeScanResults: START_MODE_MORE");
            // Reached from an existing session, so entries matching the currently connected ears
            // are marked as connected.
            connectedDevice = mApplicationManager.connectedDevice;
            if (connectedDevice != EnumConnectedDevice.CONNECTED_NONE) {
                // Both addresses start from the stored current-device preference and are
                // overwritten from the managers when the connection mode matches a case below.
                String leftAddress = SpUtil.getInstance(this).getString(SpUtil.KEY_CURRENT_DEVICE, "");
                String rightAddress = SpUtil.getInstance(this).getString(SpUtil.KEY_CURRENT_DEVICE, "");
                SpUtil.getInstance(this).getString(SpUtil.KEY_CURRENT_SN, "");
                // The variable names do not limit the side: for CONNECTED_RIGHT the right
                // manager's address goes into leftAddress, and the check below accepts either
                // variable.
                switch (ApplicationManager.getInstance().connectedDevice) {
                    case CONNECTED_LEFT:
                        leftAddress = getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productAddress;
                        break;
                    case CONNECTED_RIGHT:
                        leftAddress = getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productAddress;
                        break;
                    case CONNECTED_BOTH:
                        leftAddress = getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productAddress;
                        rightAddress = getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productAddress;
                        break;
                }

                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).productAddress.equals(leftAddress) || deviceList.get(i).productAddress.equals(rightAddress)) {
                        deviceList.get(i).deviceStatus = EnumDeviceStatus.STATUS_CONNECTED;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (startMode == EnumMyDeviceMode.START_MODE_SCAN) { // 二维码扫描
            Log.d(TAG, "mergeScanResults: START_MODE_SCAN");
            // A QR code may list both ears. The online one is kept; when both are online index 0
            // is removed, leaving index 1; when neither is online both are removed.
            if (deviceList.size() == 2) {
                if (deviceList.get(0).deviceStatus == EnumDeviceStatus.STATUS_ONLINE && deviceList.get(1).deviceStatus == EnumDeviceStatus.STATUS_OFFLINE) {
                    deviceList.remove(1);
                } else if (deviceList.get(1).deviceStatus == EnumDeviceStatus.STATUS_ONLINE && deviceList.get(0).deviceStatus == EnumDeviceStatus.STATUS_OFFLINE) {
                    deviceList.remove(0);
                } else if (deviceList.get(0).deviceStatus == EnumDeviceStatus.STATUS_ONLINE && deviceList.get(1).deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                    deviceList.remove(0);
                } else {
                    // 移除离线设备
                    deviceList.remove(1);
                    deviceList.remove(0);
                }
            }
            if (deviceList != null) {
                // First adapter for the scan mode, built only after pruning so the user sees only
                // kept entries.
                adapter = new MyDeviceAdapter(this, deviceList);
                binding.lvMyDevice.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // 未扫描到设备，弹出吐丝并跳转至主界面
                if (deviceList.size() == 0) {
                    Toast.makeText(this, getString(R.string.device_not_found), Toast.LENGTH_LONG).show();
                    startMainActivity();
                }
            }
            // One online entry left: connect it at once, as in START_MODE_CONNECTED.
            if (deviceList.size() == 1 && deviceList.get(0).deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                // 自动连接设备
                stopScan(false);
                mPosition = 0;
                connectGatt(deviceList.get(0).productType.name(), 0);
                return;
            }
        } else {
            Log.d(TAG, "mergeScanResults: " + startMode);
        }

        // Reached by every path that does not auto-connect; the connecting paths keep the bar for
        // the connection text.
        setLoadingBarVisible(false, -1);
    }

    /**
     * Connects directly if the address is already paired or connected in the system. For product
     * types W3, W3G and W8 that are not, it opens the system Bluetooth settings first.
     */
    public void connectGatt(String productType, int position) {
        Log.e(TAG, "connectGatt: productType = " + productType);
        // The check reads mPosition, not position; every caller here either passes mPosition or
        // sets it to the same index first.
        if (isConnected(deviceList.get(mPosition).productAddress)) {
            connectGatt(position);
            return;
        }


        if ("W3".equals(productType) || "W3G".equals(productType) || "W8".equals(productType)) {
            Toast.makeText(this, "请先连接蓝牙", Toast.LENGTH_LONG).show();
            // The return is handled in onActivityResult, which connects only if the device is then
            // paired or connected.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_CODE_BLUETOOTH);
        } else {
            connectGatt(position);
        }
    }

    /**
     * Loads the list entry into the manager for its port and decides single or binaural mode
     * before connecting the first ear.
     */
    public void connectGatt(int position) {
        HearingAidDevice deviceInfo = deviceList.get(position);
        EnumDevicePort devicePort = deviceInfo.devicePort;
        mApplicationManager.getHearingAidManager(devicePort).hearingAidDevice = deviceInfo;
        // Marked disconnected so DoConnectionEvent sees a clean starting state for this ear.
        mApplicationManager.getHearingAidManager(devicePort).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        EnumDevicePort port = (devicePort == EnumDevicePort.Left) ? EnumDevicePort.Right : EnumDevicePort.Left;

        mApplicationManager.groupType = deviceInfo.groupType;
        // Defaults to Only; a WSeries device keeps it, while AGA devices overwrite it below.
        mApplicationManager.devicePort = EnumDevicePort.Only;
        switch (deviceInfo.groupType) {
            case AGA:
                Log.e(TAG, "connectGatt: devicePort ==> " + deviceInfo.devicePort.name());
                // otherSerialNumber is filled when mergeScanResults merges two paired entries,
                // so an unmerged entry connects as a single ear.
                if (!deviceInfo.otherSerialNumber.isEmpty()) {
                    // 双耳连接
                    mApplicationManager.devicePort = EnumDevicePort.Both;

                    // 克隆一份另外一个耳朵的信息
                    HearingAidDevice deviceInfo1 = mApplicationManager.getHearingAidManager(devicePort).hearingAidDevice.Clone();
                    // The second ear is the Clone() of the entry just stored, with port flipped
                    // and addresses and serials swapped. Example: entry Left at L with other R
                    // becomes Right at R with other L.
                    deviceInfo1.devicePort = (deviceInfo.devicePort == EnumDevicePort.Left) ? EnumDevicePort.Right : EnumDevicePort.Left;
                    deviceInfo1.productAddress = deviceInfo.otherAddress;
                    deviceInfo1.otherAddress = deviceInfo.productAddress;
                    deviceInfo1.serialNumber = deviceInfo.otherSerialNumber;
                    deviceInfo1.otherSerialNumber = deviceInfo.serialNumber;

                    // Stored on the opposite manager; DoConnectionEvent connects it after the
                    // first ear reports connected.
                    mApplicationManager.getHearingAidManager(port).hearingAidDevice = deviceInfo1;
                } else {


                    // 单耳连接
                    mApplicationManager.devicePort = deviceInfo.devicePort;
                    // A single AGA ear clears the opposite manager, so no later event tries to
                    // connect a second ear.
                    mApplicationManager.getHearingAidManager(port).hearingAidDevice = null;
                    mApplicationManager.getHearingAidManager(port).connectionState = BluetoothProfile.STATE_DISCONNECTED;
                }
                // Only the entry's own ear is connected here, in both AGA cases.
                connectGatt(deviceInfo);
                break;
            case WSeries:
                connectGatt(deviceInfo);
                break;
        }
        // Shown again after connectGatt(HearingAidDevice), which has already set the same text.
        setLoadingBarVisible(true, R.string.tips_connecting_device);
    }

    /**
     * Starts a GATT connection for one ear and records that device as the last used one, in
     * preferences and in the database.
     */
    private void connectGatt(HearingAidDevice deviceInfo) {
        setLoadingBarVisible(true, R.string.tips_connecting_device);
        EnumDevicePort devicePort = deviceInfo.devicePort;

        if (mApplicationManager.getHearingAidManager(devicePort).mBluetoothDevice == null) {
            Log.e(TAG, "connectGatt: deviceInfo.getDevice() == null !");
        }
        // The BluetoothDevice is looked up by address each time, whatever the manager held before.
        mApplicationManager.getHearingAidManager(devicePort).mBluetoothDevice = mApplicationManager.getBluetoothDevice(deviceInfo.productAddress);

        // 连接设备
        mApplicationManager.getHearingAidManager(devicePort).connect(this, deviceInfo);

        // Product code and type are kept in preferences as well as in the database row below.
        SpUtil.getInstance(this).putString("ProductCode", deviceInfo.productCode);
        SpUtil.getInstance(this).putString("ProductType", deviceInfo.productType.name());

        // 存储设备信息到SqliteDatabase
        if (DataBaseUtils.hasConnectedDevice(this, mApplicationManager.getHearingAidManager(devicePort).mBluetoothDevice.getAddress())) {
            Log.e(TAG, "connectGatt: The device has been saved!");
            // 先移除掉已经存在的
            try {
                DataBaseUtils.deleteConnectedDevice(this, mApplicationManager.getHearingAidManager(devicePort).mBluetoothDevice.getAddress(), "");
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Column names must match what DataBaseUtils reads back; the port is stored as
        // devicePort.getValue(), not as the enum name.
        ContentValues values = new ContentValues();
        values.put("ProductCode", deviceInfo.productCode);
        values.put("ProductType", deviceInfo.productType.name());
        values.put("ProductName", deviceInfo.productName);
        values.put("ProductAddress", deviceInfo.productAddress);
        values.put("serialNumber", deviceInfo.serialNumber);
        values.put("port", devicePort.getValue());
        values.put("OtherAddress", deviceInfo.otherAddress);
        DataBaseUtils.setConnectedDevice(this, values);
    }

    // 断开双侧设备
    public void disconnect() {
        // The Only mode is handled through the Left manager alone; every other mode checks each
        // ear separately.
        if (mApplicationManager.devicePort == EnumDevicePort.Only) { // 单耳连接
            ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
            mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState = BluetoothProfile.STATE_DISCONNECTED;
            mApplicationManager.getHearingAidManager(EnumDevicePort.Left).disconnect();
            // Marks the disconnect as requested, so DoConnectionEvent does not offer reconnection
            // for it.
            mApplicationManager.getHearingAidManager(EnumDevicePort.Left).IsActiveDisconnection = true;

        } else { // 双耳连接
            // 锁定程控
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                // A connected ear first gets a lock command and then a Bluetooth disconnect
                // command, each built by the ear's Product and encrypted with KeyUtil before
                // writing.
                byte[] bytes1 = KeyUtil.sendDataEncrypt(getProduct(EnumDevicePort.Left).LockKey(false).data);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).writeGeneral(bytes1);
                try {
                    // 100 ms pauses separate the two writes and the GATT disconnect that follows.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] bytes2 = KeyUtil.sendDataEncrypt(getProduct(EnumDevicePort.Left).DisconnectBluetooth().data);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).writeGeneral(bytes2);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The shared state is reset and the ear marked disconnected before the GATT
                // disconnect call.
                ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState = BluetoothProfile.STATE_DISCONNECTED;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).disconnect();
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).IsActiveDisconnection = true;
            }
            // Same sequence for the right ear; an ear not in the connected state gets no commands.
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {
                byte[] bytes1 = KeyUtil.sendDataEncrypt(getProduct(EnumDevicePort.Right).LockKey(false).data);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).writeGeneral(bytes1);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] bytes2 = KeyUtil.sendDataEncrypt(getProduct(EnumDevicePort.Right).DisconnectBluetooth().data);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).writeGeneral(bytes2);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState = BluetoothProfile.STATE_DISCONNECTED;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).disconnect();
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).IsActiveDisconnection = true;
            }
        }
    }

    /**
     * Product object of the given ear's manager, used to build its command packets.
     */
    private Product getProduct(EnumDevicePort devicePort) {
        return ApplicationManager.getInstance(this).getHearingAidManager(devicePort).product;
    }

    private HearingAidManager getHearingAidManager(EnumDevicePort port) {
        return ApplicationManager.getInstance(this).getHearingAidManager(port);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMyDeviceBack:
                // 单击返回键
                if (startMode == EnumMyDeviceMode.START_MODE_MORE) {
                    // From an existing session, the back button returns RESULT_CANCELED to the
                    // caller instead of opening MainActivity.
                    Intent intent = new Intent(this, FittingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    startMainActivity();
                }

                break;
            case R.id.tvAddDevice:
                // 跳转到添加/搜索页面，如果有已连接设备，先断开连接再跳转
                connectedDevice = mApplicationManager.connectedDevice;
                // Adding a device while one is connected first asks to disconnect it through
                // disconnectClickListener.
                if (connectedDevice != EnumConnectedDevice.CONNECTED_NONE) {
                    DisconnectingCurrentDevice();
                } else {
                    startMainActivity();
                }
                break;
            case R.id.tvBinauralPairing:
                startBinauralPairingActivity();
                Log.e(TAG, "onClick: tvBinauralPairing");
                break;
        }
    }

    /**
     * Long press offers deletion, except for a connected entry.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;

        if (deviceList.get(position).deviceStatus != EnumDeviceStatus.STATUS_CONNECTED) {
            DialogFactory.showDialogTwoButton(this, getString(R.string.delete_device), onDeleteListener);
        }
        // Returning true consumes the press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline entries only show a notice; online ones connect; connected ones only record the
        // position.
        if (deviceList.get(position).deviceStatus == EnumDeviceStatus.STATUS_OFFLINE) { // 离线
            DialogFactory.showDialog(this, getString(R.string.device_offline_make_sure_turned_on), onOfflineListener);
        } else if (deviceList.get(position).deviceStatus == EnumDeviceStatus.STATUS_ONLINE) { // 在线
            Log.w(TAG, "onItemClick: ProductType = " + deviceList.get(position).productType);
            mPosition = position;
            connectedDevice = ApplicationManager.getInstance(this).connectedDevice;
            // An existing connection has to be dropped first, so the user confirms through
            // onDisconnectReconnectListener.
            if (connectedDevice != EnumConnectedDevice.CONNECTED_NONE) {
                DialogFactory.showDialogTwoButton(this, getString(R.string.disconnecting_current_device_and_reconnect), onDisconnectReconnectListener);
            } else {
                HearingAidDevice device = deviceList.get(position);
                // A certificationType of 1 with neither ear's address saved sends the user to
                // OTCActivity first; a result of 1 from it connects in onActivityResult.
                if (device.certificationType == 1) {
                    Log.d(TAG, "当前产品为OTC 类产品，请查阅 OTC说明！");
                    if (!DataBaseUtils.hasConnectedDevice(this, device.productAddress) && !DataBaseUtils.hasConnectedDevice(this, device.otherAddress)){
                        startOTCActivity();
                    } else {
                        Log.e(TAG, "onItemClick: connectGatt  1");
                        connectGatt(deviceList.get(position).productType.name(), mPosition);
                    }
                } else {
                    Log.e(TAG, "onItemClick: connectGatt  2");
                    connectGatt(deviceList.get(position).productType.name(), mPosition);
                }

            }
            Log.d(TAG, "onItemClick: deviceList = " + deviceList.toString());
        } else if (deviceList.get(position).deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) { // 已连接
            // Stored for later dialogs; no connection is started.
            mPosition = position;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: ");
        if (requestCode == REQUEST_CODE_BLUETOOTH) {
            // Returning from the system Bluetooth settings, the entry connects only if its address
            // now appears among the paired or connected devices.
            if (isConnected(deviceList.get(mPosition).productAddress)) {
                connectGatt(mPosition);
            } else {
                Toast.makeText(this, "请先连接蓝牙", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == REQUEST_CODE_Binaural) {
            // Registration was dropped in startBinauralPairingActivity and is restored here.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Result 1 leaves this screen as it is; result 2 moves on to MainActivity.
            if (resultCode == 1) {
                Log.e(TAG, "未完成绑定，直接返回!");
            }
            if (resultCode == 2) {
                Log.e(TAG, "双耳配对完成!");
                startMainActivity();
            }
        }
        // The OTC screen returned 1, so the entry saved in mPosition is connected now.
        if (requestCode == REQUEST_CODE_OTC && resultCode == 1) {
            connectGatt(deviceList.get(mPosition).productType.name(), mPosition);
        }
    }

    /**
     * Looks for an exact address match in the helper's paired and connected device list; a null
     * list counts as not connected.
     */
    private boolean isConnected(String address) {
        ArrayList<BluetoothDevice> bluetoothDevices = BluetoothScanHelper.getInstance(this).getPairBLEAndConnectBLE();
        if (bluetoothDevices == null)
            return false;
        for (int i = 0; i < bluetoothDevices.size(); i++) {
            if (bluetoothDevices.get(i).getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the demo flag in preferences and hands over to FittingActivity. In START_MODE_MORE it
     * returns RESULT_OK to the caller, otherwise it starts the activity; either way this screen
     * finishes.
     */
    public void startFittingActivity() {

        Intent intent = new Intent(this, FittingActivity.class);
        SpUtil.getInstance(MyDeviceActivity.this).putBoolean("is_demo", false);
        if (startMode == EnumMyDeviceMode.START_MODE_MORE) {
            Log.d(TAG, "setResult FittingActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            setResult(RESULT_OK, intent);
        } else {
            Log.d(TAG, "start FittingActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // start_from 2 tells MainActivity where it was opened from.
        intent.putExtra("start_from", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    public void DisconnectingCurrentDevice() {
        DialogFactory.showDialogTwoButton(this, getResources().getString(R.string.disconnecting_current_device), disconnectClickListener);
    }

    // 跳转到双耳配对页面
    public void startBinauralPairingActivity() {
        Intent intent = new Intent(this, MyBinauralActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, REQUEST_CODE_Binaural);
        // Unregistered while MyBinauralActivity is open; onActivityResult registers again.
        EventBus.getDefault().unregister(this);
    }

    public void startOTCActivity() {
        Intent intent = new Intent(this, OTCActivity.class);
        // Tells OTCActivity it was opened from this screen.
        intent.putExtra(OTCActivity.START_FROM, OTCActivity.MyDevice);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, REQUEST_CODE_OTC);
    }

    /**
     * 加载等待
     *
     * @param isLoading 是否显示
     * @param name      设置提示内容
     */
    private void setLoadingBarVisible(boolean isLoading, int name) {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
        // name is resolved only when showing, so callers pass -1 when hiding.
        if (isLoading) {
            bindingBar.layoutProgressBar.setVisibility(View.VISIBLE);
            bindingBar.tvTips.setText(getResources().getString(name));
        } else {
            bindingBar.layoutProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the bar without touching its text; used before showing it again with new text.
     */
    private void setLoadingBarGONE() {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ GONE");
        bindingBar.layoutProgressBar.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");

        // Unregistered first so no event reaches views during teardown.
        EventBus.getDefault().unregister(this);
        stopScan(false);
        // Removes the pending 10 s timeout so handler does not call stopScan after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "============ onKeyDown()");

            // Back while loading cancels the scan and its timeout and hides the bar, consuming the
            // key without leaving.
            if (bindingBar.layoutProgressBar.getVisibility() == View.VISIBLE) {
                setLoadingBarVisible(false, -1);
                stopScan(false);
                handler.removeCallbacksAndMessages(null);
                return true;
            } else {
                // Otherwise the screen finishes and the key still goes to the default handling
                // below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
