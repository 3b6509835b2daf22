// Stands in for a W-series (TWS) hearing aid pair: one BLE link, frames addressed to the left (01) or right (02) ear.
package com.cyralix.union.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Frames are {@code HEAD CMD LEN ADDR D1LEN D2LEN DATA1 DATA2 CRC}; a reply has HEAD 03, the request's command and
 * address, and for DSP (A0) frames the request's DATA1 with the value in DATA2 followed by its own CRC.
 */
public class WAid extends StandInAid {
    static final UUID SERVICE = UUID.fromString("135b9739-8416-4622-a4b2-42d0337c721a");
    static final UUID CHARACTERISTIC = UUID.fromString("077789dc-5631-4b24-83a7-0a9d43a842a3");
    /** Placeholder customer code; all zero as in the app's key tables. */
    static final byte[] CUSTOMER_CODE = new byte[5];
    /** The password the app unlocks the DSP with. */
    static final byte[] PASSWORD = {'9', '0', 0};

    /** One ear of the pair. */
    public static class Ear {
        public final int address;
        /** Device volume; the app shows it plus 10. */
        public int volume = 0;
        public boolean mute;
        public boolean micMute;
        /** Program 1..3. */
        public int program = 1;
        public int battery;
        public int[] random;
        public boolean keyAccepted;
        public boolean dspEnabled;
        public boolean passwordAccepted;
        public boolean inEarDetection = true;
        public boolean volumeKey = true;
        public boolean noiseEnabled;
        public int noiseLevel = 45;
        /** 18 bytes: sort, 4 audiogram points, 7-byte time, padding; null until the app writes one. */
        public byte[] appInfo;
        /** Program bits saved to the chip (9A). */
        public int saved;
        public int initSystemCount;
        public int feedbackRuns;
        /** Last tone played: time (3 bytes), type, level, 0. */
        public byte[] tone;
        /** Multi-byte DSP blocks by program register and block id, e.g. "41:01000F00". */
        public final Map<String, byte[]> blocks = new HashMap<>();

        Ear(int address, int battery) {
            this.address = address;
            this.battery = battery;
        }

        /** The 11 channel gains of a program. */
        public int[] gains(int program) {
            byte[] block = blocks.get(programRegister(program) + ":01000F00");
            int[] gains = new int[11];
            for (int i = 0; i < 11; i++) {
                gains[i] = block == null ? DEFAULT_GAIN : block[3 + i] & 0xFF;
            }
            return gains;
        }
    }

    static final int DEFAULT_GAIN = 20;

    public final Ear left = new Ear(1, 90);
    public final Ear right = new Ear(2, 85);
    public int[] dspVersion = {3, 1, 2};
    public String bleVersion = "W3B-1.4";
    /** Ear addressed by the last frame naming one; frames with address 00 go to it. */
    public int current = 1;

    private final Random rnd = new Random(7);

    WAid(BluetoothAdapter adapter, String name, String address) {
        super(adapter, name, address);
    }

