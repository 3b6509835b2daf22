/*
 * Runs BluetoothScanHelper's scan for one product type while AidHost's aids are in range, and
 * collects the result from the ScanEvent posted when scanning stops. The test subscribes to
 * EventBus in setUp, and onEvent stores the list, which scan then returns. For each type it checks
 * which aids were listed, their port, pair addresses and serials, and the group type left on
 * ApplicationManager.
 */
package com.cyralix.union.gatt;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScanHelperTest {
    private Application app;
    /**
     * Holds the list from the latest stop event; a scan that posts no stop event returns the
     * previous list, or null.
     */
    private List<HearingAidDevice> found;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        AidHost.putInRange(app);
        // Registering makes onEvent receive posts on the default bus.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Skips other MessageEvents and any ScanEvent that is not the stop.
        if (event instanceof ScanEvent && ((ScanEvent) event).isStopScan()) {
            // EventBus's default POSTING mode runs this on the thread that posts, so found is set
            // before stopScan returns.
            found = ((ScanEvent) event).getDeviceList();
        }
    }

    private List<HearingAidDevice> scan(String type) {
        BluetoothScanHelper helper = BluetoothScanHelper.getInstance(app);
        helper.startScan(type);
        // Idling the main looper delivers the queued scan results before the scan is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        helper.stopScan(true);
        return found;
    }

    @Test
    public void scanForTypeListsOnlyTheAidsOfThatType() {
        List<HearingAidDevice> w3 = scan("W3");
        assertEquals(1, w3.size());
        assertEquals(AidHost.W_ADDRESS, w3.get(0).productAddress);
        // A single W3 aid is listed as port Only.
        assertEquals(EnumDevicePort.Only, w3.get(0).devicePort);
        assertEquals(EnumProductGroupType.WSeries, ApplicationManager.getInstance().scanGroupType);

        List<HearingAidDevice> e7 = scan("E7");
        assertEquals(2, e7.size());
        List<String> sides = new ArrayList<>();
        // The ears are compared as strings of port, address, other address and serial, so the
        // order they were found in does not matter.
        for (HearingAidDevice d : e7) {
            sides.add(d.devicePort + " " + d.productAddress + " " + d.otherAddress + " " + d.serialNumber);
        }
        // Each ear names the other as its OtherAddress and has its own serial.
        assertEquals(true, sides.contains("Left " + AidHost.AGA_LEFT_ADDRESS + " " + AidHost.AGA_RIGHT_ADDRESS + " E7000101"));
        assertEquals(true, sides.contains("Right " + AidHost.AGA_RIGHT_ADDRESS + " " + AidHost.AGA_LEFT_ADDRESS + " E7000102"));
        assertEquals(EnumProductGroupType.AGA, ApplicationManager.getInstance().scanGroupType);
    }
}
