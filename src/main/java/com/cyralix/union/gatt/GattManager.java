/*
 * Runs the app's Bluetooth LE side: it scans for advertisers whose product code is in a database
 * list, connects to one, finds its characteristics, and passes on what the device sends or answers
 * as EventBus events. Scan results go through filterDevice, which matches the advertised code and
 * records productCode and productType; onScanResult turns each accepted device into a DeviceInfo
 * in deviceList until stopScan posts the list. connect(DeviceInfo) sets the W or RIC branch
 * through setW3 before connectGatt, and that flag then steers service discovery, notification
 * handling and setNotification. A connection event is posted only once setup ends: right after
 * discovery for W devices, and after the side characteristic has been read for RIC devices. Many
 * fields are static, so the characteristics, side flag and battery list are shared by every
 * instance and persist across connections until overwritten.
 */
package com.cyralix.union.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyralix.ald.CrcUtil;
import com.cyralix.general.KeyUtilG;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.DeviceInfo;
import com.cyralix.union.event.BatteryEvent;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.w.KeyUtilW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import static com.cyralix.ald.ByteUtil.byteToHex;
import static com.cyralix.ald.ByteUtil.byteToInt;
import static com.cyralix.ald.ByteUtil.bytesToHex2;

/**
 * One connection is tracked at a time in mBluetoothGatt and mBluetoothDevice; close releases the
 * GATT handle and resets the state to disconnected.
 */
public class GattManager {
    private static final String TAG = GattManager.class.getSimpleName();
    /**
     * Created lazily by getInstance; the constructor is public too, so separate instances can
     * exist, and all of them share the static fields below.
     */
    private static GattManager mInstance = null;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothDevice mBluetoothDevice;

    private Context mContext;

    /**
     * Guards startScan and stopScan so the scanner is started at most once between stops; stopScan
     * clears it even when the adapter is gone, so a later startScan can run again.
     */
    private boolean isScanning = false;

    /**
     * Set by filterDevice on each accepted advertisement and copied into the DeviceInfo built
     * right after, so it describes the latest matched device.
     */
    private String productCode;
    /**
     * Static and written from two places: setW3 stores the type chosen for a scan or connection,
     * and filterDevice overwrites it with the type of the matching database entry.
     */
    public static String productType;
    /**
     * Set from the side characteristic read on RIC devices: a first byte of 0x01 means right and
     * any other value means left; the notification path writes it into byte 2 of every decoded RIC
     * packet.
     */
    public static boolean isLeftGeneral;
    private static String deviceAddress;

    /**
     * Recreated empty by each startScan and filled by onScanResult with one entry per address;
     * stopScan hands this same list to ScanEvent on timeout.
     */
    private List<DeviceInfo> deviceList;
    /**
     * Product codes the scan accepts, loaded from the database by startScan or getProductInfo;
     * filterDevice compares the decimal string of each advertised code with every entry's
     * getProductCode.
     */
    private static ArrayList<DeviceInfo> productCodeList;
    /**
     * Chooses between the W branch (one custom characteristic used for both writing and
     * notifications, plus battery services) and the RIC branch (separate write and notify
     * characteristics plus device information).
     */
    private boolean isW3;

    /**
     * These match the platform's BluetoothProfile STATE_DISCONNECTED, STATE_CONNECTING and
     * STATE_CONNECTED values (0, 1, 2), which is why onConnectionStateChange can store newState
     * directly.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * Goes to STATE_CONNECTING in connect, to the platform's connected state on success, and back
     * to STATE_DISCONNECTED in close; every ConnectionEvent carries this value.
     */
    private int mConnectionState;

