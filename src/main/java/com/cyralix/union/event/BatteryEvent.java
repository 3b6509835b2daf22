package com.cyralix.union.event;

import com.cyralix.union.enums.EnumDevicePort;

public class BatteryEvent extends MessageEvent {
    private boolean isLeft;
    private byte[] data;
    private EnumDevicePort port;

    /**
     * Side-based form; port is always Only here.
     */
    public BatteryEvent(boolean isLeft, byte[] data) {
        this.isLeft = isLeft;
        this.port = EnumDevicePort.Only;
        this.data = data;
    }

    /**
     * Port-based form always sets isLeft to true, so isLeft tells the side only for events built
     * with the boolean constructor.
     */
    public BatteryEvent(EnumDevicePort port, byte[] data) {
        this.port = port;
        this.isLeft = true;
        this.data = data;
    }

    public boolean isLeft() {
        return isLeft;
    }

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
