// Stands in for one ear of a DSP ("AGA") hearing aid: BT and DSP frames on ffa1/ffa2, battery on 2a19.
package com.cyralix.union.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Requests are {@code 7E EE 00 RXLEN len cmd data CRC} (BT) or {@code FF FF 00 RXLEN S hi mid lo N data CRC CRC}
 * (DSP, with an inner CRC over the section). RXLEN is the reply length the app expects: a BT reply carries RXLEN-2
 * data bytes, a DSP reply RXLEN-6, and RXLEN 0 gets no reply. Until Connect has passed with the right password, DSP
 * commands are answered with the need-verify error.
 */
public class AgaAid extends StandInAid {
    static final UUID SERVICE = UUID.fromString("0000ff20-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final int[] CUSTOMER_CODE = new int[5];

    static final int CONNECT = 0xB01008;
    static final int I2C_STATUS = 0x901003;
    static final int WRONG_KEY = 0x20;
    static final int ERROR_NEED_VERIFY = 0x1007;
    static final int ERROR_CRC = 0x1003;

    public final int productCode;
    public final String serialNumber;
    /** 1 left, 2 right. */
    public final int side;
    public final int mics = 2;
    public final String otherAddress;
    /** 24-bit key Connect must carry. */
    public int password;
    public boolean needKey = true;
    public boolean needPress;

    public int[] random;
    public boolean keyAccepted;
    public boolean connected;
    public int battery;
    /** dB, -32..0. */
    public int volume = -12;
    public int volumeStep = 2;
    public int volumeMin = -32;
    public int volumeMax = 0;
    public int memoryIndex;
    /** Memory the Set/Get parameter commands address. */
    public int parameterSpace;
    public boolean mute;
    public boolean micMute;
    public boolean locked;
    public String bleVersion = "AGA-BLE-V2.1.05";
    public int[] firmware = {5, 3, 1};
    /** 18 bytes: program sort, 4 audiogram points, 7-byte time, padding. */
    public int[] mda = new int[18];
    /** Noise estimate in dB SPL; the aid reports it in steps of 1/255 dB. */
    public int noiseLevel = 52;
    /** 1 done, 0 still measuring, 2 failed. */
    public int feedbackResult = 1;
    public int feedbackRuns;
    public int saves;
    public int[] tone;
    /** Parameters of each memory by command (without the read/write nibble), e.g. 0x03001 for LLG. */
    public final Map<Integer, int[]>[] memories;
    /** Other stored registers by command, e.g. 0x01004 device info. */
    public final Map<Integer, int[]> registers = new HashMap<>();

    private int lastCommand = I2C_STATUS;
    private int lastStatus;
    private final Random rnd = new Random(11);

    @SuppressWarnings("unchecked")
    AgaAid(BluetoothAdapter adapter, String name, String address, String otherAddress, int productCode,
           String serialNumber, int side, int battery, int password) {
        super(adapter, name, address);
        this.otherAddress = otherAddress;
        this.productCode = productCode;
        this.serialNumber = serialNumber;
        this.side = side;
        this.battery = battery;
        this.password = password;
        memories = new Map[3];
        for (int m = 0; m < 3; m++) {
            memories[m] = new HashMap<>();
            memories[m].put(0x03001, filled(16, 20 - 5 * m));
            memories[m].put(0x03004, filled(16, 15 - 5 * m));
            memories[m].put(0x03005, filled(16, 10 - 5 * m));
            memories[m].put(0x03002, filled(16, 40));
            memories[m].put(0x03003, filled(16, 60));
            memories[m].put(0x03008, filled(16, 80));
            memories[m].put(0x03200, filled(16, 110));
            memories[m].put(0x03301, filled(16, 10));
            memories[m].put(0x03900, filled(32, 0));
        }
        registers.put(0x01004, deviceInfo());
        registers.put(0x11004, new int[]{0x10, 0x0E, 0x74, 0x0E, 0xD8, 0x0E, 0x3C, 0x0F, 0xA0, 0x0F, 0x04, 0x10,
                0x68, 0x10, 5, 10, 1, 0x11});
        // band count, then the bins of each band (31 in all)
        registers.put(0x01000, new int[]{11, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 0, 0, 0, 0, 0});
        int[] saturation = new int[64];
        int[] response = new int[64];
        for (int i = 0; i < 64; i++) {
            saturation[i] = 110 + i / 4;
            response[i] = i / 4;
        }
        registers.put(0x02004, Arrays.copyOfRange(saturation, 0, 48));
        registers.put(0x12004, Arrays.copyOfRange(saturation, 48, 64));
        registers.put(0x02005, Arrays.copyOfRange(response, 0, 48));
        registers.put(0x12005, Arrays.copyOfRange(response, 48, 64));
        mda[0] = 1;
    }

    /** Code (3 bytes LE), own address, the other ear's address, serial number, side and mic count. */
    @Override
    byte[] manufacturerData() {
        byte[] d = new byte[27];
        d[3] = (byte) productCode;
        d[4] = (byte) (productCode >> 8);
        d[5] = (byte) (productCode >> 16);
        System.arraycopy(mac(address), 0, d, 6, 6);
        System.arraycopy(mac(otherAddress), 0, d, 12, 6);
        System.arraycopy(serialNumber.getBytes(), 0, d, 18, 8);
        d[26] = (byte) (mics << 4 | side);
        return d;
    }

    @Override
    List<BluetoothGattService> services() {
        BluetoothGattCharacteristic battery = characteristic(BATTERY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        battery.setValue(new byte[]{(byte) this.battery});
        return Arrays.asList(
                service(SERVICE, characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE),
                        characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY)),
                service(BATTERY_SERVICE, battery));
    }

