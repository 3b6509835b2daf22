/*
 * Mutable holder for four independent flags, each with a getter and a setter and no checks, so a
 * setter just overwrites the last value.
 */
package com.cyralix.entity;

/**
 * Holds flags read from the device. All four stay false until set.
 */
public class DeviceStatus {
    private boolean isPassword;                // 密码状态
    private boolean isMicMute;                // 是否麦克风静音
    private boolean isMute;                        // 是否静音
    private boolean isCharging;                // 是否充电

    public boolean isPassword() {
        return isPassword;
    }

    /**
     * Setter names drop the "is" prefix, so setPassword writes isPassword.
     */
    public void setPassword(boolean password) {
        isPassword = password;
    }

    public boolean isMicMute() {
        return isMicMute;
    }

    public void setMicMute(boolean micMute) {
        isMicMute = micMute;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    /**
     * Prints each field under its own name, e.g. DeviceStatus{isPassword=false, isMicMute=false,
     * isMute=false, isCharging=false} for a new object.
     */
    @Override
    public String toString() {
        return "DeviceStatus{" +
                "isPassword=" + isPassword +
                ", isMicMute=" + isMicMute +
                ", isMute=" + isMute +
                ", isCharging=" + isCharging +
                '}';
    }
}
