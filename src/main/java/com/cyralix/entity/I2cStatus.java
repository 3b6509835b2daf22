package com.cyralix.entity;

/**
 * I2C status reply: the command it answers and its 3-byte status word.
 */
public class I2cStatus {
    private boolean isComplete;                // 指令是否完整
    private String cmd;                        // 对应的指令
    private int status;                        // 状态字

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