    //Write
    public static BluetoothGattCharacteristic characterNotify;
    /**
     * Target of writeGeneral; cleared at the start of each service discovery, so writes return
     * false until the matching characteristic is found again.
     */
    private static BluetoothGattCharacteristic characterWrite;
    //RIC
    private static final String UUID_RIC_Service = "0000ff20-0000-1000-8000-00805f9b34fb";
    private static final String UUID_RIC_Character_NOTIFY = "0000ffa2-0000-1000-8000-00805f9b34fb";
    private static final String UUID_RIC_Character_WRITE = "0000ffa1-0000-1000-8000-00805f9b34fb";
    //W3
    private static final String UUID_W_Service = "135b9739-8416-4622-a4b2-42d0337c721a";
    private static final String UUID_W_Character = "077789dc-5631-4b24-83a7-0a9d43a842a3";
    //Battery
    private static final String UUID_Battery_Service = "0000180f-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Battery_Character = "00002a19-0000-1000-8000-00805f9b34fb";
    /**
     * Filled in discovery order by connectDeviceW, one entry per battery characteristic; index 0
     * is treated as the left side and index 1 as the right, both in readBattery and when a read
     * result comes back.
     */
    private static ArrayList<BatteryEntity> batteryEntities;
    //Device
    private static final String UUID_Device_Service = "0000180a-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Name = "00002a29-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Code = "00002a24-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Mac = "00002a25-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Version_BLE = "00002a26-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Version_Sdk = "00002a28-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Side = "00002a23-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Device_Character_Sn = "00002a50-0000-1000-8000-00805f9b34fb";

    /**
     * Filled from the device information service for RIC devices; of these, only characterSide is
     * read, to learn which side the device is.
     */
    private static BluetoothGattCharacteristic characterName, characterCode, characterMac, characterVersionBLE, characterVersionSdk, characterSide, characterSn;

