package com.cyralix.union.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.activity.MyDeviceActivity;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.host.AgaAid;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.host.WAid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Picks a scanned aid in the device list and lets FittingActivity run the aid's init until it ends. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private Application app;
    private AidHost aids;
    private List<HearingAidDevice> found;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        aids = AidHost.putInRange(app);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event instanceof ScanEvent) {
            found = ((ScanEvent) event).getDeviceList();
        }
    }

    /** The scan's list in MyDeviceActivity, a click on its first entry, then the fitting screen it opens. */
    private void connectFirst(String type) {
        EventBus.getDefault().register(this);
        BluetoothScanHelper.getInstance(app).startScan(type);
        BluetoothScanHelper.getInstance(app).stopScan(true);
        EventBus.getDefault().unregister(this);
        ApplicationManager.getInstance(app).ScanList = found;
        MyDeviceActivity.startMode = EnumMyDeviceMode.START_MODE_SEARCH;
        MyDeviceActivity list = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        ListView devices = list.findViewById(R.id.lvMyDevice);
        devices.performItemClick(devices, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robolectric.buildActivity(FittingActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    @Test
    public void wAidConnectsAndBothEarsFinishInit() {
        connectFirst("W3");
        for (WAid.Ear ear : new WAid.Ear[]{aids.w.left, aids.w.right}) {
            assertTrue(ear.keyAccepted && ear.dspEnabled && ear.passwordAccepted);
        }
        assertEquals(2, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Only).connectionState);
        assertEquals(0, aids.w.crcErrors);
    }

    @Test
    public void agaPairConnectsAndFinishesInit() {
        connectFirst("E7");
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            // Connect passed, and the init's closing steps unmuted and locked the aid
            assertTrue(ear.connected && !ear.mute && ear.locked);
            assertEquals(0, ear.crcErrors);
        }
        for (EnumDevicePort port : new EnumDevicePort[]{EnumDevicePort.Left, EnumDevicePort.Right}) {
            HearingAidManager manager = ApplicationManager.getInstance().getHearingAidManager(port);
            assertEquals(2, manager.connectionState);
            assertTrue(manager.BusinessAGAList.isEmpty());
        }
    }

    @Test
    public void refusedPasswordShowsTheError() {
        aids.agaLeft.password = 0x654321;
        aids.agaRight.password = 0x654321;
        connectFirst("E7");
        assertFalse(aids.agaLeft.connected || aids.agaRight.connected);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("error: 200000", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
