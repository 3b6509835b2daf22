/*
 * Taps a type card through AppDriver.connect, picks the scanned aid and lets FittingActivity run
 * its init, then checks what each aid recorded and the state of the HearingAidManager for each
 * port. One test gives both AGA ears a different password and expects no connection and an error
 * dialog.
 */
package com.cyralix.union.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.activity.AppDriver;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.host.AgaAid;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.WAid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picks a scanned aid in the device list and lets FittingActivity run the aid's init until it ends. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private AidHost aids;

    @Before
    public void setUp() throws Exception {
        // Fresh aids before each test keep one test's password change out of the others.
        aids = AppDriver.install();
    }

    @Test
    public void wAidConnectsAndBothEarsFinishInit() {
        AppDriver.connect(R.id.rvIte);
        for (WAid.Ear ear : new WAid.Ear[]{aids.w.left, aids.w.right}) {
            // Each of the W aid's two ears must have accepted the key, enabled DSP and accepted
            // the password.
            assertTrue(ear.keyAccepted && ear.dspEnabled && ear.passwordAccepted);
        }
        assertEquals(2, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Only).connectionState);
        // No frame from the app failed the aid's CRC check.
        assertEquals(0, aids.w.crcErrors);
    }

    @Test
    public void agaPairConnectsAndFinishesInit() {
        AppDriver.connect(R.id.rvBte);
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            // Connect passed, and the init's closing steps unmuted and locked the aid
            assertTrue(ear.connected && !ear.mute && ear.locked);
            assertEquals(0, ear.crcErrors);
        }
        for (EnumDevicePort port : new EnumDevicePort[]{EnumDevicePort.Left, EnumDevicePort.Right}) {
            HearingAidManager manager = ApplicationManager.getInstance().getHearingAidManager(port);
            // Each side's manager reaches state 2.
            assertEquals(2, manager.connectionState);
            // An empty BusinessAGAList shows no queued steps were left after init.
            assertTrue(manager.BusinessAGAList.isEmpty());
        }
    }

    @Test
    public void refusedPasswordShowsTheError() {
        // Both ears now expect a password other than the one the app sends, so each connect is
        // refused.
        aids.agaLeft.password = 0x654321;
        aids.agaRight.password = 0x654321;
        AppDriver.connect(R.id.rvBte);
        assertFalse(aids.agaLeft.connected || aids.agaRight.connected);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refusal shows this exact text in the dialog.
        assertEquals("error: 200000", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText)));
    }

    /**
     * Casts to TextView, so passing any other view type throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
