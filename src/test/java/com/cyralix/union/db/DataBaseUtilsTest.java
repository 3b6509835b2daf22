/*
 * Checks DataBaseUtils against the database files present after AppHost.freshInstall, with SpUtil
 * holding the current product code and type that several reads and writes use. The tests cover
 * product-code lookup by type and saving and forgetting a connected device. They also cover fitted
 * WDRC gains, keyed by product code and the two numeric arguments and split by side, and the
 * program list per locale.
 */
package com.cyralix.union.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipped union_param / union_record files, copied by DBManager on first use after a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        AppHost.freshInstall();
        context = RuntimeEnvironment.getApplication();
        // The current product is set to code 120220 and type W3; the gain writes below are stored
        // under this code.
        SpUtil.getInstance(context).putString(DataBaseUtils.PRODUCT_CODE, "120220");
        SpUtil.getInstance(context).putString(DataBaseUtils.PRODUCT_TYPE, "W3");
    }

    @Test
    public void scanTypeBringsItsSiblingCodes() {
        // BluetoothScanHelper: W3 reads the W3 list, E7 adds the E7R codes.
        assertEquals("[120220 W3 WSeries, 120260 W3G WSeries]", codes(DataBaseUtils.getProductCodeListW3(context)));
        // E7 and E7R are read separately and joined, so the list holds both codes, each in the AGA
        // group.
        ArrayList<HearingAidDevice> e7 = DataBaseUtils.getProductCodeList(context, "E7");
        e7.addAll(DataBaseUtils.getProductCodeList(context, "E7R"));
        assertEquals("[120250 E7 AGA, 120386 E7R AGA]", codes(e7));
        // The E7R entry carries its password from the shipped database.
        assertEquals("123456", e7.get(1).password);
    }

    @Test
    public void savedDeviceIsListedUntilForgotten() {
        ContentValues values = new ContentValues();
        values.put("ProductCode", "120386");
        values.put("ProductType", "E7R");
        values.put("ProductName", "E7R");
        values.put("ProductAddress", "00:11:22:33:44:55");
        values.put("serialNumber", "SN01");
        values.put("port", EnumDevicePort.Left.getValue());
        values.put("OtherAddress", "00:11:22:33:44:66");
        DataBaseUtils.setConnectedDevice(context, values);

        // Lookup is by address alone.
        assertTrue(DataBaseUtils.hasConnectedDevice(context, "00:11:22:33:44:55"));
        List<HearingAidDevice> saved = DataBaseUtils.getConnectedDeviceAll(context);
        assertEquals(1, saved.size());
        assertEquals(EnumDevicePort.Left, saved.get(0).devicePort);
        assertEquals("00:11:22:33:44:66", saved.get(0).otherAddress);

        // Deletes by address and type; afterwards the address is unknown and the list is empty.
        DataBaseUtils.deleteConnectedDevice(context, "00:11:22:33:44:55", "E7R");
        assertFalse(DataBaseUtils.hasConnectedDevice(context, "00:11:22:33:44:55"));
        assertTrue(DataBaseUtils.getConnectedDeviceAll(context).isEmpty());
    }

    @Test
    public void fittedGainIsReadBackForItsProductProgramAndSide() {
        // Read before any fitting is saved, so this is the initial left gain for arguments 3 and
        // 5.
        int[] init = DataBaseUtils.switchProgramLeft(context, 3, 5);
        int[] fitted = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        DataBaseUtils.setWdrcGainFitting(context, "Street", 3, 5, true, new int[11]);
        // Saving twice under the same key replaces the first row, so only the fitted values remain
        // for the left read below.
        DataBaseUtils.setWdrcGainFitting(context, "Street", 3, 5, true, fitted);
        // Saving twice for another product replaces only that product's row.
        SpUtil.getInstance(context).putString(DataBaseUtils.PRODUCT_CODE, "120240");
        DataBaseUtils.setWdrcGainFitting(context, "Street", 3, 5, true, new int[11]);
        DataBaseUtils.setWdrcGainFitting(context, "Street", 3, 5, true, new int[11]);
        SpUtil.getInstance(context).putString(DataBaseUtils.PRODUCT_CODE, "120220");
        // Writing every saved row back as read leaves both products' rows as they were.
        ArrayList<FittingWdrc> all = DataBaseUtils.getWdrcFittingAll(context, null);
        DataBaseUtils.setWdrcFittingAll(context, all);
        assertEquals(all.toString(), DataBaseUtils.getWdrcFittingAll(context, null).toString());

        // The flag true wrote the side that switchProgramLeft reads, so the right side keeps its
        // initial gain.
        assertArrayEquals(fitted, DataBaseUtils.switchProgramLeft(context, 3, 5));
        assertArrayEquals(init, DataBaseUtils.switchProgramRight(context, 3, 5));
        // Arguments 3 and 4 have no fitted row, so the left read falls back to the initial gain.
        assertArrayEquals(DataBaseUtils.getWdrcGainInit(context, 3, 4), DataBaseUtils.switchProgramLeft(context, 3, 4));
    }

    @Test
    public void programListFollowsTheLocale() {
        ArrayList<ProgramEntity> zh = DataBaseUtils.getProgramList(context, "120220", "zh-CN");
        // The W3 program list holds six programs, with sort values running from 1 to 6 in list
        // order.
        assertEquals(6, zh.size());
        for (int i = 0; i < zh.size(); i++) {
            assertEquals(i + 1, zh.get(i).getProgramSort());
        }
        assertEquals("室内", zh.get(0).getProgramName());
        // The same product read for en-US gives English names; position 5 is the last program.
        assertEquals("Meeting", DataBaseUtils.getProgramList(context, "120220", "en-US").get(5).getProgramName());
    }

    /**
     * Joins code, type and group for each device and uses ArrayList.toString, which gives for
     * example [120220 W3 WSeries, 120260 W3G WSeries].
     */
    private static String codes(List<HearingAidDevice> list) {
        ArrayList<String> codes = new ArrayList<>();
        for (HearingAidDevice device : list) {
            codes.add(device.productCode + " " + device.productType + " " + device.groupType);
        }
        return codes.toString();
    }
}
