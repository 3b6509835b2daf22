package com.cyralix.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyralix.union.R;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.BluetoothScanHelper;
import com.cyralix.union.host.AidHost;
import com.cyralix.union.host.AppHost;
import com.cyralix.union.host.StartApp;
import com.cyralix.union.util.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Product settings, the More page, battery, demo, disconnect and language on a connected aid. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private AidHost aids;
    private List<HearingAidDevice> found;
    private ActivityController<FittingActivity> fitting;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshInstall();
        aids = AidHost.putInRange(app);
        Field field = SpUtil.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
        SpUtil.getInstance(app).putInt(SpUtil.KEY_START_TIMES, 1);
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

    private FittingActivity connect(String type) {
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
        fitting = Robolectric.buildActivity(FittingActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        idle(60);
        return fitting.get();
    }

    private static List<String> texts(Activity a) {
        return StartApp.texts(a.getWindow().getDecorView());
    }

    @Test
    public void explore() {
        FittingActivity f = connect("W3");
        System.out.println("VOL " + texts(f));
        f.findViewById(R.id.clMore).performClick();
        idle(1);
        System.out.println("MORE " + texts(f));
        f.findViewById(R.id.llProductSetting).performClick();
        idle(1);
        Intent next = shadowOf(f).getNextStartedActivity();
        fitting.pause().stop();
        ProductSettingActivity ps = Robolectric.buildActivity(ProductSettingActivity.class, next).setup().get();
        idle(5);
        System.out.println("PS " + texts(ps));
        System.out.println("INEAR " + aids.w.left.inEarDetection + aids.w.right.inEarDetection + aids.w.left.volumeKey + aids.w.right.volumeKey);
        ps.findViewById(R.id.swInEar).performClick();
        idle(5);
        ps.findViewById(R.id.swAdjustVolume).performClick();
        idle(5);
        System.out.println("INEAR " + aids.w.left.inEarDetection + aids.w.right.inEarDetection + aids.w.left.volumeKey + aids.w.right.volumeKey);
        aids.w.left.blocks.clear();
        aids.w.left.volume = 3;
        ps.findViewById(R.id.tvReset).performClick();
        idle(10);
        System.out.println("RESET " + aids.w.left.blocks.keySet() + aids.w.left.volume + " " + aids.w.right.volume + " saved " + aids.w.left.saved + " " + aids.w.left.mute + ps.findViewById(R.id.tvReset).isEnabled());
    }

    @Test
    public void exploreAga() {
        FittingActivity f = connect("E7");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("VOL " + texts(f));
        aids.agaRight.setBattery(20);
        idle(1);
        System.out.println("BAT " + shadowOf(((android.widget.ImageView) f.findViewById(R.id.ivBatteryLeft)).getBackground()).getCreatedFromResId() + " " + shadowOf(((android.widget.ImageView) f.findViewById(R.id.ivBatteryRight)).getBackground()).getCreatedFromResId() + " low=" + R.mipmap.battery_low + " high=" + R.mipmap.battery_high);
        f.findViewById(R.id.clMore).performClick();
        idle(1);
        System.out.println("MORE " + texts(f));
        f.findViewById(R.id.llProductSetting).performClick();
        idle(1);
        Intent next = shadowOf(f).getNextStartedActivity();
        fitting.pause().stop();
        ProductSettingActivity ps = Robolectric.buildActivity(ProductSettingActivity.class, next).setup().get();
        idle(5);
        System.out.println("PS " + texts(ps) + ((android.widget.Switch) ps.findViewById(R.id.swSynchronizationVolume)).isChecked());
        System.out.println("REG " + java.util.Arrays.toString(aids.agaLeft.registers.get(0x01004)));
        ps.findViewById(R.id.swSynchronizationVolume).performClick();
        idle(1);
        System.out.println("DLG " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOK).performClick();
        idle(20);
        System.out.println("SYNC " + aids.agaLeft.registers.keySet() + " fin " + ps.isFinishing() + " conn " + ApplicationManager.getInstance().connectedDevice);
        for (Integer k : aids.agaLeft.registers.keySet()) System.out.println("REG " + Integer.toHexString(k) + " " + java.util.Arrays.toString(aids.agaLeft.registers.get(k)));
        System.out.println("RES " + shadowOf(ps).getResultCode());
    }
}