    /**
     * Double-checked creation under the class lock; the context from the first call is kept for
     * the life of the instance, and later contexts are ignored.
     */
    public static GattManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (GattManager.class) {
                if (mInstance == null) {
                    mInstance = new GattManager(context);
                }
            }
        }
        return mInstance;
    }

    public GattManager(Context context) {
        this.mContext = context;
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter can be null on hardware without Bluetooth; startScan and stopScan check it
        // before use.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }


    /**
     * Walks the discovered services for the W custom service and the battery service. The custom
     * characteristic becomes characterWrite and gets notifications enabled, so W device data
     * arrives through onCharacteristicChanged on that same characteristic. Each battery
     * characteristic is appended to batteryEntities, which the caller has just reset, in the order
     * the services are listed. Returns false only if a matching service reports no characteristic
     * list; finding nothing at all still returns true.
     */
    private boolean connectDeviceW(List<BluetoothGattService> gattServices) {

        for (final BluetoothGattService gattService : gattServices) {

            if (gattService.getUuid().compareTo(UUID.fromString(UUID_W_Service)) == 0) {
                Log.w(TAG, "connectDeviceW=========== W_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "UUID_W_Service getCharacteristics()==null");
                    return false;
                }

                for (final BluetoothGattCharacteristic gattCharacter : gattCharacteristics) {
                    if (gattCharacter.getUuid().compareTo(UUID.fromString(UUID_W_Character)) == 0) {
                        Log.w(TAG, "connectDeviceW=========== W_Character");
                        characterWrite = gattCharacter;
                        // The outcome is only logged, so a failed enable does not stop the
                        // connection event from being posted.
                        boolean succeed = mBluetoothGatt.setCharacteristicNotification(characterWrite, true);
                        if (succeed) {
                            Log.e(TAG, "connectDeviceW: Notification Success !");
                        } else {
                            Log.e(TAG, "connectDeviceW: Notification Fail !");
                        }
                    }
                }

            } else if (gattService.getUuid().compareTo(UUID.fromString(UUID_Battery_Service)) == 0) {
                Log.w(TAG, "connectDeviceW=========== Battery_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "UUID_Battery_Service getCharacteristics()==null");
                    return false;
                }

                for (final BluetoothGattCharacteristic gattCharacter : gattCharacteristics) {
                    if (gattCharacter.getUuid().compareTo(UUID.fromString(UUID_Battery_Character)) == 0) {
                        Log.w(TAG, "connectDeviceW=========== Battery_Character");
                        BatteryEntity batteryEntity = new BatteryEntity(gattService, gattCharacter);
                        batteryEntities.add(batteryEntity);
                    }
                }
            }
        }
        return true;
    }


    /**
     * Matches services by case-insensitive UUID strings. In the RIC service it stores the write
     * characteristic and enables notifications on the notify one; in the device information
     * service it stores each known characteristic in its static field. Returns false when a
     * matching service has no characteristic list, which keeps the caller from starting the side
     * read.
     */
    private boolean connectDeviceRic(List<BluetoothGattService> gattServices) {

        for (final BluetoothGattService gattService : gattServices) {
            if (UUID_RIC_Service.equalsIgnoreCase(gattService.getUuid().toString())) {
                Log.w(TAG, "connectDeviceRic=========== RIC_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "RIC_Service getCharacteristics()==null");
                    return false;
                }

                for (final BluetoothGattCharacteristic gattCharacter : gattCharacteristics) {
                    if (gattCharacter.getUuid().compareTo(UUID.fromString(UUID_RIC_Character_WRITE)) == 0) {
                        Log.w(TAG, "connectDeviceRic=========== RIC_Character_WRITE");
                        characterWrite = gattCharacter;
                    } else if (gattCharacter.getUuid().compareTo(UUID.fromString(UUID_RIC_Character_NOTIFY)) == 0) {
                        Log.w(TAG, "connectDeviceRic=========== RIC_Character_NOTIFY");
                        characterNotify = gattCharacter;

                        boolean succeed = mBluetoothGatt.setCharacteristicNotification(characterNotify, true);
                        if (succeed) {
                            Log.e(TAG, "connectDeviceRic: Notification Success !");
                        } else {
                            Log.e(TAG, "connectDeviceRic: Notification Fail !");
                        }
                    }
                }
            } else if (UUID_Device_Service.equalsIgnoreCase(gattService.getUuid().toString())) {
                Log.w(TAG, "connectDeviceRic() Device_Service");
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                if (gattCharacteristics == null) {
                    Log.e(TAG, "RIC_Service getCharacteristics()==null");
                    return false;
                }

                for (final BluetoothGattCharacteristic gattCharacter : gattCharacteristics) {
                    String uuid = gattCharacter.getUuid().toString();
                    if (UUID_Device_Character_Name.equalsIgnoreCase(uuid)) {
                        characterName = gattCharacter;
                    } else if (UUID_Device_Character_Code.equalsIgnoreCase(uuid)) {
                        characterCode = gattCharacter;
                    } else if (UUID_Device_Character_Mac.equalsIgnoreCase(uuid)) {
                        characterMac = gattCharacter;
                    } else if (UUID_Device_Character_Version_BLE.equalsIgnoreCase(uuid)) {
                        characterVersionBLE = gattCharacter;
                    } else if (UUID_Device_Character_Version_Sdk.equalsIgnoreCase(uuid)) {
                        characterVersionSdk = gattCharacter;
                    } else if (UUID_Device_Character_Side.equalsIgnoreCase(uuid)) {
                        characterSide = gattCharacter;
                    } else if (UUID_Device_Character_Sn.equalsIgnoreCase(uuid)) {
                        characterSn = gattCharacter;
                    } else {
                        // Any other characteristic in this service is only logged and skipped.
                        Log.w(TAG, "connectDeviceRic=========== Device_Service Error!");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Platform callbacks for the current GATT connection; they drive the connect sequence and turn
     * reads and notifications into EventBus posts.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // On success with STATE_CONNECTED it records the state and starts discovery, returning
        // early so no event is posted until setup completes. Every other outcome (a disconnect,
        // another state or a failure status) calls close and then posts the current state as a
        // sticky ConnectionEvent, so subscribers that register later still see it.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "onConnectionStateChange()");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {

                    Log.e(TAG, "连接成功");
                    mConnectionState = newState;
                    gatt.discoverServices();
                    return;

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e(TAG, "断开连接");
                    close();

                } else {
                    Log.e(TAG, "Connection State == " + newState);
                    close();
                }
            } else {
                Log.e(TAG, "失败 == " + status + ", " + newState);
                close();
            }

            EventBus.getDefault().postSticky(new ConnectionEvent(mConnectionState));
        }

        // Clears characterWrite so the previous connection's characteristic is not reused, then
        // runs the branch chosen by isW3. The W branch posts the connection event once lookup
        // returns true. The RIC branch also clears the notify and device information fields, then
        // starts the side read, whose result posts the event; if characterSide was not found,
        // readSide returns false and no event follows. A null service list returns without posting
        // anything.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            characterWrite = null;

            List<BluetoothGattService> gattServices = gatt.getServices();
            if (gattServices == null) {
                Log.e(TAG, "onServicesDiscovered() gatt.getServices()==null");
                return;
            }

            if (isW3) {
                batteryEntities = new ArrayList<>();
                if (connectDeviceW(gattServices)) {
                    EventBus.getDefault().postSticky(new ConnectionEvent(mConnectionState));
                }

            } else {
                characterNotify = null;
                characterName = characterCode = characterMac = characterVersionBLE = characterVersionSdk = characterSide = characterSn = null;
                if (connectDeviceRic(gattServices)) {
                    readSide();
                }
            }
        }

        // Dispatches read results by characteristic UUID. A battery read is assigned to left or
        // right by comparing its owning service object, by reference, with the services stored in
        // batteryEntities. A side read records the device address and isLeftGeneral, then posts
        // the sticky connection event that completes the RIC connect sequence.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            if (characteristic != null && characteristic.getValue() != null) {

                byte[] value = characteristic.getValue();
                String uuid = characteristic.getUuid().toString();

                if (UUID_Battery_Character.equalsIgnoreCase(uuid)) {

                    BluetoothGattService service = characteristic.getService();

                    if (batteryEntities.get(0).getService() == service) {        //left battery
                        Log.d(TAG, "onRead(): UUID_Battery [Left] " + bytesToHex2(value));
                        EventBus.getDefault().post(new BatteryEvent(true, value));


                    } else if (batteryEntities.get(1).getService() == service) { //right battery
                        Log.d(TAG, "onRead(): UUID_Battery [Right] " + bytesToHex2(value));
                        EventBus.getDefault().post(new BatteryEvent(false, value));
                    }
                } else if (UUID_Device_Character_Side.equalsIgnoreCase(uuid)) {
                    deviceAddress = gatt.getDevice().getAddress();
                    // Example: a value starting with 0x01 sets isLeftGeneral to false; 0x00 or any
                    // other first byte sets it to true.
                    if (value[0] == 0x01) {     //Right
                        isLeftGeneral = false;
                        Log.w(TAG, "onRead(): UUID_Device_Character_Side [Right] = " + deviceAddress);
                    } else {                    //Left
                        isLeftGeneral = true;
                        Log.w(TAG, "onRead(): UUID_Device_Character_Side [Left] = " + deviceAddress);
                    }

                    EventBus.getDefault().postSticky(new ConnectionEvent(mConnectionState));
                } else {

                    Log.d(TAG, "onRead(): " + bytesToHex2(value));
                }
            }
        }

        // Write completion is not acted on; writeGeneral's return value only tells whether the
        // request was accepted.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        // Decodes each notification and posts it as a GeneralEvent only if it passes the CRC
        // check. W packets must start with byte 0x03 and are decoded by KeyUtilW. Other packets
        // are decoded by KeyUtilG; byte 2 is then set to 0x01 for left or 0x02 for right from
        // isLeftGeneral, and because that byte changed, the checksum is rebuilt before the common
        // check.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            byte[] value = characteristic.getValue();
            byte[] decrypt;
            if (isW3) {
                String head = byteToHex(value[0]);          //package head
                if (!"03".equals(head)) {
                    Log.d(TAG, "onChanged() Error! head = " + head);
                    return;
                }
                decrypt = KeyUtilW.receiveDataDecrypt(value);
                Log.d(TAG, "onChanged W[" + decrypt.length + "]: " + bytesToHex2(decrypt));
            } else {
                byte[] input = KeyUtilG.receiveDataDecrypt(value);
                Log.d(TAG, "onChanged G[" + input.length + "]: " + bytesToHex2(input));

                //写入侧边信息
                if (isLeftGeneral) {
                    input[2] = 0x01;
                } else {
                    input[2] = 0x02;
                }
                //去除原有CRC，添加新的CRC
                byte[] data = Arrays.copyOf(input, input.length - 2);

                decrypt = CrcUtil.addCRC(data);
                Log.d(TAG, "onChanged() +++++++ " + bytesToHex2(decrypt));
            }

            // For W packets this checks the checksum as received; for other packets it checks the
            // one just rebuilt.
            if (!CrcUtil.isPassCRC(decrypt)) {
                Log.d(TAG, "onChanged() data did not pass CRC");
                return;
            }

            EventBus.getDefault().post(new GeneralEvent(decrypt));
        }
    };

    /*
     ************************************************************
     *                   连接
     ***********************************************************
     */
    public BluetoothAdapter getBtAdapter() {
        return mBluetoothAdapter;
    }

    public BluetoothDevice getBluetoothDevice(String address) {
        // Builds a device handle from a MAC address string without scanning; the platform rejects
        // a malformed address with an exception.
        return this.mBluetoothAdapter.getRemoteDevice(address);
    }

    /**
     * Entry point for connecting to a scan result: it sets the W or RIC branch from the
     * DeviceInfo's product type before connecting, because the GATT callbacks read isW3 as soon as
     * services are discovered. A DeviceInfo without a device is ignored.
     */
    public void connect(Context context, DeviceInfo info) {
        if (info.getDevice() == null) {
            Log.e(TAG, "connect() device == null");
            return;
        }
        Log.w(TAG, "connect: ");
        setW3(info.getProductType());
        mBluetoothDevice = info.getDevice();
        deviceAddress = info.getDevice().getAddress();
        connect(context);
    }

    /**
     * Opens a direct LE connection (autoConnect false); mBluetoothGatt holds the returned handle
     * at once, while the result arrives later in onConnectionStateChange.
     */
    private void connect(Context context) {
        if (mBluetoothDevice == null) {
            Log.e(TAG, "connect() mBluetoothDevice == null");
            return;
        }
        Log.d(TAG, "connect(): " + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        mConnectionState = STATE_CONNECTING;
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Only requests the disconnect; the handle is released when onConnectionStateChange reports
     * the new state and calls close.
     */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "disconnect() mBluetoothGatt == null");
            return;
        }
        Log.d(TAG, "disconnect():" + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        mBluetoothGatt.disconnect();
    }

    /**
     * Releases the GATT handle and marks the state disconnected; a second call is a logged no-op
     * because the handle is nulled here.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "closeGatt() mBluetoothGatt == null");
            return;
        }
        Log.w(TAG, "closeGatt()");
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
    }

    /**
     * Writes the static productType and selects the W branch for "W3", "W8" and "W3G"; every other
     * value, null included, selects RIC.
     */
    private void setW3(String productType) {
        this.productType = productType;
        Log.e(TAG, "setW3: productType = " + this.productType);
        if ("W3".equals(productType) || "W8".equals(productType) || "W3G".equals(productType)) {
            isW3 = true;
        } else {
            isW3 = false;
        }
    }

    /**
     * Sets the branch and loads the accepted product codes: the W list for the W types, or the
     * list for this exact type otherwise.
     */
    private void getProductInfo(Context context, String productType) {

        setW3(productType);

        if (isW3) {
            //从数据库查找产品前缀的集合
            productCodeList = DataBaseUtils.getProductCodeListW(context);
        } else {
            //从数据库查找产品前缀的集合
            productCodeList = DataBaseUtils.getProductCodeList(context, this.productType);
        }
    }

    /*
     ************************************************************
     *                        扫描
     ***********************************************************
     */
    public void startScan(Context context, String productType) {
        // A call while already scanning does nothing. If Bluetooth is unavailable it shows a toast
        // and returns without changing state. A null or empty productType loads every known
        // product code; otherwise getProductInfo narrows the list and sets the branch. Results
        // collect in a fresh deviceList until stopScan.
        if (!isScanning) {
            Log.w(TAG, "**********start scan*************");

            if (mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
                Toast.makeText(context, "请打开蓝牙！", Toast.LENGTH_SHORT).show();
                return;
            }

            if (productType == null || "".equals(productType)) {
                productCodeList = DataBaseUtils.getProductCodeListAll(context);

            } else {
                getProductInfo(context, productType);
            }

            Log.w(TAG, "startScan: productCodeList = " + productCodeList.toString());

            isScanning = true;
            deviceList = new ArrayList<>();
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        }
    }

    /**
     * On timeout it posts the collected deviceList in a ScanEvent even if scanning had already
     * stopped; a call without timeout posts nothing. The scanner is stopped only if a scan is
     * marked active.
     */
    public void stopScan(Context context, boolean isTimeout) {

        if (isTimeout) {
            EventBus.getDefault().post(new ScanEvent(deviceList, isTimeout));
        }

        if (isScanning) {
            if (mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
                isScanning = false;
                Toast.makeText(context, "请打开蓝牙！", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.w(TAG, "************Stop scan********");

            isScanning = false;
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);

        }
    }


    private final ScanCallback mScanCallback = new ScanCallback() {
        // Accepts a result only if the device has a name, a scan record and a product code in
        // productCodeList. A device whose address is already in deviceList is skipped, so repeated
        // advertisements add nothing. Each new entry copies productCode and productType as
        // filterDevice has just set them.
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();

            if (device != null && device.getName() != null) {
                Log.d(TAG, "Scan[" + device.getName() + "]: " + device.getAddress());
                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord == null) {
                    Log.e(TAG, "ScanRecord === null!");
                    return;
                }

                byte[] scanData = scanRecord.getBytes();

                if (!filterDevice(scanData)) {
                    return;
                }

                // For the W3 type with code 12294, devices whose name contains "RIC" are left out
                // even though their code matched.
                if ("12294".equals(productCode) && "W3".equals(productType)) {
                    if (device.getName().contains("RIC")) {
                        return;
                    }
                }

                if (deviceList.size() > 0) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).getDevice().getAddress().equals(device.getAddress())) {
                            return;
                        }
                    }
                }

                Log.d(TAG, "Add[" + device.getName() + "]: " + device.getAddress());

                DeviceInfo info = new DeviceInfo();
                info.setDevice(device);
                info.setProductCode(productCode);
                info.setProductType(productType);
                info.setProductName(device.getName());
                info.setProductAddress(device.getAddress());
                info.setEnabled(true);
                deviceList.add(info);
            }
        }

        // With the default settings used by startScan, results come one at a time through
        // onScanResult; batches are only logged.
        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            super.onBatchScanResults(results);
            Log.e(TAG, "onBatchScanResults: List<ScanResult> === " + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "onScanFailed: errorCode = " + errorCode);
        }
    };


    /**
     * Reads the raw advertisement as length-prefixed blocks: the first block is skipped using its
     * length byte, and the second becomes productData, which must hold at least 6 bytes and start
     * with 0xff and 0x80. The code is read low byte first: two bytes at indices 2 and 3 when byte
     * 4 is 129, or three bytes at indices 2 to 4 when byte 5 is 129, the latter taking precedence.
     * A match sets productCode and productType and returns true.
     */
    private boolean filterDevice(byte[] scanData) {

        if (scanData == null || scanData.length == 0) {
            return false;
        }

        int productLen1 = byteToInt(scanData[0]);
        // productLen1 + 1 is the index of the second block's length byte, so it must lie inside
        // the array.
        if (productLen1 + 1 >= scanData.length) {
            return false;
        }
        int productLen2 = byteToInt(scanData[productLen1 + 1]);
        // copyOfRange pads with zero bytes when the block runs past the end of the data, so
        // productData always has productLen2 bytes. Example: with scanData[0] = 2, scanData[3] is
        // the second length and the block starts at index 4.
        byte[] productData = Arrays.copyOfRange(scanData, productLen1 + 2, productLen1 + 2 + productLen2);

        if (productData != null && productData.length >= 6
                //product data
                && 0xff == byteToInt(productData[0])
                //vendor
                && 0x80 == byteToInt(productData[1])) {

            String prodCodeHex;
            // Example: productData bytes 2 and 3 of 0x06 and 0x30 with byte 4 equal to 129 give
            // "3006", which parses to 12294.
            if (129 == byteToInt(productData[4])) {
                prodCodeHex = "" + byteToHex(productData[3]) + byteToHex(productData[2]);
            } else {
                prodCodeHex = null;
            }

            if (129 == byteToInt(productData[5])) {
                prodCodeHex = "" + byteToHex(productData[4]) + byteToHex(productData[3]) + byteToHex(productData[2]);
            }

            if (prodCodeHex == null) {
                return false;
            }

            // At most six hex digits, so the value fits an int before widening; the decimal string
            // is what the database codes are compared with.
            long prodCodeLong = Integer.parseInt(prodCodeHex, 16);
            String prodCode = prodCodeLong + "";
            // The first matching entry wins, so a code listed twice takes the product type of its
            // earlier entry.
            for (int i = 0; i < productCodeList.size(); i++) {
                if (prodCode.equals(productCodeList.get(i).getProductCode())) {
                    productCode = prodCode;
                    productType = productCodeList.get(i).getProductType();
                    return true;
                }
            }
        }
        return false;
    }

    /*
 ************************************************************
 *                       write & read
 ***********************************************************
 */
    public boolean writeGeneral(byte[] data) {
        // Needs a live GATT and a write characteristic found during discovery; otherwise it
        // returns false without writing. The result only tells whether the platform accepted the
        // write request, not whether the device received it.
        if (mBluetoothGatt == null) {
            Log.d(TAG, "writeGeneral() BluetoothGatt is null");
            return false;
        }

        if (characterWrite == null) {
            Log.d(TAG, "writeGeneral() characterWrite is null");
            return false;
        }

        characterWrite.setValue(data);
        boolean b = mBluetoothGatt.writeCharacteristic(characterWrite);
        if (b) {
            Log.d(TAG, "writeGeneral() Write successfully!");
        } else {
            Log.d(TAG, "writeGeneral() Write fail !!");
        }
        return b;
    }

    /**
     * Returns false until W discovery has stored at least two battery characteristics. The level
     * comes back later through onCharacteristicRead as a BatteryEvent for left or right.
     */
    public boolean readBattery(boolean isLeft) {
        if (mBluetoothGatt == null) {
            Log.d(TAG, "readBattery() BluetoothGatt is null");
            return false;
        }

        if (batteryEntities == null || batteryEntities.size() < 2) {
            Log.w(TAG, "readBattery: batteryEntities is null");
            return false;
        }

        BatteryEntity entity;
        if (isLeft) {
            entity = batteryEntities.get(0);
        } else {
            entity = batteryEntities.get(1);
        }

        Log.d(TAG, "readBattery() isLeft = " + isLeft);
        return mBluetoothGatt.readCharacteristic(entity.getCharacteristic());
    }

    /**
     * Starts the read whose result sets isLeftGeneral and posts the RIC connection event; returns
     * false with no connection or when the side characteristic was not found.
     */
    public boolean readSide() {
        if (mBluetoothGatt == null || characterSide == null) {
            Log.d(TAG, "readSide() Error!");
            return false;
        }

        boolean b = mBluetoothGatt.readCharacteristic(characterSide);
        if (b) {
            Log.d(TAG, "readSide() successfully!");
        } else {
            Log.d(TAG, "readSide() fail !!");
        }
        return b;
    }

    /**
     * Enables notifications again on the branch's data characteristic: characterWrite for W
     * devices, characterNotify for RIC.
     */
    public boolean setNotification() {
        Log.e(TAG, "setNotification: ");
        if (mBluetoothGatt == null) {
            return false;
        }
        if (isW3) {
            return mBluetoothGatt.setCharacteristicNotification(characterWrite, true);
        } else {
            return mBluetoothGatt.setCharacteristicNotification(characterNotify, true);
        }
    }
}
