/*
 * Connects a W3 on one link and the left ear of an E7 pair through HearingAidManager against the
 * aids AidHost puts in range, then checks that a volume write reaches each aid. setUp resets the
 * app's stored data and Bluetooth singletons, and onEvent collects scan results, connection states
 * and reply frames from EventBus. connect and the two ask helpers idle the main looper after each
 * write, because replies and link changes arrive as queued main-looper tasks. For the E7,
 * handshake must run before any DSP command, since that aid answers every DSP command other than
 * Connect with a need-verify error until Connect passes.
 */
package com.cyralix.union.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForBT;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.utils.ArrayUtils;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.w.CommandW;
import com.cyralix.w.DataW;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Volume writes through HearingAidManager, after the connect and, for AGA, the handshake FittingActivity runs. */
@RunWith(RobolectricTestRunner.class)
public class HearingAidManagerTest {
    private Application app;
    private AidHost aids;
    private List<HearingAidDevice> found;
    /**
     * Each entry is "port state", as in "Only 2".
     */
    private final List<String> connections = new ArrayList<>();
    /**
     * Cleared at the start of each ask, so only replies to the current request are kept.
     */
    private final List<GeneralEvent> frames = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        aids = AidHost.putInRange(app);
        // Registers only after putInRange, which replaces EventBus's default instance; registering
        // earlier would subscribe to a bus the app no longer posts on.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event instanceof ScanEvent) {
            // Each scan replaces the list, and connect iterates it, so a ScanEvent must have
            // arrived before connect runs.
            found = ((ScanEvent) event).getDeviceList();
        } else if (event instanceof ConnectionEvent) {
            connections.add(((ConnectionEvent) event).getPort() + " " + ((ConnectionEvent) event).getState());
        } else if (event instanceof GeneralEvent) {
            frames.add((GeneralEvent) event);
        }
    }

    private static void idle() {
        // Runs every queued main-looper task, including the aid's posted replies and connection
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HearingAidManager connect(String type, EnumDevicePort port) {
        BluetoothScanHelper.getInstance(app).startScan(type);
        BluetoothScanHelper.getInstance(app).stopScan(true);
        HearingAidManager manager = ApplicationManager.getInstance(app).getHearingAidManager(port);
        for (HearingAidDevice device : found) {
            // Only devices on the requested port connect, so for Left the right ear of the E7 pair
            // is left alone.
            if (device.devicePort == port) manager.connect(app, device);
        }
        idle();
        return manager;
    }

    /** Writes a W frame and returns the aid's reply. */
    private byte[] ask(HearingAidManager manager, byte[] frame) {
        frames.clear();
        manager.writeGeneral(frame);
        idle();
        // Takes the newest reply; with no reply, frames is empty and get throws.
        return frames.get(frames.size() - 1).getData();
    }

    /** Writes every frame of an AGA request as the app does and returns the last reply, decoded. */
    private Object ask(HearingAidManager manager, ResultInfo request) {
        frames.clear();
        for (int[] frame : request.getDatas()) {
            // Each int[] chunk is encrypted before writing, and idling after each lets the aid
            // answer before the next chunk goes out.
            manager.writeGeneral(KeyUtil.sendDataEncrypt(frame));
            idle();
        }
        GeneralEvent last = frames.get(frames.size() - 1);
        // Confirms the reply came from this manager's port and not the other ear.
        assertEquals(manager.devicePort, last.getPort());
        // The decoded object is either a DataTransferForBT or a DataTransferForDSP, which data
        // unpacks.
        return new DataTransfer().Decoding(ArrayUtils.ConvertByteToInt(last.getData())).object;
    }

    private int[] data(HearingAidManager manager, ResultInfo request) {
        Object reply = ask(manager, request);
        return reply instanceof DataTransferForBT ? ((DataTransferForBT) reply).DataSection
                : ((DataTransferForDSP) reply).DataSection.clone();
    }

    /** BLE verify, random and key, then Connect with the database's password. */
    private Product handshake(HearingAidManager manager) {
        Product product = manager.product;
        // The steps run in order: verify status, then a random number, then the key computed from
        // that random, and only then Connect.
        product.UpdateVerify(data(manager, product.wirelessControl.IsNeedVerify()));
        assertTrue(product.wirelessControl.needVerifyByKey);
        product.UpdateRandom(data(manager, product.wirelessControl.GetRandomData()));
        product.UpdateKeys(data(manager, product.wirelessControl.CalculateKeys()));
        assertTrue(product.wirelessControl.IsPass);
        // Connect carries the password from the device record; the aid compares its 24 bits with
        // AGA_PASSWORD, 0x123456.
        product.UpdateKeys(data(manager, product.Connect(HexUtil.HexStrToInt(manager.hearingAidDevice.password))));
        return product;
    }

    @Test
    public void volumeWriteChangesTheAidsVolume() {
        HearingAidManager w = connect("W3", EnumDevicePort.Only);
        // Exactly one ConnectionEvent, for port Only with state 2.
        assertEquals("[Only 2]", connections.toString());
        byte[] reply = ask(w, new CommandW().writeVolume(true, 12));
        assertEquals(2, aids.w.left.volume);
        assertEquals(12, DataW.formatVolume(reply));
        // Disconnects the W3 before the E7 is connected in the same test.
        w.disconnect();

        HearingAidManager left = connect("E7", EnumDevicePort.Left);
        Product product = handshake(left);
        assertTrue(product.wirelessControl.IsPass);
        int[] status = data(left, product.ChangeVolume(6));
        assertTrue(product.UpdateI2CStatus(status).Success);
        // The volume the product holds after the status update must match the volume the aid
        // stored.
        assertEquals(product.wirelessControl.Volume, aids.agaLeft.volume);
        assertEquals(-13, aids.agaLeft.volume);
    }
}
