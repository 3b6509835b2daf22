package com.cyralix.union.activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import com.cyralix.ald.Command;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.union.R;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.NRLevelInfo;
import com.cyralix.union.entity.ParameterInfo;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.CommandUtil;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fitting screen that sends adjustments to the left and right hearing aids. The W series
 * (isWSeries) uses queued command lists run by executeCmd. Other series use the per-port AGA
 * messages.
 */
public class FittingActivity extends BaseActivity implements View.OnClickListener{

  private static final String TAG = FittingActivity.class.getSimpleName();

  /**
   * These fields are static, so every instance shares the same demo flag, series, program and
   * parameter list.
   */
  public static boolean isDemo = true;
  public static boolean isWSeries = true;
  /**
   * programIndex and programSort are one-based.
   */
  public static int programIndex = 1;
  public static int programSort = 1;
  public static ArrayList<ParameterInfo> parameterInfoList;
  private boolean isStartDetectNoise;
  private boolean isConnectedLeft;
  private boolean isConnectedRight;
  private Fragment currentFragment;
  private AdjustFragment adjustFragment;
  private Command command;
  private ArrayList<CommandInfo> commandList;
  private boolean isWriteWdrc;
  private boolean isSaveWdrc;
  private boolean isWriteVolume;
  private boolean isWriteMute;
  private boolean isReadWdrc;
  private int[] gainLeft;
  private int[] gainRight;
  private ApplicationManager mApplicationManager;
  private boolean isNoiseEnabledBack;
  private boolean isInEarDetection;
  private boolean isReadInEar;
  private int feedbackNum;
  private boolean isFwOldVersion;
  public EnumDevicePort ConnectDevicePort;

  private final Handler mHandler;

