/*
 * Constants: UUID strings for the W and RIC vendor services and their characteristics, the
 * standard battery service, and three connection-state codes.
 */
package com.cyralix.union.gatt;

public class GattAttributes {

    public static final String UUID_W_Service = "135b9739-8416-4622-a4b2-42d0337c721a";
    public static final String UUID_W_Character = "077789dc-5631-4b24-83a7-0a9d43a842a3";

    /**
     * The RIC service writes and notifies on separate characteristics, while the W service has
     * one.
     */
    public static final String UUID_RIC_Service = "0000ff20-0000-1000-8000-00805f9b34fb";
    public static final String UUID_RIC_Character_WRITE = "0000ffa1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_RIC_Character_NOTIFY = "0000ffa2-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Bluetooth SIG Battery Service and Battery Level characteristic.
     */
    public static final String UUID_Battery_Service = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String UUID_Battery_Character = "00002a19-0000-1000-8000-00805f9b34fb";

    /**
     * These match the values of Android's BluetoothProfile connection states.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
}
