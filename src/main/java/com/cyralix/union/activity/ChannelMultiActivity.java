/*
 * Shows per-channel gain for the left and right hearing aid on a ChannelSeekBar and lets the user
 * drag a bar to change it. The starting arrays come in as intent extras from FittingActivity, and
 * the edited arrays go back as the result when back is pressed. For W-series products a drag
 * changes the local arrays and queues write commands in commandList. executeCmd sends the head of
 * that queue, and device replies that arrive through EventBus in DoGeneralEventForWseries drop the
 * head and send the next. Other products are read and written directly through FittingActivity's
 * AGA methods. Demo mode skips EventBus registration and all queued or AGA writes, so only the
 * on-screen values change.
 */
package com.cyralix.union.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyralix.ald.ByteUtil;
import com.cyralix.ald.Command;
import com.cyralix.gsdk.device.Product;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.databinding.ActivityChannelMultiBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.event.ConnectionEvent;
import com.cyralix.union.event.GeneralEvent;
import com.cyralix.union.event.MessageEvent;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;
import com.cyralix.union.widget.ChannelSeekBar;
import com.cyralix.w.CommandW;
import com.cyralix.w.DataW;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State is split between raw per-ear arrays (arrayLeft/arrayRight) and the values drawn as bars
 * (arrayBarLeft/arrayBarRight). Which ear is edited depends on the selected state of the two ear
 * buttons.
 */
