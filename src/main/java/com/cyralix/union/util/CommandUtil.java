/*
 * Builds ordered lists of CommandInfo entries for a hearing device, one list per operation:
 * initial reads, program switches, fitting writes, hearing-test entry and exit, and single-setting
 * writes. The methods above the G-chip divider encode through Command or CommandW for the left or
 * right ear. Several methods below the divider flag a write with setNeedGetStatus(true) and put a
 * readI2cStatus entry for the same ear straight after it. Methods that take a current list append
 * to that object in place and return it; the rest return a new list. Entries are appended in a
 * fixed order, and callers receive that order unchanged.
 */
package com.cyralix.union.util;

import android.content.Context;
import android.util.Log;

import com.cyralix.ald.Command;
import com.cyralix.union.db.DataBaseUtils;
import com.cyralix.union.entity.CommandInfo;
import com.cyralix.union.entity.ParameterInfo;
import com.cyralix.union.hearing.Fitting;
import com.cyralix.w.AppInfo;
import com.cyralix.w.CommandW;

import java.util.ArrayList;

/**
 * Holds only static builders and a constant tag, so no state carries between calls and the methods
 * can be called in any order.
 */
public class CommandUtil {

    private final static String TAG = CommandUtil.class.getSimpleName();

    /**
     * 新版W芯片的命令
     * @param isLeft 左右耳
     * @param key 密钥
     * @return
     */
    public static ArrayList<CommandInfo> initW(boolean isLeft, int[] key) {
        // A fresh CommandW is created on every call, so nothing is shared between calls. The
        // returned list always has ten entries, starting with the key write and DSP enable before
        // any read.
        ArrayList<CommandInfo> cmdSet = new ArrayList<>();

        CommandW w = new CommandW();
        cmdSet.add(new CommandInfo(w.writeKey(isLeft, key)));

        cmdSet.add(new CommandInfo(w.writeDspEnabled(isLeft, true)));

        cmdSet.add(new CommandInfo(w.readBatteryProgram(isLeft)));

        cmdSet.add(new CommandInfo(w.readBleVersion(isLeft)));

        cmdSet.add(new CommandInfo(w.writePassword(isLeft)));

        cmdSet.add(new CommandInfo(w.readMute(isLeft)));

        cmdSet.add(new CommandInfo(w.readMode(isLeft)));

        cmdSet.add(new CommandInfo(w.readAppInfo(isLeft)));

        cmdSet.add(new CommandInfo(w.readVolume(isLeft)));

        cmdSet.add(new CommandInfo(w.readDspVersion(isLeft)));

        return cmdSet;
    }


    /**
     * 切换程序的命令
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @param program 当前模式:1、2、3
     * @param appInfo app设置
     * @param wdrcGain
     * @return
     */
    public static ArrayList<CommandInfo> addCmdSwitchProgramCustom(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd, int program, AppInfo appInfo, int[] wdrcGain) {
        // A null list is replaced by a new one, so a caller may start a chain here. The five
        // entries pair each write with its save: the WDRC gain for the given program is followed
        // by system init and that program's WDRC save, and the app-info write is followed by its
        // save.
        if (currentCmdSet == null) {
            currentCmdSet = new ArrayList<>();
        }

        currentCmdSet.add(new CommandInfo(cmd.writeWdrcGain(isLeft, program, wdrcGain)));

        currentCmdSet.add(new CommandInfo(cmd.writeInitSystem(isLeft)));

        currentCmdSet.add(new CommandInfo(cmd.saveWdrc(isLeft, program)));

        currentCmdSet.add(new CommandInfo(cmd.writeAppInfo(isLeft, appInfo)));

        currentCmdSet.add(new CommandInfo(cmd.saveAppInfo(isLeft)));

        return currentCmdSet;
    }

