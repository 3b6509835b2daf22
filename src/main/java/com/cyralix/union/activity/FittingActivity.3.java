package com.cyralix.union.activity;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.activity.fitting.HearingDetectionFragment;
import com.cyralix.union.activity.fitting.HearingNoteFragment;
import com.cyralix.union.activity.fitting.MoreFragment;
import com.cyralix.union.activity.fitting.SceneFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.databinding.ActivityFittingBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.db.ProgramEntity;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.event.BatteryEvent;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.cyralix.union.util.UiUtils;
import com.cyralix.w.CommandW;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class FittingActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = FittingActivity.class.getSimpleName();

	/*---- Define some classes and variables ----*/

    public static FittingActivity Fit;
    /**
     * Static and default true, so until onCreate runs isDemo() the activity is in demo mode.
     */
    public static boolean isDemo = true;
    public static boolean isWSeries = true;
    public static boolean isChannel16 = false;

    public static int volumeLeft;
    public static int volumeRight;
    public static String programName;
    public static ArrayList<ProgramEntity> programList;
    public static int lastFrequencyLeft;
    public static int lastFrequencyRight;//flag of check frequency
    public EnumDevicePort ConnectDevicePort;

	/*---- Define some UI Components ----*/

    private ActivityFittingBinding binding;
    private ViewProgressBarBinding bindingBar;
    private Fragment currentFragment;
    private AdjustFragment adjustFragment;
    private VolumeFragment volumeFragment;
    private SceneFragment sceneFragment;
    private MoreFragment moreFragment;
    private HearingChartFragment chartFragment;
    private HearingDetectionFragment detectionFragment;
    private HearingNoteFragment noteFragment;

	/*---- Define some data classes ----*/

    private ApplicationManager mApplicationManager;
    /**
     * Created in ProductInit for W series, or lazily in initData if still null.
     */
    private Command command;//---define the only one command for W series
    private View.OnClickListener reconnectClickListener;
    private static int initNum = 0;
    /**
     * Static, so its value outlives this activity instance and is shared with the recreated one.
     */
    private static boolean isIniting;//---wait for init all data from connected device

    private long lastClickTime; // For View Double-Click

	/*---- Define some application flags ----*/

    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    /**
     * Checked in DoConnectEvent so that only connects that follow reconnect() rerun init.
     */
    private boolean isReconnect;//---set while reconnecting, cleared once connected again
    /**
     * Set by initViews when the activity was recreated for a language change, and cleared by the
     * first onResume or initData that reads it.
     */
    private boolean isRecreateByLanguageSetting;//---only for language switch triggers recreate activity
    private boolean isChangeLanguage;
    private long delayTimes_1s;
    private boolean isGetBleVersion;

    private final Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, " Activity Life cycle event==> onCreate: ");

        binding = ActivityFittingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindingBar = ViewProgressBarBinding.bind(binding.getRoot());
        // setOnClickListener makes the view clickable even with a null listener, so the progress
        // overlay takes taps and blocks the controls under it while it is shown.
        bindingBar.layoutProgressBar.setOnClickListener(null);

        initViews();

        programName = getResources().getString(R.string.Quiet_Environment);
        String LanguageLocale = SpUtil.getInstance(this).getString("locale_selected", "en-US");
        // Program names follow the selected locale. Defaults are "en-US" and product code "120220"
        // when nothing is stored.
        programList = DataBaseUtils.getProgramList(this,
                SpUtil.getInstance(this).getString("ProductCode", "120220"),
                LanguageLocale);

        isDemo = isDemo();

        if (isDemo) {
            Log.i(TAG, "onCreate() startMode = DEMO");
        } else {
            Log.i(TAG, "onCreate() startMode = CONNECTED");
            isIniting = true;
        }

        Fit = this;
        ProductInit();
    }

    /**
     * Zeroes the last checked frequency for both sides.
     */
    public static void initFrequencyData() {
        lastFrequencyLeft = 0;
        lastFrequencyRight = 0;
    }

    /**
     * set up product group, channel count and connection state of the devices
     */
    private void ProductInit() {
        Log.d(TAG, "ProductInit: isDemo === " + isDemo);
        if (isDemo) {
            // Demo mode fills both sides from the database and then forces W series with a single
            // device, so the W branch below always runs in demo.
            getHearingAidManager(EnumDevicePort.Left).InitProductByDatabaseForDemo(this);
            getHearingAidManager(EnumDevicePort.Right).InitProductByDatabaseForDemo(this);

            ApplicationManager.getInstance(this).groupType = EnumProductGroupType.WSeries;
            ApplicationManager.getInstance(this).devicePort = EnumDevicePort.Only;
        }
        ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
        Log.w(TAG, "ProductInit: ConnectDevicePort ==== " + ConnectDevicePort.name());
        if (ApplicationManager.getInstance(this).groupType == EnumProductGroupType.WSeries) {
            isWSeries = true;
            command = new CommandW();
            // Only 11 or 16 channels change isChannel16. Any other count keeps the previous value,
            // which is static.
            if (getDevice(EnumDevicePort.Only).channelNum == 11) {
                isChannel16 = false;
            } else if (getDevice(EnumDevicePort.Only).channelNum == 16) {
                isChannel16 = true;
            }
        } else {
            isWSeries = false;
            // AGA devices are always treated as 16-channel.
            isChannel16 = true;
            // refresh connection status
            switch (ConnectDevicePort) {
                case Only:
                    // A single device is tracked in isConnectedLeft. Left-only and Right-only
                    // leave the other side's flag unchanged.
                    isConnectedLeft = getHearingAidManager(EnumDevicePort.Only).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
                case Left:
                    isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
                case Right:
                    isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
                case Both:
                    isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                    isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                    break;
            }
        }
        setConnectedDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, " Activity Life cycle event==> onResume: ");

        // Resetting the click clock here means a press in the first 300 ms after resume is treated
        // as a double click and dropped.
        lastClickTime = System.currentTimeMillis();

        isChangeLanguage = SpUtil.getInstance(this).getBoolean(LanguageSettingActivity.IS_CHANGE_LANGUAGE, false);
        if (isChangeLanguage) {
            UiUtils.updateLanguage(this, SpUtil.getInstance(this).getString("locale_selected", "en-US"));
            // recreate() runs onCreate again, where initViews reads the same flag, opens
            // MoreFragment, clears the flag and sets isRecreateByLanguageSetting.
            recreate();
        } else {
            if (!isDemo) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    mApplicationManager = ApplicationManager.getInstance(this);
                    EventBus.getDefault().register(this);
                }
                Log.d(TAG, "onResume==> isRecreateByLanguageSetting = " + isRecreateByLanguageSetting);
                // The flag is consumed once here. For AGA the early return skips initData and
                // leaves the devices as they are after the language recreate. W series continues
                // into initData.
                if (isRecreateByLanguageSetting) {
                    isRecreateByLanguageSetting = false;
                    if (ApplicationManager.getInstance(this).groupType == EnumProductGroupType.AGA) {
                        return;
                    }
                }

                // isIniting is static, so it survives recreate(). It is set in onCreate only when
                // not in demo mode and cleared by results from the product setting, channel and
                // about screens.
                if (isIniting) {
                    // initNum is reset before each full init, so it counts the initData calls
                    // since then.
                    initNum = 0;
                    initData();
                    Log.w(TAG, "onResume: startFittingActivity ==> isInit");
                } else {
                    setLoadingBarGone();
                    Log.w(TAG, "onResume: startFittingActivity");
                }

            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, " Activity Life cycle event==> onPause: ");
        if (isIniting) {
            // Pending hide-loading messages are removed first so the bar is hidden now, not by a
            // message arriving after the pause.
            removeMsgLoadingGone();
            setLoadingBarGone();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, " Activity Life cycle event==> onStop: ");

        if (!isDemo) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        // A null token removes every pending callback and message on this handler, not just
        // loading ones.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, " Activity Life cycle event==> onDestroy: ");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, " Activity Life cycle event==> onActivityResult: ");
        int[] gainLeft;
        int[] gainRight;
        switch (requestCode) {
            case 3: // product setting
                if (resultCode == Activity.RESULT_OK) {
                    Log.w(TAG, "REQUEST_CODE_ProductSetting:  === RESULT_OK");
                    isIniting = false;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.w(TAG, "REQUEST_CODE_ProductSetting:  === RESULT_CANCELED");
                    // Cancelling product setting leaves fitting and returns to MainActivity.
                    startMainActivity();
                }
                break;
            case 2: // my device
                if (resultCode == Activity.RESULT_OK) {
                    Log.w(TAG, "REQUEST_CODE_MyDevice:  === RESULT_OK");
                    // After a device change the volumes are zeroed and demo mode, product group
                    // and connection flags are worked out again before a fresh init.
                    volumeLeft = 0;
                    volumeRight = 0;
                    isDemo = isDemo();
                    ProductInit();
                    initNum = 0;
                    initData();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.w(TAG, "REQUEST_CODE_MyDevice:  === RESULT_CANCELED");
                }
                break;
            case 1: // channel
                // For the channel request a null intent ends handling whatever the result code.
                if (null == data) {
                    Log.d(TAG, "REQUEST_CODE_Channel: data == null");
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        isIniting = false;
                        boolean isChannelLeft = data.getBooleanExtra("isChannelLeft", false);
                        Log.d(TAG, "REQUEST_CODE_Channel: isChannelLeft = " + isChannelLeft);
                        gainLeft = data.getIntArrayExtra("gainLeft");
                        gainRight = data.getIntArrayExtra("gainRight");
                        Log.d(TAG, "REQUEST_CODE_Channel: left value = " + Arrays.toString(gainLeft));
                        Log.d(TAG, "REQUEST_CODE_Channel: right value = " + Arrays.toString(gainRight));
                        // Channel gains are delivered only if the adjust tab is still showing.
                        // Otherwise they are dropped.
                        if (currentFragment == adjustFragment) {
                            adjustFragment.onActivityResult(isChannelLeft, gainLeft, gainRight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4: // about
                Log.w(TAG, "REQUEST_CODE_About:");
                isIniting = false;
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                Log.d(TAG, "dispatchKeyEvent: isFastDoubleClick");
                // Returning false without calling super drops the press, so no view, fragment or
                // onKeyDown sees it.
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                Log.d(TAG, "dispatchTouchEvent: isFastDoubleClick");
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        // Any key or touch press within 300 ms of the previous one counts as a double click.
        // lastClickTime moves on every call, so taps at 1000, 1250 and 1500 ms are all rejected
        // (gaps of 250 ms), while a tap at 1301 after one at 1000 passes.
        return !(timeD > 300);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "onKeyDown()");
            if (isDemo) {
                finish();
            } else {
                // Back is always consumed. In connected mode it disconnects instead of finishing
                // directly.
                DisconnectingCurrentDevice();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * start to init info of connected devices:
     * W series reads the random value, AGA devices read battery and start BLE verification
     */
    private void initData() {
        initNum++;
        isGetBleVersion = false;
        if (isWSeries) {//---Fitting W Devices
            Log.w(TAG, "initData: W");
            if (null == command) {
                command = new CommandW();
            }
            // W series init begins with the random-value read. Other W setup is not started from
            // here.
            sendCommandForW(command.readRandom());

        } else {//---Fitting AGA Devices
            ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
            Log.w(TAG, "initData: AGA, isRecreateByLanguageSetting = " + isRecreateByLanguageSetting
                    + ", ConnectDevicePort ==== " + ConnectDevicePort.name());
            if (isRecreateByLanguageSetting) {
                isRecreateByLanguageSetting = false;
                // Only is handled as Left here, while ProductInit and DoConnectEvent query the
                // Only manager for the connection state.
                switch (ConnectDevicePort) {
                    case Only:
                    case Left:
                        UpdateUIForAGA(EnumDevicePort.Left);
                        break;
                    case Right:
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                    case Both:
                        UpdateUIForAGA(EnumDevicePort.Left);
                        try {
                            // After a language recreate with both sides, the calling thread blocks
                            // 5000 ms between the left and right UI updates.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                }
            } else {
                setLoadingBarVisible(EnumTIPS.TIPS_WAIT);

                switch (ConnectDevicePort) {
                    case Only:
                    case Left:
                        // The command and business queues are replaced before the battery read and
                        // BLE verification, so nothing queued earlier for this side is sent.
                        getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Left);
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Right).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Left).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Left);

                        try {
                            // Left is fully started before right. The calling thread blocks for
                            // delayTimes_1s between the two sides.
                            Thread.sleep(delayTimes_1s);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                        getHearingAidManager(EnumDevicePort.Right).commandAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = new ArrayList<>();
                        getHearingAidManager(EnumDevicePort.Right).readBattery();
                        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.BLE_VERIFY);
                        UpdateUIForAGA(EnumDevicePort.Right);
                        break;
                }
            }
        }
    }

    /**
     * Single-side version of the AGA init. Unlike initData(), the non-recreate path does not call
     * UpdateUIForAGA.
     */
    private void initData(EnumDevicePort port) {
        initNum++;
        Log.w(TAG, "initData: isRecreateByLanguageSetting = " + isRecreateByLanguageSetting);
        if (isRecreateByLanguageSetting) {
            isRecreateByLanguageSetting = false;
            UpdateUIForAGA(port);
        } else {
            setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
            getProduct(port).wirelessControl.IsPress = false;
            getHearingAidManager(port).commandAGAList = new ArrayList<>();
            getHearingAidManager(port).BusinessAGAList = new ArrayList<>();
            getHearingAidManager(port).readBattery();
            CreateMessageForAGA(port, EnumBUSINESS.BLE_VERIFY);
        }
    }

    private void initViews() {
        sceneFragment = new SceneFragment();
        adjustFragment = new AdjustFragment();
        volumeFragment = new VolumeFragment();
        moreFragment = new MoreFragment();
        detectionFragment = new HearingDetectionFragment();
        noteFragment = new HearingNoteFragment();
        chartFragment = new HearingChartFragment();

        isChangeLanguage = SpUtil.getInstance(this).getBoolean(LanguageSettingActivity.IS_CHANGE_LANGUAGE, false);
        if (isChangeLanguage) {//---change language refresh MoreFragment UI
            switchFragment(moreFragment);
            isChangeLanguage = false;
            isRecreateByLanguageSetting = true;
            SpUtil.getInstance(this).putBoolean(LanguageSettingActivity.IS_CHANGE_LANGUAGE, false);
        } else {
            startVolumeFragment();
        }

        binding.clScene.setOnClickListener(this);
        binding.clAdjust.setOnClickListener(this);
        binding.clVolume.setOnClickListener(this);
        binding.clHearing.setOnClickListener(this);
        binding.clMore.setOnClickListener(this);
    }

    private void reconnect() {
        isReconnect = true;
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        // Relies on mApplicationManager having been set in onResume, which happens only outside
        // demo mode, because reconnect(port) uses it.
        ConnectDevicePort = ApplicationManager.getInstance().devicePort;
        switch (ConnectDevicePort) {
            case Only:
            case Left:
                reconnect(EnumDevicePort.Left);
                break;
            case Right:
                reconnect(EnumDevicePort.Right);
                break;
            case Both:
                reconnect(EnumDevicePort.Left);
                try {
                    // With both sides, the left reconnect is started first and the calling thread
                    // blocks 500 ms before the right.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reconnect(EnumDevicePort.Right);
                break;
        }
    }

    private void reconnect(EnumDevicePort port) {
        // connect() is only called for a side that is fully disconnected. A side in any other
        // state just has its UI refreshed.
        if (mApplicationManager.getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            mApplicationManager.getHearingAidManager(port).connect(this);
            if (mApplicationManager.groupType == EnumProductGroupType.AGA) {
                // AGA press-start state is cleared for a side that is reconnecting.
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            if (mApplicationManager.groupType == EnumProductGroupType.WSeries) {
                UpdateUIForWseries(port);
            } else {
                UpdateUIForAGA(port);
            }
        }
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start_from", 1);
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
        // new one. This activity then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * handle events from Bluetooth connection: re-init after a reconnect, or offer to reconnect when disconnected
     */
    private void DoConnectEvent(ConnectionEvent event) {
        int state = event.getState();
        event.getPort();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            Log.d(TAG, "DoConnectEvent() Connected");
            // A connect event only triggers work after reconnect() has run. isIniting is set
            // before initData so the loading state applies to the new init.
            if (isReconnect) {
                isReconnect = false;
                isIniting = true;
                initData();
                ConnectDevicePort = ApplicationManager.getInstance(this).devicePort;
                switch (ConnectDevicePort) {
                    case Only:
                        isConnectedLeft = getHearingAidManager(EnumDevicePort.Only).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                    case Left:
                        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                    case Right:
                        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                    case Both:
                        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                        break;
                }
                setConnectedDevice();
            }
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Log.d(TAG, "DoConnectEvent() Disconnected");
            // A disconnect stops any running init and clears both sides, whichever port dropped.
            isIniting = false;
            setLoadingBarGone();
            isConnectedLeft = false;
            isConnectedRight = false;
            setViewConnectionState();
            // Any dialog already showing is dismissed so that only the reconnect prompt stays on
            // screen.
            if (null != DialogFactory.getDialog() && DialogFactory.getDialog().isShowing()) {
                DialogFactory.getDialog().dismiss();
            }
            DialogFactory.showDialogTwoButton(this,
                    getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
        }
    }

    /**
     * handle events from hardware to fresh Battery info of connected device
     */
    private void DoBatteryEvent(BatteryEvent event) {
        boolean isLeft = event.isLeft();
        // Only the first data byte is read. An empty array throws here.
        int battery = ByteUtil.byteToInt(event.getData()[0]);
        Log.d(TAG, "DoBatteryEvent() BatteryEvent = " + battery);
        // The volume tab gets the level only while it is the current fragment. Otherwise the
        // reading is not shown until the next event.
        if (currentFragment == volumeFragment) {
            volumeFragment.setBattery(isLeft, battery);
        }
        if (!isWSeries) {
            // The level is stored on the product only for AGA. W series keeps it nowhere in this
            // class.
            getProduct(event.getPort()).wirelessControl.BatteryLevel = battery;
        }
    }
}
