package com.cyralix.union.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.host.AgaAid;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.util.SpUtil;
import com.cyralix.union.widget.ChannelSeekBar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/** The Adjust page of the W aid and of the AGA pair, from the start screen, with the stand-in aids answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class AdjustTest {
    /** The AGA parameters by command: gains of the low band, noise reduction, EQ. */
    private static final int LLG = 0x03001, NR = 0x03301, EQ = 0x03900;

    private Application app;
    private AidHost aids;
    private ActivityController<FittingActivity> controller;
    private FittingActivity fitting;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        aids = AidHost.putInRange(app);
        Field field = SpUtil.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** From the start: a type card (rvIte W3, rvBte E7), the first aid listed, then the Adjust tab once init ends. */
    private void connect(int row) {
        SpUtil.getInstance(app).putInt(SpUtil.KEY_START_TIMES, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ((RecyclerView) main.findViewById(row)).getChildAt(0).performClick();
        idle(10);
        MyDeviceActivity list = Robolectric.buildActivity(MyDeviceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView devices = list.findViewById(R.id.lvMyDevice);
        devices.performItemClick(devices, 0, 0);
        idle(3);
        controller = Robolectric.buildActivity(FittingActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        fitting = controller.get();
        idle(60);
        click(R.id.clAdjust);
    }

    private void click(int id) {
        fitting.findViewById(id).performClick();
        idle(5);
    }

    private String text(int id) {
        return ((TextView) fitting.findViewById(id)).getText().toString();
    }

    private ChannelSeekBar bars() {
        return fitting.findViewById(R.id.sbChannel);
    }

    /** Draws the chart as the screen does: one rect per bar (from the scale's bottom up to its top), one circle per dot. */
    private static ShadowCanvas draw(ChannelSeekBar chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    /** The height of one step of the scale from min to max. */
    private static float step(ShadowCanvas canvas, int min, int max) {
        return Math.abs(canvas.getDrawnRect(0).bottom - canvas.getDrawnRect(0).top) / (max - min);
    }

    /** The values the dots stand at, read from their heights on the scale. */
    private static int[] shown(ChannelSeekBar chart, int min, int max) {
        ShadowCanvas canvas = draw(chart);
        float bottom = Math.max(canvas.getDrawnRect(0).bottom, canvas.getDrawnRect(0).top);
        int[] values = new int[canvas.getCirclePaintHistoryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = min + Math.round((bottom - canvas.getDrawnCircle(i).centerY) / step(canvas, min, max));
        }
        return values;
    }

    /** Drags one dot up (or down) by the given number of steps and lets the aid answer. */
    private static void drag(ChannelSeekBar chart, int index, int steps, int min, int max) {
        ShadowCanvas canvas = draw(chart);
        float x = canvas.getDrawnCircle(index).centerX;
        float y = canvas.getDrawnCircle(index).centerY;
        float to = y - (steps + 0.5f * Integer.signum(steps)) * step(canvas, min, max);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
        idle(5);
    }

    /** Slides the noise-reduction bar to a level. */
    private void slideNoiseReduction(int level) {
        SeekBar bar = fitting.findViewById(R.id.sbNr);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * level / (float) bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(5);
    }

    /** Opens the multi-band screen from the Adjust page; FittingActivity goes to the back as on a device. */
    private ChannelMultiActivity openMultiBand() {
        click(R.id.tvChannelEq);
        controller.pause().stop();
        return Robolectric.buildActivity(ChannelMultiActivity.class, shadowOf(fitting).getNextStartedActivity()).setup().get();
    }

    /** Back on the multi-band screen: its result reaches FittingActivity, which comes to the front again. */
    private void back(ChannelMultiActivity multi) {
        multi.findViewById(R.id.ivBack).performClick();
        shadowOf(fitting).receiveResult(shadowOf(fitting).getNextStartedActivityForResult().intent,
                shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        controller.restart().resume();
        idle(5);
    }

    private static int[] gains(int value) {
        int[] gains = new int[11];
        java.util.Arrays.fill(gains, value);
        return gains;
    }

    // =============== W ===============

    @Test
    public void wToneSoftAndSharp() {
        connect(R.id.rvIte);
        click(R.id.tvFrequencySoft);
        // the soft steps of the sound-quality table on the stand-in's 20s, left ear only
        assertArrayEquals(new int[]{21, 21, 21, 21, 21, 20, 20, 20, 20, 19, 19}, aids.w.left.gains(1));
        assertArrayEquals(gains(20), aids.w.right.gains(1));
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.ivFrequencyWaveLeft).getVisibility());

        click(R.id.tvFrequencyRight);
        click(R.id.tvFrequencySharp);
        assertArrayEquals(new int[]{19, 19, 20, 19, 20, 20, 21, 21, 21, 21, 21}, aids.w.right.gains(1));
        assertEquals(1, aids.w.right.initSystemCount);
    }

    @Test
    public void wThreeBandGain() {
        connect(R.id.rvIte);
        click(R.id.tvChannel);
        assertArrayEquals(new int[]{20, 20, 20}, shown(bars(), 0, 40));
        drag(bars(), 0, 3, 0, 40);
        assertArrayEquals(new int[]{23, 23, 23, 23, 20, 20, 20, 20, 20, 20, 20}, aids.w.left.gains(1));
        assertArrayEquals(new int[]{23, 20, 20}, shown(bars(), 0, 40));

        click(R.id.tvChannelRight);
        drag(bars(), 2, -2, 0, 40);
        assertArrayEquals(new int[]{20, 20, 20, 20, 20, 20, 20, 18, 18, 18, 18}, aids.w.right.gains(1));
    }

    @Test
    public void wMultiBandScreenAndItsResult() {
        connect(R.id.rvIte);
        click(R.id.tvChannel);
        ChannelMultiActivity multi = openMultiBand();
        ChannelSeekBar chart = multi.findViewById(R.id.sbChannelMulti);
        assertArrayEquals(gains(20), shown(chart, 0, 40));
        drag(chart, 5, -4, 0, 40);
        assertArrayEquals(new int[]{20, 20, 20, 20, 20, 16, 20, 20, 20, 20, 20}, aids.w.left.gains(1));
        assertEquals(1, aids.w.left.initSystemCount);
        assertEquals(View.GONE, multi.findViewById(R.id.layoutProgressBar).getVisibility());

        back(multi);
        // the mid band of the Adjust page: (20 + 16 + 20) / 3
        assertArrayEquals(new int[]{20, 18, 20}, shown(bars(), 0, 40));
    }

    @Test
    public void wDirection() {
        connect(R.id.rvIte);
        click(R.id.tvDirection);
        click(R.id.tvDirectionRight);
        // 02: 360 degrees, on both ears
        assertEquals(2, aids.w.left.blocks.get("41:8C000300")[0]);
        assertEquals(2, aids.w.right.blocks.get("41:8C000300")[0]);
        click(R.id.tvFrequency);
        click(R.id.tvDirection);
        assertTrue(fitting.findViewById(R.id.tvDirectionRight).isSelected());
    }

    @Test
    public void wNoiseReduction() {
        connect(R.id.rvIte);
        click(R.id.tvNoiseReduction);
        // the stand-in's 03s are level 1
        assertEquals("Level 1", text(R.id.tvNrLevel));
        slideNoiseReduction(3);
        assertEquals("Level 3", text(R.id.tvNrLevel));
        assertEquals(9, aids.w.left.blocks.get("41:59000C00")[0]);
        assertEquals(9, aids.w.right.blocks.get("41:59000C00")[0]);
    }

    @Test
    public void wFeedbackTestFinishes() {
        connect(R.id.rvIte);
        click(R.id.tvFeedback);
        click(R.id.tvFeedbackStart);
        assertEquals(1, aids.w.left.feedbackRuns);
        assertEquals(1, aids.w.right.feedbackRuns);
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.clFeedbackClose).getVisibility());
        assertEquals("Test completed", text(R.id.tvCloseNote));
    }

    @Test
    public void wSave() {
        connect(R.id.rvIte);
        click(R.id.tvFrequencySoft);
        click(R.id.tvSave);
        String[] row = DataBaseUtils.getWdrcFitting(app, 1, 1, "WDRCGain", "Left");
        assertArrayEquals(new String[]{"21", "21", "21", "21", "21", "20", "20", "20", "20", "19", "19"}, row);
        assertArrayEquals(new String[]{"20", "20", "20", "20", "20", "20", "20", "20", "20", "20", "20"},
                DataBaseUtils.getWdrcFitting(app, 1, 1, "WDRCGain", "Right"));
        // program 1 burned on both ears
        assertEquals(1, aids.w.left.saved);
        assertEquals(1, aids.w.right.saved);
    }

    // =============== AGA pair ===============

    @Test
    public void agaToneSoft() {
        connect(R.id.rvBte);
        click(R.id.tvFrequencySoft);
        int[] soft = {21, 21, 21, 21, 21, 20, 20, 20, 20, 19, 19};
        assertArrayEquals(soft, java.util.Arrays.copyOf(aids.agaLeft.memories[0].get(LLG), 11));
        System.out.println("right " + java.util.Arrays.toString(aids.agaRight.memories[0].get(LLG)));
    }

    @Test
    public void agaThreeBandEq() {
        connect(R.id.rvBte);
        click(R.id.tvChannel);
        System.out.println("eq shown " + java.util.Arrays.toString(shown(bars(), -5, 5)) + " aid " + java.util.Arrays.toString(aids.agaLeft.memories[0].get(EQ)));
        drag(bars(), 0, 2, -5, 5);
        System.out.println("eq shown " + java.util.Arrays.toString(shown(bars(), -5, 5)) + " aid " + java.util.Arrays.toString(aids.agaLeft.memories[0].get(EQ)));
    }

    @Test
    public void agaMultiBandScreenAndItsResult() {
        connect(R.id.rvBte);
        click(R.id.tvChannel);
        ChannelMultiActivity multi = openMultiBand();
        ChannelSeekBar chart = multi.findViewById(R.id.sbChannelMulti);
        System.out.println("multi shown " + java.util.Arrays.toString(shown(chart, -5, 5)));
        drag(chart, 10, -2, -5, 5);
        System.out.println("multi shown " + java.util.Arrays.toString(shown(chart, -5, 5)) + " aid " + java.util.Arrays.toString(aids.agaLeft.memories[0].get(EQ)));
        back(multi);
        System.out.println("back shown " + java.util.Arrays.toString(shown(bars(), -5, 5)));
    }

    @Test
    public void agaNoiseReduction() {
        connect(R.id.rvBte);
        click(R.id.tvNoiseReduction);
        System.out.println("nr " + text(R.id.tvNrLevel));
        slideNoiseReduction(3);
        System.out.println("nr " + text(R.id.tvNrLevel) + java.util.Arrays.toString(aids.agaLeft.memories[0].get(NR)) + java.util.Arrays.toString(aids.agaRight.memories[0].get(NR)));
    }

    @Test
    public void agaFeedbackTestShowsTheError() {
        aids.agaRight.feedbackResult = 2;
        connect(R.id.rvBte);
        click(R.id.tvFeedback);
        click(R.id.tvFeedbackStart);
        idle(10);
        assertEquals(1, aids.agaLeft.feedbackRuns);
        assertEquals(1, aids.agaRight.feedbackRuns);
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.clFeedbackClose).getVisibility());
        assertEquals("Feedback test failed. Please try again.", text(R.id.tvCloseNote));
    }

    @Test
    public void agaSave() {
        connect(R.id.rvBte);
        click(R.id.tvFrequencySoft);
        click(R.id.tvSave);
        idle(20);
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            System.out.println("saves " + ear.saves + " mute " + ear.mute);
        }
        for (EnumDevicePort port : new EnumDevicePort[]{EnumDevicePort.Left, EnumDevicePort.Right}) {
            assertTrue(ApplicationManager.getInstance().getHearingAidManager(port).BusinessAGAList.isEmpty());
        }
    }
}