    /**
     * 进入听力测试需要发的命令
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @param useInEar 是否使用入耳检测
     * @return
     */
    public static ArrayList<CommandInfo> addCmdEnterHearingTest(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd, boolean useInEar) {

        // currentCmdSet is dereferenced without a check, so a null list throws
        // NullPointerException. Entering adds one entry, or two when useInEar is true.
        currentCmdSet.add(new CommandInfo(cmd.writeMuteMic(isLeft)));

        if (useInEar) {
            currentCmdSet.add(new CommandInfo(cmd.writeInEarDetection(isLeft, false)));
        }

        return currentCmdSet;
    }

    /**
     * 结束听力测试需要发的命令
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @param useInEar   是否使用入耳检测
     * @return
     */
    public static ArrayList<CommandInfo> addCmdQuitHearingTest(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd, boolean useInEar) {

        // Counterpart of addCmdEnterHearingTest: it appends writeMute(isLeft, false) and, when
        // useInEar is true, turns in-ear detection back on. A null list throws
        // NullPointerException here too.
        currentCmdSet.add(new CommandInfo(cmd.writeMute(isLeft, false)));

        if (useInEar) {
            currentCmdSet.add(new CommandInfo(cmd.writeInEarDetection(isLeft, true)));
        }

        return currentCmdSet;
    }

    /**
     * 写入验配的命令
     * @param context.
     * @param cmd 命令
     * @param leftFitting 左耳验配
     * @param rightFitting 右耳验配
     * @param isLeft 是否左耳
     * @param needSaveFile 为true时写入EQ
     * @return
     */
    public static ArrayList<CommandInfo> addCmdFitting(Context context, Command cmd, Fitting leftFitting, Fitting rightFitting, boolean isLeft, boolean needSaveFile) {
        ArrayList<CommandInfo> cmdSet = new ArrayList<>();
        // Both ears get the same volume: the stored initial volume plus 10. For example, a stored
        // 20 gives writeVolume with 30.
        int volume = DataBaseUtils.getVolumeInit(context) + 10;
        // Left is always built before right, and a null Fitting skips that ear, so two nulls give
        // an empty list. The ear is fixed by a literal true or false, not by isLeft. Each ear gets
        // programs 1, 2 and 3 with AGC threshold, gain, CR1 and CR2; only the gain source changes
        // (quiet, noise, indoor). When needSaveFile is true, the shared Fitting.arrayEQ is added
        // per program. That is 15 entries per ear, or 18 with EQ.
        if (leftFitting != null) {
            // 发送左耳命令
            // 发送增益
            cmdSet.add(new CommandInfo(cmd.writeWdrcAgcoTh(true, 1, leftFitting.getAgcoTh())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcGain(true, 1, leftFitting.getGainQuiet())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr1(true, 1, leftFitting.getCR1())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr2(true, 1, leftFitting.getCR2())));
            if (needSaveFile) {
                cmdSet.add(new CommandInfo(cmd.writeEQ(true, 1, Fitting.arrayEQ)));
            }
            cmdSet.add(new CommandInfo(cmd.writeWdrcAgcoTh(true, 2, leftFitting.getAgcoTh())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcGain(true, 2, leftFitting.getGainNoise())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr1(true, 2, leftFitting.getCR1())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr2(true, 2, leftFitting.getCR2())));
            if (needSaveFile) {
                cmdSet.add(new CommandInfo(cmd.writeEQ(true, 2, Fitting.arrayEQ)));
            }
            cmdSet.add(new CommandInfo(cmd.writeWdrcAgcoTh(true, 3, leftFitting.getAgcoTh())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcGain(true, 3, leftFitting.getGainIndoor())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr1(true, 3, leftFitting.getCR1())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr2(true, 3, leftFitting.getCR2())));
            if (needSaveFile) {
                cmdSet.add(new CommandInfo(cmd.writeEQ(true, 3, Fitting.arrayEQ)));
            }
            // 保存所有增益
            cmdSet.add(new CommandInfo(cmd.writeInitSystem(true)));
            // The save comes once, after all three programs' writes, and the volume write closes
            // the ear's block.
            cmdSet.add(new CommandInfo(cmd.saveWdrcAll(true)));
            // 发送当前音量
            cmdSet.add(new CommandInfo(cmd.writeVolume(true, volume)));

        }

        // Repeats the left sequence entry for entry with the ear flag false and the same volume
        // value.
        if (rightFitting != null) {
            // 发送右耳命令
            // 发送增益
            cmdSet.add(new CommandInfo(cmd.writeWdrcAgcoTh(false, 1, rightFitting.getAgcoTh())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcGain(false, 1, rightFitting.getGainQuiet())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr1(false, 1, rightFitting.getCR1())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr2(false, 1, rightFitting.getCR2())));
            if (needSaveFile) {
                cmdSet.add(new CommandInfo(cmd.writeEQ(false, 1, Fitting.arrayEQ)));
            }
            cmdSet.add(new CommandInfo(cmd.writeWdrcAgcoTh(false, 2, rightFitting.getAgcoTh())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcGain(false, 2, rightFitting.getGainNoise())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr1(false, 2, rightFitting.getCR1())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr2(false, 2, rightFitting.getCR2())));
            if (needSaveFile) {
                cmdSet.add(new CommandInfo(cmd.writeEQ(false, 2, Fitting.arrayEQ)));
            }
            cmdSet.add(new CommandInfo(cmd.writeWdrcAgcoTh(false, 3, rightFitting.getAgcoTh())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcGain(false, 3, rightFitting.getGainIndoor())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr1(false, 3, rightFitting.getCR1())));
            cmdSet.add(new CommandInfo(cmd.writeWdrcCr2(false, 3, rightFitting.getCR2())));
            if (needSaveFile) {
                cmdSet.add(new CommandInfo(cmd.writeEQ(false, 3, Fitting.arrayEQ)));
            }
            // 保存所有增益
            cmdSet.add(new CommandInfo(cmd.writeInitSystem(false)));
            cmdSet.add(new CommandInfo(cmd.saveWdrcAll(false)));
            // 发送当前音量
            cmdSet.add(new CommandInfo(cmd.writeVolume(false, volume)));
        }

        return cmdSet;
    }

