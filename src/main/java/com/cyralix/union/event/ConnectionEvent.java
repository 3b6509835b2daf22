/*
 * Immutable event carrying one side's port and connection state. Both values are fixed in the
 * constructor and read through getters, with no setters.
 */
package com.cyralix.union.event;

import com.cyralix.union.enums.EnumDevicePort;

/**
 * Connection state of one ear (BluetoothProfile.STATE_*), posted by HearingAidManager.
 */
public class ConnectionEvent extends MessageEvent {
    private EnumDevicePort port;
    private int state;

    public ConnectionEvent(EnumDevicePort port, int state) {
        this.port = port;
        this.state = state;
    }

    public EnumDevicePort getPort() {
        return port;
    }

    public int getState() {
        return state;
    }
}
