package com.cyralix.union.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk.data.enums.EnumDSPMemory;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.gsdk.utils.KeyUtil;
import com.cyralix.union.activity.fitting.AdjustFragment;
import com.cyralix.union.activity.fitting.HearingDetectionFragment;
import com.cyralix.union.activity.fitting.VolumeFragment;
import com.cyralix.union.enums.EnumBUSINESS;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumTIPS;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.util.DialogFactory;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;

/**
 * Drives the fitting session for the left and right hearing aids. Each ear has two queues:
 * BusinessAGAList holds high-level steps and commandAGAList holds the commands of the current
 * step. Each device reply lands in DoEvent, which usually sends the next queued command, so the
 * sequence advances one reply at a time.
 */
public class FittingActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = FittingActivity.class.getSimpleName();
    /**
     * Static and true by default, so no frame reaches a device until some caller sets it to false.
     */
    public static boolean isDemo = true;
    private DataTransferForError dataTransferForError;
    /**
     * Static, so the value is shared across instances. It is written only when the volume fragment
     * is showing a volume reply, so it can lag the device otherwise.
     */
    public static int volumeLeft;
    public static int volumeRight;
    private HearingDetectionFragment detectionFragment;
    private boolean isStartDetectNoise;
    private int feedbackNum;
    private final Handler mHandler;
    private ApplicationManager mApplicationManager;
    private Fragment currentFragment;
    private VolumeFragment volumeFragment;
    private AdjustFragment adjustFragment;
    private long delayTimes_1s;
    private View.OnClickListener errorClickListener;
    
    /**
     * Handles one decoded reply from one ear. Most branches store the data on that ear's product
     * and then call sendCommandForAGA(devicePort) to keep the chain going. Branches that don't
     * call it leave the queue where it is until something else sends.
     */
    private void DoEvent(DataTransferForDSP dataTransferForDSP, EnumDevicePort devicePort) {
        int[] datas = dataTransferForDSP.DataSection;  //这条指令的回复数据
        int feedbackStatus; //反馈状态
        EnumCMDSK3 sk = dataTransferForDSP.Command.Command; //这条指令
        
        Log.w(TAG, "DoEvent: " + sk.name() + " <==> " + HexUtil.bytesToHex(datas, " "));

        switch (sk) {
        
            //BLE连接,返回BLE密钥
            case Connect:
                System.out.println(HexUtil.bytesToHex(datas, " "));
                // The reply carries key material. IsPass decides whether the full read-out
                // sequence starts or the session stops at an error dialog.
                getProduct(devicePort).wirelessControl.UpdateKeys(datas);
                if (getProduct(devicePort ).wirelessControl.IsPass) {
                    getHearingAidManager(devicePort).BusinessAGAList = NewBusinessForInitData();
                    //执行一个业务
                    DoBusinessForAGA(devicePort);
                } else {
                    //密钥不匹配
                    DialogFactory.showDialog(this, "error: " + HexUtil.bytesToHex(datas,""), errorClickListener);
                    
                }
                break;
            
            //获取设备信息
            case GetDeviceInfo:
                getProduct(devicePort).UpdateDeviceInfo(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取双耳数据同步的回复
            case GetBinauralSynchronization:
                getProduct(devicePort).UpdateBinauralSynchronization(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取固件信息
            case GetFirmwareInfo:
                getProduct(devicePort).UpdateFirmwareInfo(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //获取音量
            case Get_App_VolumeControl:
                getProduct(devicePort).UpdateVolumeControl(datas);

                if (currentFragment == volumeFragment) {
                    boolean isLeft = devicePort == EnumDevicePort.Left;
                    volumeFragment.setVolume(isLeft, getProduct(devicePort).wirelessControl.VolumeIndex);
                    if (isLeft) {
                        volumeLeft = getProduct(devicePort).wirelessControl.VolumeIndex;
                    } else {
                        volumeRight = getProduct(devicePort).wirelessControl.VolumeIndex;
                    }
                }
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //获取当前记忆与音量
            case GetCurrentMemoryAndVolume:
                getProduct(devicePort).UpdateCurrentProgramAndVolume(datas);
                // Mirrors the device's memory index into the manager so later steps use the
                // program the device reports.
                getHearingAidManager(devicePort).CurrentMemoryIndex = getProduct(devicePort).wirelessControl.MemoryIndex;
                if (currentFragment == volumeFragment && currentFragment == volumeFragment) {
                    boolean isLeft = devicePort == EnumDevicePort.Left;
                    volumeFragment.setVolume(isLeft, getProduct(devicePort).wirelessControl.VolumeIndex);
                    if (isLeft) {
                        volumeLeft = getProduct(devicePort).wirelessControl.VolumeIndex;
                    } else {
                        volumeRight = getProduct(devicePort).wirelessControl.VolumeIndex;
                    }
                }
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取低段音压阈
            case Get_AGCI_LTH:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.LTH, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取低段收听增益
            case Get_AGCI_LLG:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.LLG, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //中段音压阈
            case Get_AGCI_MTH:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.MTH, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //中段收听增益
            case Get_AGCI_MLG:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.MLG, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //高段音压阈
            case Get_AGCI_HTH:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.HTH, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //高段收听增益
            case Get_AGCI_HLG:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.HLG, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //获取清晰度
            case Get_AGCO_THR:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.AGCO, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            //获取降噪
            case Get_ANR_Level:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.NRLevel, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取EQ
            case Get_EQ:
                getProduct(devicePort).UpdateMemoryData(EnumDSPMemory.EQ, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //读取交叉频率
            case Get_Cross_Frequency:
                getProduct(devicePort).UpdateCrossFrequencyData(datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取个程序数据
            case Get_MDA_Part0:
                getProduct(devicePort).UpdateMDAData(datas);
                boolean isLeft = devicePort == EnumDevicePort.Left;
                // Persists the audiogram and time for this ear only. isLeft selects the slot.
                SpUtil.getInstance(this).setAppInfo(isLeft, getProduct(devicePort).manufacturerDataArea.appInfo.getAudioGram(), getProduct(devicePort).manufacturerDataArea.appInfo.getTime());
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            //获取扬声器饱和
            case Get_Calibration_Speaker_Saturation_Threshold_Part1:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            case Get_Calibration_Speaker_Saturation_Threshold_Part2:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            case Get_Calibration_Output_Frequency_Response_Part1:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;
            
            case Get_Calibration_Output_Frequency_Response_Part2:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2, datas);
                //继续执行操作
                sendCommandForAGA(devicePort);
                break;

            //查询cmd是否清除状态标志
            case ReadEEPROMSaveStatus:

                // Little-endian 24-bit value from the first three bytes, e.g. {0x00,0x01,0x00}
                // gives 0x000100 = 256. It needs at least three bytes. Any non-zero value is
                // logged as a failure, but the chain continues either way.
                int status = (datas[2]<<16) | (datas[1]<<8) | datas[0];
                if (status != 0) {
                    Log.e(TAG, "ReadEEPROMSaveStatus Fail: " + devicePort.name() + " <==> " + HexUtil.bytesToHex2(datas));
                } else {
                    Log.e(TAG, "ReadEEPROMSaveStatus: " + devicePort.name() + " <==> " + HexUtil.bytesToHex2(datas));
                }
                sendCommandForAGA(devicePort);
                break;

            //背景噪音
            case ReadNoiseEstimate:
                getProduct(devicePort).UpdateNoiseEstimateLevel(datas);
                // The cast drops the fraction, e.g. 45.8 becomes 45.
                int db =(int)getProduct(devicePort).noiseEstimateModule.NoiseEstimateLevelSPL;
                detectionFragment.refreshView(db);
                // This is a polling loop that never touches commandAGAList. Each reply requests
                // the next estimate until isStartDetectNoise is cleared.
                if (isStartDetectNoise) {
                    CreateMessageForAGA(devicePort, EnumBUSINESS.GetNoiseEstimate);
                }
                break;
            //查询上一条指令是否执行成功
            case GetI2CStatus:
                ResultInfo resultInfo = getProduct(devicePort).UpdateI2CStatus(datas);
                // Shift binds tighter than |, so this reads (datas[2]|0x80)<<16 | datas[1]<<8 |
                // datas[0]. For example, {0x34,0x12,0x05} gives 0x851234. Bit 7 of the top byte is
                // always set before the lookup. Bytes outside 0..255 would overlap.
                int status_i2c = (datas[2] | 0x80) << 16 | datas[1] << 8 | datas[0];
                // On failure nothing is sent, so the queue stays where it is.
                if (resultInfo.Success) {
                    sendCommandForAGA(devicePort);
                } else {
                    Log.e(TAG, "GetI2CStatus: The previous operation was abnormal!" );
                }
                // Runs after the send above, so on success the head is the entry that follows the
                // one just sent. If it is a ReadEEPROMSaveStatus, this thread blocks for
                // delayTimes_1s first.
                if (getHearingAidManager(devicePort).commandAGAList.size() > 0
                        && getHearingAidManager(devicePort).commandAGAList.get(0).Event.contains("ReadEEPROMSaveStatus")) {
                    try {
                        Thread.sleep(delayTimes_1s);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                UpdateOperation(devicePort,EnumCMDSK3.get(status_i2c),resultInfo.Success);

                break;

            case GetFPMeasurement_Status:
                feedbackStatus = datas[0];
                switch (feedbackStatus) {

                    // Measurement still pending. Polls again after delayTimes_1s until
                    // FeedbackTestCount reaches FeedbackMax. The count also grows on the reply
                    // that gives up, so the limit check uses the value before the increment.
                    case 0:
                        Log.d(TAG, "DoEvent: FeedbackTestCount= " + getHearingAidManager(devicePort).FeedbackTestCount);
                        if (getHearingAidManager(devicePort).FeedbackTestCount < getApplicationManager().FeedbackMax) {
                            sendCommandForAGA(devicePort, getProduct(devicePort).GetFPMeasurement_Status(),delayTimes_1s);
                        } else {
                            Log.d(TAG, "DoEvent: Feedback path test failed!");
                            if (currentFragment == adjustFragment) {
                                setLoadingBarGone();
                                adjustFragment.setFeedbackError();
                            }
                        }
                        getHearingAidManager(devicePort).FeedbackTestCount++;
                        break;

                    // feedbackNum counts outstanding feedback commands. Only the last reply to
                    // arrive updates the UI, and the time is stamped on that reply's ear.
                    case 1:
                        Log.e(TAG, "GetFPMeasurement_Status: feedbackCmdNum = " + feedbackNum);
                        feedbackNum--;
                        if (feedbackNum > 0) {
                            return;
                        }
                        if (currentFragment == adjustFragment) {
                            setLoadingBarGone();
                            adjustFragment.setFeedbackFinish();
                            getProduct(devicePort).manufacturerDataArea.appInfo.setTime(System.currentTimeMillis());
                        }
                        break;

                    // Same countdown as the success case. Only the final reply reports the error.
                    case 2:
                        Log.d(TAG, "DoEvent: Feedback path test failed!, feedbackCmdNum = " + feedbackNum);
                        feedbackNum--;
                        if (feedbackNum > 0) {
                            return;
                        }
                        if (currentFragment == adjustFragment) {
                            setLoadingBarGone();
                            adjustFragment.setFeedbackError();
                        }
                        break;


                }
                break;

            default: break;
        }
    }
    
    /**
     * Keeps the last error and turns it into a business step. A random-verification failure
     * retries BLE_VERIFY, and every other error goes to the generic Error step.
     */
    private void DoEvent(DataTransferForError dataTransferForError, EnumDevicePort devicePort) {
        this.dataTransferForError = dataTransferForError;
        try {
            switch (dataTransferForError.error) {
                
                case ERROR_BLE_VERIFY_RANDOM_FAIL:
                    CreateMessageForAGA(devicePort, EnumBUSINESS.BLE_VERIFY);
                    break;
                default:
                    CreateMessageForAGA(devicePort, EnumBUSINESS.Error);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    //发送多条指令
    private void sendCommandForAGA(EnumDevicePort devicePort, ArrayList<ResultInfo> resultInfos) {
        // Replaces the ear's queue outright rather than appending, then sends its head.
        getHearingAidManager(devicePort).commandAGAList = resultInfos;
        sendCommandForAGA(devicePort);
    }
    //发送单条指令
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo) {
        sendCommandForAGA(devicePort,resultInfo,50);
    }

    /**
     * Blocks the calling thread for delayMillis after every frame, including the last, so n frames
     * cost n × delayMillis.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo, long delayMillis) {
        ArrayList<int[]> datas = resultInfo.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            sendCommandForAGA(devicePort, datas.get(i));
            Log.e(TAG,"【" + devicePort.name() + "】 Event => " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(i), " "));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first frame goes out at once and the second 1500 ms later through the handler, without
     * blocking. Frames after the second are never sent. At least one frame is required.
     */
    private void sendCommandForFeedback(EnumDevicePort devicePort, ResultInfo resultInfo) {
        ArrayList<int[]> datas = resultInfo.getDatas();

        sendCommandForAGA(devicePort, datas.get(0));
        Log.e(TAG,"sendCommandForFeedback:【" + devicePort.name() + "】 Event => " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(0), " "));
        if (datas.size() > 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG,"sendCommandForFeedback:【" + devicePort.name() + "】 Event => " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(1), " "));
                    sendCommandForAGA(devicePort, datas.get(1));
                }
            }, 1500);
        }
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo, long delayMillis, EnumTIPS tips) {
        ArrayList<int[]> datas = resultInfo.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            sendCommandForAGA(devicePort, datas.get(i), tips);
            Log.e(TAG,"【" + devicePort.name() + "】 Event ==> " + resultInfo.Event + " Data：==> " + HexUtil.bytesToHex(datas.get(i), " "));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    

    /**
     * Sends the head of commandAGAList and removes it only after all its frames are written. With
     * an empty queue it moves to the next business step instead. Each call sends exactly one
     * entry, apart from a leading Sleep entry.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort) {
        if (getHearingAidManager(devicePort).commandAGAList.size() > 0) {
            ResultInfo resultInfo = getHearingAidManager(devicePort).commandAGAList.get(0);
            //只包含sleep指令
            //即发送data,又发送sleep
            if (resultInfo.Event.contains("Sleep")) {
                try {
                    // Blocks the calling thread for the entry's Sleep time.
                    Thread.sleep(resultInfo.Sleep);
                    getHearingAidManager(devicePort).commandAGAList.remove(0);
                    if (getHearingAidManager(devicePort).commandAGAList.size() > 0) {
                        resultInfo = getHearingAidManager(devicePort).commandAGAList.get(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<int[]> datas = resultInfo.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                sendCommandForAGA(devicePort, datas.get(i));
                Log.e(TAG,"【" + devicePort.name() + "】 Event ===> " + resultInfo.Event + " Data：==> " + HexUtil.bytesToInt2(datas.get(i), " "));
                try {
                    // Fixed 50 ms gap between frames of one entry.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            getHearingAidManager(devicePort).commandAGAList.remove(0);
        } else {
            //业务切换
            DoBusinessForAGA(devicePort);
        }

    }
    //发送按键指令
    private void sendCommandForAGA(EnumDevicePort devicePort, int[] hex) {
        // Every outgoing frame goes through here or the overload below and is encrypted with the
        // current key.
        if (!isDemo) {
            removeMsgLoadingGone();
            //密钥加密
            byte[] datas = KeyUtil.sendDataEncrypt(hex);
            //指令发送到设备
            mApplicationManager.getHearingAidManager(devicePort).writeGeneral(datas);
            //延迟执行 发错误指令 蓝牙 卡住了
            setLoadingBarVisible(EnumTIPS.TIPS_WAIT);
            // Message 3 is posted delayTimes_1s after each write. The note above says it covers a
            // link that stops answering. removeMsgLoadingGone runs before every re-post.
            mHandler.sendEmptyMessageDelayed(3, delayTimes_1s);
        }
    }

    private void sendCommandForAGA(EnumDevicePort devicePort, int[] hex, EnumTIPS tips) {
        if (!isDemo) {
            removeMsgLoadingGone();
            //密钥加密
            byte[] datas = KeyUtil.sendDataEncrypt(hex);
            //指令发送到设备
            mApplicationManager.getHearingAidManager(devicePort).writeGeneral(datas);
            //延迟执行 发错误指令 蓝牙 卡住了
            setLoadingBarVisible(tips);
            mHandler.sendEmptyMessageDelayed(3, delayTimes_1s);
        }
    }

    /**
     * Order matters. Mute comes first and UnMute comes only after all reads. Lock, the UI steps
     * and OK close the sequence. Memory C is read only when the device reports three memories.
     */
    private ArrayList<EnumBUSINESS> NewBusinessForInitData() {
        ArrayList<EnumBUSINESS> businesses = new ArrayList<EnumBUSINESS>();
        businesses.add(EnumBUSINESS.Mute);
        businesses.add(EnumBUSINESS.Get_BLE_VERSION);
        businesses.add(EnumBUSINESS.GetFirmwareInfo);
        businesses.add(EnumBUSINESS.GetDeviceInfo);
        businesses.add(EnumBUSINESS.GetBinauralSynchronization);
        businesses.add(EnumBUSINESS.GetVolumeControl);

        businesses.add(EnumBUSINESS.GetCurrentProgramAndVolume);

        businesses.add(EnumBUSINESS.GetMemoryA);
        businesses.add(EnumBUSINESS.GetMemoryB);
        if (GetMemoryCount() == 3) {
            businesses.add(EnumBUSINESS.GetMemoryC);
        }

        businesses.add(EnumBUSINESS.GetApplication);
        businesses.add(EnumBUSINESS.GetMDA);

        businesses.add(EnumBUSINESS.GetSST1);
        businesses.add(EnumBUSINESS.GetSST2);
        businesses.add(EnumBUSINESS.GetOFR1);
        businesses.add(EnumBUSINESS.GetOFR2);

        businesses.add(EnumBUSINESS.UpdateActivity);
        businesses.add(EnumBUSINESS.UnMute);
        businesses.add(EnumBUSINESS.Lock);
        businesses.add(EnumBUSINESS.ShowProductDetails);
        businesses.add(EnumBUSINESS.UpdateUI);

        businesses.add(EnumBUSINESS.OK);
        return  businesses;
    }

    /**
     * Save sequence. ChangeVolume comes right after Mute and before the memory writes. UnMute and
     * UnMuteMic run after the writes.
     */
    private ArrayList<EnumBUSINESS> NewBusinessForSavaData() {
        ArrayList<EnumBUSINESS> businesses = new ArrayList<>();
        businesses.add(EnumBUSINESS.Mute);
        businesses.add(EnumBUSINESS.ChangeVolume);

        businesses.add(EnumBUSINESS.SaveMemoryA);
        businesses.add(EnumBUSINESS.SaveMemoryB);
        if (GetMemoryCount() == 3) {
            businesses.add(EnumBUSINESS.SaveMemoryC);
        }

        businesses.add(EnumBUSINESS.SaveMDA);
        businesses.add(EnumBUSINESS.UpdateActivity);
        businesses.add(EnumBUSINESS.UnMute);
        businesses.add(EnumBUSINESS.UnMuteMic);
        businesses.add(EnumBUSINESS.UpdateUI);

        businesses.add(EnumBUSINESS.OK);
        return businesses;
    }

    /**
     * UnLock runs before DisConnect.
     */
    private ArrayList<EnumBUSINESS> NewBusinessDisConnect() {
        ArrayList<EnumBUSINESS> businesses = new ArrayList<>();
        businesses.add(EnumBUSINESS.UnLock);
        businesses.add(EnumBUSINESS.DisConnect);
        businesses.add(EnumBUSINESS.OK);
        return businesses;
    }

    /**
     * Reads the count from the ear selected in ApplicationManager, not from the port being
     * processed. Any value other than Right uses the left device.
     */
    private int GetMemoryCount() {
        switch (ApplicationManager.getInstance(this).devicePort) {
            case Left:
            default:
                return getDevice(EnumDevicePort.Left).MemoryCount;
            case Right:
                return getDevice(EnumDevicePort.Right).MemoryCount;
        }
    }

    /**
     * Consumes BusinessAGAList from the head, one step per call. The step is passed on before it
     * is removed. An empty list ends the sequence by hiding the loading bar.
     */
    private void DoBusinessForAGA(EnumDevicePort devicePort) {
        if (getHearingAidManager(devicePort).BusinessAGAList.size() > 0) {
            Log.e(TAG, "DoBusinessForAGA: " + devicePort.name() + " " + getHearingAidManager(devicePort).BusinessAGAList.get(0).name());
            CreateMessageForAGA(devicePort, getHearingAidManager(devicePort).BusinessAGAList.get(0));
            getHearingAidManager(devicePort).BusinessAGAList.remove(0);
        } else {
            Log.e(TAG, "DoBusinessForAGA:" );
            setLoadingBarGone();
        }
        
    }

}
