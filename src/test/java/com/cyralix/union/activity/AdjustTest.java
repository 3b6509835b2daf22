package com.cyralix.union.activity;

import static com.cyralix.union.activity.AppDriver.follow;
import static com.cyralix.union.activity.AppDriver.idle;
import static com.cyralix.union.activity.AppDriver.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.host.AgaAid;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.widget.ChannelSeekBar;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    /** One soft step of the sound-quality table on the stand-in's W gains of 20. */
    private static final int[] SOFT = {21, 21, 21, 21, 21, 20, 20, 20, 20, 19, 19};

    private Application app;
    private AidHost aids;
    private ActivityController<FittingActivity> controller;
    private FittingActivity fitting;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        aids = install();
    }

    /** From the start: a type card (rvIte W3, rvBte E7), the first aid listed, then the Adjust tab once init ends. */
    private void connect(int row) {
        controller = AppDriver.connect(row);
        fitting = controller.get();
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

    /**
     * Drags one dot up (or down) by the given number of steps and lets the aid answer. The finger
     * goes through the activity's window, so the chart's parents (the Adjust page's scroll view)
     * see it first; FittingActivity's double-tap filter, which reads the wall clock, is left out.
     */
    private static void drag(ChannelSeekBar chart, int index, int steps, int min, int max) {
        ShadowCanvas canvas = draw(chart);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        float x = at[0] + canvas.getDrawnCircle(index).centerX;
        float y = at[1] + canvas.getDrawnCircle(index).centerY;
        float to = y - (steps + 0.5f * Integer.signum(steps)) * step(canvas, min, max);
        Window window = ((Activity) chart.getContext()).getWindow();
        window.superDispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.superDispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        window.superDispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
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
        return follow(fitting, ChannelMultiActivity.class);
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
        Arrays.fill(gains, value);
        return gains;
    }

    // =============== W ===============

    @Test
    public void wToneSoftAndSharp() {
        connect(R.id.rvIte);
        click(R.id.tvFrequencySoft);
        // left ear only
        assertArrayEquals(SOFT, aids.w.left.gains(1));
        assertArrayEquals(gains(20), aids.w.right.gains(1));
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.ivFrequencyWaveLeft).getVisibility());

        click(R.id.tvFrequencyRight);
        click(R.id.tvFrequencySharp);
        assertArrayEquals(new int[]{19, 19, 20, 20, 20, 20, 21, 21, 21, 21, 21}, aids.w.right.gains(1));
        assertEquals(1, aids.w.right.initSystemCount);

        // a custom scene brings new gains (16 dB as shipped); the next step starts from them
        click(R.id.clScene);
        GridView grid = fitting.findViewById(R.id.gvCustom);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        idle(5);
        click(R.id.clAdjust);
        click(R.id.tvFrequencySoft);
        assertArrayEquals(new int[]{17, 17, 17, 17, 17, 16, 16, 16, 16, 15, 15}, aids.w.left.gains(3));
    }

    @Test
    public void wThreeBandGain() {
        connect(R.id.rvIte);
        click(R.id.tvFrequencySoft);
        click(R.id.tvChannel);
        assertArrayEquals(new int[]{21, 20, 19}, shown(bars(), 0, 40));
        // a first tap beside the dots moves nothing
        bars().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bars().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(5);
        assertArrayEquals(SOFT, aids.w.left.gains(1));
        drag(bars(), 0, 3, 0, 40);
        assertArrayEquals(new int[]{24, 24, 24, 24, 21, 20, 20, 20, 20, 19, 19}, aids.w.left.gains(1));
        assertArrayEquals(new int[]{24, 20, 19}, shown(bars(), 0, 40));

        // the next tone step starts from the dragged gains
        click(R.id.tvFrequency);
        click(R.id.tvFrequencySoft);
        assertArrayEquals(new int[]{25, 25, 25, 25, 22, 20, 20, 20, 20, 18, 18}, aids.w.left.gains(1));

        click(R.id.tvChannel);
        click(R.id.tvChannelRight);
        drag(bars(), 2, -2, 0, 40);
        assertArrayEquals(new int[]{20, 20, 20, 20, 20, 20, 20, 18, 18, 18, 18}, aids.w.right.gains(1));
    }

    @Test
    public void wMultiBandScreenAndItsResult() {
        connect(R.id.rvIte);
        click(R.id.tvFrequencySoft);
        click(R.id.tvChannel);
        ChannelMultiActivity multi = openMultiBand();
        ChannelSeekBar chart = multi.findViewById(R.id.sbChannelMulti);
        assertArrayEquals(SOFT, shown(chart, 0, 40));
        drag(chart, 0, -4, 0, 40);
        assertArrayEquals(new int[]{17, 21, 21, 21, 21, 20, 20, 20, 20, 19, 19}, aids.w.left.gains(1));
        assertEquals(2, aids.w.left.initSystemCount);
        assertEquals(View.GONE, multi.findViewById(R.id.layoutProgressBar).getVisibility());

        back(multi);
        // the low band of the Adjust page: (17 + 21 * 3) / 4
        assertArrayEquals(new int[]{20, 20, 19}, shown(bars(), 0, 40));
        // the next tone step starts from the screen's gains
        click(R.id.tvFrequency);
        click(R.id.tvFrequencySoft);
        assertArrayEquals(new int[]{18, 22, 22, 22, 22, 20, 20, 20, 20, 18, 18}, aids.w.left.gains(1));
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
        String[] row = DataBaseUtils.getWdrcFitting(app, "120220", 1, 1, "WDRCGain", "Left");
        assertArrayEquals(new String[]{"21", "21", "21", "21", "21", "20", "20", "20", "20", "19", "19"}, row);
        assertArrayEquals(new String[]{"20", "20", "20", "20", "20", "20", "20", "20", "20", "20", "20"},
                DataBaseUtils.getWdrcFitting(app, "120220", 1, 1, "WDRCGain", "Right"));
        // program 1 burned on both ears
        assertEquals(1, aids.w.left.saved);
        assertEquals(1, aids.w.right.saved);
    }

    // =============== AGA pair ===============

    @Test
    public void agaToneSoft() {
        connect(R.id.rvBte);
        int[][] before = {aids.agaLeft.memories[0].get(LLG), aids.agaLeft.memories[0].get(0x03004)};
        click(R.id.tvFrequencySoft);
        // the soft steps of the sound-quality table on the low and mid gains of the left ear's program A
        int[] soft = {1, 1, 1, 1, 1, 0, 0, 0, 0, -1, -1};
        for (int i = 0; i < 11; i++) {
            assertEquals(before[0][i] + soft[i], aids.agaLeft.memories[0].get(LLG)[i]);
            assertEquals(before[1][i] + soft[i], aids.agaLeft.memories[0].get(0x03004)[i]);
        }
        assertArrayEquals(gains(20), Arrays.copyOf(aids.agaRight.memories[0].get(LLG), 11));
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.ivFrequencyWaveLeft).getVisibility());
    }

    @Test
    public void agaThreeBandEq() {
        connect(R.id.rvBte);
        click(R.id.tvChannel);
        // the stand-in's EQ 0 is the top of the scale -5..5
        assertArrayEquals(new int[]{5, 5, 5}, shown(bars(), -5, 5));
        drag(bars(), 0, -3, -5, 5);
        assertArrayEquals(new int[]{2, 5, 5}, shown(bars(), -5, 5));
        int[] eq = new int[32];
        Arrays.fill(eq, 0, 6, 3);
        assertArrayEquals(eq, aids.agaLeft.memories[0].get(EQ));

        click(R.id.tvChannelRight);
        drag(bars(), 2, -1, -5, 5);
        eq = new int[32];
        Arrays.fill(eq, 16, 32, 1);
        assertArrayEquals(eq, aids.agaRight.memories[0].get(EQ));
    }

    @Test
    public void agaMultiBandScreenAndItsResult() {
        connect(R.id.rvBte);
        click(R.id.tvChannel);
        ChannelMultiActivity multi = openMultiBand();
        ChannelSeekBar chart = multi.findViewById(R.id.sbChannelMulti);
        int[] shown = new int[16];
        Arrays.fill(shown, 5);
        assertArrayEquals(shown, shown(chart, -5, 5));
        drag(chart, 1, -3, -5, 5);
        shown[1] = 2;
        assertArrayEquals(shown, shown(chart, -5, 5));
        int[] eq = new int[32];
        eq[2] = 3;
        eq[3] = 3;
        assertArrayEquals(eq, aids.agaLeft.memories[0].get(EQ));

        back(multi);
        // the low band of the Adjust page: 5 + (-3 - 3) / 6
        assertArrayEquals(new int[]{4, 5, 5}, shown(bars(), -5, 5));
    }

    @Test
    public void agaNoiseReduction() {
        connect(R.id.rvBte);
        click(R.id.tvNoiseReduction);
        assertEquals("Level 1", text(R.id.tvNrLevel));
        slideNoiseReduction(3);
        assertEquals("Level 3", text(R.id.tvNrLevel));
        // the value of level 3 in the product's noise-reduction table, on both ears
        assertEquals(18, aids.agaLeft.memories[0].get(NR)[0]);
        assertEquals(18, aids.agaRight.memories[0].get(NR)[0]);
    }

    @Test
    public void agaFeedbackTestFinishesOrShowsTheError() {
        connect(R.id.rvBte);
        click(R.id.tvFeedback);
        click(R.id.tvFeedbackStart);
        assertEquals(1, aids.agaLeft.feedbackRuns);
        assertEquals(1, aids.agaRight.feedbackRuns);
        assertEquals("Test completed", text(R.id.tvCloseNote));

        // a failure on the ear that answers first is not covered by the other ear's success
        aids.agaLeft.feedbackResult = 2;
        click(R.id.tvFeedbackAgain);
        assertEquals(2, aids.agaRight.feedbackRuns);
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
            // programs A, B, C and the manufacturer data burned, each followed by its EEPROM status read
            assertEquals(4, ear.saves);
            assertEquals(4, count(ear, 0x904003));
            assertFalse(ear.mute);
        }
        assertEquals(21, aids.agaLeft.memories[0].get(LLG)[0]);
        assertEquals(View.GONE, fitting.findViewById(R.id.layoutProgressBar).getVisibility());
    }

    /** How often the app sent the ear a DSP command. */
    private static int count(AgaAid ear, int command) {
        int n = 0;
        for (byte[] f : ear.received) {
            if ((f[0] & 0xFF) == 0xFF && f.length > 8
                    && ((f[5] & 0xFF) << 16 | (f[6] & 0xFF) << 8 | (f[7] & 0xFF)) == command) {
                n++;
            }
        }
        return n;
    }
}