    /** As if paired and connected in the system's Bluetooth settings. */
    void pairInSettings() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setConnected(true);
    }

    public Ear ear(int address) {
        return address == 2 ? right : left;
    }

    /** W3: product code 120220 as 3 bytes little-endian followed by the 0x81 marker. */
    @Override
    byte[] manufacturerData() {
        int code = 120220;
        return new byte[]{0x00, (byte) code, (byte) (code >> 8), (byte) (code >> 16), (byte) 0x81, 0, 0, 0, 0, 0, 0};
    }

    @Override
    List<BluetoothGattService> services() {
        return Collections.singletonList(service(SERVICE, characteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
    }

    @Override
    UUID writeUuid() {
        return CHARACTERISTIC;
    }

    @Override
    UUID notifyUuid() {
        return CHARACTERISTIC;
    }

    @Override
    void onFrame(byte[] f) {
        if (f.length < 8 || (f[2] & 0xFF) != f.length || !crcOk(f)) {
            crcErrors++;
            return;
        }
        boolean write = f[0] == 0x01;
        int cmd = f[1] & 0xFF;
        if (f[3] == 1 || f[3] == 2) current = f[3];
        Ear ear = ear(current);
        int d1 = f[4] & 0xFF;
        byte[] data1 = Arrays.copyOfRange(f, 6, 6 + d1);
        byte[] data2 = Arrays.copyOfRange(f, 6 + d1, 6 + d1 + (f[5] & 0xFF));
        byte[] r1 = data1;
        byte[] r2 = data2;
        switch (cmd) {
            case 0xBE:
                ear.random = new int[4];
                r1 = new byte[4];
                for (int i = 0; i < 4; i++) {
                    ear.random[i] = rnd.nextInt(256);
                    r1[i] = (byte) ear.random[i];
                }
                break;
            case 0xBF:
                ear.keyAccepted = ear.random != null && Arrays.equals(data1, key(ear.random));
                r1 = new byte[]{(byte) (ear.keyAccepted ? 1 : 0)};
                break;
            case 0xB1:
                ear.dspEnabled = ear.keyAccepted && data1.length > 0 && data1[0] == 1;
                r1 = new byte[]{(byte) (ear.dspEnabled ? 1 : 0)};
                break;
            case 0xB2:
                r1 = deviceState();
                break;
            case 0xB0:
                r1 = Arrays.copyOf(bleVersion.getBytes(), bleVersion.length() + 1);
                break;
            case 0xB3:
                if (write) ear.inEarDetection = data1[0] == 1;
                r1 = new byte[]{(byte) (ear.inEarDetection ? 1 : 0)};
                break;
            case 0xC6:
                if (write) ear.volumeKey = data1[0] == 1;
                r1 = new byte[]{(byte) (ear.volumeKey ? 1 : 0)};
                break;
            case 0xA0:
                if (!crcOk(data1) || (data2.length > 0 && !crcOk(data2))) {
                    crcErrors++;
                    return;
                }
                r2 = dsp(ear, write, Arrays.copyOf(data1, data1.length - 2),
                        data2.length == 0 ? new byte[0] : Arrays.copyOf(data2, data2.length - 2));
                break;
            default:
                break;
        }
        reply(frame(cmd, current, r1, r2));
    }

    /** Applies a DSP write or reads a DSP register; returns DATA2 of the reply. */
    private byte[] dsp(Ear ear, boolean write, byte[] register, byte[] value) {
        byte[] out = value;
        switch (register[0] & 0xFF) {
            case 0x9E:
                if (write) ear.volume = int24(value);
                out = new byte[]{(byte) ear.volume, (byte) (ear.volume >> 8), (byte) (ear.volume >> 16)};
                break;
            case 0x89:
                if (write) {
                    ear.mute = (value[0] & 0x01) != 0;
                    ear.micMute = (value[0] & 0x40) != 0;
                }
                out = new byte[]{(byte) ((ear.mute ? 0x01 : 0) | (ear.micMute ? 0x40 : 0)), 0, 0};
                break;
            case 0xA8:
                if (write) ear.program = value[0] + 1;
                out = new byte[]{(byte) (ear.program - 1), 0, 0};
                break;
            case 0xA4:
                if (write) ear.appInfo = value;
                if (ear.appInfo != null) {
                    out = ear.appInfo;
                } else {
                    // 02 01 00 tells the app that no AppInfo is stored.
                    out = new byte[value.length];
                    out[0] = 2;
                    out[1] = 1;
                }
                break;
            case 0x81:
                out = new byte[value.length];
                for (int i = 0; i < 3; i++) out[i] = (byte) dspVersion[i];
                break;
            case 0x9A:
                ear.saved |= value[0];
                break;
            case 0x83:
                ear.initSystemCount++;
                break;
            case 0x9C:
                ear.feedbackRuns++;
                break;
            case 0x9F:
                ear.tone = value;
                break;
            case 0xA5:
                out = new byte[]{0, (byte) ear.noiseLevel, 0};
                break;
            case 0xA6:
                ear.noiseEnabled = true;
                break;
            case 0xB0:
                ear.passwordAccepted = Arrays.equals(value, PASSWORD);
                break;
            case 0x05:
                String key = String.format("%02X:%02X%02X%02X%02X", register[1], register[2], register[3], register[4],
                        register[5]);
                if (write) ear.blocks.put(key, value);
                out = ear.blocks.containsKey(key) ? ear.blocks.get(key) : defaultBlock(key.substring(3), value.length);
                break;
            default:
                break;
        }
        return out.length == 0 ? out : withCrc(out);
    }

    /** A block as the chip holds it before the app has written one. */
    private static byte[] defaultBlock(String id, int length) {
        byte[] b = new byte[length];
        switch (id) {
            case "01000F00":
                // ceil(max/6), max, 0, 11 gains, 10
                b[0] = (byte) Math.ceil(DEFAULT_GAIN / 6.0);
                b[1] = DEFAULT_GAIN;
                for (int i = 0; i < 11; i++) b[3 + i] = DEFAULT_GAIN;
                b[14] = 10;
                break;
            case "59000C00":
                Arrays.fill(b, (byte) 3);
                break;
            case "14000C00":
            case "1A000C00":
                // index 10 of the ratio table, 2.0
                Arrays.fill(b, 0, 11, (byte) 10);
                break;
            case "20000C00":
                Arrays.fill(b, 0, 11, (byte) 110);
                break;
            default:
                break;
        }
        return b;
    }

    /** B2: battery and program of both ears; the left ear at bytes 2..3, the right at 10..11. */
    private byte[] deviceState() {
        byte[] d = new byte[16];
        d[2] = (byte) left.battery;
        d[3] = (byte) (3 << 4 | left.program);
        d[10] = (byte) right.battery;
        d[11] = (byte) (3 << 4 | right.program);
        return d;
    }

    /** The key the app must return for a random number. */
    static byte[] key(int[] random) {
        byte[] key = new byte[4];
        for (int i = 0; i < 4; i++) {
            int k = (byte) ((random[i] >> i) + ((i + 1) << i));
            for (byte c : CUSTOMER_CODE) k ^= c;
            key[i] = (byte) k;
        }
        return key;
    }

    private static int int24(byte[] v) {
        int i = (v[0] & 0xFF) | (v[1] & 0xFF) << 8 | (v[2] & 0xFF) << 16;
        return i >= 0x800000 ? i - 0x1000000 : i;
    }

    private static String programRegister(int program) {
        return program == 1 ? "41" : program == 2 ? "42" : "43";
    }

    private static byte[] frame(int cmd, int address, byte[] data1, byte[] data2) {
        byte[] f = new byte[6 + data1.length + data2.length];
        f[0] = 0x03;
        f[1] = (byte) cmd;
        f[2] = (byte) (f.length + 2);
        f[3] = (byte) address;
        f[4] = (byte) data1.length;
        f[5] = (byte) data2.length;
        System.arraycopy(data1, 0, f, 6, data1.length);
        System.arraycopy(data2, 0, f, 6 + data1.length, data2.length);
        return withCrc(f);
    }
}
