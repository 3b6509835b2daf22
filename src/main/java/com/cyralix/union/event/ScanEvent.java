/*
 * Immutable carrier for a scan result: the list passed in is stored and returned as the same
 * object, so receivers share it with the poster. MainActivity acts only on events with the stop
 * flag set.
 */
package com.cyralix.union.event;

import com.cyralix.union.entity.HearingAidDevice;

import java.util.List;

/**
 * Devices found by BluetoothScanHelper; isStopScan tells whether the scan has ended.
 */
public class ScanEvent extends MessageEvent {
    private List<HearingAidDevice> deviceList;
    private boolean isStopScan;

    public ScanEvent(List<HearingAidDevice> deviceList, boolean isStopScan) {
        this.deviceList = deviceList;
        this.isStopScan = isStopScan;
    }

    public List<HearingAidDevice> getDeviceList() {
        return deviceList;
    }

    public boolean isStopScan() {
        return isStopScan;
    }
}
