/*
 * Screens BLE advertising records for hearing aids. filterDevice finds the manufacturer-specific
 * data structure and picks one of two layouts by that structure's length. The chosen parser
 * decodes a product code and matches it against BluetoothScanHelper.productCodeList. A match
 * yields a filled-in HearingAidDevice wrapped in an accepted FilterInfo. A missing structure,
 * too-short data, an unknown code or the excluded W3 RIC model yields a rejected FilterInfo with a
 * reason.
 */
package com.cyralix.union.gatt;

import android.util.Log;

import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumDeviceType;

import java.util.Arrays;

public class FilterUtils {
    private static final String TAG = FilterUtils.class.getSimpleName();
    private static final int MinAdvLength = 7;//ADV数据最小长度（不包括长度位）7位
    /**
     * Lengths of the manufacturer data structure (type byte plus payload) that select the W
     * layout; any other length goes to the AGA parser.
     */
    private static final int GroupW1 = 12;
    private static final int GroupW2 = 13;
    private static final int GroupW3 = 22;

    public static FilterInfo filterDevice(byte[] record) {

        Log.d(TAG, "filterDevice() record: " + HexUtil.bytesToHex2(record));

        int AdvLength = 0;// ADV数据长度
        byte[] adv = null;//获取所有ADV数据域
        // Each AD structure is a length byte followed by that many bytes, the first of which is
        // the AD type, so stepping by AdvLength + 1 lands on the next length byte. Example: 02 01
        // 06 0D FF ... skips three bytes to index 3, where type 0xFF is found with AdvLength 13.
        // The loop bound keeps index + 1 inside the record.
        for (int index = 0; index < record.length - 1; ) {
            AdvLength = HexUtil.byteToInt(record[index]);
            if ((0xFF) == HexUtil.byteToInt(record[index + 1])) {//0xff指后面为自定义数据域
                // adv starts at the 0xFF type byte, so adv[0] is the type and adv.length equals
                // AdvLength.
                adv = Arrays.copyOfRange(record, index + 1, index + AdvLength + 1);//截取自己的数据AD域数据,从0xff到最后面
                break;
            }
            index += AdvLength + 1;
        }

        if (null == adv || adv.length < MinAdvLength) {
            return new FilterInfo(false, "The ADV data length is incorrect! ");
        }
        Log.d(TAG, "filterDevice() adv = " + HexUtil.bytesToHex2(adv));

        HearingAidDevice productCode = null;

        // AdvLength still holds the length of the 0xFF structure, because the loop broke on it.
        if (AdvLength == GroupW1 || AdvLength == GroupW2 || AdvLength == GroupW3) {
            productCode = AnalyticProductForW(adv);
        } else {
            productCode = AnalyticProductForAGA(adv);
        }

        if (productCode == null) {
            return new FilterInfo(false, "product is Null");
        } else if ("12294".equals(productCode.productCode) && "W3".equals(productCode.productType) && productCode.productName.contains("RIC")) {
            Log.d(TAG, "onScanResult: productType current is W3, remove RIC");
            return new FilterInfo(false, "onScanResult: productType current is W3, remove RIC");
        } else {
            return new FilterInfo(true, productCode);
        }
    }

