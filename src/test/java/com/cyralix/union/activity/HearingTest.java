package com.cyralix.union.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.charts.LineChart;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.BluetoothScanHelper;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.util.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

/** The Hearing tab: noise check, instructions, pure-tone test, smart fitting and the last audiogram. */
@RunWith(RobolectricTestRunner.class)
public class HearingTest {
    /** Frequency indexes the test sends for 500, 1k, 2k and 4k Hz. */
    private static final int[] FREQUENCY_INDEX = {1, 2, 4, 6};

    private Application app;
    private AidHost aids;
    private List<HearingAidDevice> found;
    private FittingActivity fitting;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        aids = AidHost.putInRange(app);
        Field field = SpUtil.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event instanceof ScanEvent) {
            found = ((ScanEvent) event).getDeviceList();
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Scans, picks the first aid of the type in the device list and lets FittingActivity finish its init. */
    private void connect(String type) {
        EventBus.getDefault().register(this);
        BluetoothScanHelper.getInstance(app).startScan(type);
        BluetoothScanHelper.getInstance(app).stopScan(true);
        EventBus.getDefault().unregister(this);
        ApplicationManager.getInstance(app).ScanList = found;
        MyDeviceActivity.startMode = EnumMyDeviceMode.START_MODE_SEARCH;
        MyDeviceActivity list = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        ListView devices = list.findViewById(R.id.lvMyDevice);
        devices.performItemClick(devices, 0, 0);
        idle(3);
        fitting = Robolectric.buildActivity(FittingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle(60);
    }

    private void click(int id) {
        fitting.findViewById(id).performClick();
        idle(1);
    }

    /**
     * From the Hearing tab through the noise check and the instructions to the end of the tone test; the listener
     * presses "hear" whenever the tone the aid last played is at or above that ear's threshold at that frequency.
     */
    private void hearingTest(Supplier<Object> toneLeft, Supplier<Object> toneRight, int[] left, int[] right) {
        click(R.id.clHearing);
        idle(2);
        assertEquals(fitting.getString(R.string.noise_ok), text(R.id.tvResult));
        click(R.id.tvNext);
        click(R.id.tvStartTest);
        View hear = fitting.findViewById(R.id.tvHear);
        Object lastLeft = toneLeft.get();
        Object lastRight = toneRight.get();
        int[] thresholds = right;
        int[] tone = null;
        for (int step = 0; step < 900 && fitting.findViewById(R.id.lineChart).getVisibility() != View.VISIBLE; step++) {
            idle(1);
            if (toneLeft.get() != lastLeft) {
                lastLeft = toneLeft.get();
                tone = ints(lastLeft);
                thresholds = left;
            } else if (toneRight.get() != lastRight) {
                lastRight = toneRight.get();
                tone = ints(lastRight);
                thresholds = right;
            }
            System.out.println("DEBUG step " + step + " t=" + android.os.SystemClock.uptimeMillis() + " enabled=" + hear.isEnabled() + " tone=" + java.util.Arrays.toString(tone));
            if (hear.isEnabled() && tone != null && tone[4] >= thresholds[indexOf(tone[3])]) hear.performClick();
        }
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.lineChart).getVisibility());
    }

    private static int indexOf(int frequencyIndex) {
        for (int i = 0; i < FREQUENCY_INDEX.length; i++) {
            if (FREQUENCY_INDEX[i] == frequencyIndex) return i;
        }
        throw new AssertionError("tone at frequency index " + frequencyIndex);
    }

    /** A tone as the aid recorded it: play time (3 bytes), frequency index, level. */
    private static int[] ints(Object tone) {
        if (tone instanceof int[]) return (int[]) tone;
        byte[] b = (byte[]) tone;
        int[] out = new int[b.length];
        for (int i = 0; i < b.length; i++) out[i] = b[i] & 0xFF;
        return out;
    }

    private String text(int id) {
        return ((TextView) fitting.findViewById(id)).getText().toString();
    }

    private int[] chartData(String field) throws Exception {
        Field f = LineChart.class.getDeclaredField(field);
        f.setAccessible(true);
        return (int[]) f.get(fitting.findViewById(R.id.lineChart));
    }

    @Test
    public void wAidHearingTestAndSmartFitting() throws Exception {
        connect("W3");
        int[] left = {55, 60, 65, 70};
        int[] right = {20, 25, 30, 35};
        hearingTest(() -> aids.w.left.tone, () -> aids.w.right.tone, left, right);
        assertArrayEquals(left, SpUtil.getInstance(app).getIntArray(SpUtil.KEY_AUDIO_GRAM_LEFT));
        assertArrayEquals(right, SpUtil.getInstance(app).getIntArray(SpUtil.KEY_AUDIO_GRAM_RIGHT));
        assertArrayEquals(left, java.util.Arrays.copyOfRange(ints(aids.w.left.appInfo), 1, 5));

        click(R.id.tvSmartFitting);
        idle(60);
        int[] gainLeft = aids.w.left.gains(1);
        int[] gainRight = aids.w.right.gains(1);
        for (int i = 0; i < gainLeft.length; i++) {
            assertTrue(i + ": " + gainLeft[i] + " > " + gainRight[i], gainLeft[i] > gainRight[i]);
        }

        click(R.id.clHearing);
        assertArrayEquals(left, chartData("dataLeft"));
        assertArrayEquals(right, chartData("dataRight"));
    }

    @Test
    public void agaPairHearingTestAndSmartFitting() throws Exception {
        connect("E7");
        int[] left = {60, 60, 60, 60};
        int[] right = {20, 20, 20, 20};
        hearingTest(() -> aids.agaLeft.tone, () -> aids.agaRight.tone, left, right);
        assertArrayEquals(left, SpUtil.getInstance(app).getIntArray(SpUtil.KEY_AUDIO_GRAM_LEFT));
        assertArrayEquals(right, SpUtil.getInstance(app).getIntArray(SpUtil.KEY_AUDIO_GRAM_RIGHT));

        click(R.id.tvSmartFitting);
        idle(60);
        int[] gainLeft = aids.agaLeft.memories[0].get(0x03001);
        int[] gainRight = aids.agaRight.memories[0].get(0x03001);
        for (int i = 0; i < gainLeft.length; i++) {
            assertTrue(i + ": " + gainLeft[i] + " > " + gainRight[i], gainLeft[i] > gainRight[i]);
        }
        assertArrayEquals(left, java.util.Arrays.copyOfRange(aids.agaLeft.mda, 1, 5));

        click(R.id.clHearing);
        assertArrayEquals(left, chartData("dataLeft"));
        assertArrayEquals(right, chartData("dataRight"));
    }
}
