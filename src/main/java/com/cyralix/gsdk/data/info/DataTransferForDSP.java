package com.cyralix.gsdk.data.info;

import com.cyralix.gsdk.utils.CRCUtils;
import com.cyralix.gsdk.utils.HexUtil;

import java.util.Arrays;

public class DataTransferForDSP {
    //  command
    public CommandInfo Command;
    //  The length of the message to the DSP, excluding the checksum
    public int SendLength;
    //  The length of the reply data expected from the DSP, excluding header and checksum.
    public int ReceiveLength;
    //  The encoded command section.
    public int[] CmdSection;
    //  The data section of the message.
    public int[] DataSection;
    //  The checksum
    public int[] CRC;
    //  The complete message to place on the transmit queue.
    public int[] TransferData;
    /**
     * Header size in bytes: send length, three command bytes and receive length, as laid out by
     * MergerArray.
     */
    private int FixedSendLength = 5;
    private int CRCLength = 2;
    /**
     * Reply header size; GetInstance reads the data section starting at index 4.
     */
    private int FixedReceiveLength = 4;


    public DataTransferForDSP() {
    }

    public DataTransferForDSP(CommandInfo command) {
        this.Command = command;
    }


    /**
     * Adds the two CRC bytes. For example, an empty data section gives SendLength 5, so 7 bytes go
     * out.
     */
    public int SendLength_Rel() {
        return SendLength + CRCLength;
    }

    /**
     * Only ReadOnly and Advanced commands expect a reply; every other type yields 0. For example,
     * ReceiveLength 3 gives 3 + 4 + 2 = 9.
     */
    public int ReceiveLength_Rel() {
        switch (Command.CommandType) {

            case ReadOnly:
            case Advanced:
                return ReceiveLength + FixedReceiveLength + CRCLength;
        }
        return 0;
    }


    /**
     * Parses a DSP reply into the matching entry of the command table.
     *
     * @param paramters reply bytes
     * @return the matching entry, or null if the reply is too short
     */
    public static DataTransferForDSP GetInstance(int[] paramters) {
        if (paramters == null) return null;
        if (paramters.length < 4) return null;

        // Reply bytes 1..3 carry the command code low byte first; tmp puts them high byte first.
        int[] tmp = new int[3];
        tmp[0] = paramters[3];
        tmp[1] = paramters[2];
        tmp[2] = paramters[1];

        // A clear top bit in byte 3 marks the command as complete.
        boolean check = ((tmp[0] & 0x80) >> 7) != 1;

        int i = tmp[0] << 16;
        i = tmp[1] << 8 | i;
        i = tmp[2] | i;
        // Bit 23 is always forced on so the table key matches whatever the reply flag was. For
        // example, bytes 1..3 = 0x34, 0x12, 0x05 give 0x851234.
        i |= 0x800000;

        // The returned object is the table entry itself, so each call overwrites its IsComplete
        // and DataSection.
        DataTransferForDSP transferForDSP = CommandDetails.GetInstance().CommandTables.get(i);
        if (transferForDSP == null || transferForDSP.Command == null) return null;
        // At least ReceiveLength bytes must follow the 4-byte header; any extra trailing bytes are
        // ignored.
        if (transferForDSP.ReceiveLength < 0
                || paramters.length - 4 < transferForDSP.ReceiveLength) return null;
        transferForDSP.Command.IsComplete = check;
        transferForDSP.DataSection = new int[transferForDSP.ReceiveLength];
        for (int j = 0; j < transferForDSP.ReceiveLength; j++) {
            transferForDSP.DataSection[j] = paramters[j + 4];
        }
        return transferForDSP;
    }

    /**
     * . Description Packet Formatter This creates a formatted DSP message
     *
     * @return Packed data buffer.
     */
    public ResultInfo Encoding() {
        // Pack the data.
        if (DataSection == null) {
            DataSection = new int[0];
        }

        // Counts the header and data but not the CRC.
        SendLength = FixedSendLength + DataSection.length;

        ResultInfo cmd = Command.Encoding();
        if (!cmd.Success)
            return new ResultInfo(false, "cmd Conversion Failed!");

        CmdSection = cmd.data;

        //  CRC calculate
        int[] tmpData = MergerArray(SendLength, CmdSection, ReceiveLength, DataSection);
        int[] crc = CRCUtils.crcGenerate(tmpData);
        // The CRC goes after header and data. For example, 3 data bytes give 8 + 2 = 10 bytes.
        TransferData = Arrays.copyOf(tmpData, tmpData.length + CRCLength);
        System.arraycopy(crc, 0, TransferData, tmpData.length, CRCLength);


        return new ResultInfo(true, TransferData);
    }

    private int[] MergerArray(int SendLength, int[] CmdSection, int ReceiveLength, int[] DataSection) {

        int[] tmpData = new int[FixedSendLength + DataSection.length];

        // The byte cast sign-extends values from 128 to 255. For example, 200 is stored as -56.
        tmpData[0] = (byte) SendLength;
        tmpData[1] = CmdSection[0];
        tmpData[2] = CmdSection[1];
        tmpData[3] = CmdSection[2];
        tmpData[4] = (byte) ReceiveLength;
        if (DataSection != null) {
            for (int i = 0; i < DataSection.length; i++) {
                tmpData[FixedSendLength + i] = DataSection[i];
            }
        }
        return tmpData;
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Encoding() rewrites SendLength, CmdSection and TransferData on every call.
        sb.append("SendLength_Rel" + SendLength_Rel())
                .append("ReceiveLength_Rel" + ReceiveLength_Rel())
                .append("TransferData" + HexUtil.bytesToHex(Encoding().data, " "));

        return sb.toString();
    }


}