    @Override
    UUID writeUuid() {
        return WRITE;
    }

    @Override
    UUID notifyUuid() {
        return NOTIFY;
    }

    /** Changes the battery level and notifies it on 2a19. */
    public void setBattery(int level) {
        battery = level;
        notifyApp(BATTERY, new byte[]{(byte) level});
    }

    /** The wearer turns the volume by steps on the aid, which notifies its new volume (BT F0). */
    public void turnVolume(int steps) {
        volume = Math.max(volumeMin, Math.min(volumeMax, volume + steps * volumeStep));
        int[] out = new int[3];
        put24(out, volume);
        send(new int[]{0x7E, 0xEE, 0x00, out.length, 0xF0}, out);
    }

    @Override
    void onFrame(byte[] raw) {
        int[] f = new int[raw.length];
        for (int i = 0; i < raw.length; i++) f[i] = raw[i] & 0xFF;
        if (f.length < 7 || !crcOk(raw)) {
            crcErrors++;
            error(ERROR_CRC);
            return;
        }
        int rxLength = f[3];
        if (f[0] == 0x7E && f[1] == 0xEE) {
            bt(f[5], Arrays.copyOfRange(f, 6, 4 + f[4]), rxLength);
        } else if (f[0] == 0xFF && f[1] == 0xFF) {
            int s = f[4];
            if (!crcOk(Arrays.copyOfRange(raw, 4, 4 + s + 2))) {
                crcErrors++;
                error(ERROR_CRC);
                return;
            }
            dsp(f[5] << 16 | f[6] << 8 | f[7], Arrays.copyOfRange(f, 9, 4 + s), rxLength);
        }
    }

    private void bt(int cmd, int[] data, int rxLength) {
        int[] out = new int[Math.max(rxLength - 2, 0)];
        switch (cmd) {
            case 0x00:
                for (int i = 0; i < out.length && i < bleVersion.length(); i++) out[i] = bleVersion.charAt(i);
                break;
            case 0x01:
                random = new int[4];
                for (int i = 0; i < 4; i++) random[i] = rnd.nextInt(256);
                System.arraycopy(random, 0, out, 0, Math.min(4, out.length));
                break;
            case 0x02:
                out[0] = needKey ? 1 : 0;
                out[1] = needPress ? 1 : 0;
                break;
            case 0x80:
                keyAccepted = random != null && Arrays.equals(data, key(random));
                out[0] = keyAccepted ? 0 : 1;
                break;
            case 0x81:
                out[0] = 1;
                break;
            case 0x85:
                locked = data.length > 0 && data[0] == 1;
                out[0] = locked ? 1 : 0;
                break;
            default:
                break;
        }
        if (rxLength > 0) send(new int[]{0x7E, 0xEE, 0x00, out.length, cmd}, out);
    }

