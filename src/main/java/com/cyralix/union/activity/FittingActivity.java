package com.cyralix.union.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import com.cyralix.ald.Command;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.HearingChartFragment;
import com.cyralix.union.activity.fitting.HearingDetectionFragment;
import com.cyralix.union.activity.fitting.HearingNoteFragment;
import com.cyralix.union.activity.fitting.MoreFragment;
import com.cyralix.union.activity.fitting.SceneFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.databinding.ActivityFittingBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.ProgramEntity;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.ParameterInfo;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.hearing.Fitting;

import java.util.ArrayList;
import java.util.List;

public class FittingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FittingActivity.class.getSimpleName();
    public static final String CONNECTED_DEVICE = "connected_device";
    public static final String PROGRAM_NAME = "program_name";
    public static final String PROGRAM_INDEX = "program_index";
    public static final String STRING_IS_DEMO = "is_demo";
    public static final String KEY_CHANNEL_LEFT = "gainLeft";
    public static final String KEY_CHANNEL_RIGHT = "gainRight";
    private static final String IN_EAR_DETECTION = "inEarDetection";
    public static final String KEY_IS_CHANNEL_LEFT = "isChannelLeft";
    // 通道设置回传Activity
    public static final int REQUEST_CODE_Channel = 1;
    /**
     * Together with REQUEST_CODE_Channel these run 1 to 4, and each must stay distinct from the
     * others.
     */
    public static final int REQUEST_CODE_MyDevice = 2;
    public static final int REQUEST_CODE_ProductSetting = 3;
    public static final int REQUEST_CODE_About = 4;
    /**
     * -1 lies outside the range 0 to 4 used by the other modes. Any new mode needs a value
     * distinct from all of these.
     */
    public static final int MODE_DEFAULT = -1;
    public static final int MODE_DEMO = 0;
    public static final int MODE_CONNECTED = 1;
    // 主页跳换进入 已经连接上
    public static final int MODE_HAS_CONNECTED = 2;
    //助听测试页面
    public static final int MODE_HEARING_TEST = 3;
    //助听测试完成后 需要重新连接
    public static final int MODE_HEARING_Connect = 4;

    private int startMode;
    /**
     * Static, so all instances share this one reference. It keeps pointing at whatever was stored
     * until it is overwritten, even after that activity has finished.
     */
    public static FittingActivity Fit;
    /**
     * Final with no initializer, so every constructor must assign it exactly once. The same holds
     * for mHandlerAGA, the msg_ ids and disconnectClickListener.
     */
    private final Handler mHandler;
    private final Handler mHandlerAGA;
    /**
     * Static like initNum, so creating a new instance never resets these values. Only an explicit
     * assignment does.
     */
    private static boolean isIniting = false;
    //实时增益值
    private int[] gainLeft;
    private int[] gainRight;

    public static final int DEFAULT_INDEX = 1;
    public static final int DEFAULT_SORT = 1;
    public static boolean isDemo = true;
    public static boolean isWSeries = true;
    /**
     * Static ints, so both read 0 until assigned.
     */
    public static int volumeLeft;
    public static int volumeRight;
    private static int initNum = 0;
    public static boolean isChannel16 = false;
    /**
     * Starts equal to DEFAULT_INDEX, as programSort starts equal to DEFAULT_SORT. Change the pair
     * together.
     */
    public static int programIndex = 1;
    public static int programSort = 1;
    //用于判断左右耳静音
    public static boolean isMutedLeft = false;
    public static boolean isMutedRight = false;
    private int feedbackNum;
    private boolean isQuitHearingTest = false;

    /**
     * Static references start as null and stay null until assigned. All instances share them.
     */
    public static ArrayList<ProgramEntity> programList;
    //fitting parameter
    public static ArrayList<ParameterInfo> parameterInfoList;
    public static String programName;
    public static int lastFrequencyLeft;
    public static int lastFrequencyRight;
    /**
     * 前一次增益
     */
    private List<Integer> dataLeft;
    private List<Integer> dataRight;

    public EnumDevicePort ConnectDevicePort;
    private ActivityFittingBinding binding;
    private ViewProgressBarBinding bindingBar;
    private ApplicationManager mApplicationManager;
    private boolean isSaveWdrc = false;
    private boolean isReadWdrc = false;
    private boolean isReadInEar = false;
    private boolean isWriteWdrc = false;
    private boolean isWriteMute = false;
    private boolean isWriteVolume = false;
    private boolean isWriteInEar = false;
    private boolean isFwOldVersion = false;
    private boolean isInEarDetection = false;

    private boolean isEnterHearingTest = false;

    private boolean isNoiseEnabledCmd = false;
    private boolean isNoiseEnabledBack;
    private boolean isNoiseLevelBack;
    private boolean isNoiseLeft;

    /**
     * Final with no initializer, so each constructor must assign every one of these ids exactly
     * once.
     */
    private final int msg_battery_left;
    private final int msg_battery_right;
    private final int msg_loading_gone;
    private final int msg_is_start_init;
    private boolean isCurrentLeft;
    private final int msg_noise_enabled_left;
    private final int msg_noise_enabled_right;
    private final int msg_noise_level_left;
    private final int msg_noise_level_right;
    private final int msg_noise_is_cmd_back;
    private final int msg_get_i2c_status;
    private boolean isStartDetectNoise;

    private HearingChartFragment chartFragment = null;
    private HearingDetectionFragment detectionFragment = null;
    private AdjustFragment adjustFragment = null;
    private VolumeFragment volumeFragment = null;
    private HearingNoteFragment noteFragment = null;
    private SceneFragment sceneFragment = null;
    private MoreFragment moreFragment = null;
    private Fragment currentFragment = null;
    private Fitting fitLeft;
    private Fitting fitRight;

    private boolean isFitting;
    /**
     * Starts at 0. isFittingCountMax has no initializer, so it is also 0 until assigned.
     */
    private int isFittingCount = 0;
    private int isFittingCountMax;
    public String bleVersionLeft;
    public String dspVersionLeft;
    public String bleVersionRight;
    public String dspVersionRight;
    private ParameterInfo parameterInfo;
    private ArrayList<CommandInfo> commandList;
    private Command command;
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    private boolean isGetBleVersion = false;
    private DataTransferForError dataTransferForError;
    private boolean isChangeLanguage = false;
    private boolean isRecreateByLanguageSetting = false;
    private boolean isReconnect = false;
    private String dataString;
    private int index;
    private long lastClickTime;
    private float[] angle;
    private long dataTime;
    private boolean isNeedTouch = false;
    // 与手机端交流Touch的计数
    private int touchCmdNum = 0;
    // 总的编程次数
    private int programWrite = 0;
    private boolean IsAutoRun = false;
    private int PressTimes = 0;
    private long delayTimes_1s;
    private long delayTimes_2s;
    private long delayTimes_3s;
    private boolean isSwitchProgram;
    private View.OnClickListener fittingDialogListener;
    private View.OnClickListener reconnectClickListener;
    private View.OnClickListener reconnectClickListener2;
    private View.OnClickListener errorClickListener;
    private boolean isSaveAppInfo;
    final View.OnClickListener disconnectClickListener;
}
