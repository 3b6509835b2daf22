package com.cyralix.union.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cyralix.union.R;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.host.StartApp;
import com.cyralix.union.util.SpUtil;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The steps the tests take through the app as a user would, from a fresh install to a connected aid. */
public class AppDriver {

    /** A fresh install with the stand-in aids in range. */
    public static AidHost install() throws Exception {
        AppHost.freshInstall();
        return AidHost.putInRange(RuntimeEnvironment.getApplication());
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The launcher's screen. */
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** The launcher's screen once the first start's consent is given. */
    public static MainActivity startConsented() {
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putInt(SpUtil.KEY_START_TIMES, 1);
        return start();
    }

    /** The activity {@code from} started last, which must be a {@code cls}, set up. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return started(from, cls).get();
    }

    /** From the start screen: the first type card of a family (rvIte W3, rvBte E7) and the scan's device list. */
    public static MyDeviceActivity scan(int cards) {
        MainActivity main = startConsented();
        ((RecyclerView) main.findViewById(cards)).getChildAt(0).performClick();
        idle(10);
        return follow(main, MyDeviceActivity.class);
    }

    /** Picks the first aid of the type card's list and lets FittingActivity finish its init. */
    public static ActivityController<FittingActivity> connect(int cards) {
        MyDeviceActivity list = scan(cards);
        ListView devices = list.findViewById(R.id.lvMyDevice);
        devices.performItemClick(devices, 0, 0);
        idle(3);
        ActivityController<FittingActivity> fitting = started(list, FittingActivity.class);
        idle(60);
        return fitting;
    }

    /** FittingActivity in demo mode, entered from the start screen. */
    public static ActivityController<FittingActivity> demo() {
        MainActivity main = startConsented();
        main.findViewById(R.id.tvEnterDemo).performClick();
        return started(main, FittingActivity.class);
    }

    public static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }
}
