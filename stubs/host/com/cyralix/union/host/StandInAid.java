// Stands in for a hearing aid in range: advertises on Robolectric's Bluetooth shadows and answers the app's GATT writes.
package com.cyralix.union.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The part every stand-in aid shares: advertising, the GATT link, the CRC and replies posted to a later main-looper
 * turn. Subclasses build the advertisement, the services and the answer to each frame from their own state.
 */
public abstract class StandInAid {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String address;
    public final BluetoothDevice device;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** Frames dropped because a CRC did not match. */
    public int crcErrors;
    /** While true the aid still takes frames but answers none, as a hung aid would. */
    public boolean silent;
    public BluetoothGatt gatt;

    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());

    StandInAid(BluetoothAdapter adapter, String name, String address) {
        this.adapter = adapter;
        this.name = name;
        this.address = address;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
    }

    /** Manufacturer data after the 0xFF type byte. */
    abstract byte[] manufacturerData();

    /** Fresh services for a new connection. */
    abstract List<BluetoothGattService> services();

    /** The characteristic the app writes to. */
    abstract UUID writeUuid();

    /** The characteristic replies are notified on. */
    abstract UUID notifyUuid();

    /** Answers one frame the app wrote; runs on a main-looper turn after the write. */
    abstract void onFrame(byte[] frame);

    /** Puts the aid's advertisement where a scan finds it. */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        byte[] data = manufacturerData();
        record.write(data.length + 1);
        record.write(0xFF);
        record.write(data, 0, data.length);
        byte[] n = name.getBytes();
        record.write(n.length + 1);
        record.write(0x09);
        record.write(n, 0, n.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -55,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt sg = shadowOf(newGatt);
        for (BluetoothGattService service : services()) {
            sg.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    sg.allowCharacteristicNotification(c);
                }
            }
        }
        sg.setGattCallback(new Relay(sg.getGattCallback()));
        // The app keeps the gatt only once connectGatt has returned, so the link comes up a turn later.
        main.post(() -> sg.notifyConnection(address));
    }

    static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) {
            if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            }
            service.addCharacteristic(c);
        }
        return service;
    }

    static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        return new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) return c;
        }
        return null;
    }

    /** Sends a frame to the app on a later main-looper turn. */
    void reply(byte[] frame) {
        main.post(() -> notifyApp(notifyUuid(), frame));
    }

    void notifyApp(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic c = find(uuid);
        c.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
    }

    /** CRC-16, polynomial 0x1021, start 0xFFFF, over bytes [from, to). */
    static int crc(byte[] b, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i < to; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    /** True when the last two bytes are the CRC of the rest, low byte first. */
    static boolean crcOk(byte[] b) {
        if (b.length < 3) return false;
        int crc = crc(b, 0, b.length - 2);
        return (b[b.length - 2] & 0xFF) == (crc & 0xFF) && (b[b.length - 1] & 0xFF) == crc >> 8;
    }

    /** The bytes followed by their CRC, low byte first. */
    static byte[] withCrc(byte[] b) {
        byte[] out = java.util.Arrays.copyOf(b, b.length + 2);
        int crc = crc(b, 0, b.length);
        out[b.length] = (byte) crc;
        out[b.length + 1] = (byte) (crc >> 8);
        return out;
    }

    /** Hands every callback to the app and sees each written frame. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (writeUuid().equals(c.getUuid()) && c.getValue() != null) {
                byte[] frame = c.getValue().clone();
                received.add(frame);
                if (!silent) main.post(() -> onFrame(frame));
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
