package com.cyralix.union.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.util.SpUtil;
import com.cyralix.union.widget.ChannelSeekBar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/** The Adjust page of a connected W aid and of an AGA pair, with the stand-in aids answering. */
@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    private Application app;
    private AidHost aids;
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

    /** From the start: the type's card, the first aid of the device list, then the Adjust tab once init ends. */
    private AdjustFragment connect(int row) {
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
        fitting = Robolectric.buildActivity(FittingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle(60);
        click(R.id.clAdjust);
        return (AdjustFragment) fitting.getSupportFragmentManager().findFragmentById(R.id.frameFitting);
    }

    private void click(int id) {
        fitting.findViewById(id).performClick();
        idle(5);
    }

    /** Draws the bar chart as the screen does; its dots are the drawn circles. */
    private static ShadowCanvas draw(ChannelSeekBar bar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        return shadowOf(canvas);
    }

    /** The values the dots show: their heights on the bars' scale from min to max. */
    private static int[] shown(ChannelSeekBar bar, int min, int max) {
        ShadowCanvas canvas = draw(bar);
        float bottom = canvas.getDrawnRect(0).bottom;
        float step = (bottom - canvas.getDrawnRect(0).top) / (max - min);
        int[] values = new int[canvas.getCirclePaintHistoryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = min + Math.round((bottom - canvas.getDrawnCircle(i).centerY) / step);
        }
        return values;
    }

    /** Drags the dot of one bar by the given number of steps of the scale from min to max. */
    private static void drag(ChannelSeekBar bar, int index, int steps, int min, int max) {
        ShadowCanvas canvas = draw(bar);
        float step = (canvas.getDrawnRect(0).bottom - canvas.getDrawnRect(0).top) / (max - min);
        float x = canvas.getDrawnCircle(index).centerX;
        float y = canvas.getDrawnCircle(index).centerY;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - steps * step - step / 2, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y - steps * step - step / 2, 0));
        idle(5);
    }

    @Test
    public void wToneSoftAndSharp() {
        AdjustFragment adjust = connect(R.id.rvIte);
        int[] before = aids.w.left.gains(1);
        click(R.id.tvFrequencySoft);
        System.out.println("before " + Arrays.toString(before) + " after " + Arrays.toString(aids.w.left.gains(1)));
        click(R.id.tvFrequencySharp);
        System.out.println("after sharp " + Arrays.toString(aids.w.left.gains(1)));
    }

    @Test
    public void wChannelsAndEq() {
        connect(R.id.rvIte);
        click(R.id.tvChannel);
        ChannelSeekBar bar = fitting.findViewById(R.id.sbChannel);
        System.out.println("shown " + Arrays.toString(shown(bar, 0, 40)));
        drag(bar, 0, 3, 0, 40);
        System.out.println("after drag " + Arrays.toString(aids.w.left.gains(1)) + " shown " + Arrays.toString(shown(bar, 0, 40)));
        click(R.id.tvChannelEq);
        ChannelMultiActivity multi = Robolectric.buildActivity(ChannelMultiActivity.class,
                shadowOf(fitting).getNextStartedActivity()).setup().get();
        ChannelSeekBar multiBar = multi.findViewById(R.id.sbChannelMulti);
        System.out.println("multi shown " + Arrays.toString(shown(multiBar, 0, 40)));
        drag(multiBar, 5, -4, 0, 40);
        System.out.println("after multi drag " + Arrays.toString(aids.w.left.gains(1)) + " shown " + Arrays.toString(shown(multiBar, 0, 40)));
        multi.findViewById(R.id.ivBack).performClick();
        shadowOf(fitting).receiveResult(shadowOf(fitting).getNextStartedActivityForResult().intent, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        idle(5);
        System.out.println("back shown " + Arrays.toString(shown(bar, 0, 40)));
    }

    @Test
    public void wDirectionNoiseFeedbackSave() {
        connect(R.id.rvIte);
        click(R.id.tvDirection);
        click(R.id.tvDirectionRight);
        System.out.println("blocks " + aids.w.left.blocks.keySet());
        click(R.id.tvNoiseReduction);
        SeekBar nr = fitting.findViewById(R.id.sbNr);
        float x = nr.getPaddingLeft() + (nr.getWidth() - nr.getPaddingLeft() - nr.getPaddingRight()) * 3f / nr.getMax();
        nr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, nr.getHeight() / 2f, 0));
        nr.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, nr.getHeight() / 2f, 0));
        idle(5);
        System.out.println("nr " + nr.getProgress() + " " + ((TextView) fitting.findViewById(R.id.tvNrLevel)).getText() + " blocks " + aids.w.left.blocks.keySet());
        click(R.id.tvFeedback);
        click(R.id.tvFeedbackStart);
        idle(10);
        System.out.println("feedback " + aids.w.left.feedbackRuns + aids.w.right.feedbackRuns + " " + ((TextView) fitting.findViewById(R.id.tvCloseNote)).getText()
                + fitting.findViewById(R.id.clFeedbackClose).getVisibility());
        click(R.id.tvSave);
        System.out.println("saved " + aids.w.left.saved + aids.w.right.saved);
    }

    @Test
    public void agaAll() {
        connect(R.id.rvBte);
        int[] llg = aids.agaLeft.memories[0].get(0x03001).clone();
        click(R.id.tvFrequencySoft);
        System.out.println("llg " + Arrays.toString(llg) + " -> " + Arrays.toString(aids.agaLeft.memories[0].get(0x03001)));
        click(R.id.tvChannel);
        ChannelSeekBar bar = fitting.findViewById(R.id.sbChannel);
        System.out.println("shown " + Arrays.toString(shown(bar, AdjustFragment.EQMin, AdjustFragment.EQMax)));
        drag(bar, 0, 2, AdjustFragment.EQMin, AdjustFragment.EQMax);
        System.out.println("eq " + Arrays.toString(aids.agaLeft.memories[0].get(0x03900)));
        click(R.id.tvChannelEq);
        ChannelMultiActivity multi = Robolectric.buildActivity(ChannelMultiActivity.class,
                shadowOf(fitting).getNextStartedActivity()).setup().get();
        ChannelSeekBar multiBar = multi.findViewById(R.id.sbChannelMulti);
        System.out.println("multi shown " + Arrays.toString(shown(multiBar, AdjustFragment.EQMin, AdjustFragment.EQMax)));
        drag(multiBar, 10, -2, AdjustFragment.EQMin, AdjustFragment.EQMax);
        System.out.println("eq " + Arrays.toString(aids.agaLeft.memories[0].get(0x03900)));
        multi.findViewById(R.id.ivBack).performClick();
        shadowOf(fitting).receiveResult(shadowOf(fitting).getNextStartedActivityForResult().intent, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        idle(5);
        System.out.println("back shown " + Arrays.toString(shown(bar, AdjustFragment.EQMin, AdjustFragment.EQMax)));
        click(R.id.tvNoiseReduction);
        SeekBar nr = fitting.findViewById(R.id.sbNr);
        float x = nr.getPaddingLeft() + (nr.getWidth() - nr.getPaddingLeft() - nr.getPaddingRight()) * 3f / nr.getMax();
        nr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, nr.getHeight() / 2f, 0));
        nr.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, nr.getHeight() / 2f, 0));
        idle(5);
        System.out.println("nr " + nr.getProgress() + " " + Arrays.toString(aids.agaLeft.memories[0].get(0x03301)));
        click(R.id.tvFeedback);
        aids.agaRight.feedbackResult = 2;
        click(R.id.tvFeedbackStart);
        idle(10);
        System.out.println("feedback " + aids.agaLeft.feedbackRuns + aids.agaRight.feedbackRuns + " " + ((TextView) fitting.findViewById(R.id.tvCloseNote)).getText()
                + fitting.findViewById(R.id.clFeedbackClose).getVisibility());
        click(R.id.tvSave);
        idle(20);
        System.out.println("saved " + aids.agaLeft.saves + aids.agaRight.saves);
    }
}