  /**
   * 添加写入模式的命令
   */
  private void addCmdWriteMode() {
    // Appends to the current commandList, so the caller must have created it.
    Log.e(TAG, "writeMode: connectedDevice = " + ApplicationManager.getInstance(this).connectedDevice);
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.writeMode(true, programIndex)));
    }
    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.writeMode(false, programIndex)));
    }
  }

  /**
   * 添加切换场景UseProgram的命令
   */
  private void addCmdSwitchProgramCustom() {
    if (isConnectedLeft) {
      gainLeft = DataBaseUtils.switchProgramLeft(this, programIndex, programSort);
      if (isWSeries) {
        // The helper returns the list to keep. Left commands are added before right ones into the
        // same list.
        commandList = CommandUtil.addCmdSwitchProgramCustom(true, commandList, command, programIndex,
            SpUtil.getInstance(this).getAppInfo(true), gainLeft);
      } else {
        // The stored sort is zero-based while programSort is one-based, so programSort 1 becomes
        // 0.
        getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.setProgramSort(programSort - 1);
        CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.SwitchOverScene);
        getHearingAidManager(EnumDevicePort.Left).commandAGAList = getProduct(EnumDevicePort.Left).UpdateActivityMemory();
        sendCommandForAGA(EnumDevicePort.Left);
      }
    }

    if (isConnectedRight) {
      gainRight = DataBaseUtils.switchProgramRight(this, programIndex, programSort);
      if (isWSeries) {
        commandList = CommandUtil.addCmdSwitchProgramCustom(false, commandList, command, programIndex,
            SpUtil.getInstance(this).getAppInfo(false), gainRight);
      } else {
        getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.setProgramSort(programSort - 1);
        CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.SwitchOverScene);
        getHearingAidManager(EnumDevicePort.Right).commandAGAList = getProduct(EnumDevicePort.Right).UpdateActivityMemory();
        sendCommandForAGA(EnumDevicePort.Right);
      }
    }
  }

  /**
   * 读取双边WDRC
   */
  public void readWdrcGainBoth() {
    if (isWSeries) {
      // Both sides are queued whatever the connection flags say.
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.readWdrcGain(true, programIndex)));
      commandList.add(new CommandInfo(command.readWdrcGain(false, programIndex)));
      isReadWdrc = true;
      executeCmd(false);
    } else {
      Log.e(TAG, "readWdrcGainBoth");
    }
  }

  /**
   * 单边读取WDRC
   *
   * @param isLeft
   */
  public void readWdrcGainSingle(boolean isLeft) {
    if (isWSeries) {
      readWdrcGain(isLeft);
    }else {
      Log.e(TAG,"readWdrcGainSingle");
    }
  }

  /**
   * 读取WDRC
   *
   * @param isLeft
   */
  public void readWdrcGain(boolean isLeft) {
    Log.e(TAG, "readWdrcGain");
    if (isWSeries) {
      sendCommandForW(command.readWdrcGain(isLeft, programIndex));
    }
  }

  /**
   * 写入WDRC增益
   *
   * @param isLeft
   * @param gain
   */
  public void writeWdrcGain(boolean isLeft, int[] gain) {
    // The flag is set on both paths before the list is sent.
    isWriteWdrc = true;
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeWdrcGain(isLeft, programIndex, gain)));
      commandList.add(new CommandInfo(command.writeInitSystem(isLeft)));
    } else {
      // programIndex is one-based, so index 1 reads element 0. parameterInfoList must therefore
      // hold at least programIndex entries.
      commandList = CommandUtil.writeWdrcGainG(isLeft, command, programIndex, parameterInfoList.get(programIndex - 1));
    }
    executeCmd(false);
  }

  /**
   * 保存WDRC参数
   */
  public void saveWdrc() {
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.saveWdrc(true, programIndex)));
    }

    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.saveWdrc(false, programIndex)));
    }
    isWriteWdrc = true;
    // Marks both the write and the save state before sending.
    isSaveWdrc = true;
    executeCmd(false);
  }

  /**
   * 保存数据
   *
   * @param listLeft
   * @param listRight
   */
  public void saveProductForAGA(List<Integer> listLeft, List<Integer> listRight) {
    Log.d(TAG, "saveProductForAGA: 1");
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      // A null list skips that side.
      if (listLeft != null) {
        getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessForSavaData();
        DoBusinessForAGA(EnumDevicePort.Left);
      }
    }

    if (isConnectedRight) {
      if (listRight != null) {
        getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessForSavaData();
        DoBusinessForAGA(EnumDevicePort.Right);
      }
    }
  }

  /**
   * 保存数据
   */
  public void saveProductForAGA() {
    Log.d(TAG, "saveProductForAGA: 2");
    // commandList is reset, but this path sends through each port's business list instead.
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessForSavaData();
      DoBusinessForAGA(EnumDevicePort.Left);
    }

    if (isConnectedRight) {
      getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessForSavaData();
      DoBusinessForAGA(EnumDevicePort.Right);
    }
  }


  /**
   * 读取EQ参数
   *
   * @param isLeft
   */
  public void readEQ(boolean isLeft) {
    sendCommandForW(command.readEQ(isLeft, programIndex));
  }

  /**
   * 写入EQ值
   */
  public void writeEQ(boolean isLeft, int[] eqValue) {
    isWriteWdrc = true;
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeEQ(isLeft, programIndex, eqValue)));
      commandList.add(new CommandInfo(command.writeInitSystem(isLeft)));
    } else {
      commandList = CommandUtil.writeEQG(isLeft, command, programIndex, parameterInfoList.get(programIndex - 1).getEq());
    }
    executeCmd(false);
  }

  /**
   * 读取波束成形
   */
  public void readBeamform() {
    sendCommandForW(command.readBeamform(programIndex));
  }

  /**
   * 波束成形写入角度
   */
  public void writeBeamform(boolean isLeft) {
    int writeAngle;
    if (isLeft) {
      // Left selects 360 and anything else 180. The same angle is then written to every connected
      // aid.
      writeAngle = 360;
    } else {
      writeAngle = 180;
    }
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.writeBeamform(true, programIndex, writeAngle)));
      // Each parameter write is followed by writeInitSystem for the same side, in that order.
      commandList.add(new CommandInfo(command.writeInitSystem(true)));
    }
    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.writeBeamform(false, programIndex, writeAngle)));
      commandList.add(new CommandInfo(command.writeInitSystem(false)));
    }
    isWriteWdrc = true;
    executeCmd(false);
  }

  /**
   * 读降噪等级
   */
  public void readNoiseReduction() {
    Log.e(TAG, "readNoiseReduction: ");
    sendCommandForW(command.readNoiseReduction(programIndex));
  }

  public void readNoiseReductionForAGA() {
    int level;
    // Both, and any port not listed, read the left aid only. The right value is used just when the
    // port is Right.
    switch (ConnectDevicePort) {
      case Both:
      case Left:
        level = GetNoiseReductionLevelByValue(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).ActivityMemory.GetNoiseReduction());
        break;
      case Right:
        level = GetNoiseReductionLevelByValue(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).ActivityMemory.GetNoiseReduction());
        break;
      default:
        level = GetNoiseReductionLevelByValue(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).ActivityMemory.GetNoiseReduction());
        break;

    }
    // The level is pushed only while the adjust page is showing; otherwise it is dropped.
    if (currentFragment == adjustFragment) {
      adjustFragment.setNoiseReduction(level);
    }
  }

  /**
   * Maps a raw noise-reduction value to the index of the last level whose LevelValue does not
   * exceed it, assuming the list ascends. With LevelValues 0, 10, 20, a value of 15 gives 1 and 25
   * gives 2. A value below the first entry, or an empty list, gives 0.
   */
  private int GetNoiseReductionLevelByValue(EnumDevicePort port, int nomorl) {
    int Level = 0;
    ArrayList<NRLevelInfo> list = getHearingAidManager(port).hearingAidDevice.NRLevelInfoList;
    for (int i = 0; i < list.size(); i++) {
      NRLevelInfo lInfo = list.get(i);
      // The first larger threshold ends the scan, so entries after it are never checked.
      if (nomorl < lInfo.LevelValue) {
        break;
      }
      Level = i;
    }
    return Level;
  }

  /**
   * 写入降噪等级
   */
  public void writeNoiseReduction(int value) {
    commandList = new ArrayList<>();
    if (isConnectedLeft) {
      commandList.add(new CommandInfo(command.writeNoiseReduction(true, programIndex, value)));
      commandList.add(new CommandInfo(command.writeInitSystem(true)));
    }
    if (isConnectedRight) {
      commandList.add(new CommandInfo(command.writeNoiseReduction(false, programIndex, value)));
      commandList.add(new CommandInfo(command.writeInitSystem(false)));
    }
    isWriteWdrc = true;
    executeCmd(false);
  }

  /**
   * 反馈测试
   */
  public void writeFeedback() {
    Log.e(TAG, "writeFeedback: ");
    if (isWSeries) {
      commandList = new ArrayList<>();
      if (isConnectedLeft) {
        commandList.add(new CommandInfo(command.writeFeedback(true)));
      }
      if (isConnectedRight) {
        commandList.add(new CommandInfo(command.writeFeedback(false)));
      }
      executeCmd(false);
    } else {
      ResultInfo mResultFeedbackLeft;
      ResultInfo mResultFeedbackRight;
      switch (ConnectDevicePort) {
        case Only:
        case Left:
          Log.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).DeviceInfo.Version);
          getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
          feedbackNum = 1;
          // Old firmware is recognised by the version text containing the resource string, not by
          // an exact match.
          if (getProduct(EnumDevicePort.Left).DeviceInfo.Version.contains(getString(R.string.fw_old_version_1_1))) {
            isFwOldVersion = true;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).DoFeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Left, mResultFeedbackLeft);
          } else {
            isFwOldVersion = false;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).FeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Left, mResultFeedbackLeft);
          }
          break;
        case Right:
          Log.d(TAG, "writeFeedback: FW Version Right = " + getProduct(EnumDevicePort.Right).DeviceInfo.Version);
          getHearingAidManager(EnumDevicePort.Right).FeedbackTestCount = 0;
          feedbackNum = 1;
          if (getProduct(EnumDevicePort.Right).DeviceInfo.Version.contains(getString(R.string.fw_old_version_1_1))) {
            isFwOldVersion = true;
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).DoFeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight);
          } else {
            isFwOldVersion = false;
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).FeedbackPathTest();
            sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight);
          }
          break;
        case Both:
          Log.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).DeviceInfo.Version);
          Log.d(TAG, "writeFeedback: FW Version Right = " + getProduct(EnumDevicePort.Right).DeviceInfo.Version);
          getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
          getHearingAidManager(EnumDevicePort.Right).FeedbackTestCount = 0;
          feedbackNum = 2;
          // In Both mode the left firmware version alone chooses the test routine for both aids.
          if (getProduct(EnumDevicePort.Left).DeviceInfo.Version.contains(getString(R.string.fw_old_version_1_1))) {
            isFwOldVersion = true;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).DoFeedbackPathTest();
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).DoFeedbackPathTest();
          } else {
            isFwOldVersion = false;
            mResultFeedbackLeft = getProduct(EnumDevicePort.Left).FeedbackPathTest();
            mResultFeedbackRight = getProduct(EnumDevicePort.Right).FeedbackPathTest();
          }
          sendCommandForFeedback(EnumDevicePort.Left, mResultFeedbackLeft);

          // The delayed runnable needs a final reference to capture the right-side result.
          final ResultInfo mResultFeedbackRight1 = mResultFeedbackRight;
          // The right-side test is sent 1500 ms after the left on old firmware and 3000 ms after
          // on newer firmware, so the two sides never start together.
          if (isFwOldVersion) {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight1);
              }
            }, 1500);
          } else {
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                sendCommandForFeedback(EnumDevicePort.Right, mResultFeedbackRight1);
              }
            }, 3000);
          }
          break;
      }

      // Completion is reported to the fragment only on old firmware, after 1500 ms for one aid or
      // 3000 ms for two. Newer firmware is not signalled from here.
      if (isFwOldVersion) {
        if (feedbackNum == 1) {
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              adjustFragment.setFeedbackFinish();
            }
          }, 1500);
        } else if (feedbackNum == 2) {
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              adjustFragment.setFeedbackFinish();
            }
          }, 3000);
        }
      }
    }
  }

  /**
   * 写入单个音量
   *
   * @param isLeft
   * @param progress
   */
  public void writeVolume(boolean isLeft, int progress) {
    isWriteVolume = true;
    if (isWSeries) {
      sendCommandForW(command.writeVolume(isLeft, progress));
    } else {
      // false selects the right aid.
      EnumDevicePort Port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
      getProduct(Port).SetVolumeIndex(progress);
      CreateMessageForAGA(Port, EnumBUSINESS.ChangeVolume);
    }
  }

  /**
   * 写入音量
   *
   * @param progress
   */
  public void writeVolume(int progress) {
    if (isWSeries) {
      commandList = new ArrayList<>();
      // Both sides are written whatever the connection flags say.
      commandList.add(new CommandInfo(command.writeVolume(true, progress)));
      commandList.add(new CommandInfo(command.writeVolume(false, progress)));
      isWriteVolume = true;
      executeCmd(false);
    } else {
      // Both aids are set even when only one is connected.
      getProduct(EnumDevicePort.Left).SetVolumeIndex(progress);
      CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.ChangeVolume);

      getProduct(EnumDevicePort.Right).SetVolumeIndex(progress);
      CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.ChangeVolume);
    }
  }

  public void writeMute(boolean isLeft, boolean enable) {
    isWriteMute = true;

    //For W
    if (isWSeries == true) {
      sendCommandForW(command.writeMute(isLeft, enable));
    } else {
      EnumDevicePort Port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
      ResultInfo mResult = getProduct(Port).Mute(enable);
      sendCommandForAGA(Port, mResult);
    }
  }

  /**
   * 静音
   *
   * @param enable
   */
  public void writeMute(boolean enable) {
    if (isWSeries) {
      commandList = new ArrayList<>();
      commandList.add(new CommandInfo(command.writeMute(true, enable)));
      commandList.add(new CommandInfo(command.writeMute(false, enable)));
      isWriteMute = true;
      executeCmd(false);
    } else {
      ResultInfo mResult = getProduct(EnumDevicePort.Left).Mute(enable);
      sendCommandForAGA(EnumDevicePort.Left, mResult);

      ResultInfo mResult2 = getProduct(EnumDevicePort.Right).Mute(enable);
      sendCommandForAGA(EnumDevicePort.Right, mResult2);
    }
  }

  /**
   * 开始检测噪声
   */
  public void startDetectNoise() {
    // Demo mode never touches the devices.
    if (isDemo) return;
    Log.d(TAG, "startDetectNoise: ");
    // The first call only obtains the manager and registers for EventBus. Detection starts on a
    // later call.
    if (mApplicationManager == null) {
      mApplicationManager = ApplicationManager.getInstance(this);
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    } else {
      isStartDetectNoise = true;
      isNoiseEnabledBack = false;

      // The left aid is polled when connected, otherwise the right, so the right is not polled
      // when both are connected.
      if (isWSeries) {
        if (isConnectedLeft) {
          mHandler.sendEmptyMessageDelayed(10, 100);
        } else if (isConnectedRight) {
          mHandler.sendEmptyMessageDelayed(11, 100);
        }
      } else {
        switch (ConnectDevicePort) {
          case Only:
          case Left:
            CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.UnMuteMic);
            break;
          case Right:
            CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.UnMuteMic);
            break;
          case Both:
            CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.UnMuteMic);
            CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.UnMuteMic);
            break;
        }
        // When the left aid is not connected, the estimate is requested from the right whatever
        // its connection state.
        if (isConnectedLeft) {
          try {
            // Thread.sleep blocks the calling thread for 100 ms between the unmute and the noise
            // request. An interrupt is only logged, and the request is still sent.
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          CreateMessageForAGA(EnumDevicePort.Left, EnumBUSINESS.GetNoiseEstimate);
          isStartDetectNoise = true;
        } else {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          CreateMessageForAGA(EnumDevicePort.Right, EnumBUSINESS.GetNoiseEstimate);
          isStartDetectNoise = true;
        }
      }
    }
  }

  /**
   * 停止检测噪声
   */
  public void stopDetectNoise() {
    if (isDemo) return;
    Log.d(TAG, "stopDetectNoise: ");
    isStartDetectNoise = false;
    if (isWSeries) {
      // Clearing every pending message also drops queued noise polls and any delayed feedback send
      // or finish callback on this handler. Only the W series clears the handler.
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * 读入耳检测开关
   */
  public void readInEarEnable() {
    if (isDemo) return;
    Log.w(TAG, "readInEarEnable: ");
    if (isWSeries) {
      isReadInEar = true;
      // commandList is cleared and the read goes straight to the Only port's manager rather than
      // through executeCmd.
      commandList = null;
      mApplicationManager.getHearingAidManager(EnumDevicePort.Only).writeGeneral(command
          .readInEarDetection());
    } else {

      // The in-ear flag is cleared before the hearing-test command is queued.
      isInEarDetection = false;

      addCmdEnterHearingTest();
    }

  }

}
