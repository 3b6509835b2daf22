/*
 * Builds a version-13 database file by hand in the old single-database layout, then checks what
 * DataBaseUtils makes of it. It must still read the old saved device, must store rows with the
 * port column, and must leave the record database at version 14 without the two tables that now
 * belong to union_param.
 */
package com.cyralix.union.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void olderRecordFileIsUpgradedInPlace() {
        // Resets app data first, so the file built below is the one the app opens.
        AppHost.freshInstall();
        Context context = RuntimeEnvironment.getApplication();
        // The single database of old versions: saved devices without the three later columns, next
        // to tables that now live in union_param.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(AppHost.DATA_DIR + DBManager.DB_NAME, null);
        old.execSQL("CREATE TABLE ConnectedDeviceList (ProductCode TEXT, ProductType TEXT, ProductName TEXT, ProductAddress TEXT)");
        old.execSQL("INSERT INTO ConnectedDeviceList VALUES (?, ?, ?, ?)",
                new Object[]{"120220", "W3", "W3", "00:11:22:33:44:55"});
        old.execSQL("CREATE TABLE InitWdrc (ProductType TEXT, DataType TEXT)");
        old.execSQL("CREATE TABLE ProductInfo (ProductCode TEXT, ProductType TEXT)");
        // Version 13 sits below the 14 asserted at the end, so the app's first open has to upgrade
        // the file.
        old.setVersion(13);
        old.close();

        // This first read is where the upgrade runs.
        List<HearingAidDevice> saved = DataBaseUtils.getConnectedDeviceAll(context);
        assertEquals(1, saved.size());
        assertEquals("00:11:22:33:44:55", saved.get(0).productAddress);
        // Rows from before the upgrade have no serial number, so it reads back as null.
        assertNull(saved.get(0).serialNumber);

        ContentValues values = new ContentValues();
        values.put("ProductAddress", "00:11:22:33:44:66");
        values.put("port", EnumDevicePort.Right.getValue());
        DataBaseUtils.setConnectedDevice(context, values);
        // The new port column round-trips: the row added second reads back as Right.
        assertEquals(EnumDevicePort.Right, DataBaseUtils.getConnectedDeviceAll(context).get(1).devicePort);

        SQLiteDatabase record = DataBaseUtils.getDbInstanceRecord(context);
        // sqlite_master has no row for either table, so both were dropped from the record file.
        Cursor tables = record.rawQuery("select name from sqlite_master where name in ('InitWdrc', 'ProductInfo')", null);
        assertFalse(tables.moveToNext());
        tables.close();
        assertEquals(14, record.getVersion());
    }
}
