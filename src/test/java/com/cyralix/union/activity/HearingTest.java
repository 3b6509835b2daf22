package com.cyralix.union.activity;

import static com.cyralix.union.activity.AppDriver.idle;
import static com.cyralix.union.activity.AppDriver.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.charts.LineChart;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.util.SpUtil;
import com.cyralix.w.DataW;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/** The Hearing tab: noise check, instructions, pure-tone test, smart fitting and the last audiogram. */
@RunWith(RobolectricTestRunner.class)
public class HearingTest {
    /** Frequency indexes the test sends for 500, 1k, 2k and 4k Hz. */
    private static final int[] FREQUENCY_INDEX = {1, 2, 4, 6};

    private Application app;
    private AidHost aids;
    private FittingActivity fitting;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        aids = install();
    }

    /** Scans, picks the first aid of the type card (rvIte W3, rvBte E7) and lets FittingActivity finish its init. */
    private void connect(int cards) {
        fitting = AppDriver.connect(cards).get();
    }

    private void click(int id) {
        fitting.findViewById(id).performClick();
        idle(1);
    }

    /**
     * From the noise check through the instructions to the end of the tone test. The listener looks every half
     * second and presses "hear" while the tone the aid last played is at or above that ear's threshold at its
     * frequency. It runs on the looper, as the test's animations keep the looper busy to the end.
     */
    private void hearingTest(Supplier<Object> toneLeft, Supplier<Object> toneRight, int[] left, int[] right) {
        assertEquals(fitting.getString(R.string.noise_ok), text(R.id.tvResult));
        click(R.id.tvNext);
        Handler main = new Handler(Looper.getMainLooper());
        click(R.id.tvStartTest);
        main.post(new Runnable() {
            private Object lastLeft = toneLeft.get();
            private Object lastRight = toneRight.get();
            private int[] tone;
            private int[] thresholds;

            @Override
            public void run() {
                if (toneLeft.get() != lastLeft) {
                    tone = ints(lastLeft = toneLeft.get());
                    thresholds = left;
                } else if (toneRight.get() != lastRight) {
                    tone = ints(lastRight = toneRight.get());
                    thresholds = right;
                }
                View hear = fitting.findViewById(R.id.tvHear);
                if (hear.isEnabled() && tone != null && tone[4] >= thresholds[indexOf(tone[3])]) hear.performClick();
                if (fitting.findViewById(R.id.lineChart).getVisibility() != View.VISIBLE) main.postDelayed(this, 500);
            }
        });
        idle(900);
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
        return chartData(fitting.findViewById(R.id.lineChart), field);
    }

    private static int[] chartData(LineChart chart, String field) throws Exception {
        Field f = LineChart.class.getDeclaredField(field);
        f.setAccessible(true);
        return (int[]) f.get(chart);
    }

    /** App info as the W aid keeps it: program sort, the four points, the time (7 bytes, high byte first). */
    private static byte[] appInfo(int[] audiogram, long time) {
        byte[] info = new byte[18];
        info[0] = 1;
        for (int i = 0; i < 4; i++) info[1 + i] = (byte) audiogram[i];
        for (int i = 0; i < 7; i++) info[5 + i] = (byte) (time >> 8 * (6 - i));
        return info;
    }

    /**
     * The aid holds an earlier test of the right ear only: the Hearing tab shows it with no left curve. Testing again
     * gives both ears' audiograms, smart fitting gives the worse left ear more gain in every channel, and the Hearing
     * tab then shows the new audiogram.
     */
    @Test
    public void wAidHearingTestAndSmartFitting() throws Exception {
        int[] earlier = {30, 40, 50, 60};
        aids.w.right.appInfo = appInfo(earlier, 1700000000000L);
        connect(R.id.rvIte);
        click(R.id.clHearing);
        assertNull(chartData("dataLeft"));
        assertArrayEquals(earlier, chartData("dataRight"));

        click(R.id.tvAgain);
        idle(2);
        int[] left = {60, 65, 70, 75};
        int[] right = {20, 40, 45, 50};
        hearingTest(() -> aids.w.left.tone, () -> aids.w.right.tone, left, right);
        assertArrayEquals(left, chartData("dataLeft"));
        assertArrayEquals(left, SpUtil.getInstance(app).getIntArray(SpUtil.KEY_AUDIO_GRAM_LEFT));
        assertArrayEquals(right, SpUtil.getInstance(app).getIntArray(SpUtil.KEY_AUDIO_GRAM_RIGHT));
        assertArrayEquals(right, Arrays.copyOfRange(ints(aids.w.right.appInfo), 1, 5));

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

    /** Smart fitting of a W aid on a comma-decimal locale fits the tested ear as on any other locale. */
    @Test
    public void wAidSmartFittingOnACommaDecimalLocale() throws Exception {
        aids.w.right.appInfo = appInfo(new int[]{30, 40, 50, 60}, 1700000000000L);
        connect(R.id.rvIte);
        click(R.id.clHearing);
        int[] before = aids.w.right.gains(1);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            click(R.id.tvSmartFitting);
            idle(60);
        } finally {
            Locale.setDefault(locale);
        }
        assertFalse(Arrays.equals(before, aids.w.right.gains(1)));
    }

    /**
     * A mild loss takes the product's default gains, so the first compression ratio, the 40 dB rise from 40 to
     * 80 dB input over the output's rise, is the product's own.
     */
    @Test
    public void wAidSmartFittingOfAMildLossKeepsTheDefaultCompressionRatio() throws Exception {
        aids.w.right.appInfo = appInfo(new int[]{20, 30, 30, 40}, 1700000000000L);
        connect(R.id.rvIte);
        click(R.id.clHearing);
        click(R.id.tvSmartFitting);
        idle(60);
        byte[] cr1 = aids.w.right.blocks.get("41:14000C00");
        double[] expected = DataBaseUtils.getWdrcCR1Init(app);
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], DataW.arrayCr[cr1[i]], 0);
    }

    /** A flat 60 dB left ear and a flat 20 dB right ear; the noise check waits for a quiet room. */
    @Test
    public void agaPairHearingTestAndSmartFitting() throws Exception {
        connect(R.id.rvBte);
        click(R.id.clHearing);
        idle(2);
        assertEquals(fitting.getString(R.string.noise_too_high), text(R.id.tvResult));
        assertFalse(fitting.findViewById(R.id.tvNext).isEnabled());
        aids.agaLeft.noiseLevel = 40;
        idle(2);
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
        assertArrayEquals(left, Arrays.copyOfRange(aids.agaLeft.mda, 1, 5));
        assertArrayEquals(right, Arrays.copyOfRange(aids.agaRight.mda, 1, 5));

        click(R.id.clHearing);
        assertArrayEquals(left, chartData("dataLeft"));
        assertArrayEquals(right, chartData("dataRight"));
    }

    /**
     * A W aid that stops answering during the fitting: the first command goes out, is resent three times, and then
     * the app asks whether to resend.
     */
    @Test
    public void fittingThatGetsNoAnswerIsResentThreeTimesThenAsks() throws Exception {
        aids.w.right.appInfo = appInfo(new int[]{30, 40, 50, 60}, 1700000000000L);
        connect(R.id.rvIte);
        click(R.id.clHearing);
        aids.w.silent = true;
        int before = aids.w.received.size();
        click(R.id.tvSmartFitting);
        idle(10);
        List<byte[]> sent = aids.w.received.subList(before, aids.w.received.size());
        assertEquals(4, sent.size());
        for (byte[] frame : sent) assertArrayEquals(sent.get(0), frame);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(fitting.getString(R.string.error_data_transfer_and_resend),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText)).getText().toString());
    }

    /** The chart of an ear that was left out (null) draws that ear again once it has been tested. */
    @Test
    public void chartDrawsAnEarLeftOutBeforeOnceItIsTested() throws Exception {
        LineChart chart = new LineChart(app);
        chart.setDataLeft(null);
        chart.setDataLeft(Arrays.asList(40, 50, 60, 70));
        assertArrayEquals(new int[]{40, 50, 60, 70}, chartData(chart, "dataLeft"));
    }
}
