package com.cyralix.union.event;

import com.cyralix.union.enums.EnumDevicePort;

/**
 * A decrypted frame received from a hearing aid.
 */
public class GeneralEvent extends MessageEvent {
    private EnumDevicePort port;
    private byte[] data;

    /**
     * W-series form; the side is in the frame itself, so port is Only here.
     */
    public GeneralEvent(byte[] data) {
        this(EnumDevicePort.Only, data);
    }

    public GeneralEvent(EnumDevicePort port, byte[] data) {
        this.port = port;
        this.data = data;
    }

    public EnumDevicePort getPort() {
        return port;
    }

    public byte[] getData() {
        return data;
    }
}
