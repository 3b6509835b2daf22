package com.cyralix.union.activity;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.databinding.ActivityFittingBinding;
import com.cyralix.union.databinding.ViewProgressBarBinding;
import com.cyralix.union.db.ProgramEntity;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;

public class FittingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FittingActivity.class.getSimpleName();

    private ActivityFittingBinding binding;
    private ViewProgressBarBinding bindingBar;

    private ApplicationManager mApplicationManager;
    private long delayTimes_1s;

    // 设备连接状态
    private boolean isConnectedLeft;
    private boolean isConnectedRight;

    private Fragment currentFragment;
    private VolumeFragment volumeFragment;
    private AdjustFragment adjustFragment;

    private ArrayList<CommandInfo> commandList; // 发送的指令队列
    private boolean isSwitchProgram;   //切换程序
    public static int programIndex = 1;  //当前程序 1-2：固定程序，3：自定义程序
    public static int programSort = 1;
    public static String programName;
    public static int volumeLeft;  //左耳音量
    public static int volumeRight;  //右耳音量
    public static boolean isMutedLeft = false;   //左耳静音
    public static boolean isMutedRight = false;   //右耳静音
    public static boolean isDemo = true; // 是否Demo演示模式
    public static boolean isWSeries = true; // W 系列
    /**
     * This list is read only for the custom program, indexed by programSort - 1.
     */
    public static ArrayList<ProgramEntity> programList;
    private static int initNum = 0;

    /**
     * The result comes back under request code 1, carrying the current program and connection
     * state.
     */
    public void startChannelMultiActivity(boolean isSelectedLeft, int[] leftGains, int[] rightGains) {
        Intent intent = new Intent(this, ChannelMultiActivity.class);
        intent.putExtra("gainLeft", leftGains);
        intent.putExtra("gainRight", rightGains);
        intent.putExtra("isChannelLeft", isSelectedLeft);
        intent.putExtra("connected_device", ApplicationManager.getInstance(this).connectedDevice);
        intent.putExtra("program_name", programName);
        intent.putExtra("program_index", programIndex);
        startActivityForResult(intent, 1);
    }

    // 消息 3：加载超时隐藏；消息 20：发送下一条指令
    private final Handler mHandler;

    private void removeMsgLoadingGone(){
        if (mHandler.hasMessages(3)){
            Log.d(TAG, "removeMsgLoadingGone: ");
            mHandler.removeMessages(3);
        }
    }

    /**
     * TIPS_GONE first makes the bar visible and then hides it again, which also clears the pending
     * timeout.
     */
    private void setLoadingBarVisible(EnumTIPS enumTIPS) {
        Log.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
        if (bindingBar.layoutProgressBar.getVisibility() != View.VISIBLE) {
            bindingBar.layoutProgressBar.setVisibility(View.VISIBLE);
        }
        switch (enumTIPS) {
            case TIPS_GONE:
                setLoadingBarGone();
                break;
            case TIPS_WAIT:
                bindingBar.tvTips.setText(getResources().getString(R.string.tips_wait));
                break;
            case TIPS_READ_DATA:
                bindingBar.tvTips.setText(getResources().getString(R.string.tips_read_data));
                break;
            case TIPS_WRITE_DATA:
                bindingBar.tvTips.setText(getResources().getString(R.string.tips_write_data));
                break;
        }
    }

    /**
     * The pending timeout is cleared too, so a late message 3 cannot fire for an action that has
     * already finished.
     */
    private void setLoadingBarGone() {
        Log.d(TAG, "setLoadingBarGone() ----------------");
        bindingBar.layoutProgressBar.setVisibility(View.GONE);
        removeMsgLoadingGone();
    }

    // 0：场景，1：调节，2：音量，3：听力，4：更多
    private void setTadSelected(int currentFragment) {
        switch (currentFragment) {
            case 0:
                binding.ivScene.setSelected(true);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(true);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(false);
                break;
            case 1:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(true);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(true);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(false);
                break;
            case 2:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(true);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(false);
                break;
            case 3:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(true);
                binding.ivMore.setSelected(false);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(true);
                binding.tvMore.setSelected(false);
                break;
            case 4:
                binding.ivScene.setSelected(false);
                binding.ivAdjust.setSelected(false);
                binding.ivVolume.setSelected(false);
                binding.ivHearing.setSelected(false);
                binding.ivMore.setSelected(true);

                binding.tvScene.setSelected(false);
                binding.tvAdjust.setSelected(false);
                binding.tvHearing.setSelected(false);
                binding.tvMore.setSelected(true);
                break;
        }
    }

    /**
     * The mute and volume controls are refreshed only while the volume fragment is showing.
     */
    private void setViewConnectionState() {
        setConnectedDevice();
        if (currentFragment == volumeFragment) {
            volumeFragment.setEnabledMuteVolume(ApplicationManager.getInstance(this).connectedDevice);
        }
    }

    /**
     * When exactly one side is connected, that side becomes the connected device.
     */
    private void setConnectedDevice() {
        if (isConnectedLeft && isConnectedRight) {
            ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_BOTH;
        } else if (!isConnectedLeft && !isConnectedRight) {
            ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
        } else {
            if (isConnectedLeft) {
                ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_LEFT;
            }

            if (isConnectedRight) {
                ApplicationManager.getInstance(this).connectedDevice = EnumConnectedDevice.CONNECTED_RIGHT;
            }
        }
        Log.e(TAG, "setConnectedDevice: connectedDevice = " + ApplicationManager.getInstance(this).connectedDevice);
    }

    // 根据当前程序设置程序名称
    private void setTextProgramName() {
        Log.d(TAG, "setTextProgramName: programIndex = " + programIndex + ", programSort = " + programSort);
        if (programIndex == 1) {
            programName = getResources().getString(R.string.Quiet_Environment);
        } else if (programIndex == 2) {
            programName = getResources().getString(R.string.Noise_Environment);
        } else {
            // programSort is 1-based, so sort 1 reads element 0; programList must be loaded and
            // programSort must lie between 1 and its size, or get() throws.
            programName = programList.get(programSort - 1).getProgramName();
        }
    }

    private void modeNotify(int mModeNotify) {
        programIndex = mModeNotify;
        // Programs 1 and 2 are fixed, and their sort equals the index; 3 and up are custom, so the
        // sort comes from the stored preference instead.
        if (programIndex <3) {
            programSort = programIndex;
        }else {
            // The right side wins when both are connected; true only when the left side alone is
            // connected, and no connection also gives false.
            boolean singleSidePreferred = false;
            if (isConnectedRight){
                singleSidePreferred = false;
            }else if (isConnectedLeft){
                singleSidePreferred = true;
            }
            programSort = SpUtil.getInstance(this).getProgramSort(singleSidePreferred);
        }
        Log.w(TAG, "modeNotify: programIndex = " + programIndex + ", programSort = " + programSort);
    }

    /**
     * 断开当前连接的蓝牙设备，包括AGA模式下的双耳
     */
    public void disconnect() {
        // Shared static state is reset here, so the next connection starts from zero volume,
        // unmuted, with initNum at 0.
        volumeLeft = 0;
        volumeRight = 0;
        isMutedLeft = false;
        isMutedRight = false;
        initNum = 0;
        // With a single port the link is closed at once; with two ports each connected side first
        // gets a disconnect business sent and is flagged as an active disconnection.
        if (mApplicationManager.devicePort == EnumDevicePort.Only) {
            ApplicationManager.getInstance(FittingActivity.this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).connectionState = BluetoothGatt.STATE_DISCONNECTED;
            mApplicationManager.getHearingAidManager(EnumDevicePort.Only).disconnect();
        } else {
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothGatt.STATE_CONNECTED) {
                ApplicationManager.getInstance(FittingActivity.this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessDisConnect();
                sendCommandForAGA(EnumDevicePort.Left);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).IsActiveDisconnection = true;
            }
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothGatt.STATE_CONNECTED) {
                ApplicationManager.getInstance(FittingActivity.this).connectedDevice = EnumConnectedDevice.CONNECTED_NONE;
                getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessDisConnect();
                sendCommandForAGA(EnumDevicePort.Right);
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).IsActiveDisconnection = true;
            }
            //延迟500毫秒后断开连接。
            try {
                // This 500 ms pause gives the queued disconnect commands time to be sent before
                // the links are closed, and it blocks the calling thread for the whole time.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // State is checked again after the pause, so a side that already dropped is not
            // disconnected a second time.
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothGatt.STATE_CONNECTED) {
                // The state is marked disconnected before disconnect() is called, so any later
                // check of connectionState sees this side as down.
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).connectionState = BluetoothGatt.STATE_DISCONNECTED;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Left).disconnect();
            }
            if (mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothGatt.STATE_CONNECTED) {
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).connectionState = BluetoothGatt.STATE_DISCONNECTED;
                mApplicationManager.getHearingAidManager(EnumDevicePort.Right).disconnect();
            }
        }
    }

    //for W series 指令发送方法
    private void sendCommandForW(final byte[] cmdBytes) {
        // In demo mode nothing is written, and no loading bar or timeout is started.
        if (isDemo) return;
        // Any pending timeout is cleared before a new one is armed, so at most one message 3 is
        // queued.
        removeMsgLoadingGone();
        if (mApplicationManager == null) {
            mApplicationManager = ApplicationManager.getInstance(this);
        }
        mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(cmdBytes);
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
        // If no reply clears it first, message 3 hides the loading bar after delayTimes_1s.
        mHandler.sendEmptyMessageDelayed(3, delayTimes_1s); // command execution timeout delay
        Log.e(TAG, "sendCommandForW: " + HexUtil.bytesToHex(cmdBytes, " "));
    }

    /**
     * The head of commandList is the command in flight; remove=true drops the finished head and
     * sends the next one after a blocking delay, remove=false sends the current head. A null or
     * empty queue sends nothing.
     */
    private void executeCmd(boolean remove, long delayInMills) {
        if (commandList == null) return;
        if (commandList.size() < 1) return;
        if (remove) {
            commandList.remove(0);
            if (commandList.isEmpty()) return;
            try {
                Thread.sleep(delayInMills);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = commandList.get(0).getData();
        sendCommandForW(bytes);
    }
    private void executeCmd(boolean remove) {
        if (commandList == null) return;
        if (commandList.size() < 1) return;
        if (remove) {
            commandList.remove(0);
            if (commandList.isEmpty()) return;
        }
        byte[] bytes = commandList.get(0).getData();
        sendCommandForW(bytes);
        // For commands that need a status read, message 20 is posted after 120 ms to move on to
        // the next command.
        if (commandList.get(0).isNeedGetStatus()){
            Log.d(TAG, "executeCmd: Need Get Status");
            mHandler.sendEmptyMessageDelayed(20, 120);
        }
    }
    //for W series 无超时的指令发送方法
    private void sendCommandNoTimeout(final byte[] cmdBytes) {
        if (isDemo) return;
        removeMsgLoadingGone();

        mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(cmdBytes);
        setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
    }

    /**
     * Same queue rules as executeCmd: z=true drops the head first, and an empty queue sends
     * nothing.
     */
    private void executeCmdNoTimeout(boolean z) {
        if (commandList == null) return;
        if (commandList.size() < 1) return;
        if (z) {
            commandList.remove(0);
            if (commandList.isEmpty()) return;
        }
        byte[] bytes = commandList.get(0).getData();
        sendCommandNoTimeout(bytes);
    }
    //切换程序
    public void switchProgram(int mProgramIndex) {
        isSwitchProgram = false;
        if (programIndex != mProgramIndex) {
            programIndex = mProgramIndex;
            isSwitchProgram = true;
        }
        if (isSwitchProgram){
            if (adjustFragment != null) adjustFragment.resetFrequencyResultList();
            if (FittingActivity.isWSeries) {
                Log.w(TAG, "switchProgram: programIndex = " + programIndex + ", programSort = " + programSort);
                // The queue is rebuilt, so any unsent commands from an earlier action are dropped.
                commandList = new ArrayList<>();
                addCmdWriteMode();
                executeCmd(false);
            } else {
                // Only is handled like Left. MemoryIndex is zero-based, so program 1 becomes
                // memory 0.
                switch (ApplicationManager.getInstance(FittingActivity.this).devicePort) {
                    case Only:
                    case Left:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex;
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex;
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex;

                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = false;
                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex;
                        break;
                }
                // One switch message is created per connected side, so a side that is not
                // connected gets none.
                if (isConnectedLeft) {
                    CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.SwitchOverScene);
                }
                if (isConnectedRight) {
                    CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.SwitchOverScene);
                }
                volumeFragment.initData();
            }
        }
        setTextProgramName();
        startVolumeFragment();
    }

    /**
     * 切换到自定义程序的指定场景
     * @param mSceneSort 场景序号（从0开始）
     */
    public void switchProgramCustom(int mSceneSort) {
        isSwitchProgram = false;
        if (FittingActivity.isWSeries){
            boolean singleSidePreferred = false;
            if (isConnectedRight){
                singleSidePreferred = false;
            }else if (isConnectedLeft){
                singleSidePreferred = true;
            }
            commandList = new ArrayList<>();
            // When entering the custom program from a fixed one, the stored sort is loaded first
            // and only then compared with the requested scene, so the write-mode command is queued
            // before the switch command.
            if (programIndex != 3){
                programIndex = 3;
                programSort = SpUtil.getInstance(this).getProgramSort(singleSidePreferred);
                Log.w(TAG, "switchProgramCustom: programIndex = " + programIndex + ", programSort = "+ programSort);
                isSwitchProgram = true;
                addCmdWriteMode();
            }
            if (programSort != mSceneSort + 1){
                programSort = mSceneSort + 1;
                // The same sort is stored for both sides, so either single-side lookup returns it.
                SpUtil.getInstance(this).setProgramSort(true, programSort);
                SpUtil.getInstance(this).setProgramSort(false, programSort);
                Log.d(TAG, "switchProgramCustom: programSort = " + programSort);
                isSwitchProgram = true;
                addCmdSwitchProgramCustom();
            }
            // isWSeries is already true in this branch; if nothing was queued, executeCmd returns
            // without sending.
            if (isWSeries){
                executeCmd(false);
            }
        }else {
            if (programIndex != 3) {
                programIndex = 3;
                switch (ApplicationManager.getInstance(FittingActivity.this).devicePort) {
                    case Only:
                    case Left:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = programIndex - 1;
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = programIndex - 1;
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;

                        getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = programIndex - 1;

                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = programIndex - 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;

                        getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = programIndex - 1;
                        break;
                }
                isSwitchProgram = true;
            }

            if (programSort != mSceneSort + 1) { //当前不等于模式调整Sort值
                switch (ApplicationManager.getInstance(FittingActivity.this).devicePort) {
                    case Only:
                    case Left:
                        // The old index must be recorded before programSort is overwritten on the
                        // next line.
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneOldIndex = programSort;

                        programSort = mSceneSort + 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.setProgramSort(programSort);
                        break;
                    case Right:
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneOldIndex = programSort;

                        programSort = mSceneSort + 1;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.setProgramSort(programSort);
                        break;
                    case Both:
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneOldIndex = programSort;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneOldIndex = programSort;

                        programSort = mSceneSort + 1;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Left).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.setProgramSort(programSort);

                        getProduct(EnumDevicePort.Right).wirelessControl.SceneIndex = programSort;
                        getProduct(EnumDevicePort.Right).wirelessControl.SceneChanged = true;
                        getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.setProgramSort(programSort);
                        break;
                }
                isSwitchProgram = true;
            }

            // The switch message is sent once, even when both the program and the scene changed.
            if (isSwitchProgram) {
                if (isConnectedLeft) {
                    CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.SwitchOverScene);
                }
                if (isConnectedRight) {
                    CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.SwitchOverScene);
                }
            }
        }

        setTextProgramName();
        startVolumeFragment();
    }

}
