/*
 * Wraps one 24-bit I2C command ID. The constructor splits the ID into bytes, looks up its
 * EnumCMDSK3 constant and name, and decodes the transfer flag and command type from the top byte.
 * Encoding turns CommandID back into three entries.
 */
package com.cyralix.gsdk.data.info;

import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumCommandType;

/**
 * I2C 命令元素
 */
public class CommandInfo {
    public int CommandID;//命令ID 3个字节
    public String CommandName;//命令名称
    public EnumCommandType CommandType;//命令类型
    public EnumCMDSK3 Command;
    public Boolean IsComplete;//是否完整传输

    /**
     * 3个字节的命令ID，拆分为高、中、低字节后解析命令属性
     *
     * @param commandId
     */
    public CommandInfo(int commandId) {
        // For example, 0x00A03001 splits into 0xA0, 0x30 and 0x01; bits above 24 are dropped.
        int[] commandBytes = new int[]{
                (commandId & 0xff0000) >> 16,
                (commandId & 0xff00) >> 8,
                (commandId & 0xff)
        };

        CommandID = commandId;
        // get returns null for an unlisted ID, and the name() call on the next line then throws a
        // NullPointerException.
        Command = EnumCMDSK3.get(commandId);
        CommandName = Command.name();
        Decoding(commandBytes);
    }

    public ResultInfo Encoding() {
        int[] commandBytes = new int[3];
        // The byte casts sign-extend, so a top byte such as 0xA0 comes out as -96 rather than the
        // 0 to 255 range the constructor produces.
        commandBytes[0] = (byte) ((CommandID & 0xff0000) >> 16);
        commandBytes[1] = (byte) ((CommandID & 0xff00) >> 8);
        commandBytes[2] = (byte) (CommandID & 0xff);
        return new ResultInfo(true, commandBytes);
    }

    /**
     * Returns false and leaves the fields unchanged for null or a length other than 3. Only the
     * first byte is examined; e.g. 0x90 masked with 0x30 gives 0x10, which shifts to 1, ReadOnly,
     * and every 2-bit result matches a constant.
     */
    public boolean Decoding(int[] bytes) {
        if (bytes == null) {
            return false;
        }
        if (bytes.length != 3) {
            return false;
        }

        //FF FF FF 在此作为传输的数据，最高位置0表示本条指令为单一完整传输，1表示本条指令拆分为多次传输
        IsComplete = ((bytes[0] & 0x80) >> 7) != 0x01;
        //bit4~bit5，00：简单指令；01：读操作指令；02：写操作指令；03：复合指令；
        CommandType = EnumCommandType.get((bytes[0] & 0x30) >> 4);
        return true;
    }

    public int getCommandID() {
        return CommandID;
    }

    /**
     * Changes only the ID that Encoding uses; Command, CommandName and CommandType keep the values
     * decoded from the constructor's ID.
     */
    public void setCommandID(int commandID) {
        CommandID = commandID;
    }

    public String getCommandName() {
        return CommandName;
    }

    public void setCommandName(String commandName) {
        CommandName = commandName;
    }

    public EnumCommandType getCommandType() {
        return CommandType;
    }

    public void setCommandType(EnumCommandType commandType) {
        CommandType = commandType;
    }

    public Boolean getComplete() {
        return IsComplete;
    }

    public void setComplete(Boolean complete) {
        IsComplete = complete;
    }
}
