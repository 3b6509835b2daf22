/*
 * Runs once when the process starts, before any activity, calling getInstance on
 * ApplicationManager and BluetoothScanHelper with the Application.
 */
package com.cyralix.union;

import android.app.Application;

import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.BluetoothScanHelper;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationManager.getInstance(this);
        BluetoothScanHelper.getInstance(this);
    }
}
