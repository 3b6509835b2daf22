/*
 * Covers a connected aid's product settings, battery icons, More page details, demo and disconnect
 * rows, binaural pairing and language, for both the W aid and the AGA pair. connect keeps the
 * FittingActivity controller so that helpers can pause, stop, restart and resume it as Android
 * would when another screen covers it. productSettings builds ProductSettingActivity from the
 * intent FittingActivity started, and backToFitting hands that screen's result back. Most checks
 * read the ears' registers, memories and flags in AidHost after the app has written them.
 */
package com.cyralix.union.activity;

import static com.cyralix.union.activity.AppDriver.demo;
import static com.cyralix.union.activity.AppDriver.follow;
import static com.cyralix.union.activity.AppDriver.idle;
import static com.cyralix.union.activity.AppDriver.install;
import static com.cyralix.union.activity.AppDriver.scan;
import static com.cyralix.union.activity.AppDriver.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralix.gsdk.device.modules.memory.Memory;
import com.cyralix.union.R;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.host.AgaAid;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.WAid;
import com.cyralix.union.util.DialogFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** A connected aid's product settings, battery, More page, demo, disconnect and language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Type card ids select which kind of aid connect picks.
     */
    private static final int W = R.id.rvIte;
    private static final int AGA = R.id.rvBte;
    /**
     * AGA register addresses, used as keys into each ear's registers and memory maps.
     */
    private static final int DEVICE_INFO = 0x01004;
    private static final int LLG = 0x03001;
    private static final int AGCO = 0x03200;
    private static final int BINAURAL_SYNC = 0x11004;
    private Application app;
    private AidHost aids;
    /**
     * Set by connect or demo; the lifecycle helpers need it.
     */
    private ActivityController<FittingActivity> fitting;
    /**
     * Intent that opened the settings screen, saved so backToFitting can name it as the request
     * when delivering the result.
     */
    private Intent settingsIntent;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        aids = install();
    }

    /** The type card's first aid (rvIte W, rvBte AGA) connected, its init done. */
    private FittingActivity connect(int cards) {
        fitting = AppDriver.connect(cards);
        return fitting.get();
    }

    private FittingActivity morePage(int cards) {
        FittingActivity f = connect(cards);
        f.findViewById(R.id.clMore).performClick();
        idle(1);
        return f;
    }

    /** Opens ProductSettingActivity from the More page, with FittingActivity stopped behind it. */
    private ProductSettingActivity productSettings(int cards) {
        FittingActivity f = morePage(cards);
        f.findViewById(R.id.llProductSetting).performClick();
        // FittingActivity is paused and stopped as if covered, before the settings screen is built
        // from the intent it started.
        fitting.pause().stop();
        settingsIntent = shadowOf(f).getNextStartedActivity();
        ProductSettingActivity settings = Robolectric.buildActivity(ProductSettingActivity.class, settingsIntent)
                .setup().get();
        // Lets the settings screen read the aid's current state before the test checks its
        // switches.
        idle(5);
        return settings;
    }

    /** Hands the finished settings screen's result back to FittingActivity as Android would. */
    private void backToFitting(ProductSettingActivity settings) {
        assertTrue(settings.isFinishing());
        // Delivers the finished screen's result code and data to FittingActivity, as the system
        // would, before FittingActivity comes to the front again.
        shadowOf(fitting.get()).receiveResult(settingsIntent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        fitting.restart().resume();
        idle(5);
    }

    private String versionName() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    private static int shown(Activity activity, int id) {
        // Compares backgrounds by the resource id the shadow says each drawable came from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void assertLeftForStart(Activity from) {
        assertTrue(from.isFinishing());
        // Leaving means FittingActivity is finishing and its next started activity is
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- battery

    @Test
    public void volumePageShowsTheBatteryOfEachWEar() {
        // Set before connecting, so the first battery read already gives 20 on the right ear.
        aids.w.right.battery = 20;
        FittingActivity f = connect(W);
        assertEquals(R.mipmap.battery_high, shown(f, R.id.ivBatteryLeft));
        assertEquals(R.mipmap.battery_low, shown(f, R.id.ivBatteryRight));
    }

    @Test
    public void volumePageShowsTheBatteryOfEachAgaEar() {
        FittingActivity f = connect(AGA);
        // Changed after connecting; the idle lets the new level reach the Volume page.
        aids.agaRight.setBattery(20);
        idle(1);
        assertEquals(R.mipmap.battery_high, shown(f, R.id.ivBatteryLeft));
        assertEquals(R.mipmap.battery_low, shown(f, R.id.ivBatteryRight));
    }

    // ---------------------------------------------------------------- product settings

    @Test
    public void inEarDetectionAndVolumeKeyAreSwitchedOnBothWEars() {
        ProductSettingActivity settings = productSettings(W);
        CompoundButton inEar = settings.findViewById(R.id.swInEar);
        CompoundButton volumeKey = settings.findViewById(R.id.swAdjustVolume);
        // Both switches start on, and each click must turn its feature off on both W ears.
        assertTrue(inEar.isChecked() && volumeKey.isChecked());
        inEar.performClick();
        idle(5);
        volumeKey.performClick();
        idle(5);
        for (WAid.Ear ear : new WAid.Ear[]{aids.w.left, aids.w.right}) {
            assertFalse(ear.inEarDetection || ear.volumeKey);
        }
    }

    @Test
    public void resetWritesTheProgramsInitialValuesToBothWEars() {
        byte[] gains = new byte[15];
        // Bytes 3 to 13 of the program 1 gain block are set to 35, so the reset has to overwrite
        // them.
        Arrays.fill(gains, 3, 14, (byte) 35);
        aids.w.left.blocks.put("41:01000F00", gains);
        aids.w.right.blocks.put("41:01000F00", gains);
        aids.w.left.volume = 5;
        ProductSettingActivity settings = productSettings(W);
        settings.findViewById(R.id.tvReset).performClick();
        idle(10);
        int[] initial = DataBaseUtils.getWdrcGainInit(app, 1, 1);
        for (WAid.Ear ear : new WAid.Ear[]{aids.w.left, aids.w.right}) {
            assertArrayEquals(initial, ear.gains(1));
            assertEquals(DataBaseUtils.getVolumeInit(app), ear.volume);
            // Bit 0 of saved must be set, and mute cleared, on each ear after the reset.
            assertTrue((ear.saved & 1) != 0 && !ear.mute);
        }
        assertTrue(settings.findViewById(R.id.tvReset).isEnabled());
    }

    @Test
    public void volumeSyncIsWrittenToTheAgaPairWhichRestarts() {
        ProductSettingActivity settings = productSettings(AGA);
        CompoundButton sync = settings.findViewById(R.id.swSynchronizationVolume);
        assertTrue(sync.isChecked());
        sync.performClick();
        // Turning sync off asks for confirmation; OK writes the setting and restarts the pair.
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        idle(20);
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            // flags byte: volume sync in the high nibble, program sync in the low one
            assertEquals(0x01, ear.registers.get(BINAURAL_SYNC)[17]);
        }
        backToFitting(settings);
        // After the restart both ear managers show connection state 0, and the app goes back to
        // its start screen.
        assertEquals(0, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Left).connectionState);
        assertEquals(0, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Right).connectionState);
        assertLeftForStart(fitting.get());
    }

    @Test
    public void resetBurnsTheDefaultsIntoEveryAgaMemory() {
        int[] agco = new int[16];
        Arrays.fill(agco, 100);
        // Only the left ear's memory 0 gets the odd AGCO values, so the reset must replace them.
        aids.agaLeft.memories[0].put(AGCO, agco);
        ProductSettingActivity settings = productSettings(AGA);
        settings.findViewById(R.id.tvReset).performClick();
        idle(30);
        Memory defaults = ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Left).product.memoryList.get(0);
        for (int m = 0; m < 3; m++) {
            // Every one of the three memories must hold memory 0's product default for AGCO and
            // LLG.
            assertEquals((int) defaults.AGCO.get(0).defaultValue, aids.agaLeft.memories[m].get(AGCO)[0]);
            assertEquals((int) defaults.LLG.get(0).defaultValue, aids.agaLeft.memories[m].get(LLG)[0]);
        }
        // The count of 3 matches one save per memory on each ear.
        assertEquals(3, aids.agaLeft.saves);
        assertEquals(3, aids.agaRight.saves);
        assertFalse(aids.agaLeft.mute || aids.agaRight.mute);
        assertTrue(settings.findViewById(R.id.tvReset).isEnabled());
    }

    @Test
    public void savingKeepsTheVolumeTheWearerTurnedOnTheAgaAid() {
        FittingActivity f = connect(AGA);
        // from -12 to -16 dB with the aid's own volume key
        aids.agaLeft.turnVolume(-2);
        idle(1);
        f.findViewById(R.id.clAdjust).performClick();
        idle(1);
        f.findViewById(R.id.tvSave).performClick();
        idle(30);
        assertTrue(aids.agaLeft.saves > 0);
        // The save keeps the −16 dB the wearer set, instead of writing back the app's earlier −12.
        assertEquals(-16, aids.agaLeft.volume);
    }

    @Test
    public void binauralPairingKeepsEachAgaEarsMicCount() {
        MyDeviceActivity myDevice = scan(AGA);
        myDevice.findViewById(R.id.tvBinauralPairing).performClick();
        MyBinauralActivity binaural = follow(myDevice, MyBinauralActivity.class);
        ListView list = binaural.findViewById(R.id.lvMyBinaural);
        // Picks rows 0 and 1, one for each ear, before pairing.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        binaural.findViewById(R.id.tvBinauralPairing).performClick();
        idle(5);
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            // device info byte 20: mic count in the high nibble, side in the low one
            assertEquals(ear.mics << 4 | ear.side, ear.registers.get(DEVICE_INFO)[20]);
        }
    }

    // ---------------------------------------------------------------- More page

    @Test
    public void morePageShowsTheDeviceAndVersions() throws Exception {
        FittingActivity f = morePage(W);
        assertTrue(texts(f).contains("W3 Stand-in"));
        // the aid's BLE version, then its DSP version bytes 3 1 2 as the app prints them
        assertTrue(texts(f).contains("W3B-1.4  V2.1.3"));
        assertEquals(versionName(), ((TextView) f.findViewById(R.id.tvAppVersion)).getText().toString());
    }

    @Test
    public void demoModeLeavesForTheStartScreen() {
        fitting = demo();
        fitting.get().findViewById(R.id.clMore).performClick();
        idle(1);
        // With no aid connected, the row leaves at once, with no dialog.
        fitting.get().findViewById(R.id.llDemoMode).performClick();
        assertLeftForStart(fitting.get());
    }

    @Test
    public void disconnectReturnsToTheStartScreenAndDropsTheAid() {
        FittingActivity f = morePage(W);
        assertTrue(shadowOf(aids.w.gatt).isConnected());
        // When connected, the same row asks first, then disconnects the W aid and leaves.
        f.findViewById(R.id.llDemoMode).performClick();
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        idle(1);
        assertLeftForStart(f);
        assertFalse(shadowOf(aids.w.gatt).isConnected());
        assertEquals(0, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Only).connectionState);
    }

    @Test
    public void disconnectDropsBothAgaEars() {
        FittingActivity f = morePage(AGA);
        f.findViewById(R.id.llDemoMode).performClick();
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        idle(5);
        assertLeftForStart(f);
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            assertFalse(shadowOf(ear.gatt).isConnected());
        }
        assertEquals(0, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Left).connectionState);
        assertEquals(0, ApplicationManager.getInstance().getHearingAidManager(EnumDevicePort.Right).connectionState);
    }

    @Test
    public void languageSettingShowsTheMorePageInTheNewLanguage() {
        FittingActivity f = morePage(AGA);
        f.findViewById(R.id.llLanguageSetting).performClick();
        fitting.pause().stop();
        LanguageSettingActivity language = follow(f, LanguageSettingActivity.class);
        language.findViewById(R.id.rbSimplifiedChinese).performClick();
        language.findViewById(R.id.btnOK).performClick();
        assertTrue(language.isFinishing());
        // Restarting FittingActivity after the language screen closes is what shows the More page
        // in the new language.
        fitting.restart().resume();
        idle(10);
        List<String> texts = texts(fitting.get());
        assertTrue(texts.contains("产品设置") && texts.contains("语言"));
        // The AGA pair's version line keeps its digits in the new language.
        assertTrue(texts.contains("V2.1.05  V1.3.5"));
    }
}
