/*
 * Runs Bluetooth LE scans for hearing aids through one shared instance. startScan picks the
 * product codes to look for from the database by the requested product type, sets the scan group
 * type on ApplicationManager, and starts the scanner. Its callback filters each advertisement
 * through FilterUtils and collects matches in scanDeviceList. Listeners receive ScanEvent posts on
 * the default EventBus: one device at a time during a scan started without a type, or the whole
 * list when stopScan is asked for it. isScanning stops a scan from starting twice. The class can
 * also list bonded devices that report themselves connected.
 */
package com.cyralix.union.gatt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDeviceStatus;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.util.UiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BluetoothScanHelper {
    private final static String TAG = BluetoothScanHelper.class.getSimpleName();
    private Context mContext;
    private static BluetoothScanHelper mInstance;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Assigned by every startScan call and shared as a static, so it holds the most recently
     * requested type.
     */
    public static String productType;
    /**
     * Reloaded from the database by each startScan that gets past the Bluetooth check.
     */
    public static ArrayList<HearingAidDevice> productCodeList;
    private int connectionState;
    private boolean isNeedSingleData = false;//默认不需要实时返回ScanEvent，只需要结束扫描后返回
    private boolean isLeft = false;
    /**
     * Set when a scan starts and cleared only in stopScan; while it is true, both startScan forms
     * return at once.
     */
    private boolean isScanning = false;


    /**
     * Replaced with a new list at each scan start and, in single-data mode, after each post, so a
     * listener keeps the list object it was handed.
     */
    public List<HearingAidDevice> scanDeviceList;

    private final ScanCallback mScanCallback = new ScanCallback() {
        // Runs for each advertisement the scanner reports and adds or refreshes matching devices
        // in scanDeviceList.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            // Reading a device's name needs BLUETOOTH_CONNECT on newer Android, so results are
            // dropped silently when it is not granted.
            if (!UiUtils.checkSelfPermission(mInstance.mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                return;
            }
            // Devices with no name or no scan record are skipped, since the filter works on the
            // raw record bytes.
            if (device != null && device.getName() != null) {
                if (result.getScanRecord() == null) {
                    return;
                }
                if (device.getName().contains("_KYL") || device.getName().contains("W3")) {
                    Log.e(BluetoothScanHelper.TAG, "onScanResult: " + device.getName() + " " + device.getAddress() + " 【" + device.getBondState() + "】");
                }
                // The raw advertisement bytes go to FilterUtils. On Success its object is cast to
                // HearingAidDevice and filled in with name, address and online status.
                FilterInfo filterInfo = FilterUtils.filterDevice(result.getScanRecord().getBytes());
                if (filterInfo.Success) {
                    HearingAidDevice d = (HearingAidDevice) filterInfo.object;
                    d.productName = device.getName();
                    d.productAddress = device.getAddress();
                    d.deviceStatus = EnumDeviceStatus.STATUS_ONLINE;
                    // A device whose address is already listed is replaced at the same index and
                    // the method returns, so repeats post nothing and each address appears at most
                    // once per list.
                    if (scanDeviceList.size() > 0) {
                        for (int i = 0; i < scanDeviceList.size(); i++) {
                            if (scanDeviceList.get(i).productAddress.equals(device.getAddress())) {
                                scanDeviceList.remove(i);
                                scanDeviceList.add(i, d);
                                return;
                            }
                        }
                    }
                    scanDeviceList.add(d);
                    // In single-data mode each newly found device is posted at once, and the
                    // posted list holds just that device. Because the list is then replaced, a
                    // device seen again is posted again.
                    if (isNeedSingleData) {
                        Log.e(TAG, "onScanResult: isNeedSingleData = true, post ScanEvent");
                        EventBus.getDefault().post(new ScanEvent(scanDeviceList, true));
                        scanDeviceList = new ArrayList<>();//一个一个回传后，清空列表，等待下一次返回
                    }
                } else {
                    Log.d(TAG, "onScanResult[" + device.getName() + "]: filterDevice no pass!");
                }
            }
        }

        // Batched results are only logged and never added to the list.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.e(TAG, "onBatchScanResults: List<ScanResult> === " + results.toString());
        }

        // Failures are only logged; isScanning is not changed here.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "onScanFailed: errorCode = " + errorCode);
        }
    };

    /**
     * Creates the instance once and caches its adapter. Each call stores the passed context, which
     * later toasts and permission checks use.
     */
    public static BluetoothScanHelper getInstance(Context context) {
        if (null == mInstance) {
            synchronized (BluetoothScanHelper.class) {
                if (null == mInstance) {
                    mInstance = new BluetoothScanHelper();
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mInstance.mBluetoothAdapter = bluetoothManager.getAdapter();
                }
            }
        }
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * 扫描全部产品，每发现一个设备就实时回传ScanEvent
     */
    public void startScan() {
        // Checking isScanning before setting the flag means a running scan keeps its current mode.
        if (isScanning) {
            return;
        }
        isNeedSingleData = true;//开启实时回传ScanEvent，不需返回多个设备，一次返回一个
        startScan(null);
    }

    /**
     * Chooses the product codes and the scan group type from productType, then scans into a fresh
     * scanDeviceList. For example, "E7" loads the E7 codes plus the E7R codes and sets AGA; "W3G"
     * loads the W3 list and sets WSeries; null or "" loads every code and sets unknown.
     * ApplicationManager must already exist, since its no-argument getInstance is used.
     */
    public void startScan(String productType) {
        if (isScanning) {
            return;
        }
        Log.w(TAG, "**********start scan*************");
        // With no adapter or no LE scanner, which is the case while Bluetooth is off, a toast asks
        // the user to turn Bluetooth on and nothing else changes.
        if (mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
            Toast.makeText(mContext, "请打开蓝牙！", Toast.LENGTH_SHORT).show();
            return;
        }
        this.productType = productType;

        if (productType != null && !"".equals(productType)) {
            Log.e(TAG, "setW: productType = " + this.productType);
            if ("W3".equals(productType) || "W3G".equals(productType)) {
                productCodeList = DataBaseUtils.getProductCodeListW3(mContext);
                ApplicationManager.getInstance().scanGroupType = EnumProductGroupType.WSeries;
            } else if ("W8".equals(productType)) {
                productCodeList = DataBaseUtils.getProductCodeList(mContext, this.productType);
                ApplicationManager.getInstance().scanGroupType = EnumProductGroupType.WSeries;
            } else {
                productCodeList = DataBaseUtils.getProductCodeList(mContext, this.productType);
                // Any type containing "E7" also pulls in the E7R codes.
                if (this.productType.contains("E7")) {
                    productCodeList.addAll(DataBaseUtils.getProductCodeList(mContext, "E7R"));
                }
                ApplicationManager.getInstance().scanGroupType = EnumProductGroupType.AGA;
            }
        } else {
            productCodeList = DataBaseUtils.getProductCodeListAll(mContext);
            ApplicationManager.getInstance().scanGroupType = EnumProductGroupType.unknown;
        }
        Log.w(TAG, "startScan: productCodeList = " + productCodeList.toString());

        // Set before the permission check. If BLUETOOTH_SCAN is denied, the method returns with
        // isScanning true and no scanner started, and only stopScan clears it.
        isScanning = true;
        scanDeviceList = new ArrayList<>();
        if (!UiUtils.checkSelfPermission(mInstance.mContext, Manifest.permission.BLUETOOTH_SCAN)) {
            return;
        }
        mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
    }

    /**
     * Posts the current list when asked, even if no scan is running, then stops the scanner only
     * if isScanning is set. Clearing isNeedSingleData first ends per-device posts.
     */
    public void stopScan(boolean isNeedReturnList) {
        isNeedSingleData = false;//结束实时回传ScanEvent
        if (isNeedReturnList) {
            Log.e(TAG, "stopScan: isNeedReturnList = true, post ScanEvent");
            EventBus.getDefault().post(new ScanEvent(scanDeviceList, true));
        }
        if (!isScanning) {
            return;
        }

        // isScanning is cleared even when Bluetooth is off, so the next startScan is not blocked.
        if (mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
            isScanning = false;
            Toast.makeText(mContext, "请打开蓝牙！", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.w(TAG, "************Stop scan********");
        isScanning = false;
        if (!UiUtils.checkSelfPermission(mInstance.mContext, Manifest.permission.BLUETOOTH_SCAN)) {
            return;
        }
        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
    }

    /**
     * Returns bonded devices whose hidden isConnected reports true; returns null when there is no
     * adapter or BLUETOOTH_CONNECT is denied.
     */
    public ArrayList<BluetoothDevice> getPairBLEAndConnectBLE() {
        // Uses the platform default adapter, not the one cached in getInstance.
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (blueadapter != null) {
            if (!UiUtils.checkSelfPermission(mInstance.mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                return null;
            }
            Set<BluetoothDevice> pairedDevices = blueadapter.getBondedDevices();
            ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
            for (BluetoothDevice device : pairedDevices) {
                // Stays false when the reflective call fails, so such devices are left out of the
                // result.
                Boolean connected = false;
                try {
                    // isConnected 是隐藏接口，只能通过反射调用
                    Method isConnectedMethod = device.getClass().getMethod("isConnected");
                    connected = (Boolean) isConnectedMethod.invoke(device);
                    Log.d(TAG,"device name ="+device.getName());
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (connected) {
                    Log.e(TAG, "connected device address ="+device.getAddress());
                    bluetoothDevices.add(device);
                }
            }
            return bluetoothDevices;
        }
        return null;

    }
}
