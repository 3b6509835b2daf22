/*
 * Manages one hearing-aid link over Bluetooth LE GATT. It builds the device's default DSP
 * parameter set from database tables, opens the GATT connection, picks the write, notify and
 * battery characteristics once services are discovered, and turns incoming notifications into
 * EventBus events. connect() opens the link with the inner callback. onConnectionStateChange then
 * starts service discovery, and onServicesDiscovered chooses characteristics by product group and
 * posts a sticky ConnectionEvent. After that, writeGeneral, readBattery and setNotification can
 * reach the device. The GATT handle, connection state and chosen characteristics are public fields
 * shared between callers and the callback, and each Bluetooth call first checks the
 * BLUETOOTH_CONNECT permission and returns quietly without it.
 */
package com.cyralix.union.gatt;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.CrcUtil;
import com.cyralix.gsdk.data.enums.EnumDSPMemory;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.device.modules.memory.Params;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.DefaultGeneralInfo;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.entity.SceneDifferenceInfo;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.enums.EnumProductType;
import com.cyralix.union.event.BatteryEvent;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.util.UiUtils;
import com.cyralix.w.KeyUtilW;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class HearingAidManager {

    private static final String TAG = HearingAidManager.class.getSimpleName();

    /**
     * The string form is compared case-insensitively with characteristic UUID text in the read and
     * changed callbacks. UUID_Character_Battery holds the same value as a UUID for compareTo
     * during discovery.
     */
    private static final String UUID_Battery = "00002a19-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Battery_Service = "0000180f-0000-1000-8000-00805f9b34fb";
    private static final UUID UUID_Character_Battery = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * W-series devices expose one characteristic that is both written to and notified from, so the
     * W path stores it as characterWrite only.
     */
    private static final UUID UUID_W_Service = UUID.fromString("135b9739-8416-4622-a4b2-42d0337c721a");
    private static final UUID UUID_W_Character = UUID.fromString("077789dc-5631-4b24-83a7-0a9d43a842a3");

    /**
     * The RIC service is matched by comparing text. Its write and notify roles are split across
     * two characteristics, stored in characterWrite and characterNotify.
     */
    private static final String UUID_RIC_Service = "0000ff20-0000-1000-8000-00805f9b34fb";
    private static final UUID UUID_RIC_Character_WRITE = UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_RIC_Character_NOTIFY = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb");

    /**
     * Replaced wholesale by connect(Context, HearingAidDevice), and by the database lookup in
     * InitProductByDatabase when its product code is null or empty.
     */
    public HearingAidDevice hearingAidDevice;
    public BluetoothDevice mBluetoothDevice;
    public BluetoothGatt mBluetoothGatt;
    public BluetoothGattCharacteristic characterWrite;
    public BluetoothGattCharacteristic characterNotify;
    public BluetoothGattCharacteristic characterBattery;

    public Product product;
    private Context mContext;

    /**
     * Tags every ConnectionEvent and GeneralEvent posted here. It stays Only until
     * connect(Context, HearingAidDevice) copies it from the device info, while BatteryEvent takes
     * the port from hearingAidDevice instead.
     */
    public EnumDevicePort devicePort = EnumDevicePort.Only;
    /**
     * Moves to CONNECTING in connect/connectGatt, to CONNECTED in the callback, and back to
     * DISCONNECTED in close or disconnect. Its value at that moment is what each ConnectionEvent
     * carries.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    public Boolean IsActiveDisconnection = false;

    public int CurrentMemoryIndex = 0;

    // BinauralPairing
    public int BinauralPairingStatus = 0;

    public int SynchronizationVolumeStatus = 0;

    public int FeedbackTestCount = 0;

    public int ResetStatus = 0;

    /**
     * After this, product is null until InitProductByDatabase builds it again, so callers must not
     * use product in between.
     */
    public void ResetProduct() {
        product = null;
    }

    /**
     * Starts with an empty device record so connect(Context) and InitProductByDatabase can read
     * its fields without a null check. Its empty product code makes InitProductByDatabase fall
     * back to the database record.
     */
    public HearingAidManager() {
        hearingAidDevice = new HearingAidDevice();
    }

    /**
     * Loads the fallback database record when the device is missing or has no product code, but
     * unlike InitProductByDatabase it builds no Product.
     */
    public void InitProductByDatabaseForDemo(Context mContext) {
        if (hearingAidDevice == null) {
            hearingAidDevice = DataBaseUtils.getProductInfo(mContext, "120250");
        }
        // The second test covers the constructor-made device, which is not null but has a null or
        // empty product code, so the null test alone would miss it.
        if (hearingAidDevice.productCode == null || hearingAidDevice.productCode.isEmpty()) {
            hearingAidDevice = DataBaseUtils.getProductInfo(mContext, "120250");
        }
    }

    public ArrayList<EnumBUSINESS> BusinessAGAList;
    public ArrayList<ResultInfo> commandAGAList;

    /**
     * Builds product from the device definition, then fills six parameter groups for every memory
     * from recommended default tables keyed by the product type name. It needs productType,
     * productCode, MemoryCount, EQCount, ChannelCount and ANRCount to be set on hearingAidDevice.
     */
    public void InitProductByDatabase(Context mContext) {
        if (hearingAidDevice == null) {
            hearingAidDevice = DataBaseUtils.getProductInfo(mContext, "120250");
        }
        if (hearingAidDevice.productCode == null || hearingAidDevice.productCode.isEmpty()) {
            hearingAidDevice = DataBaseUtils.getProductInfo(mContext, "120250");
        }
        // Must come before the loop, which calls SetDefaultVolume and reads memoryList on this
        // object.
        product = new Product(hearingAidDevice.CreateProductDefinition());

        //产品推荐参数
        ArrayList<SceneDifferenceInfo> listWDRCValue = DataBaseUtils.GetDefaultValueForWDRC(mContext, hearingAidDevice.productType.name());
        // The tables are read by fixed row number. EQ uses rows 0–2, WDRC uses rows 0–1, 2 to 10
        // and 11–13, and the NR/volume table uses one row per memory index.
        ArrayList<SceneDifferenceInfo> listEQValue = DataBaseUtils.GetDefaultValueForEQ(mContext, hearingAidDevice.productType.name());
        ArrayList<DefaultGeneralInfo> listNLValue = DataBaseUtils.GetDefaultValueForNRLevel(mContext, hearingAidDevice.productType.name());
        // Looked up by product code, not type. The NR loop reads rows 0 and 4 and row nr from it,
        // so it needs at least five rows and a row for every nr value used.
        hearingAidDevice.NRLevelInfoList = DataBaseUtils.getNRLevelListByView(mContext, hearingAidDevice.productCode);
        hearingAidDevice.sceneDifferenceList = DataBaseUtils.getSceneDifferenceForAGA(mContext,
                hearingAidDevice.productType.name());
        hearingAidDevice.memoryDifferenceList = DataBaseUtils.getMemoryDifferenceForAGA(mContext,
                hearingAidDevice.productType.name());

        // One pass per memory, so listNLValue must have at least MemoryCount rows and
        // product.memoryList at least MemoryCount entries.
        for (int memoryIndex = 0; memoryIndex < hearingAidDevice.MemoryCount; memoryIndex++) {
            List<Params> nrList = new ArrayList<>();
            List<Params> eqList = new ArrayList<>();
            List<Params> llgList = new ArrayList<>();
            List<Params> mlgList = new ArrayList<>();
            List<Params> hlgList = new ArrayList<>();
            List<Params> aegList = new ArrayList<>();

            // nr is used later as a row index into NRLevelInfoList, not as a value.
            int nr = listNLValue.get(memoryIndex).getNrLevel();
            int volume = listNLValue.get(memoryIndex).getVolume();
            // Called on every pass with that memory's volume row.
            product.SetDefaultVolume(volume);

            //EQ
            for (int index = 0; index < hearingAidDevice.EQCount; index++) {
                // index / 2 makes two adjacent EQ bands share one table column. For example, bands
                // 0 and 1 read column 0 and bands 4 and 5 read column 2, so each EQ row needs at
                // least (EQCount + 1) / 2 columns.
                double wide = listEQValue.get(0).getChannelDiff()[index / 2];
                double gainMin = listEQValue.get(1).getChannelDiff()[index / 2];
                double gainCenter = listEQValue.get(2).getChannelDiff()[index / 2];
                double gainMax = listEQValue.get(2).getChannelDiff()[index / 2];
                eqList.add(new Params(index, gainCenter, wide, gainMin, gainMax));
            }
            //Channel: low / middle / high level gain per memory, plus AGCO
            for (int index = 0; index < hearingAidDevice.ChannelCount; index++) {
                // CT and CGR (rows 0 and 1) and the AGCO inputs (rows 11–13) are the same for
                // every memory; only the gain rows below change with memoryIndex.
                double CT = listWDRCValue.get(0).getChannelDiff()[index];
                double CGR = listWDRCValue.get(1).getChannelDiff()[index];
                double I_kneepoint = listWDRCValue.get(11).getChannelDiff()[index];
                double I_Compression = listWDRCValue.get(12).getChannelDiff()[index];
                double I_LoudGain = listWDRCValue.get(13).getChannelDiff()[index];

                // Each memory owns three consecutive rows starting at 2 + 3 × memoryIndex: memory
                // 0 reads rows 2–4, memory 1 rows 5–7 and memory 2 rows 8–10. Rows 2–10 therefore
                // cover memories 0–2 before reaching the fixed rows 11–13.
                double I_SwGAin = listWDRCValue.get(2 + memoryIndex * 3).getChannelDiff()[index];
                double M_SwGAin = listWDRCValue.get(3 + memoryIndex * 3).getChannelDiff()[index];
                double H_SwGAin = listWDRCValue.get(4 + memoryIndex * 3).getChannelDiff()[index];

                // The per-memory gain goes in both the second and the last argument, with CT and
                // CGR between them.
                llgList.add(new Params(index, I_SwGAin, CT, CGR, I_SwGAin));
                mlgList.add(new Params(index, M_SwGAin, CT, CGR, M_SwGAin));
                hlgList.add(new Params(index, H_SwGAin, CT, CGR, H_SwGAin));
                aegList.add(new Params(index, I_LoudGain, I_kneepoint, I_Compression, I_LoudGain));
            }

            //NR

            for (int index = 0; index < hearingAidDevice.ANRCount; index++) {
                // All three values are the same on every pass, so each ANR entry differs only by
                // its index.
                double ANROffHighCut = hearingAidDevice.NRLevelInfoList.get(0).LevelValue;
                double ANRDefaultHighcut = hearingAidDevice.NRLevelInfoList.get(4).LevelValue;
                double LanguageHighCut = hearingAidDevice.NRLevelInfoList.get(nr).LevelValue;
                nrList.add(new Params(index, LanguageHighCut, ANROffHighCut, ANRDefaultHighcut, LanguageHighCut));
            }

            // Hands all six groups to this memory in the Product model; nothing here writes them
            // to the hearing aid.
            product.memoryList.get(memoryIndex).InitParams(EnumDSPMemory.EQ, eqList);
            product.memoryList.get(memoryIndex).InitParams(EnumDSPMemory.LLG, llgList);
            product.memoryList.get(memoryIndex).InitParams(EnumDSPMemory.MLG, mlgList);
            product.memoryList.get(memoryIndex).InitParams(EnumDSPMemory.HLG, hlgList);
            product.memoryList.get(memoryIndex).InitParams(EnumDSPMemory.AGCO, aegList);
            product.memoryList.get(memoryIndex).InitParams(EnumDSPMemory.NRLevel, nrList);
        }
    }

    /**
     * Lets the caller supply its own callback and transport, so the onConnectionStateChange and
     * discovery handling below is bypassed. It requires mBluetoothDevice to be set and does not
     * close an earlier GATT handle. connectionState is set before the permission check, so a
     * denied permission returns with the state CONNECTING and no new handle.
     */
    public void connectGatt(Context mContext, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        this.mContext = mContext;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, autoConnect, callback, transport);
    }

    /**
     * Adopts the given device info and port, then starts the link before building parameters.
     * InitProductByDatabase is skipped for the W3, W8 and W3G product types.
     */
    public void connect(Context mContext, HearingAidDevice deviceInfo) {
        Log.w(TAG, "connect: deviceInfo = " + deviceInfo);
        this.hearingAidDevice = deviceInfo;
        this.devicePort = hearingAidDevice.devicePort;
        connect(mContext);
        if (this.hearingAidDevice.productType != EnumProductType.W3 && this.hearingAidDevice.productType != EnumProductType.W8
                && this.hearingAidDevice.productType != EnumProductType.W3G) {
            InitProductByDatabase(mContext);
        }
    }

    /**
     * When no BluetoothDevice is held, it is looked up by the stored address through
     * ApplicationManager. An empty address returns without connecting and leaves connectionState
     * unchanged.
     */
    public void connect(Context mContext) {
        if (mBluetoothDevice == null) {
            Log.d(TAG, "connect() mBluetoothDevice == null");
            if (hearingAidDevice.productAddress.isEmpty()) {
                return;
            }
            mBluetoothDevice = ApplicationManager.getInstance(mContext).getBluetoothDevice(hearingAidDevice.productAddress);
        }
        this.mContext = mContext;
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        Log.d(TAG, "connect(): " + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // Releasing the old client first keeps only one GATT handle open for this manager.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect is false, so this is a direct LE attempt whose result arrives in
        // mGattCallback.
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Releases the GATT handle and marks the link disconnected. The callback calls this on remote
     * disconnect, on any other new state, and on a non-success status. Without the permission it
     * returns and keeps both the handle and the old state.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "closeGatt() mBluetoothGatt == null");
            return;
        }
        Log.w(TAG, "closeGatt()");
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    // 停止读取数据、关闭通讯
    public void disconnect() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "disconnect() mBluetoothGatt == null");
            return;
        }
        // setNotification passes characterWrite or characterNotify to the stack, so each field is
        // cleared only after that call has used it.
        if (characterWrite != null) {
            setNotification(false);
            characterWrite = null;
        }
        if (characterNotify != null) {
            setNotification(false);
            characterNotify = null;
        }
        if (characterBattery != null) {
            characterBattery = null;
        }
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        Log.d(TAG, "disconnect():" + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        mBluetoothGatt.disconnect();
        mBluetoothDevice = null;
    }

    /**
     * Receives every GATT event for links opened by connect(Context). It reads and writes the same
     * public fields that callers use.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.d(TAG, "onConnectionStateChange()");
            // On a successful connection, discovery starts and the method returns without posting.
            // The connected ConnectionEvent is posted from onServicesDiscovered once
            // characteristics are chosen, while every other path closes the link and posts
            // DISCONNECTED.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {//启动搜索
                    Log.e(TAG, "onConnectionStateChange  " + devicePort.name() + " 连接成功");
                    connectionState = newState;
                    if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                        return;
                    }
                    gatt.discoverServices();
                    return;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {//进行断开连接操作
                    Log.e(TAG, devicePort.name() + " 断开连接");
                    close();
                } else {
                    Log.e(TAG, "Connection State == " + newState);
                    close();
                }
            } else { //操作连接异常
                Log.e(TAG, devicePort.name() + " 失败 == " + status + ", " + newState);
                close();
            }
            // Sticky posting lets a subscriber that registers later still receive the most recent
            // ConnectionEvent. EventBus keeps one sticky event per class, so a later event from
            // either port replaces it.
            EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Clears any characteristic left from an earlier connection before the new discovery
            // result is applied.
            characterWrite = null;

            List<BluetoothGattService> gattServices = gatt.getServices();
            if (gattServices == null) {
                Log.e(TAG, "onServicesDiscovered() gatt.getServices()==null");
                return;
            }
            // W-series devices use a single shared characteristic, while all others also clear and
            // rediscover the notify and battery characteristics. A ConnectionEvent is posted only
            // when the helper returns true.
            if (hearingAidDevice.groupType == EnumProductGroupType.WSeries) {
                if (connectDeviceW(gattServices)) {
                    EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
                }
            } else {
                characterNotify = null;
                characterBattery = null;
                if (connectDeviceRic(gattServices)) {
                    EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Results of readBattery arrive here and are posted as a BatteryEvent with the raw
            // bytes. Reads of other characteristics are only logged.
            if (characteristic != null && characteristic.getValue() != null) {
                byte[] data = characteristic.getValue();
                if (UUID_Battery.equalsIgnoreCase(characteristic.getUuid().toString())) {
                    Log.d(TAG, "onRead(): UUID_Battery [devicePort = " + hearingAidDevice.devicePort + "] "
                            + ByteUtil.bytesToHex2(data));
                    EventBus.getDefault().post(new BatteryEvent(hearingAidDevice.devicePort, data));
                } else {
                    Log.d(TAG, "onRead(): " + ByteUtil.bytesToHex2(data));
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.d(TAG, "onCharacteristicWrite() ========> " + status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] receiveData = characteristic.getValue();
            // A W-series frame is decrypted with KeyUtilW only when its first byte is 03. It is
            // posted as a GeneralEvent only after the decrypted bytes pass the CRC check, and W
            // events carry no port.
            if (hearingAidDevice.groupType == EnumProductGroupType.WSeries) {
                String head = ByteUtil.byteToHex(receiveData[0]);
                if (!"03".equals(head)) { // only frames with head 03 are decrypted and handled
                    Log.d(TAG, "onChanged() Error! head = " + head);
                    return;
                }
                receiveData = KeyUtilW.receiveDataDecrypt(receiveData);
                Log.d(TAG, "onChanged W[" + receiveData.length + "]: " + ByteUtil.bytesToHex2(receiveData));
                if (!CrcUtil.isPassCRC(receiveData)) {
                    Log.d(TAG, "onChanged() data did not pass CRC");
                    return;
                }
                EventBus.getDefault().post(new GeneralEvent(receiveData));
            } else {
                // Battery notifications are forwarded raw. Any other characteristic is decrypted
                // with KeyUtil, CRC-checked, and posted tagged with devicePort so left and right
                // data stay apart.
                if (UUID_Battery.equalsIgnoreCase(characteristic.getUuid().toString())) {
                    Log.d(TAG, "Changed(): UUID_Battery [isLeft = " + hearingAidDevice.devicePort + "] "
                            + ByteUtil.bytesToHex2(receiveData));
                    EventBus.getDefault().post(new BatteryEvent(hearingAidDevice.devicePort, receiveData));
                } else {
                    receiveData = KeyUtil.receiveDataDecrypt(receiveData);
                    Log.d(TAG, "Changed AGA[" + receiveData.length + "]: " + ByteUtil.bytesToHex2(receiveData));
                    if (!CrcUtil.isPassCRC(receiveData)) {
                        Log.d(TAG, "Changed() data did not pass CRC");
                        return;
                    }
                    // The colon-stripped address is only used in the log line.
                    String address = gatt.getDevice().getAddress();
                    String macAddress = address.replace(":", "");
                    Log.e(TAG, devicePort.name() + " ==>>>" + macAddress + "===>  onCharacteristicChanged: ");
                    EventBus.getDefault().post(new GeneralEvent(devicePort, receiveData));
                }

            }
        }

    };

    /**
     * Stores the W characteristic as characterWrite and enables notifications on it. It returns
     * false only on a null characteristic list or a missing permission; if the service is absent
     * it still returns true with characterWrite left null.
     */
    private boolean connectDeviceW(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService gattService : gattServices) {
            int result;
            UUID uuid = gattService.getUuid();
            if (uuid.compareTo(UUID_W_Service) == 0) {
                Log.w(TAG, "connectDeviceW=========== W_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "UUID_W_Service getCharacteristics()==null");
                    return false;
                }
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().compareTo(UUID_W_Character) == 0) {
                        Log.w(TAG, "connectDeviceW=========== W_Character");
                        characterWrite = gattCharacteristic;
                        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                            return false;
                        }
                        // A refused notification request is only logged, and discovery still
                        // reports success.
                        result = mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true) ? 1 : 0;
                        if (result == 1) {
                            Log.e(TAG, "connectDeviceW: Notification Success !");
                        } else {
                            Log.e(TAG, "connectDeviceW: Notification Fail !");
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fills characterWrite and characterNotify from the RIC service and characterBattery from the
     * battery service, enabling notifications on the notify and battery characteristics. It
     * returns true whenever it finishes the scan, even if some characteristics were not found.
     */
    private boolean connectDeviceRic(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService gattService : gattServices) {
            int result;
            String serviceUUID = gattService.getUuid().toString();
            if (UUID_RIC_Service.equalsIgnoreCase(serviceUUID)) {
                Log.w(TAG, "connectDeviceRic=========== RIC_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "RIC_Service getCharacteristics()==null");
                    return false;
                }
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().compareTo(UUID_RIC_Character_WRITE) == 0) {
                        Log.w(TAG, "connectDeviceRic=========== RIC_Character_WRITE");
                        characterWrite = gattCharacteristic;
                    } else if (gattCharacteristic.getUuid().compareTo(UUID_RIC_Character_NOTIFY) == 0) {
                        Log.w(TAG, "connectDeviceRic=========== RIC_Character_NOTIFY");
                        characterNotify = gattCharacteristic;
                        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                            return false;
                        }
                        result = mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true) ? 1 : 0;
                        if (result == 1) {
                            Log.e(TAG, "connectDeviceRic: Notification Success !");
                        } else {
                            Log.e(TAG, "connectDeviceRic: Notification Fail !");
                        }
                    }
                }
            } else if (UUID_Battery_Service.equalsIgnoreCase(serviceUUID)) {
                Log.w(TAG, "connectDeviceRic=========== Battery_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "Battery_Service getCharacteristics()==null");
                    return false;
                }
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().compareTo(UUID_Character_Battery) == 0) {
                        Log.w(TAG, "connectDeviceRic=========== Battery_Character");
                        characterBattery = gattCharacteristic;
                        // With notifications enabled, battery level changes reach
                        // onCharacteristicChanged and are posted as a BatteryEvent.
                        result = mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true) ? 1 : 0;
                        if (result == 1) {
                            Log.e(TAG, "characterBattery: Notification Success !");
                        } else {
                            Log.e(TAG, "characterBattery: Notification Fail !");
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Needs a connected GATT and the characterWrite chosen during discovery, so it returns false
     * before onServicesDiscovered has run. Encryption and CRC are left to the caller, since the
     * bytes are written as given.
     */
    public boolean writeGeneral(byte[] data) {
        if (mBluetoothGatt == null) {
            Log.d(TAG, "writeGeneral() BluetoothGatt is null");
            return false;
        }
        if (characterWrite == null) {
            Log.d(TAG, "writeGeneral() characterWrite is null");
            return false;
        }
        characterWrite.setValue(data);
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        boolean isSuccess = mBluetoothGatt.writeCharacteristic(characterWrite);
        if (isSuccess) {
            Log.d(TAG, "writeGeneral() Write successfully!");
        } else {
            Log.d(TAG, "writeGeneral() Write fail !!");
            // If the stack refuses the first write, the caller's thread blocks for 200 ms and one
            // retry follows. An interrupt during the wait becomes a RuntimeException.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            isSuccess = mBluetoothGatt.writeCharacteristic(characterWrite);
            if (isSuccess) {
                Log.d(TAG, "writeGeneral() Write successfully!");
            } else {
                Log.d(TAG, "writeGeneral() Write fail !!");
            }
        }
        Log.e(TAG, devicePort.name() +" ==>>>" + mBluetoothDevice.getAddress() + "===>  writeGeneral: " + isSuccess);
        return isSuccess;
    }

    // 读电池
    public boolean readBattery() {
        if (mBluetoothGatt == null) {
            Log.d(TAG, "readBattery() BluetoothGatt is null");
            return false;
        }
        if (characterBattery == null) {
            Log.w(TAG, "readBattery: characterBattery is null");
            return false;
        }
        Log.d(TAG, "readBattery() devicePort = " + hearingAidDevice.devicePort);
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        boolean isSuccess = mBluetoothGatt.readCharacteristic(characterBattery);
        if (isSuccess)
            Log.d(TAG, "readBattery() devicePort = " + hearingAidDevice.devicePort + " successfully !");
        else
            Log.d(TAG, "readBattery() devicePort = " + hearingAidDevice.devicePort + " fail !");
        Log.e(TAG, devicePort.name() + " ==>>>" + mBluetoothDevice.getAddress() + "===>  readBattery: " + isSuccess);
        return isSuccess;
    }

    // 开启或关闭接收数据
    public boolean setNotification(boolean isOpen) {
        Log.e(TAG, "setNotification: ");
        if (mBluetoothGatt == null) {
            return false;
        }

        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }

        Boolean writeResult;
        if (hearingAidDevice.groupType == EnumProductGroupType.WSeries) {
            writeResult = mBluetoothGatt.setCharacteristicNotification(characterWrite, isOpen);
        } else {
            writeResult = mBluetoothGatt.setCharacteristicNotification(characterNotify, isOpen);
        }

        if (writeResult) {
            Log.e(TAG, "characterBattery: Notification==> " + isOpen + " Success !");
        } else {
            Log.e(TAG, "characterBattery: Notification==> " + isOpen + " Fail !");
        }
        return writeResult;
    }

}
