/*
 * Lists the 24-bit I2C command IDs sent to the DSP. CommandInfo splits each ID into three bytes
 * and reads the transfer flag and command type from the top byte, and CommandDetails registers
 * every constant except Default with its expected reply length. Bits 4 and 5 of the top byte give
 * the EnumCommandType: 0xA0 in the Set_ commands yields 2 (WriteOnly), 0x90 and 0x91 in the Get_
 * commands yield 1 (ReadOnly), 0x80 yields 0 (Simple), and 0xB0 in Connect yields 3 (Advanced).
 */
package com.cyralix.gsdk.data.enums;

/**
 * I2C 命令列表
 */
public enum EnumCMDSK3 {
    Default(0x00FFFFFF),
    GetI2CStatus(0x00901003),
    Connect(0x00B01008),

    Switch_over_program(0x00A04004),
    SwitchToParameterSpace(0x00A04011),

    //Memory Tuning
    Set_App_VolumeControl(0x00A01007),
    Get_App_VolumeControl(0x00901007),

    Mute(0x00814005),
    UnMute(0x00814006),

    Set_ANR_Level(0x00A03301),
    Get_ANR_Level(0x00903301),

    Set_AGCI_LLG(0x00A03001),
    Get_AGCI_LLG(0x00903001),
    Set_AGCI_LTH(0x00A03002),
    Get_AGCI_LTH(0x00903002),
    Set_AGCI_MTH(0x00A03003),
    Get_AGCI_MTH(0x00903003),
    Set_AGCI_MLG(0x00A03004),
    Get_AGCI_MLG(0x00903004),
    Set_AGCI_HLG(0x00A03005),
    Get_AGCI_HLG(0x00903005),
    Set_AGCI_HTH(0x00A03008),
    Get_AGCI_HTH(0x00903008),

    Get_AGCO_THR(0x00903200),
    Set_AGCO_THR(0x00A03200),

    Set_EQ(0x00A03900),
    Get_EQ(0x00903900),

    FeedbackPathMeasurement(0x00804007),
    GetFPMeasurement_Status(0x00914007),

    StartNoiseEstimate(0x00804009),
    ReadNoiseEstimate(0x00904009),

    MuteMicrophone(0x00804005),
    UnMuteMicrophone(0x00804006),

    TonePlay(0x00A04008),//Tone Generator

    /**
     * Like Mute and UnMute, this pair differs only in bit 0 of the top byte (0x80 against 0x81),
     * so both decode as Simple.
     */
    LockKeyTriggerEvent(0x0080400E),
    UnLockKeyTriggerEvent(0x0081400E),

    //MDA
    Set_MDA_Part0(0x00A01006),
    Get_MDA_Part0(0x00901006),

    //EEPROM Write Sequence
    SaveParamToEEPROM(0x00A04003),
    ReadEEPROMSaveStatus(0x00904003),

    GetFirmwareInfo(0x00904005),
    GetDeviceInfo(0x00901004),
    SetDeviceInfo(0x00A01004),

    GetDeviceStatus(0x0090400B),

    SetBinauralSynchronization(0x00A11004),
    GetBinauralSynchronization(0x00911004),

    GetCurrentMemoryAndVolume(0x0090400C),

    //Calibration
    Get_Calibration_Speaker_Saturation_Threshold_Part1(0x00902004),
    Get_Calibration_Speaker_Saturation_Threshold_Part2(0x00912004),
    Get_Calibration_Output_Frequency_Response_Part1(0x00902005),
    Get_Calibration_Output_Frequency_Response_Part2(0x00912005),

    Get_Cross_Frequency(0X00901000);

    private final int CommandId;//声明私有变量

    EnumCMDSK3(int CommandId) {
        this.CommandId = CommandId;
    }

    //get方法
    public int getValue() {
        return this.CommandId;
    }

    /**
     * Linear scan returning null for unlisted IDs; CommandInfo calls name() on the result, so a
     * CommandInfo can only be built from a listed ID.
     */
    public static EnumCMDSK3 get(int code) {
        EnumCMDSK3[] typeList = values();
        for (EnumCMDSK3 item : typeList) {
            if (item.CommandId == code) {
                return item;
            }
        }
        return null;
    }
}