public class ChannelMultiActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChannelMultiActivity";

    private ActivityChannelMultiBinding binding;
    private ViewProgressBarBinding bindingBar;
    private FittingActivity activity;

    /**
     * Index of the bar the finger went down on. onStartTrackingTouch sets it, and
     * channelAddEQ/channelAddGain read it when the finger lifts.
     */
    private int positionChannel = 0;//通道当前所选位置

    /**
     * For non-W products these defaults are replaced in onCreate by the product limits plus
     * EQ_Adjust_Value. In the 16-channel W mode they are the bar axis range and the clamp used by
     * channelAddEQ.
     */
    private int EQMin = AdjustFragment.EQMin;//Front end gain min value
    private int EQMax = AdjustFragment.EQMax;//Front end gain max value

    private boolean isChannelLeft;//是否调试左耳

    private int[] arrayRight;//保存的int型右耳值
    private int[] arrayLeft;//保存的int型左耳值
    /**
     * In the 16-channel W mode and in non-W mode this is a separate array of pair averages. In the
     * other W mode it is the same array object as arrayRight, so writing one changes the other.
     */
    private int[] arrayBarRight;//保存的显示的内容：    左右EQ值 → 第1通道、第2通道、第3通道、第4通道 →  左右耳数值求和除以2
    private int[] arrayBarLeft;//保存的显示的内容：    左右EQ值 → 第1通道、第2通道、第3通道、第4通道 →  左右耳数值求和除以2
    private int[] channelMin;//最小值
    private int[] channelMax;//最大值

    /**
     * Default channel count. In non-W mode it is replaced by the length of the AGA read, and the
     * bar arrays are sized from it.
     */
    private int channelNumEQ16 = 16;//EQ通道数
    /**
     * Static, and overwritten in onCreate from FittingActivity. It can then be forced to true by
     * the stored ProductType.
     */
    public static boolean isW3 = true;
    public static boolean isChannel16;
    /**
     * Set after every W-series drag. While it is false, replies of type 05 do not advance the
     * queue. A reply of type 83 that arrives with the queue empty clears it.
     */
    private boolean isWriteWdrc;//iWdrc写命令之后，写“83”命令之后的标记，默认为否

    /**
     * FIFO of pending device writes, created lazily. The element at index 0 is the command
     * currently sent and waiting for a reply.
     */
    private ArrayList<CommandInfo> commandList;
    /**
     * Assigned only when the stored ProductType is W3, W8 or W3G, and the add-command methods use
     * it.
     */
    private Command command;

    private String programName;
    private int programIndex;
    private EnumConnectedDevice connectedDevice;
    private ApplicationManager mApplicationManager;

    private boolean isDemo;

    /**
     * Message code for the delayed task that hides the loading bar after a send.
     */
    private final int msg_loading_gone = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChannelMultiBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // The progress bar binding is bound to the same root view, so its layout is part of the
        // activity layout.
        bindingBar = ViewProgressBarBinding.bind(binding.getRoot());

        // Registering even a null listener makes the overlay clickable, so taps while it is
        // visible are consumed and do not reach the controls underneath.
        bindingBar.layoutProgressBar.setOnClickListener(null);
        binding.tvChannelLeft.setOnClickListener(this);
        binding.ivChannelSync.setOnClickListener(this);
        binding.tvChannelRight.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.sbChannelMulti.setOnChangeListener(onChannelChangeListener);

        mApplicationManager = ApplicationManager.getInstance(this);
        activity = FittingActivity.Fit;
        isW3 = FittingActivity.isWSeries;
        isChannel16 = FittingActivity.isChannel16;

        //注册EventBus
        isDemo = SpUtil.getInstance(this).getBoolean("is_demo", true);
        // Registered only outside demo mode, and onDestroy mirrors this check when it unregisters.
        if (!isDemo) {
            EventBus.getDefault().register(this);
        }

        Log.d(TAG, "onCreate: isDemo === " + isDemo);

        // When nothing is stored the default is W3, so the W path and CommandW are used.
        String productType = SpUtil.getInstance(this).getString("ProductType", "W3");
        if ("W3".equals(productType) || "W8".equals(productType) || "W3G".equals(productType)) {
            isW3 = true;
            command = new CommandW();
        }

        // These extras may be null. setDataChannelBar skips null input, but later code indexes
        // these arrays directly.
        arrayLeft = getIntent().getIntArrayExtra(FittingActivity.KEY_CHANNEL_LEFT);
        arrayRight = getIntent().getIntArrayExtra(FittingActivity.KEY_CHANNEL_RIGHT);
        Log.d(TAG, "onCreate() EQ left value = " + Arrays.toString(arrayLeft));
        Log.d(TAG, "onCreate() EQ right value = " + Arrays.toString(arrayRight));

        Log.e(TAG, "onCreate: isW3 = " + isW3 + ", isChannel16 = " + isChannel16);
        // The non-W path takes the channel count, the EQ limits and the axis range from the
        // connected product, not from the defaults.
        if (!isW3) {
            int[] aga;
            Product product;
            String remark;
            // Right reads the right aid. The default label sits before Left, so any other port
            // falls through to the left aid.
            switch (mApplicationManager.devicePort) {
                case Right:
                    product = mApplicationManager.getHearingAidManager(EnumDevicePort.Right).product;
                    aga = activity.readEQForAGABy16(EnumDevicePort.Right);
                    remark = mApplicationManager.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.remark;
                    break;
                default:
                case Left:
                    aga = activity.readEQForAGABy16(EnumDevicePort.Left);
                    product = mApplicationManager.getHearingAidManager(EnumDevicePort.Left).product;
                    remark = mApplicationManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.remark;
                    break;
            }
            Log.d(TAG, "onCreate: remark === " + remark);
            // The number of bars follows what the device returned rather than the fixed 16.
            channelNumEQ16 = aga.length;
            int adjustValue = ApplicationManager.getInstance().EQ_Adjust_Value;
            EQMin = product.ActivityMemory.GetEQMin() + adjustValue;
            EQMax = product.ActivityMemory.GetEQMax() + adjustValue;
            arrayBarLeft = new int[channelNumEQ16];
            arrayBarRight = new int[channelNumEQ16];
            //左右EQ值求和除以2
            setDataChannelBar(arrayBarLeft, arrayLeft);
            setDataChannelBar(arrayBarRight, arrayRight);
            channelMin = new int[channelNumEQ16];
            for (int i = 0; i < channelNumEQ16; i++) {
                channelMin[i] = EQMin;
            }
            channelMax = new int[channelNumEQ16];
            for (int i = 0; i < channelNumEQ16; i++) {
                channelMax[i] = EQMax;
            }
            binding.sbChannelMulti.setMaxAndMinY(EQMax, EQMin);
            // When the left or right device remark equals the ximen_remark string, the X axis
            // title is removed.
            if (getString(R.string.ximen_remark).equals(remark)) {
                binding.sbChannelMulti.setAxisTitleX(null);
            }
        } else {
            // The 16-channel W mode uses the same pair averaging, but with the default EQMin/EQMax
            // from AdjustFragment.
            if (isChannel16) {
                arrayBarLeft = new int[channelNumEQ16];
                arrayBarRight = new int[channelNumEQ16];
                //左右EQ值求和除以2
                setDataChannelBar(arrayBarLeft, arrayLeft);
                setDataChannelBar(arrayBarRight, arrayRight);
                channelMin = new int[channelNumEQ16];
                for (int i = 0; i < channelNumEQ16; i++) {
                    channelMin[i] = EQMin;
                }
                channelMax = new int[channelNumEQ16];
                for (int i = 0; i < channelNumEQ16; i++) {
                    channelMax[i] = EQMax;
                }
                binding.sbChannelMulti.setMaxAndMinY(EQMax, EQMin);
            } else {
                // Bars and gains share one array here, so each bar shows one gain value directly
                // with no averaging.
                arrayBarLeft = arrayLeft;
                arrayBarRight = arrayRight;
                //增益最小值数组
                channelMin = DataBaseUtils.getGainMin(this);
                //增益最大值数组
                channelMax = DataBaseUtils.getGainMax(this);
                // The drawn axis is fixed at 0 to 40, while drags are clamped per channel by the
                // database min/max arrays.
                binding.sbChannelMulti.setMaxAndMinY(40, 0);
            }
        }
        Log.d(TAG, "onCreate() left value = " + Arrays.toString(arrayBarLeft));
        Log.d(TAG, "onCreate() right value = " + Arrays.toString(arrayBarRight));

        connectedDevice = mApplicationManager.connectedDevice;

        programName = getIntent().getStringExtra(FittingActivity.PROGRAM_NAME);
        programIndex = getIntent().getIntExtra(FittingActivity.PROGRAM_INDEX, 0);

        // This must run after isDemo and connectedDevice are set, because both decide which ear
        // buttons are enabled.
        setViewEnabled();

        isChannelLeft = getIntent().getBooleanExtra(FittingActivity.KEY_IS_CHANNEL_LEFT, false);
        if (isChannelLeft) {
            binding.tvChannelLeft.setSelected(true);
            binding.tvChannelRight.setSelected(false);
        } else {
            binding.tvChannelLeft.setSelected(false);
            binding.tvChannelRight.setSelected(true);
        }

        // W products draw the arrays already held. Non-W products read the current values from the
        // device through FittingActivity.
        if (isW3) {
            //显示所选耳的通道数据
            setViewChannelBar();
        } else {
            if (isChannelLeft) {
                readEQForAGAByAll(EnumDevicePort.Left);
            } else {
                readEQForAGAByAll(EnumDevicePort.Right);
            }
        }
        binding.tvProgramName.setText(programName);
    }

    //左右EQ值求和除以2
    private void setDataChannelBar(int[] arrayBar, int[] arrayEQ) {
        if (arrayEQ != null && arrayBar != null) {
            for (int i = 0; i < arrayEQ.length; i++) {
                if (i % 2 == 0) {
                    arrayBar[i / 2] = (arrayEQ[i] + arrayEQ[i + 1]) / 2;
                }
            }
        }
    }

    /**
     * The AGA values are drawn exactly as read, with no pair averaging and no local copy kept.
     */
    private void readEQForAGAByAll(EnumDevicePort devicePort) {
        int[] aga = activity.readEQForAGABy16(devicePort);
        setDataViewChannelBarForAGA(aga);
    }

    /**
     * Set AGA data
     *
     * @param data data array
     */
    private void setDataViewChannelBarForAGA(int[] data) {
        // setData only stores the values, and invalidate asks the view to redraw with them.
        binding.sbChannelMulti.setData(data);
        binding.sbChannelMulti.invalidate();
    }

    // 显示当前所选耳的通道数据
    private void setViewChannelBar() {
        // Uses isChannelLeft, which onClick and onCreate keep in step with the selected ear
        // button.
        if (isChannelLeft) {
            binding.sbChannelMulti.setData(arrayBarLeft);
        } else {
            binding.sbChannelMulti.setData(arrayBarRight);
        }
        binding.sbChannelMulti.invalidate();
    }

    /**
     * 声道自定义控件加EQ工具方法，每根柱子对应2个相邻的EQ值
     *
     * @param arrayBar    声道自定义控件数组
     * @param arrayEQ     EQ数组
     * @param barValue 拖动后的柱子值
     * @return 数值是否发生变化
     */
    private boolean channelAddEQ(int[] arrayBar, int[] arrayEQ, int barValue) {
        // The drag is turned into a delta from the drawn bar, and the same delta is added to both
        // EQ values behind that bar. Each value is clamped to [EQMin, EQMax] on its own. Example:
        // the bar shows 4 from eq (3, 6) and is dropped at 7, so add = 3 and eq becomes (6, 9).
        // With EQMax 8 that becomes (6, 8), and the bar is recomputed as 7.
        Log.w(TAG, "channelAddEQ 1: arrayBar = " + Arrays.toString(arrayBar) + ", arrayEQ = " + Arrays.toString(arrayEQ));

        int add = barValue - arrayBar[positionChannel];
        // An unchanged bar returns false, so the caller queues no command.
        if (add == 0) {
            Log.d(TAG, "channelAddEQ: add == 0");
            return false;
        }
        //第一个EQ值
        arrayEQ[positionChannel * 2] += add;
        if (arrayEQ[positionChannel * 2] > EQMax) {
            arrayEQ[positionChannel * 2] = EQMax;
        }
        if (arrayEQ[positionChannel * 2] < EQMin) {
            arrayEQ[positionChannel * 2] = EQMin;
        }
        //第二个EQ值
        arrayEQ[positionChannel * 2 + 1] += add;
        if (arrayEQ[positionChannel * 2 + 1] > EQMax) {
            arrayEQ[positionChannel * 2 + 1] = EQMax;
        }
        if (arrayEQ[positionChannel * 2 + 1] < EQMin) {
            arrayEQ[positionChannel * 2 + 1] = EQMin;
        }

        // The bar is recomputed from the clamped EQ values, so it shows what will actually be
        // written rather than the raw drop position.
        setDataChannelBar(arrayBar, arrayEQ);
        setViewChannelBar();
        Log.d(TAG, "channelAddEQ 2: arrayBar = " + Arrays.toString(arrayBar) + ", arrayEQ = " + Arrays.toString(arrayEQ));
        return true;
    }

    /**
     * The dropped value is stored directly and clamped to that channel's database min/max.
     * Example: with channelMax 30, a drop at 35 stores 30. In this mode arrayBar and arrayGain are
     * the same array, so no recompute is needed before redrawing.
     */
    private boolean channelAddGain(int[] arrayBar, int[] arrayGain, int barValue) {
        Log.w(TAG, "channelAddGain 1: arrayBar = " + Arrays.toString(arrayBar) + ", arrayGain = " + Arrays.toString(arrayGain));

        // When the drop matches the current value, false is returned and nothing is queued.
        int add = barValue - arrayBar[positionChannel];
        if (add == 0) {
            Log.d(TAG, "channelAddGain: add == 0");
            return false;
        }
        arrayGain[positionChannel] = barValue;

        if (arrayGain[positionChannel] > channelMax[positionChannel]) {
            arrayGain[positionChannel] = channelMax[positionChannel];
        }
        if (arrayGain[positionChannel] < channelMin[positionChannel]) {
            arrayGain[positionChannel] = channelMin[positionChannel];
        }

        setViewChannelBar();
        Log.d(TAG, "channelAddGain 2: arrayBar = " + Arrays.toString(arrayGain) + ", arrayGain = " + Arrays.toString(arrayGain));
        return true;
    }

    //多声道自定义控件拖拽监听
    ChannelSeekBar.OnChangeListener onChannelChangeListener = new ChannelSeekBar.OnChangeListener() {
        @Override
        public void onProgressChanged(int progress, float progressFloat, boolean fromUser) {
            //内容发生变化时回调
        }

        @Override
        public void onSingleTapUp() {
            //单击点击事件
        }

        @Override
        public void onStartTrackingTouch(boolean isCanDrag, int position) {
            //手指按下时触发
            positionChannel = position;
        }

        @Override
        public void onStopTrackingTouch(boolean isCanDrag, int progress) {
            //手指抬起时回调
            if (binding.tvChannelLeft.isSelected()) {
                if (isW3) {
                    if (isChannel16) {
                        if (channelAddEQ(arrayBarLeft, arrayLeft, progress)) {
                            addCmdWriteEQ(true, arrayLeft);
                        }
                    } else {
                        if (channelAddGain(arrayBarLeft, arrayLeft, progress)) {
                            addCmdWriteWdrcGain(true, arrayLeft);
                        }
                    }
                    // executeCmd(false) shows the loading bar and sends the queue head. If nothing
                    // has ever been queued, it does nothing.
                    isWriteWdrc = true;
                    executeCmd(false);
                } else {
                    // Non-W products write the bar index and value straight to the device through
                    // FittingActivity, with no local clamping or queue.
                    EQAddForAGAByAll(EnumDevicePort.Left, positionChannel, progress);
                }
            } else if (binding.tvChannelRight.isSelected()) {
                if (isW3) {
                    if (isChannel16) {
                        if (channelAddEQ(arrayBarRight, arrayRight, progress)) {
                            addCmdWriteEQ(false, arrayRight);
                        }
                    } else {
                        if (channelAddGain(arrayBarRight, arrayRight, progress)) {
                            addCmdWriteWdrcGain(false, arrayRight);
                        }
                    }
                    isWriteWdrc = true;
                    executeCmd(false);
                } else {
                    EQAddForAGAByAll(EnumDevicePort.Right, positionChannel, progress);
                }
            }
        }
    };

    /**
     * Demo mode enables every control. Otherwise only the connected ear can be chosen, sync is
     * enabled only when both aids are connected, and an unexpected value leaves the enabled states
     * unchanged.
     */
    private void setViewEnabled() {
        if (isDemo) {
            binding.tvChannelLeft.setEnabled(true);
            binding.ivChannelSync.setEnabled(true);
            binding.tvChannelRight.setEnabled(true);
        } else {
            switch (connectedDevice) {
                case CONNECTED_LEFT:
                    binding.tvChannelLeft.setEnabled(true);
                    binding.ivChannelSync.setEnabled(false);
                    binding.tvChannelRight.setEnabled(false);
                    break;
                case CONNECTED_RIGHT:
                    binding.tvChannelLeft.setEnabled(false);
                    binding.ivChannelSync.setEnabled(false);
                    binding.tvChannelRight.setEnabled(true);
                    break;
                case CONNECTED_BOTH:
                    binding.tvChannelLeft.setEnabled(true);
                    binding.ivChannelSync.setEnabled(true);
                    binding.tvChannelRight.setEnabled(true);
                    break;
                case CONNECTED_NONE:
                    binding.tvChannelLeft.setEnabled(false);
                    binding.ivChannelSync.setEnabled(false);
                    binding.tvChannelRight.setEnabled(false);
                    break;
                default:
                    Log.d(TAG, "Unexpected value: " + connectedDevice);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The result carries the raw per-ear arrays. In both W modes drags edit these
                // arrays in place, so the caller receives the edited values.
                Intent intent = new Intent(ChannelMultiActivity.this, FittingActivity.class);
                intent.putExtra(FittingActivity.KEY_CHANNEL_LEFT, arrayLeft);
                intent.putExtra(FittingActivity.KEY_CHANNEL_RIGHT, arrayRight);
                intent.putExtra(FittingActivity.KEY_IS_CHANNEL_LEFT, isChannelLeft);

                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                setResult(RESULT_OK, intent);

                finish();
                break;
            case R.id.tvChannelLeft:
                // Switching ear redraws the stored arrays for W products and reads from the device
                // again for others.
                isChannelLeft = true;
                if (isW3) {
                    setViewChannelBar();
                } else {
                    readEQForAGAByAll(EnumDevicePort.Left);
                }
                binding.tvChannelLeft.setSelected(true);
                binding.tvChannelRight.setSelected(false);
                break;
            case R.id.tvChannelRight:
                isChannelLeft = false;
                if (isW3) {
                    setViewChannelBar();
                } else {
                    readEQForAGAByAll(EnumDevicePort.Right);
                }
                binding.tvChannelLeft.setSelected(false);
                binding.tvChannelRight.setSelected(true);
                break;
            default:
                break;
        }
    }

    final View.OnClickListener onDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                switch (ApplicationManager.getInstance(ChannelMultiActivity.this).devicePort) {
                    case Left:
                    // Only is handled as the left aid.
                    case Only:
                        reconnect(EnumDevicePort.Left, BluetoothProfile.STATE_DISCONNECTED);
                        break;
                    case Right:
                        reconnect(EnumDevicePort.Right, BluetoothProfile.STATE_DISCONNECTED);
                        break;
                    case Both:
                        reconnect(EnumDevicePort.Left, BluetoothProfile.STATE_DISCONNECTED);
                        // The left aid is asked to reconnect before the right one, with the
                        // calling thread blocked for 500 ms between the two requests.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        reconnect(EnumDevicePort.Right, BluetoothProfile.STATE_DISCONNECTED);
                        break;
                }
            }
        }
    };

    /**
     * connect is called only when the aid's current state equals the given state. The dialog
     * passes disconnected, so aids in any other state are left alone.
     */
    private void reconnect(EnumDevicePort devicePort, int state) {
        if (mApplicationManager.getHearingAidManager(devicePort).connectionState == state) {
            mApplicationManager.getHearingAidManager(devicePort).connect(this);
        }
    }

    /**
     * Does nothing in demo mode, so the drag changes only the drawn bar.
     */
    private void EQAddForAGAByAll(EnumDevicePort devicePort, int number, int value) {
        if (!isDemo) {
            activity.writeEQGainForAGAByAll(devicePort, number, value);
        }
    }

    /**
     * Cancels any pending hide so that each send starts a fresh 3000 ms timeout.
     */
    private void removeMsgLoadingGone() {
        if (mHandler.hasMessages(msg_loading_gone)) {
            mHandler.removeMessages(msg_loading_gone);
        }
    }

    private void setLoadingBarVisible(int visibility) {
        bindingBar.layoutProgressBar.setVisibility(visibility);
    }

    /**
     * Each value is converted with -(g - 5) before sending. For example, 8 becomes -3, 0 becomes 5
     * and 5 becomes 0. Two commands are queued: the EQ write for this ear and program, then
     * writeInitSystem for the same ear. The whole EQ array is sent, not only the pair that
     * changed.
     */
    private void addCmdWriteEQ(boolean isLeft, int[] gain) {
        if (isDemo) {
            return;
        }
        if (commandList == null) {
            commandList = new ArrayList<>();
        }
        int[] eq = new int[gain.length];
        for (int i = 0; i < gain.length; i++) {
            eq[i] = -(gain[i] - 5);
        }
        commandList.add(new CommandInfo(command.writeEQ(isLeft, programIndex, eq)));
        commandList.add(new CommandInfo(command.writeInitSystem(isLeft)));
    }

    /**
     * Gains are sent unconverted for the current program, again followed by writeInitSystem for
     * the same ear.
     */
    private void addCmdWriteWdrcGain(boolean isLeft, int[] gain) {
        if (isDemo) {
            return;
        }
        if (commandList == null) {
            commandList = new ArrayList<>();
        }
        commandList.add(new CommandInfo(command.writeWdrcGain(isLeft, programIndex, gain)));

        commandList.add(new CommandInfo(command.writeInitSystem(isLeft)));
    }

    /**
     * isAction false starts a batch: it shows the loading bar and sends the current head without
     * removing it. isAction true means a reply acknowledged the head: it removes the head and
     * sends the next one, or returns when the queue is empty. An empty or null queue does nothing.
     */
    private void executeCmd(boolean isAction) {
        if (isDemo) {
            return;
        }
        if (commandList != null && commandList.size() >= 1) {
            if (isAction) {
                commandList.remove(0);
                if (commandList.isEmpty()) {
                    return;
                }
            } else {
                setLoadingBarVisible(View.VISIBLE);
            }
            removeMsgLoadingGone();
            // Every write goes out on the Only port. The target ear is carried inside the command
            // built with isLeft.
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(commandList.get(0).getData());
            //超时后隐藏加载框
            mHandler.sendEmptyMessageDelayed(msg_loading_gone, 3000);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_loading_gone) {
                Log.w(TAG, "handleMessage: loading gone");
                setLoadingBarVisible(View.GONE);
            }
        }
    };

    //EventBus订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof ConnectionEvent) {
            int state = ((ConnectionEvent) event).getState();
            if (state == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "onEvent() Connected");
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, "onEvent() Disconnected");
                DialogFactory.showDialogTwoButton(this,
                        getResources().getString(R.string.device_is_disconnected_and_reconnect), onDialogClickListener);
            }
        } else if (event instanceof GeneralEvent
                && mApplicationManager.groupType == EnumProductGroupType.WSeries) {
            DoGeneralEventForWseries(event);
        }
    }

    /**
     * Byte 3 of the event decides only which log line is written. The reply is handled only when
     * byte 1 renders as A0 in hex. In that case DataW.getCmd extracts a command whose first byte
     * picks the branch.
     */
    private void DoGeneralEventForWseries(MessageEvent event) {
        byte[] datas = ((GeneralEvent) event).getData();
        if (isW3) {
            if (1 == datas[3]) {//left
                Log.d(TAG, "onEvent() Left==========: " + ByteUtil.bytesToHex(datas));
            } else if (2 == datas[3]) {//right
                Log.d(TAG, "onEvent() Right=========: " + ByteUtil.bytesToHex(datas));
            }
            if ("A0".equals(ByteUtil.byteToHex(datas[1]))) {
                byte[] cmd = DataW.getCmd(datas);
                switch (ByteUtil.byteToHex(cmd[0])) {
                    case "05":
                        // Bytes 2 to 5 of the command are rendered as hex and compared with two
                        // fixed strings. Either match advances the queue while a drag's writes are
                        // pending.
                        String result = ByteUtil.bytesToHex(Arrays.copyOfRange(cmd, 2, 6));
                        if ("01000F00".equals(result)) {
                            if (isWriteWdrc) {
                                executeCmd(true);
                            }
                        } else if ("AC002100".equals(result)) {
                            if (isWriteWdrc) {
                                executeCmd(true);
                            }
                        }
                        break;
                    case "83":
                        // This reply hides the loading bar. If the queue still has entries, the
                        // head is dropped and the next one is sent. Otherwise the pending-write
                        // flag is cleared.
                        setLoadingBarVisible(View.GONE);
                        if (commandList.size() > 0) {
                            executeCmd(true);
                        } else {
                            isWriteWdrc = false;
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // Unregisters only when onCreate registered, that is, outside demo mode.
        if (!isDemo) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
