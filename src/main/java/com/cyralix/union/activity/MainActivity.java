package com.cyralix.union.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cyralix.union.R;
import com.cyralix.union.activity.main.AddByQrcodeFragment;
import com.cyralix.union.activity.main.AddByTypeFragment;
import com.cyralix.union.databinding.ActivityMainBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.enums.EnumMyDeviceMode;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.event.ScanEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.gatt.BluetoothScanHelper;
import com.cyralix.union.guide.PrivacyActivity;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: adds a device by type or by QR code. Every "home" path of the other screens comes
 * back here with the start_from extra (1 = FittingActivity, 2 = MyDeviceActivity).
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private ActivityMainBinding binding;
    private AddByTypeFragment addByTypeFragment;
    private AddByQrcodeFragment addByQrcodeFragment;
    private Fragment currentFragment;
    private boolean isScanning;
    private final int permissionCode = 101;
    private Handler handler = new Handler();
    /**
     * Ends a scan started by startScan; stopScan(true) posts the ScanEvent with the found devices.
     */
    private final Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            BluetoothScanHelper.getInstance(MainActivity.this).stopScan(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EventBus.getDefault().register(this);
        addByTypeFragment = new AddByTypeFragment();
        addByQrcodeFragment = new AddByQrcodeFragment();
        startAddByTypeFragment();
        checkPermission();

        // Only a launcher start (no start_from) leads on to the consent or the saved devices.
        if (getIntent().getIntExtra("start_from", 0) == 0) {
            if (SpUtil.getInstance(this).getInt(SpUtil.KEY_START_TIMES, SpUtil.VALUE_TIMES_DEFAULT) == 0) {
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra(PrivacyActivity.START_FROM, PrivacyActivity.FROM_FIRST_START);
                startActivity(intent);
            } else if (DataBaseUtils.getConnectedDeviceAll(this).size() > 0) {
                startMyDeviceActivity(EnumMyDeviceMode.START_MODE_CONNECTED);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(TAG, "onNewIntent: start_from = " + intent.getIntExtra("start_from", 0));
        startAddByTypeFragment();
    }

    /**
     * BluetoothScanHelper finds nothing without the Bluetooth (API 31+) or location permission.
     */
    private void checkPermission() {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), permissionCode);
        }
    }

    /**
     * AddByQrcodeFragment asks through ActivityCompat with this activity, so its result arrives
     * here and is handed on; the fragment checks its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (addByQrcodeFragment.isAdded()) {
            addByQrcodeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void switchFragment(Fragment fragment) {
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.frameMain,
                currentFragment).commitAllowingStateLoss();
    }

    public void startAddByTypeFragment() {
        switchFragment(addByTypeFragment);
    }

    public void startQrcodeFragment() {
        switchFragment(addByQrcodeFragment);
    }

    /**
     * Scans for one product type for 10 s; the ScanEvent posted at the end fills ScanList and
     * opens the device list.
     */
    public void startScan(String productType) {
        if (isScanning) {
            return;
        }
        Log.d(TAG, "startScan: productType = " + productType);
        isScanning = true;
        Toast.makeText(this, R.string.tips_wait, Toast.LENGTH_SHORT).show();
        BluetoothScanHelper.getInstance(this).startScan(productType);
        // 10S后停止搜索
        handler.postDelayed(stopScanRunnable, 10000);
    }

    /**
     * Also receives the ScanEvents of MyDeviceActivity's scans; only the one ending this screen's
     * own scan is taken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof ScanEvent && isScanning && ((ScanEvent) messageEvent).isStopScan()) {
            isScanning = false;
            ApplicationManager.getInstance(this).ScanList = ((ScanEvent) messageEvent).getDeviceList();
            startMyDeviceActivity(EnumMyDeviceMode.START_MODE_SEARCH);
        }
    }

    public void startFittingActivity() {
        Intent intent = new Intent(this, FittingActivity.class);
        SpUtil.getInstance(this).putBoolean("is_demo", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void startMyDeviceActivity(EnumMyDeviceMode mode) {
        // startMode is static and must be set before the activity starts.
        MyDeviceActivity.startMode = mode;
        startActivity(new Intent(this, MyDeviceActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the QR scanner returns to the type list.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment == addByQrcodeFragment) {
            startAddByTypeFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (isScanning) {
            BluetoothScanHelper.getInstance(this).stopScan(false);
        }
        super.onDestroy();
    }
}
