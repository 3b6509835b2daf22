// Host part (Robolectric): Bluetooth switched on, the app's runtime permissions granted, stand-in hearing aids in range.
package com.cyralix.union.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.BluetoothScanHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

/**
 * One W3 aid (product code 120220, TWS: both ears on one link, paired in the system settings) and one E7 pair
 * (product code 120250, left and right, each its own link). Call {@link #putInRange} before a screen starts.
 */
public class AidHost {
    public static final String W_ADDRESS = "20:22:02:20:00:01";
    public static final String AGA_LEFT_ADDRESS = "20:25:02:50:00:01";
    public static final String AGA_RIGHT_ADDRESS = "20:25:02:50:00:02";
    /** The E7 connect key, as union_param.sql ships it for 120250 ('123456'). */
    public static final int AGA_PASSWORD = 0x123456;

    public final WAid w;
    public final AgaAid agaLeft;
    public final AgaAid agaRight;

    private AidHost(WAid w, AgaAid agaLeft, AgaAid agaRight) {
        this.w = w;
        this.agaLeft = agaLeft;
        this.agaRight = agaRight;
    }

    public static AidHost putInRange(Application app) throws Exception {
        newProcess(app);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        WAid w = new WAid(adapter, "W3 Stand-in", W_ADDRESS);
        AgaAid left = new AgaAid(adapter, "E7 Stand-in L", AGA_LEFT_ADDRESS, AGA_RIGHT_ADDRESS, 120250, "E7000101",
                1, 80, AGA_PASSWORD);
        AgaAid right = new AgaAid(adapter, "E7 Stand-in R", AGA_RIGHT_ADDRESS, AGA_LEFT_ADDRESS, 120250, "E7000102",
                2, 75, AGA_PASSWORD);
        w.advertise();
        left.advertise();
        right.advertise();
        w.pairInSettings();
        shadowOf(adapter).setBondedDevices(Collections.singleton(w.device));
        return new AidHost(w, left, right);
    }

    /** Takes every aid out of range, as if switched off: a later scan finds none until one advertises again. */
    public static void outOfRange(Application app) throws ReflectiveOperationException {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Field results = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
        results.setAccessible(true);
        ((Set<?>) results.get(shadowOf(adapter.getBluetoothLeScanner()))).clear();
    }

    /**
     * The app's static Bluetooth singletons and the event bus as a new process has them; Robolectric keeps statics
     * of app classes from one test to the next. Then what MyApplication.onCreate does.
     */
    private static void newProcess(Application app) throws ReflectiveOperationException {
        clear(ApplicationManager.class, "mInstance");
        clear(BluetoothScanHelper.class, "mInstance");
        clear(EventBus.class, "defaultInstance");
        ApplicationManager.getInstance(app);
        BluetoothScanHelper.getInstance(app);
    }

    private static void clear(Class<?> cls, String name) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
