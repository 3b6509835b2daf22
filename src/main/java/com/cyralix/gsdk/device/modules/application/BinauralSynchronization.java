package com.cyralix.gsdk.device.modules.application;

/**
 * Plain holder with public fields; nothing is validated.
 */
public class BinauralSynchronization {
    /**
     * The value of the Battery 最大值7个
     */
    public int[] BatteryValue = new int[7];
    /**
     * The value of the Threshold
     */
    public int Threshold;
    /**
     * The value of the Check Period
     */
    public int CheckPeriod;
    /**
     * The value of the Pairing Confirmation Enabled
     */
    public int PairingConfirmationEnabled;
    /**
     * The value of the Synchronize Promgram
     */
    public boolean SyncPromgramEnabled = false;
    /**
     * The value of the Synchronize Volume
     */
    public boolean SyncVolumeEnabled;

    public BinauralSynchronization() {
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        String value = "";
        for (int i = 0; i < BatteryValue.length; i++) {
            value += "[" + i + "] = " + BatteryValue[i] + " \n ";
        }

        sb.append(" \n BinauralSynchronization: \n ")
                .append("  BatteryValue:\n " + value + "; \n ")
                .append("  Threshold:" + Threshold + "; \n ")
                .append("  CheckPeriod:" + CheckPeriod + "; \n ")
                .append("  PairingConfirmationEnabled:" + PairingConfirmationEnabled + "; \n ")
                .append("  SyncPromgramEnabled:" + SyncPromgramEnabled + "; \n ")
                .append("  SyncVolumeEnabled:" + SyncVolumeEnabled + "; \n");

        return sb.toString();
    }
}