    /**
     * 保存App修改的设置命令
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @param appInfo App设置信息
     * @return
     */
    public static ArrayList<CommandInfo> addCmdSaveAppInfo(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd, AppInfo appInfo) {

        // Appends exactly two entries, the app-info write and then its save, to the given list or
        // to a new one when it is null.
        if (currentCmdSet == null) {
            currentCmdSet = new ArrayList<>();
        }

        currentCmdSet.add(new CommandInfo(cmd.writeAppInfo(isLeft, appInfo)));

        currentCmdSet.add(new CommandInfo(cmd.saveAppInfo(isLeft)));

        return currentCmdSet;
    }


    // -------------------------------------
    // G 芯片的方法

    /**
     * 读取蓝牙版本并写入全局密码
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @return
     */
    public static ArrayList<CommandInfo> enableG(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd) {

        // Needs a non-null list; the BLE version read is appended before the password write.
        currentCmdSet.add(new CommandInfo(cmd.readBleVersion(isLeft)));

        currentCmdSet.add(new CommandInfo(cmd.writePassword(isLeft)));

        return currentCmdSet;
    }

    /**
     * 初始化需要读取的命令
     * @param isLeft 左右耳
     * @param cmdSet 命令集
     * @param cmd 命令
     * @param isTwoChip 为true时不发送静音命令
     * @return
     */
    public static ArrayList<CommandInfo> initG(boolean isLeft, ArrayList<CommandInfo> cmdSet, Command cmd, boolean isTwoChip) {
        // Requires a non-null cmdSet. After the mode read, it steps through programs 1, 2 and 3.
        // Each step is a flagged writeMode plus a status read, then reads of noise reduction, low,
        // mid and high gain, and EQ. The gain reads take no ear or program argument, so their
        // position after each mode write must be kept when editing. When isTwoChip is false, the
        // sweep is bracketed by flagged mute and unmute writes, each with a status read. The list
        // gets 25 entries for two chips and 29 otherwise.
        Log.e(TAG, "initG: ==================");

        cmdSet.add(new CommandInfo(cmd.readMode(isLeft)));

        if (!isTwoChip) {
            CommandInfo muteWriteInfo = new CommandInfo();
            muteWriteInfo.setData(cmd.writeMute(isLeft, true));
            muteWriteInfo.setNeedGetStatus(true);
            cmdSet.add(muteWriteInfo);

            cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));
        }

        CommandInfo g_mode1Info = new CommandInfo();
        g_mode1Info.setData(cmd.writeMode(isLeft, 1));
        g_mode1Info.setNeedGetStatus(true);
        cmdSet.add(g_mode1Info);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        cmdSet.add(new CommandInfo(cmd.readNoiseReduction(1)));

        cmdSet.add(new CommandInfo(cmd.readLowGain()));

        cmdSet.add(new CommandInfo(cmd.readMidGain()));

        cmdSet.add(new CommandInfo(cmd.readHighGain()));

        cmdSet.add(new CommandInfo(cmd.readEQ(isLeft, 1)));

        CommandInfo g_mode2Info = new CommandInfo();
        g_mode2Info.setData(cmd.writeMode(isLeft, 2));
        g_mode2Info.setNeedGetStatus(true);
        cmdSet.add(g_mode2Info);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        cmdSet.add(new CommandInfo(cmd.readNoiseReduction(2)));

        cmdSet.add(new CommandInfo(cmd.readLowGain()));

        cmdSet.add(new CommandInfo(cmd.readMidGain()));

        cmdSet.add(new CommandInfo(cmd.readHighGain()));

        cmdSet.add(new CommandInfo(cmd.readEQ(isLeft, 2)));

        CommandInfo g_mode3Info = new CommandInfo();
        g_mode3Info.setData(cmd.writeMode(isLeft, 3));
        g_mode3Info.setNeedGetStatus(true);
        cmdSet.add(g_mode3Info);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        cmdSet.add(new CommandInfo(cmd.readNoiseReduction(3)));

        cmdSet.add(new CommandInfo(cmd.readLowGain()));

        cmdSet.add(new CommandInfo(cmd.readMidGain()));

        cmdSet.add(new CommandInfo(cmd.readHighGain()));

        cmdSet.add(new CommandInfo(cmd.readEQ(isLeft, 3)));

        if (!isTwoChip) {
            CommandInfo muteReadInfo = new CommandInfo();
            // muteReadInfo carries writeMute(isLeft, false), which undoes the mute written before
            // the sweep.
            muteReadInfo.setData(cmd.writeMute(isLeft, false));
            muteReadInfo.setNeedGetStatus(true);
            cmdSet.add(muteReadInfo);

            cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));
        }

        // The last mode written in this list is 3, so the closing reads of app info, volume and
        // DSP version follow the switch to program 3.
        cmdSet.add(new CommandInfo(cmd.readAppInfo(isLeft)));

        cmdSet.add(new CommandInfo(cmd.readVolume(isLeft)));

        cmdSet.add(new CommandInfo(cmd.readDspVersion(isLeft)));

        return cmdSet;
    }

    /**
     * 新版G芯片切换程序的命令
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @param program 当前模式:1、2、3
     * @param parameterInfo parameterInfo
     * @return
     */
    public static ArrayList<CommandInfo> switchProgramG(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd, int program, ParameterInfo parameterInfo) {
        // A null list becomes a new one; parameterInfo must be non-null. Only the mode write is
        // flagged. The noise reduction, three gains and EQ for the program follow unflagged, and
        // saveWdrc for the same program closes the sequence, 8 entries in all.
        if (currentCmdSet == null) {
            currentCmdSet = new ArrayList<>();
        }

        // The mode write passes the given program. It is paired with a status
        // read.
        CommandInfo g_modeInfo = new CommandInfo();
        g_modeInfo.setData(cmd.writeMode(isLeft, program));
        g_modeInfo.setNeedGetStatus(true);
        currentCmdSet.add(g_modeInfo);

        currentCmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        currentCmdSet.add(new CommandInfo(cmd.writeNoiseReduction(isLeft, program, parameterInfo.getNrLevel())));

        currentCmdSet.add(new CommandInfo(cmd.writeLowGain(parameterInfo.getLowGain())));
        currentCmdSet.add(new CommandInfo(cmd.writeMidGain(parameterInfo.getMidGain())));
        currentCmdSet.add(new CommandInfo(cmd.writeHighGain(parameterInfo.getHighGain())));

        currentCmdSet.add(new CommandInfo(cmd.writeEQ(isLeft, program, parameterInfo.getEq())));

        currentCmdSet.add(new CommandInfo(cmd.saveWdrc(isLeft, program)));

        return currentCmdSet;
    }

    /**
     * 新版G芯片切换程序的命令
     * @param isLeft 左右耳
     * @param currentCmdSet 当前命令集
     * @param cmd 命令
     * @param program 当前模式:1、2、3
     * @param appInfo App设置信息
     * @param parameterInfo parameterInfo
     * @return
     */
    public static ArrayList<CommandInfo> switchProgramCustomG(boolean isLeft, ArrayList<CommandInfo> currentCmdSet, Command cmd, int program, AppInfo appInfo, ParameterInfo parameterInfo) {
        // Unlike switchProgramG, there is no mode write, and program is passed only to saveWdrc.
        // The three gain writes, which take no program, come before it, then the app-info write
        // and save, for 6 entries.
        if (currentCmdSet == null) {
            currentCmdSet = new ArrayList<>();
        }

        currentCmdSet.add(new CommandInfo(cmd.writeLowGain(parameterInfo.getLowGain())));
        currentCmdSet.add(new CommandInfo(cmd.writeMidGain(parameterInfo.getMidGain())));
        currentCmdSet.add(new CommandInfo(cmd.writeHighGain(parameterInfo.getHighGain())));

        currentCmdSet.add(new CommandInfo(cmd.saveWdrc(isLeft, program)));

        currentCmdSet.add(new CommandInfo(cmd.writeAppInfo(isLeft, appInfo)));

        currentCmdSet.add(new CommandInfo(cmd.saveAppInfo(isLeft)));

        return currentCmdSet;
    }

    /*
        写入音量
        isLeft:是否左耳
        cmd:命令
        volume:音量值
     */
    public static ArrayList<CommandInfo> writeVolumeG(boolean isLeft, Command cmd, int volume) {
        // Returns a new two-entry list: the flagged write and then the status read for the same
        // ear. writeMuteG, saveWdrcG, writeEQG, writeNoiseReductionG and writeFeedbackG build the
        // same pair shape.
        ArrayList<CommandInfo> writeVolumeCmd = new ArrayList<>();

        CommandInfo g_volumeInfo = new CommandInfo();
        g_volumeInfo.setData(cmd.writeVolume(isLeft, volume));
        g_volumeInfo.setNeedGetStatus(true);
        writeVolumeCmd.add(g_volumeInfo);

        writeVolumeCmd.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return writeVolumeCmd;
    }

    /*
       写入静音
       isLeft:是否左耳
       cmd:命令
       isMute:是否静音
    */
    public static ArrayList<CommandInfo> writeMuteG(boolean isLeft, Command cmd, boolean isMute) {
        // isMute passes straight to writeMute, so one builder covers both muting and unmuting.
        ArrayList<CommandInfo> writeMuteCmd = new ArrayList<>();

        CommandInfo muteInfo = new CommandInfo();
        muteInfo.setData(cmd.writeMute(isLeft, isMute));
        muteInfo.setNeedGetStatus(true);
        writeMuteCmd.add(muteInfo);

        writeMuteCmd.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return writeMuteCmd;
    }

    /*
        保存wdrc
        isLeft:是否左耳
        cmdSet:命令集
        cmd:命令
        program:程序
    */
    public static ArrayList<CommandInfo> saveWdrcG(boolean isLeft, ArrayList<CommandInfo> cmdSet, Command cmd, int program) {
        // With a null cmdSet the pair goes into a new list; otherwise it is appended to cmdSet in
        // place.
        if (cmdSet == null) {
            cmdSet = new ArrayList<>();
        }

        CommandInfo wdrcInfo = new CommandInfo();
        wdrcInfo.setData(cmd.saveWdrc(isLeft, program));
        wdrcInfo.setNeedGetStatus(true);
        cmdSet.add(wdrcInfo);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return cmdSet;
    }

    /**
     * 写入wdrc的增益
     * @param parameterInfo 写入的参数
     */
    public static ArrayList<CommandInfo> writeWdrcGainG(boolean isLeft, Command cmd, int prog, ParameterInfo parameterInfo) {
        // Each band gain gets its own flagged write and status read, giving six entries: low, then
        // mid, then high. The gain writes carry no ear; only the status reads use isLeft.
        ArrayList<CommandInfo> cmdSet = new ArrayList<>();

        CommandInfo l = new CommandInfo();
        l.setData(cmd.writeLowGain(parameterInfo.getLowGain()));
        l.setNeedGetStatus(true);
        cmdSet.add(l);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));


        CommandInfo m = new CommandInfo();
        m.setData(cmd.writeMidGain(parameterInfo.getMidGain()));
        m.setNeedGetStatus(true);
        cmdSet.add(m);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        CommandInfo h = new CommandInfo();
        h.setData(cmd.writeHighGain(parameterInfo.getHighGain()));
        h.setNeedGetStatus(true);
        cmdSet.add(h);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return cmdSet;
    }

    /*
        写入EQ
        isLeft:是否左耳
        cmd:命令
        program:程序
        eq:EQ数据
    */
    public static ArrayList<CommandInfo> writeEQG(boolean isLeft, Command cmd, int program, int[] eq) {
        // Two entries: the flagged EQ write for the given program and ear, then its status read.
        ArrayList<CommandInfo> writeEQcmd = new ArrayList<>();

        CommandInfo g_eqInfo = new CommandInfo();

        g_eqInfo.setData(cmd.writeEQ(isLeft, program, eq));
        g_eqInfo.setNeedGetStatus(true);
        writeEQcmd.add(g_eqInfo);

        writeEQcmd.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return writeEQcmd;
    }

    /*
        写入降噪
        isLeft:是否左耳
        cmdSet:命令集
        cmd:命令
        program:程序
        level:降噪等级
    */
    public static ArrayList<CommandInfo> writeNoiseReductionG(boolean isLeft, ArrayList<CommandInfo> cmdSet, Command cmd, int program, int level) {
        // A null cmdSet becomes a new list. level goes to writeNoiseReduction for the given
        // program with no range check here.
        if (cmdSet == null) {
            cmdSet = new ArrayList<>();
        }

        CommandInfo nrInfo = new CommandInfo();
        nrInfo.setData(cmd.writeNoiseReduction(isLeft, program, level));
        nrInfo.setNeedGetStatus(true);
        cmdSet.add(nrInfo);

        cmdSet.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return cmdSet;
    }

    /*
        写入啸叫
        isLeft:是否左耳
        cmd:命令
    */
    public static ArrayList<CommandInfo> writeFeedbackG(boolean isLeft, Command cmd) {
        // writeFeedback takes only the ear, so every call for the same ear yields the same two
        // entries.
        ArrayList<CommandInfo> feedbackCmd = new ArrayList<>();

        CommandInfo g_feedbackInfo = new CommandInfo();
        g_feedbackInfo.setData(cmd.writeFeedback(isLeft));
        g_feedbackInfo.setNeedGetStatus(true);
        feedbackCmd.add(g_feedbackInfo);

        feedbackCmd.add(new CommandInfo(cmd.readI2cStatus(isLeft)));

        return feedbackCmd;
    }
}