    private void dsp(int command, int[] data, int rxLength) {
        int[] out = new int[Math.max(rxLength - 6, 0)];
        boolean verified = !needKey || keyAccepted;
        if (command != CONNECT && !connected || !verified) {
            error(ERROR_NEED_VERIFY);
            return;
        }
        int status = 0;
        int key = command & 0x0FFFFF;
        switch (command) {
            case CONNECT:
                connected = (data[0] << 16 | data[1] << 8 | data[2]) == (password & 0xFFFFFF);
                out[0] = connected ? 0 : WRONG_KEY;
                break;
            case I2C_STATUS:
                out[0] = lastCommand & 0xFF;
                out[1] = lastCommand >> 8 & 0xFF;
                out[2] = lastCommand >> 16 & 0x7F;
                out[3] = lastStatus;
                break;
            case 0xA01007:
                volume = data[0] | data[1] << 8 | data[2] << 16;
                if (volume >= 0x800000) volume -= 0x1000000;
                break;
            case 0x901007:
                put24(out, volume);
                out[3] = volumeStep;
                out[4] = volumeMin & 0xFF;
                out[5] = volumeMax & 0xFF;
                break;
            case 0x90400C:
                put24(out, volume);
                out[3] = memoryIndex;
                break;
            case 0xA04004:
                memoryIndex = data[0];
                parameterSpace = data[0];
                break;
            case 0xA04011:
                parameterSpace = data[0];
                break;
            case 0x814005:
            case 0x814006:
                mute = command == 0x814005;
                break;
            case 0x804005:
            case 0x804006:
                micMute = command == 0x804005;
                break;
            case 0x80400E:
            case 0x81400E:
                locked = command == 0x80400E;
                break;
            case 0x804007:
                feedbackRuns++;
                break;
            case 0x914007:
                out[0] = feedbackRuns > 0 ? feedbackResult : 0;
                break;
            case 0xA04008:
                tone = data;
                break;
            case 0x804009:
                break;
            case 0x904009:
                put24(out, noiseLevel * 255);
                break;
            case 0xA04003:
                saves++;
                break;
            case 0x904003:
                // EEPROM save status 0: saved
                break;
            case 0x90400B:
                out[0] = battery;
                break;
            case 0x904005:
                System.arraycopy(firmware, 0, out, 0, 3);
                break;
            case 0xA01006:
                mda = data;
                break;
            case 0x901006:
                System.arraycopy(mda, 0, out, 0, Math.min(mda.length, out.length));
                break;
            default:
                Map<Integer, int[]> store = memories[parameterSpace].containsKey(key) ? memories[parameterSpace] : registers;
                if ((command >> 20 & 0xF) == 0xA) {
                    store.put(key, data);
                } else if (store.containsKey(key)) {
                    int[] value = store.get(key);
                    System.arraycopy(value, 0, out, 0, Math.min(value.length, out.length));
                } else {
                    status = 0x80;
                }
                break;
        }
        if (command != I2C_STATUS) {
            lastCommand = command;
            lastStatus = status;
        }
        if (rxLength > 0) {
            send(new int[]{0xFF, 0xFF, 0x00, out.length, command & 0xFF, command >> 8 & 0xFF, command >> 16 & 0x7F}, out);
        }
    }

    private void error(int code) {
        send(new int[]{0xDD, 0xDD, 0x00, code >> 8, code & 0xFF}, new int[0]);
    }

    private void send(int[] head, int[] data) {
        byte[] f = new byte[head.length + data.length];
        for (int i = 0; i < head.length; i++) f[i] = (byte) head[i];
        for (int i = 0; i < data.length; i++) f[head.length + i] = (byte) data[i];
        reply(withCrc(f));
    }

    /** The key the app must send for a random number. */
    static int[] key(int[] random) {
        int[] key = new int[4];
        for (int i = 0; i < 4; i++) {
            key[i] = (random[i] >> i) + ((i + 1) << i);
            for (int c : CUSTOMER_CODE) key[i] ^= c;
            key[i] &= 0xFF;
        }
        return key;
    }

    /** 27 bytes: name (9), product id (3 LE), serial number (8), mics and side, other address (6). */
    private int[] deviceInfo() {
        int[] d = new int[27];
        for (int i = 0; i < 9 && i < name.length(); i++) d[i] = name.charAt(i);
        d[9] = productCode & 0xFF;
        d[10] = productCode >> 8 & 0xFF;
        d[11] = productCode >> 16 & 0xFF;
        for (int i = 0; i < 8; i++) d[12 + i] = serialNumber.charAt(i);
        d[20] = mics << 4 | side;
        byte[] other = mac(otherAddress);
        for (int i = 0; i < 6; i++) d[21 + i] = other[i] & 0xFF;
        return d;
    }

    private static void put24(int[] out, int value) {
        out[0] = value & 0xFF;
        out[1] = value >> 8 & 0xFF;
        out[2] = value >> 16 & 0xFF;
    }

    private static int[] filled(int length, int value) {
        int[] a = new int[length];
        Arrays.fill(a, value & 0xFF);
        return a;
    }

    private static byte[] mac(String address) {
        String[] parts = address.split(":");
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) b[i] = (byte) Integer.parseInt(parts[i], 16);
        return b;
    }
}
