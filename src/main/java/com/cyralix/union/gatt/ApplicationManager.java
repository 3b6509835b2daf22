/*
 * Holds app-wide Bluetooth state in one shared instance: the adapter, two HearingAidManager
 * objects, the current group, port and connection status, and the device lists.
 * getInstance(Context) must run once before the no-argument getInstance returns anything but null.
 * Callers pick a per-side manager by port. refreshDeviceList turns the scan list into one where
 * each matched pair appears once and carries its partner's serial number.
 */
package com.cyralix.union.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;

import java.util.ArrayList;
import java.util.List;

public class ApplicationManager {
    private static final String TAG = ApplicationManager.class.getSimpleName();
    private Context mContext;
    private static ApplicationManager mInstance;
    public BluetoothAdapter mBluetoothAdapter;
    public EnumProductGroupType groupType;//连接的助听器是一对耳机（EnumProductGroupType.AGA）还是单侧助听器（EnumProductGroupType.WSeries）
    public EnumProductGroupType scanGroupType;//扫描出来的助听器是一对耳机（EnumProductGroupType.AGA）还是单侧助听器（EnumProductGroupType.WSeries）
    public EnumDevicePort devicePort;//左右耳设备 EnumDevicePort 类型
    public EnumConnectedDevice connectedDevice;//当前连接的设备情况 如左耳+右耳 左耳 右耳 无连接

    /**
     * 连接的设备
     */
    public List<HearingAidDevice> ConnectedList;
    /**
     * 扫描检测到的设备
     */
    public List<HearingAidDevice> ScanList;
    /**
     * 二维码扫描获取到的设备
     */
    public List<HearingAidDevice> QrcodeList;
    /**
     * hearingAidManager serves the Left and Only ports, and hearingAidManagerR serves Right.
     */
    private HearingAidManager hearingAidManager = null;
    private HearingAidManager hearingAidManagerR = null;
    public int EQ_Adjust_Value = 5;
    public int FeedbackMax = 5;
    public int AutofitDefaultVolume = -6;



    /**
     * Uses double-checked creation. The first call builds the instance, fetches the adapter and
     * starts with group unknown, port Only and no connection. Every call, first or not, replaces
     * the stored context with the one passed.
     */
    public static ApplicationManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (ApplicationManager.class) {
                if (null == mInstance) {
                    mInstance = new ApplicationManager();
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mInstance.mBluetoothAdapter = bluetoothManager.getAdapter();
                    mInstance.hearingAidManager = new HearingAidManager();
                    mInstance.hearingAidManagerR = new HearingAidManager();
                    mInstance.groupType = EnumProductGroupType.unknown;
                    mInstance.devicePort = EnumDevicePort.Only;
                    mInstance.connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                }
            }
        }
        mInstance.mContext = context;
        return mInstance;
    }
    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static ApplicationManager getInstance() {
        return mInstance;
    }

    /**
     * Reads the managers from the shared instance. Both falls to default and gives null, and a
     * null port makes the switch throw NullPointerException.
     */
    public HearingAidManager getHearingAidManager(EnumDevicePort enumDevicePort) {
        switch (enumDevicePort) {
            case Right:
                return mInstance.hearingAidManagerR;
            case Left:
            case Only:
                return mInstance.hearingAidManager;
            default:
                return null;
        }
    }

    /**
     * An address string that is not a valid Bluetooth address makes getRemoteDevice throw
     * IllegalArgumentException.
     */
    public BluetoothDevice getBluetoothDevice(String address) {
        Log.d(TAG, "getBluetoothDevice ===》: " + address);
        return mBluetoothAdapter.getRemoteDevice(address);
    }

    /**
     * Builds a new list from each scanned entry's Clone(), so ScanList itself is never shortened
     * or reordered. ScanList must be non-null, as it is iterated directly.
     */
    public List<HearingAidDevice> refreshDeviceList() {
        List<HearingAidDevice> list = new ArrayList<HearingAidDevice>();
        for (HearingAidDevice bleQRCodeResultInfo : ScanList) {
            HearingAidDevice bleQRCodeResultInfo1 = bleQRCodeResultInfo.Clone();
            list.add(bleQRCodeResultInfo1);
        }
        // Two entries form a pair when each one's productAddress equals the other's otherAddress
        // and their productCode matches. The earlier entry takes the partner's serialNumber and
        // the partner is removed. For example, A (address a, other b) and B (address b, other a)
        // with equal codes become just A, with otherSerialNumber set to B's serial.
        for (int i = 0; i < list.size(); i++) {
            for (int j = i; j < list.size(); j++) {
                if (list.get(i).productAddress.equals(list.get(j).otherAddress) && list.get(i).otherAddress.equals(list.get(j).productAddress) && list.get(i).productCode.equals(list.get(j).productCode)) {
                    list.get(i).otherSerialNumber = list.get(j).serialNumber;
                    list.remove(j);
                    break;
                }
            }
        }
        // Entries still lacking an otherSerialNumber, such as unmatched ones, get their
        // otherAddress cleared; otherSerialNumber must be non-null for this check.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).otherSerialNumber.isEmpty()) {
                list.get(i).otherAddress = "";
            }
        }
        return list;
    }

}
