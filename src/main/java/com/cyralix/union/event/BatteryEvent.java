/*
 * Carries a raw battery payload together with the side it came from, held both as a left flag and
 * as a port; each constructor fills both.
 */
package com.cyralix.union.event;

import com.cyralix.union.enums.EnumDevicePort;

public class BatteryEvent extends MessageEvent {
    private boolean isLeft;
    private byte[] data;
    private EnumDevicePort port;

    /**
     * The flag-only form always sets the port to Only, even when isLeft is false.
     */
    public BatteryEvent(boolean isLeft, byte[] data) {
        this.isLeft = isLeft;
        this.port = EnumDevicePort.Only;
        this.data = data;
    }

    /**
     * Port-based form; only the Right port is the right side.
     */
    public BatteryEvent(EnumDevicePort port, byte[] data) {
        this.port = port;
        // Left, Only and Both all count as left here.
        this.isLeft = port != EnumDevicePort.Right;
        this.data = data;
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * setLeft and setPort each change one field without touching the other, so the two can
     * disagree afterwards.
     */
    public void setLeft(boolean left) {
        isLeft = left;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public EnumDevicePort getPort() {
        return port;
    }

    public void setPort(EnumDevicePort port) {
        this.port = port;
    }
}
