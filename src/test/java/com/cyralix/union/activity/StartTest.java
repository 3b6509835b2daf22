package com.cyralix.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.cyralix.union.R;
import com.cyralix.union.activity.main.AddByTypeFragment;
import com.cyralix.union.guide.PrivacyActivity;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.host.StartApp;
import com.cyralix.union.util.SpUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: consent, the add-device screen, and the ways on to a device. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;
    private AidHost aids;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        aids = AidHost.putInRange(app);
        // SpUtil keeps the preferences of the previous test's application.
        Field field = SpUtil.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private MainActivity startConsented() {
        SpUtil.getInstance(app).putInt(SpUtil.KEY_START_TIMES, 1);
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    @Test
    public void firstStartAsksConsentThenShowsTheAddDeviceScreen() throws Exception {
        PrivacyActivity privacy = (PrivacyActivity) StartApp.launch(app);
        View ok = privacy.findViewById(R.id.btnOK);
        assertFalse(ok.isEnabled());
        privacy.findViewById(R.id.cbPrivacyAgreement).performClick();
        ok.performClick();
        assertTrue(privacy.isFinishing());
        assertEquals(1, SpUtil.getInstance(app).getInt(SpUtil.KEY_START_TIMES, 0));

        MainActivity main = startConsented();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameMain) instanceof AddByTypeFragment);
        assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("W3"));
    }

    @Test
    public void denyingConsentLeavesTheApp() throws Exception {
        PrivacyActivity privacy = (PrivacyActivity) StartApp.launch(app);
        privacy.findViewById(R.id.btnDeny).performClick();
        assertTrue(privacy.isFinishing());
        assertEquals(0, SpUtil.getInstance(app).getInt(SpUtil.KEY_START_TIMES, 0));
    }

    @Test
    public void typeCardScansAndListsTheStandInAids() {
        MainActivity main = startConsented();
        RecyclerView rvIte = main.findViewById(R.id.rvIte);
        rvIte.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        MyDeviceActivity myDevice = follow(main, MyDeviceActivity.class);
        ListView list = myDevice.findViewById(R.id.lvMyDevice);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(StartApp.texts(myDevice.getWindow().getDecorView()).contains("W3 Stand-in"));
    }
}
