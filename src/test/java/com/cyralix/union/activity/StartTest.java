/*
 * Drives the app under Robolectric from its first start: the consent screen, the add-device
 * screen, scanning by type card or QR frame, reconnecting devices saved in the database,
 * forgetting one, and binaural pairing. Before each test, setUp puts the aids from
 * AppDriver.install in place. Each test then uses AppDriver's start, follow and idle to open
 * activities, pick up the activity each one launched, and let queued work run. Devices that a test
 * needs saved are written into the connected-device table before the app starts, so the app finds
 * them at launch. Results are read back from views, SpUtil, DataBaseUtils and the
 * ApplicationManager singleton.
 */
package com.cyralix.union.activity;

import static com.cyralix.union.activity.AppDriver.follow;
import static com.cyralix.union.activity.AppDriver.idle;
import static com.cyralix.union.activity.AppDriver.install;
import static com.cyralix.union.activity.AppDriver.scan;
import static com.cyralix.union.activity.AppDriver.start;
import static com.cyralix.union.activity.AppDriver.startConsented;
import static com.cyralix.union.activity.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.activity.main.AddByTypeFragment;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.guide.PrivacyActivity;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.StartApp;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: consent, the add-device screen, and the ways on to a device. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Application context shared by the SpUtil and DataBaseUtils checks.
     */
    private Application app;
    /**
     * Handle from install, used to change how an aid behaves (range, advertising, key) before the
     * app reaches it.
     */
    private AidHost aids;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installing fresh aids before every test keeps one test's changes to an aid out of the
        // next.
        aids = install();
    }

    @Test
    public void firstStartAsksConsentThenShowsTheAddDeviceScreen() {
        // On a first start the test expects MainActivity to launch PrivacyActivity, which follow
        // takes from the launched intent.
        MainActivity main = start();
        PrivacyActivity privacy = follow(main, PrivacyActivity.class);
        View ok = privacy.findViewById(R.id.btnOK);
        // OK stays disabled until the agreement box is ticked, which the next click does.
        assertFalse(ok.isEnabled());
        privacy.findViewById(R.id.cbPrivacyAgreement).performClick();
        ok.performClick();
        assertTrue(privacy.isFinishing());
        // Accepting records exactly one start in SpUtil.
        assertEquals(1, SpUtil.getInstance(app).getInt(SpUtil.KEY_START_TIMES, 0));

        // Once consent is given, the main frame holds AddByTypeFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameMain) instanceof AddByTypeFragment);
        assertTrue(texts(main).contains("Add device"));
        // The next start asks no more.
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void denyingConsentLeavesTheApp() {
        PrivacyActivity privacy = follow(start(), PrivacyActivity.class);
        privacy.findViewById(R.id.btnDeny).performClick();
        assertTrue(privacy.isFinishing());
        // Denying closes the consent screen without recording a start, so the count stays at its
        // default of 0.
        assertEquals(0, SpUtil.getInstance(app).getInt(SpUtil.KEY_START_TIMES, 0));
    }

    @Test
    public void typeCardScansAndListsTheStandInAids() {
        // scan taps the type card with this id and returns the MyDeviceActivity that lists what
        // was found; for the ITE card that is a single aid.
        MyDeviceActivity myDevice = scan(R.id.rvIte);
        ListView list = myDevice.findViewById(R.id.lvMyDevice);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(myDevice).contains("W3 Stand-in"));
    }

    @Test
    public void qrFrameNamingAStandInAidOpensTheDeviceListAndConnectsIt() throws Exception {
        MainActivity main = startConsented();
        main.findViewById(R.id.clAddDeviceScan).performClick();
        // idle lets the scan fragment attach before zbarview is looked up.
        idle(0);
        ZBarView camera = main.findViewById(R.id.zbarview);
        // The frame goes straight into ZBarView's preview callback in place of a camera frame; its
        // text carries the W3 product code and W_ADDRESS, so the scan names that aid.
        camera.onPreviewFrame(qrFrame("120220," + AidHost.W_ADDRESS + ",W3 Stand-in,W3000001,L"));

        MyDeviceActivity myDevice = follow(main, MyDeviceActivity.class);
        // idle gives the connect started from the device list time to run before FittingActivity
        // is expected.
        idle(10);
        follow(myDevice, FittingActivity.class);
        // The aid reached by QR is saved, so the first saved row holds its address.
        assertEquals(AidHost.W_ADDRESS, DataBaseUtils.getConnectedDeviceAll(app).get(0).productAddress);
    }

    @Test
    public void savedDeviceIsReconnectedAtStart() {
        // Saving before startConsented lets the app find the device at launch and open
        // MyDeviceActivity, which is expected to reconnect it.
        saveDevice("120220", "W3", AidHost.W_ADDRESS, EnumDevicePort.Only, "");
        MainActivity main = startConsented();
        MyDeviceActivity myDevice = follow(main, MyDeviceActivity.class);
        idle(10);
        follow(myDevice, FittingActivity.class);
        // The Only-port manager reaches state 2, the same state ConnectTest expects once init has
        // finished.
        assertEquals(2, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Only).connectionState);
    }

    @Test
    public void savedPairSwitchedOnAfterTheStartConnectsBothEarsOnSearch() throws Exception {
        // Each side stores the other's address as OtherAddress, which makes the two rows a saved
        // pair.
        saveDevice("120250", "E7", AidHost.AGA_LEFT_ADDRESS, EnumDevicePort.Left, AidHost.AGA_RIGHT_ADDRESS);
        saveDevice("120250", "E7", AidHost.AGA_RIGHT_ADDRESS, EnumDevicePort.Right, AidHost.AGA_LEFT_ADDRESS);
        // Taking the aids out of range before the start makes the reconnect at launch find neither
        // ear.
        AidHost.outOfRange(app);
        MyDeviceActivity myDevice = follow(startConsented(), MyDeviceActivity.class);
        idle(10);
        // The ears begin advertising only after the start, so only the search started from the
        // dialog's OK can find them.
        aids.agaLeft.advertise();
        aids.agaRight.advertise();
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        idle(20);
        follow(myDevice, FittingActivity.class);
        ApplicationManager manager = ApplicationManager.getInstance();
        // Both ears connected is expected to leave devicePort at Both, with each side's manager in
        // state 2.
        assertEquals(EnumDevicePort.Both, manager.devicePort);
        assertEquals(2, manager.getHearingAidManager(EnumDevicePort.Left).connectionState);
        assertEquals(2, manager.getHearingAidManager(EnumDevicePort.Right).connectionState);
    }

    @Test
    public void savedDeviceCanBeForgotten() {
        saveDevice("120220", "W3", AidHost.W_ADDRESS, EnumDevicePort.Only, "");
        // Saved second with an empty OtherAddress, so it lists as a single aid below the W3 row.
        saveDevice("120250", "E7", AidHost.AGA_LEFT_ADDRESS, EnumDevicePort.Left, "");
        MyDeviceActivity myDevice = follow(startConsented(), MyDeviceActivity.class);
        idle(10);
        ListView list = myDevice.findViewById(R.id.lvMyDevice);
        // The listener is called with a null view, so it must work from the position alone;
        // position 0 is the W3 row, saved first.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Only the E7 row remains, which shows that row 0 and not another row was deleted.
        assertEquals(AidHost.AGA_LEFT_ADDRESS, DataBaseUtils.getConnectedDeviceAll(app).get(0).productAddress);
    }

    /** Forgetting the aid above the connected one moves the next aid into the connected aid's row, which must offer Connect. */
    @Test
    public void rowOfTheConnectedAidOffersConnectToTheAidMovedIntoIt() {
        // Saved before the connect, so this E7 sits in row 0, above the aid that connect picks.
        saveDevice("120250", "E7", "20:25:02:50:00:09", EnumDevicePort.Left, "");
        ActivityController<FittingActivity> fitting = AppDriver.connect(R.id.rvIte);
        saveDevice("120250", "E7", AidHost.AGA_LEFT_ADDRESS, EnumDevicePort.Left, "");
        // More, then My Device, opens the device list from the fitting screen; pause and stop
        // follow the lifecycle Android runs when the new activity covers it.
        fitting.get().findViewById(R.id.clMore).performClick();
        idle(1);
        fitting.get().findViewById(R.id.llMyDevice).performClick();
        fitting.pause().stop();
        MyDeviceActivity myDevice = follow(fitting.get(), MyDeviceActivity.class);
        idle(10);
        ListView list = myDevice.findViewById(R.id.lvMyDevice);
        // Row 1 holds the connected aid, so its Connect is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvConnect).getVisibility());
        // Forgetting row 0 moves the later-saved left E7 up into row 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        idle(1);
        View row = list.getChildAt(1);
        // Row 1 now shows the left-ear serial of that E7.
        assertEquals("L:E7000101", ((TextView) row.findViewById(R.id.tvDeviceInfoL)).getText().toString());
        // The reused row must show Connect again and accept taps; a Connect left hidden from the
        // connected aid's binding would fail here.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvConnect).getVisibility());
        assertTrue(row.findViewById(R.id.tvConnect).isEnabled());
    }

    /** The left ear needs no key and so runs ahead; success is shown only once both ears have restarted. */
    @Test
    public void agaPairIsPairedInMyBinauralActivity() {
        // needKey is switched off for the left ear only, which lets it move through pairing ahead
        // of the right.
        aids.agaLeft.needKey = false;
        MyDeviceActivity myDevice = scan(R.id.rvBte);
        myDevice.findViewById(R.id.tvBinauralPairing).performClick();

        MyBinauralActivity binaural = follow(myDevice, MyBinauralActivity.class);
        ListView list = binaural.findViewById(R.id.lvMyBinaural);
        // Both ears of the scanned pair are listed; clicking positions 0 and 1 selects each.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        binaural.findViewById(R.id.tvBinauralPairing).performClick();
        // Runs the main looper one task at a time until a dialog shows, capped at 2000 tasks so a
        // dialog that never appears ends the loop instead of hanging; stopping there lets the
        // checks below see the moment the dialog opens.
        for (int i = 0; i < 2000 && (DialogFactory.getDialog() == null || !DialogFactory.getDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // When the dialog appears, both ears' GATT connections are expected to be closed.
        assertFalse(shadowOf(aids.agaLeft.gatt).isConnected());
        assertFalse(shadowOf(aids.agaRight.gatt).isConnected());
        // After further idling, the dialog must hold the success text, which the test expects only
        // once both ears are back.
        idle(5);
        assertTrue(StartApp.texts(DialogFactory.getDialog().getWindow().getDecorView())
                .contains(binaural.getString(R.string.binauralPairingScuesss)));
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        // Confirming finishes MyBinauralActivity with result code 2.
        assertEquals(2, shadowOf(binaural).getResultCode());
    }

    /**
     * Writes one row through setConnectedDevice with an empty serial number and a name built from
     * the type plus a suffix; port is stored as the enum's value, and otherAddress is empty for a
     * single aid.
     */
    private void saveDevice(String code, String type, String address, EnumDevicePort port, String otherAddress) {
        ContentValues values = new ContentValues();
        values.put("ProductCode", code);
        values.put("ProductType", type);
        values.put("ProductName", type + " Stand-in");
        values.put("ProductAddress", address);
        values.put("serialNumber", "");
        values.put("port", port.getValue());
        values.put("OtherAddress", otherAddress);
        DataBaseUtils.setConnectedDevice(app, values);
    }

    /**
     * Encodes the text as a 240 by 240 ZXing QR matrix and paints each cell black or white into an
     * ARGB_8888 bitmap, one pixel per cell, so ZBarView gets a frame it can decode.
     */
    private static Bitmap qrFrame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }
}
