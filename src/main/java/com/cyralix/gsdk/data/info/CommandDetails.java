/*
 * Builds a lookup table from each I2C command ID to a DataTransferForDSP that holds the decoded
 * CommandInfo and the number of bytes the command's reply carries. GetInstance creates the single
 * instance on first use and fills the table before returning it, so later calls share the same
 * entries. Write and action commands are registered with 0, and reads with their expected length.
 */
package com.cyralix.gsdk.data.info;

import com.cyralix.gsdk.data.enums.EnumCMDSK3;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * DSP命令表，记录每条命令的返回数据长度
 */
public class CommandDetails {
    /**
     * Keyed by the full 24-bit ID from getValue(). Every EnumCMDSK3 constant except Default is
     * registered, so looking up Default's ID, or any unlisted value, returns null. The field is
     * public and mutable, so entries a caller puts in are seen by every user of the instance.
     */
    public Dictionary<Integer, DataTransferForDSP> CommandTables = new Hashtable<>();

    private static CommandDetails _instance = null;

    /**
     * The table is filled inside the null check, so later calls reuse it without rebuilding.
     */
    public static CommandDetails GetInstance() {
        if (_instance == null) {
            _instance = new CommandDetails();
            _instance.InitCommandTable();
        }
        return _instance;
    }

    /**
     * Registration order has no effect because entries are keyed by ID. The numbers are reply byte
     * counts, e.g. 16 for each AGCI getter, 32 for Get_EQ and 18 for Get_MDA_Part0.
     */
    private void InitCommandTable() {

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCI_LLG, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCI_LLG, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCI_LTH, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCI_LTH, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCI_MTH, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCI_MTH, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCI_MLG, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCI_MLG, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCI_HTH, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCI_HTH, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCI_HLG, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCI_HLG, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_ANR_Level, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_ANR_Level, 16);

        //硬编码 Setxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Set_EQ, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_EQ, 32);

        //硬编码 Setxxxx 命令
        //Tuning Space
        Init_I2C_CommandTable(EnumCMDSK3.Switch_over_program, 0);
        // Both tuning-space switches are registered with no reply data.
        Init_I2C_CommandTable(EnumCMDSK3.SwitchToParameterSpace, 0);

        //硬编码 Setxxxx 命令
        //App 音量
        Init_I2C_CommandTable(EnumCMDSK3.Set_App_VolumeControl, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_App_VolumeControl, 6);

        //硬编码 Setxxxx 命令
        //MDA
        Init_I2C_CommandTable(EnumCMDSK3.Set_MDA_Part0, 0);
        //硬编码 Getxxxx 命令
        Init_I2C_CommandTable(EnumCMDSK3.Get_MDA_Part0, 18);

        //EEPROM
        Init_I2C_CommandTable(EnumCMDSK3.SaveParamToEEPROM, 0);
        Init_I2C_CommandTable(EnumCMDSK3.ReadEEPROMSaveStatus, 3);

        //麦克风MUTE
        Init_I2C_CommandTable(EnumCMDSK3.MuteMicrophone, 0);
        Init_I2C_CommandTable(EnumCMDSK3.UnMuteMicrophone, 0);

        //反馈路径测试
        Init_I2C_CommandTable(EnumCMDSK3.FeedbackPathMeasurement, 0);
        Init_I2C_CommandTable(EnumCMDSK3.GetFPMeasurement_Status, 3);

        //信号发生器
        Init_I2C_CommandTable(EnumCMDSK3.TonePlay, 0);

        //初始化基础设置
        Init_I2C_CommandTable(EnumCMDSK3.ReadNoiseEstimate, 3);
        Init_I2C_CommandTable(EnumCMDSK3.StartNoiseEstimate, 0);
        // Connect is registered with a 3-byte reply even though its top byte 0xB0 decodes as
        // Advanced.
        Init_I2C_CommandTable(EnumCMDSK3.Connect, 3);
        Init_I2C_CommandTable(EnumCMDSK3.GetI2CStatus, 6);
        Init_I2C_CommandTable(EnumCMDSK3.GetFirmwareInfo, 21);
        Init_I2C_CommandTable(EnumCMDSK3.GetDeviceInfo, 27);
        Init_I2C_CommandTable(EnumCMDSK3.SetDeviceInfo, 0);
        Init_I2C_CommandTable(EnumCMDSK3.GetBinauralSynchronization, 18);
        Init_I2C_CommandTable(EnumCMDSK3.SetBinauralSynchronization, 0);
        Init_I2C_CommandTable(EnumCMDSK3.Mute, 0);
        Init_I2C_CommandTable(EnumCMDSK3.UnMute, 0);
        Init_I2C_CommandTable(EnumCMDSK3.GetDeviceStatus, 3);
        Init_I2C_CommandTable(EnumCMDSK3.GetCurrentMemoryAndVolume, 6);
        Init_I2C_CommandTable(EnumCMDSK3.LockKeyTriggerEvent, 0);
        Init_I2C_CommandTable(EnumCMDSK3.UnLockKeyTriggerEvent, 0);

        // The two parts of each calibration read are 48 and 16 bytes, 64 in total per quantity.
        Init_I2C_CommandTable(EnumCMDSK3.Get_Calibration_Output_Frequency_Response_Part1, 48);
        Init_I2C_CommandTable(EnumCMDSK3.Get_Calibration_Output_Frequency_Response_Part2, 16);
        Init_I2C_CommandTable(EnumCMDSK3.Get_Calibration_Speaker_Saturation_Threshold_Part1, 48);
        Init_I2C_CommandTable(EnumCMDSK3.Get_Calibration_Speaker_Saturation_Threshold_Part2, 16);

        Init_I2C_CommandTable(EnumCMDSK3.Get_Cross_Frequency, 17);

        Init_I2C_CommandTable(EnumCMDSK3.Get_AGCO_THR, 16);
        Init_I2C_CommandTable(EnumCMDSK3.Set_AGCO_THR, 0);

    }

    /**
     * Builds a fresh entry whose CommandInfo decodes the type and transfer flag from the ID's top
     * byte; registering the same command twice replaces the earlier entry.
     */
    private void Init_I2C_CommandTable(EnumCMDSK3 cmd, int rec) {
        DataTransferForDSP dataForI2c = new DataTransferForDSP();
        dataForI2c.Command = new CommandInfo(cmd.getValue());
        dataForI2c.ReceiveLength = rec;
        CommandTables.put(cmd.getValue(), dataForI2c);
    }
}
