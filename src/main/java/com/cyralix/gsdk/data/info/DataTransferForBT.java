/*
 * Holds the BT packet payload, made of a length entry, a command byte and data. setCmdMiddle
 * chooses how many reply bytes a command expects. DataTransfer calls ReceiveLength_Rel and
 * Encoding when it builds a frame, and GetInstance when it parses one.
 */
package com.cyralix.gsdk.data.info;

import com.cyralix.gsdk.data.enums.EnumCMDMiddle;

/**
 * 协议内部的数据 结构
 */
public class DataTransferForBT {

    public int[] DataSection;
    public EnumCMDMiddle cmdMiddle;

    public int SendLength;

    public int ReceiveLength;

    /**
     * Adds 2 for the length and command entries, e.g. 15 becomes 17, while 0 stays 0.
     */
    public int ReceiveLength_Rel() {
        int temp = ReceiveLength;
        if (temp == 0) {
            temp = 0;
        } else {
            temp = temp + 2;
        }
        return temp;
    }

    /**
     * A null command throws in the switch; the two notify commands fall through to 0.
     */
    public void setCmdMiddle(EnumCMDMiddle cmd) {
        this.cmdMiddle = cmd;
        switch (cmd) {
            case CMD_BLE_VERSION:
                ReceiveLength = 15;
                break;
            case CMD_BLE_TOUCH_CONNECTION:
            case CMD_BLE_KEY:
            case CMD_BLE_Setting_Engineer_Permissions:
            case CMD_BLE_LOCK:
            case CMD_BLE_Disconnect:
            case CMD_BLE_Restart:
                ReceiveLength = 1;
                break;
            case CMD_BLE_RANDOM:
            case CMD_BLE_VERIFY:
                ReceiveLength = 4;
                break;
            default:
                ReceiveLength = 0;
                break;
        }
    }

    /**
     * Returns null for null input, fewer than 2 entries, or a first entry larger than the number
     * of entries after the command. For example, 3, 0x80, a, b, c gives CMD_BLE_KEY with data a,
     * b, c, and entries past len are ignored. An unlisted command byte leaves cmdMiddle null, and
     * ReceiveLength stays 0.
     */
    public static DataTransferForBT GetInstance(int[] dataList) {
        if (dataList == null) {
            return null;
        }
        if (dataList.length < 2) {
            return null;
        }

        DataTransferForBT transfer = new DataTransferForBT();
        int len = dataList[0];
        if (len < 0 || len > dataList.length - 2) {
            return null;
        }
        transfer.cmdMiddle = EnumCMDMiddle.get(dataList[1]);

        transfer.DataSection = new int[len];

        System.arraycopy(dataList, 2, transfer.DataSection, 0, len);
        return transfer;
    }

    /**
     * 打包：长度 + 命令 + 数据
     * @return
     */
    public ResultInfo Encoding() {
        // The length written first also counts the length and command entries, so three data
        // entries give 5, cmd, d0, d1, d2; cmdMiddle must be non-null.
        if (DataSection == null)
            DataSection = new int[0];
        SendLength = DataSection.length + 2;
        int dataLength = SendLength;

        int[] preDatas = new int[]{
                dataLength,
                cmdMiddle.getValue()};
        int[] eList = new int[dataLength];
        System.arraycopy(preDatas, 0,
                eList, 0, 2);

        System.arraycopy(DataSection, 0,
                eList, 2, DataSection.length);
        return new ResultInfo(true, eList);
    }


}