    private static HearingAidDevice AnalyticProductForAGA(byte[] adv) {

        // The parser reads up to adv[27], so it needs 28 bytes.
        if (adv.length < 28) {
            return null;
        }

        try {
            // The product code is little-endian in bytes 4..6, with byte 6 most significant.
            // Example: bytes 4..6 = 01 02 00 give hex 000201, which is 513 and is matched as the
            // string "513".
            String productCodeHexString = HexUtil.byteToHex(adv[6]) + HexUtil.byteToHex(adv[5]) + HexUtil.byteToHex(adv[4]);
            if (productCodeHexString != null) {
                String productCode = "" + Integer.parseInt(productCodeHexString, 16);
                // The first entry whose productCode string equals the decoded one wins, and its
                // Clone() result is filled in and returned; no match gives null.
                for (HearingAidDevice device : BluetoothScanHelper.productCodeList) {
                    if (device.productCode.equals(productCode)) {
                        HearingAidDevice deviceInfo = device.Clone();
                        deviceInfo.productCode = productCode;

                        // Layout: bytes 7..12 hold this device's address, 13..18 the other-side
                        // field, 19..26 an 8-byte serial, and 27 the port byte.
                        byte[] macAddr = Arrays.copyOfRange(adv, 7, 13);
                        deviceInfo.productAddress = HexUtil.hexWithSeparator(HexUtil.bytesToHex(macAddr), ":");

                        byte[] macAddrPartOne = Arrays.copyOfRange(adv, 13, 19);
                        String macAddrPartOneString = HexUtil.bytesToHex(macAddrPartOne);
                        deviceInfo.otherAddress = HexUtil.hexWithSeparator(macAddrPartOneString, ":");

                        try {
                            //双耳设备，该字段为Other side的MAC地址
                            //单耳设备该字段SN码，全为0
                            long l = Long.parseLong(macAddrPartOneString, 16);
                            if (l != 0) {
                                deviceInfo.deviceType = EnumDeviceType.Binaural;
                            } else {
                                deviceInfo.deviceType = EnumDeviceType.Single;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            deviceInfo.deviceType = EnumDeviceType.Single;
                        }

                        byte[] serialNumberBytes = Arrays.copyOfRange(adv, 19, 27);
                        deviceInfo.serialNumber = HexUtil.bytesToCharString(serialNumberBytes, serialNumberBytes.length);

                        // low nibble: ear side, high nibble: microphone count
                        byte devicePort = adv[27];
                        // Only a low nibble of exactly 1 means Left, and every other value means
                        // Right. Example: 0x21 gives Left with micNumber 2.
                        deviceInfo.devicePort = (byte) (devicePort & 0xF) == 1 ? EnumDevicePort.Left : EnumDevicePort.Right;
                        deviceInfo.micNumber = (devicePort & 0xF0) >> 4;


                        Log.e(TAG, "AnalyticProductForAGA: " + deviceInfo.serialNumber + " ==> " + deviceInfo.productAddress + " ==> " + deviceInfo.otherAddress);
                        return deviceInfo;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * In the W layout the value 129 directly follows the product code bytes at adv[2] upward.
     * Indices 2..5 are in range because filterDevice already required at least 7 bytes.
     */
    private static HearingAidDevice AnalyticProductForW(byte[] adv) {
        String productCodeHexString = null;
        int i_5 = HexUtil.byteToInt(adv[4]);
        int i_6 = HexUtil.byteToInt(adv[5]);
        if (i_5 == 129) {
            productCodeHexString = HexUtil.byteToHex(adv[3]) + HexUtil.byteToHex(adv[2]);
        }

        // This check runs after the two-byte case, so when both adv[4] and adv[5] are 129 the
        // three-byte code wins. Example: adv[2..5] = 10 20 81 81 gives 0x812010, which is 8462352.
        if (i_6 == 129) {
            productCodeHexString = HexUtil.byteToHex(adv[4]) + HexUtil.byteToHex(adv[3]) + HexUtil.byteToHex(adv[2]);
        }

        // If neither byte is 129 there is no code and the result is null.
        if (productCodeHexString != null) {
            int i_productCode = Integer.parseInt(productCodeHexString, 16);
            String productCode = "" + i_productCode;
            for (HearingAidDevice createDeviceInfo : BluetoothScanHelper.productCodeList) {
                if (createDeviceInfo.productCode.equals(productCode)) {
                    // W adverts carry no partner address or serial here, so those are blanked and
                    // the port is Only; productAddress and deviceType are left as Clone() returned
                    // them.
                    HearingAidDevice deviceInfo = createDeviceInfo.Clone();
                    deviceInfo.productCode = productCode;
                    deviceInfo.otherAddress = "";
                    deviceInfo.serialNumber = "";
                    deviceInfo.devicePort = EnumDevicePort.Only;

                    return deviceInfo;
                }
            }
        }
        return null;
    }

}
