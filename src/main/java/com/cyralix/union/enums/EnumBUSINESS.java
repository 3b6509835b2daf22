/*
 * Lists the business operations as constants, each mapped to an int code equal to its declaration
 * position, with a reverse lookup from code to constant.
 */
package com.cyralix.union.enums;

public enum EnumBUSINESS {
    UpdateUI,
    OK,
    Error,
    Get_BLE_VERSION,
    Get_BLE_RANDOM,
    BLE_VERIFY,
    BLE_KEY,
    BLE_TOUCH_CONNECTION,
    BLE_TOUCH_CONNECTION_Check,
    Connect,
    Mute,
    UnMute,
    Lock,
    UnLock,
    MuteMic,
    UnMuteMic,
    GetCurrentProgramAndVolume,
    GetVolumeControl,
    GetMemoryA,
    GetMemoryB,
    GetMemoryC,
    GetMemoryD,
    SaveMemoryA,
    SaveMemoryB,
    SaveMemoryC,
    SaveMemoryD,
    UpdateActivity,
    SwitchOverProgram,
    SwitchOverScene,
    ChangeVolume,
    AdjustmentFrequency,
    FeedbackPathTest,
    AdjustmentNoiseReduction,
    AdjustmentDirectional,
    AdjustmentEqualizer,
    GetMDA,
    SaveMDA,
    GetNoiseEstimate,
    ToneGenrator,
    GetSST1,
    GetSST2,
    GetOFR1,
    GetOFR2,
    WriteNoiseReduction,
    GetFirmwareInfo,
    GetDeviceInfo,
    SetDeviceInfo,
    GetBinauralSynchronization,
    SetBinauralSynchronization,
    Restart,
    DisConnect,
    GetApplication,
    ShowProductDetails,
    Sleep,
    UnRestart;
    private final int data;

    /**
     * Every constant here is declared without an argument, so its code is its ordinal, and
     * inserting or reordering constants shifts every later code.
     */
    EnumBUSINESS() {
        this.data = ordinal();
    }

    EnumBUSINESS(int data) {
        this.data = data;
    }

    public int getValue() {
        return this.data;
    }

    /**
     * Walks the constants in order and returns the first whose code matches. For example, 3 gives
     * Get_BLE_VERSION, and any code outside 0 to 54 returns null.
     */
    public static EnumBUSINESS get(int data) {
        EnumBUSINESS[] values = values();
        for (EnumBUSINESS param : values) {
            if (param.getValue() == data) {
                return param;
            }
        }
        return null;
    }
}
