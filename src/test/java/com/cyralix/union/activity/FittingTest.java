/*
 * Drives FittingActivity under Robolectric and checks what reaches the W aid and the AGA pair that
 * install() sets up. Each test first gets an activity from AppDriver.connect or demo(), so the
 * view helpers work only after one of those calls. Clicks and synthetic arc taps go through the
 * real views, then idle lets the posted work run. Assertions read back the ears' recorded volume,
 * mute, program, memory index and gains. Because setUp installs a fresh host before every test, no
 * ear state carries over between tests.
 */
package com.cyralix.union.activity;

import static com.cyralix.union.activity.AppDriver.demo;
import static com.cyralix.union.activity.AppDriver.idle;
import static com.cyralix.union.activity.AppDriver.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.MoreFragment;
import com.cyralix.union.activity.fitting.SceneFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.host.AgaAid;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.WAid;
import com.cyralix.union.widget.ArcSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Volume and Scene pages of FittingActivity on a connected W aid and AGA pair, and the pages in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class FittingTest {
    /**
     * Host whose ear objects record what the app wrote to them; the assertions read volume, mute,
     * program, gains and received frames from it.
     */
    private AidHost aids;
    /**
     * Null until connect or demo() runs, so view, click, tap and page need one of those calls
     * first.
     */
    private FittingActivity fitting;

    @Before
    public void setUp() throws Exception {
        // A new host for every test, so each ear starts from the values install gives it.
        aids = install();
    }

    /** A type card's first aid (rvIte W3, rvBte E7) picked, then the fitting screen, init done. */
    private void connect(int cards) {
        fitting = AppDriver.connect(cards).get();
    }

    /**
     * Looks up views on the whole activity, so it finds views inside whichever page fragment is
     * shown.
     */
    private View view(int id) {
        return fitting.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Lets work the click posts run before the caller asserts on the aids.
        idle(5);
    }

    /** A finger lifted on the arc where it shows the given progress (of 10), as a single tap. */
    private void tap(int id, int progress) {
        View arc = view(id);
        // Progress 0 sits at 135° and the arc sweeps 270° to 405°. Screen y points down, so the
        // sweep runs clockwise from lower left to lower right. Progress 7 gives 135 + 189 = 324°.
        double angle = Math.toRadians(135 + 270.0 * progress / 10);
        // Centre of the padded content area, not of the whole view.
        float cx = (arc.getPaddingLeft() + arc.getWidth() - arc.getPaddingRight()) / 2f;
        float cy = (arc.getPaddingTop() + arc.getHeight() - arc.getPaddingBottom()) / 2f;
        // The point lies 10 pixels from the centre along the angle, so only its direction carries
        // the progress.
        float x = cx + (float) (10 * Math.cos(angle));
        float y = cy + (float) (10 * Math.sin(angle));
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and sit 50 ms apart, with no move in between, so they
        // form a single tap.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(5);
    }

    /** After a visit to the Scene page the Volume page shows both ears at progress 4 and muted. */
    private void assertVolumePageKeepsFourAndMuted() {
        // Going to the Scene page and back makes the Volume page show its state anew. Both bars
        // should read 4, the sync bar's last progress, and neither mute icon should be selected.
        click(R.id.clScene);
        click(R.id.clVolume);
        assertEquals(4, ((ArcSeekBar) view(R.id.sbLeft)).getProgress());
        assertEquals(4, ((ArcSeekBar) view(R.id.sbRight)).getProgress());
        assertFalse(view(R.id.ivMuteLeft).isSelected() || view(R.id.ivMuteRight).isSelected());
    }

    private Fragment page() {
        // The fragment now held by frameFitting, which is the page on screen.
        return fitting.getSupportFragmentManager().findFragmentById(R.id.frameFitting);
    }

    private String programName() {
        return ((TextView) view(R.id.tvProgramName)).getText().toString();
    }

    /** Opens the Scene page and picks a row of its custom grid; returns the row's name. */
    private String pickCustomScene(int position) {
        click(R.id.clScene);
        GridView grid = (GridView) view(R.id.gvCustom);
        // Builds a fresh row from the adapter, with convertView null, and clicks it with id equal
        // to position. The name is read from that detached row.
        View row = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(row, position, position);
        idle(5);
        return ((TextView) row.findViewById(R.id.tvProgram)).getText().toString();
    }

    @Test
    public void wAidSlidersAndMuteIconsSetVolumeAndMute() {
        connect(R.id.rvIte);
        // The aid's volume is the slider's progress less 10.
        tap(R.id.sbLeft, 7);
        // Progress 7 gives 7 − 10 = −3. The right ear keeps its starting 0.
        assertEquals(-3, aids.w.left.volume);
        assertEquals(0, aids.w.right.volume);
        // Each click toggles only the left ear's mute; the second click clears it.
        click(R.id.ivMuteLeft);
        assertTrue(aids.w.left.mute);
        assertFalse(aids.w.right.mute);
        click(R.id.ivMuteLeft);
        assertFalse(aids.w.left.mute);

        click(R.id.ivMuteSingle);
        // In the mode set by ivMuteSingle, the sync bar writes both ears: progress 4 gives −6 on
        // each.
        tap(R.id.sbSync, 4);
        assertEquals(-6, aids.w.left.volume);
        assertEquals(-6, aids.w.right.volume);
        click(R.id.ivMuteBoth);
        assertTrue(aids.w.left.mute && aids.w.right.mute);
        assertVolumePageKeepsFourAndMuted();
    }

    @Test
    public void wAidSceneButtonAndCustomSceneSwitchTheProgram() {
        connect(R.id.rvIte);
        click(R.id.clScene);
        // The Noise button selects program 2 on both ears and returns to the Volume page.
        click(R.id.btnNoise);
        assertEquals(2, aids.w.left.program);
        assertEquals(2, aids.w.right.program);
        assertTrue(page() instanceof VolumeFragment);
        assertEquals(fitting.getString(R.string.Noise_Environment), programName());

        String name = pickCustomScene(1);
        for (WAid.Ear ear : new WAid.Ear[]{aids.w.left, aids.w.right}) {
            // Program 3 with scene 2's gains (16 dB as shipped) and the scene kept in the AppInfo.
            assertEquals(3, ear.program);
            assertEquals(16, ear.gains(3)[0]);
            assertEquals(2, ear.appInfo[0]);
        }
        assertEquals(name, programName());
    }

    @Test
    public void agaPairSlidersAndMuteIconsSetVolumeAndMute() {
        // The AGA pair starts at −12 dB on the left, and the right ear is tapped alone.
        connect(R.id.rvBte);
        // Progress 0..10 spans the aid's range -32..0 dB.
        tap(R.id.sbRight, 7);
        // −32 + 32 × 7 / 10 = −9.6, which the pair records as −10. The left ear stays at −12.
        assertEquals(-10, aids.agaRight.volume);
        assertEquals(-12, aids.agaLeft.volume);
        click(R.id.ivMuteRight);
        assertTrue(aids.agaRight.mute);
        assertFalse(aids.agaLeft.mute);
        click(R.id.ivMuteRight);
        assertFalse(aids.agaRight.mute);

        click(R.id.ivMuteSingle);
        tap(R.id.sbSync, 4);
        // −32 + 32 × 4 / 10 = −19.2, recorded as −20 on both ears.
        assertEquals(-20, aids.agaLeft.volume);
        assertEquals(-20, aids.agaRight.volume);
        click(R.id.ivMuteBoth);
        assertTrue(aids.agaLeft.mute && aids.agaRight.mute);
        assertVolumePageKeepsFourAndMuted();
    }

    @Test
    public void agaPairSceneButtonAndCustomSceneSwitchTheMemory() {
        connect(R.id.rvBte);
        click(R.id.clScene);
        click(R.id.btnNoise);
        // On the AGA pair, the Noise button selects memory index 1 rather than a program number.
        assertEquals(1, aids.agaLeft.memoryIndex);
        assertEquals(1, aids.agaRight.memoryIndex);
        assertEquals(fitting.getString(R.string.Noise_Environment), programName());

        pickCustomScene(1);
        // Custom row 1 selects memory index 2, the third memory.
        assertEquals(2, aids.agaLeft.memoryIndex);
        assertEquals(2, aids.agaRight.memoryIndex);
        // Within memory 3 a scene shifts its gains (LLG 10 in the stand-in) by the scenes' difference:
        // Sports is 6 dB above Restaurant.
        String name = pickCustomScene(3);
        for (AgaAid ear : new AgaAid[]{aids.agaLeft, aids.agaRight}) {
            // memories[2] is memory 3, and 0x03001 is its LLG register. The first value must be
            // its earlier 10 plus the 6 dB step.
            assertEquals(10 + 6, ear.memories[2].get(0x03001)[0]);
        }
        assertEquals(name, programName());
    }

    @Test
    public void demoPagesOpenWithNoAid() {
        // The demo path makes no connection, so every page has to open with no aid.
        fitting = demo().get();
        idle(1);
        assertTrue(page() instanceof VolumeFragment);
        assertEquals(View.VISIBLE, view(R.id.tvDemo).getVisibility());
        click(R.id.clScene);
        assertTrue(page() instanceof SceneFragment);
        assertEquals(View.VISIBLE, view(R.id.gvCustom).getVisibility());
        click(R.id.clAdjust);
        assertTrue(page() instanceof AdjustFragment);
        click(R.id.clMore);
        assertTrue(page() instanceof MoreFragment);
        click(R.id.clVolume);
        assertTrue(page() instanceof VolumeFragment);
        // Opening every demo page sends no frame to the W aid or the left AGA ear.
        assertTrue(aids.w.received.isEmpty() && aids.agaLeft.received.isEmpty());
    }
}
