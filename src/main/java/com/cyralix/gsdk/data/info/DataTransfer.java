/*
 * Builds and parses the outer frame: two protocol header bytes, the target ear, a length byte, the
 * payload, and then a CRC that CRCUtils adds and checks. Encoding takes the payload and expected
 * reply length from the DSP or BT sub-object chosen by Protocol. Decoding checks the CRC, reads
 * the header and hands the rest to the matching sub-parser. Both methods store their results in
 * the public fields, so an instance reflects its last call.
 */
package com.cyralix.gsdk.data.info;

import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.utils.CRCUtils;
import com.cyralix.gsdk.utils.HexUtil;

/**
 * 数据输出格式处理
 */
public class DataTransfer {
    public EnumProtocol Protocol;
    public EnumNetaddress NetAddress;
    public int ReceiveLength_Rel; // 用作放返回数据长度，数据部分长度
    public int[] DataTransferSection;//输入输出桥梁
    public int[] DataSection;

    private int CRCLength = 2;
    private int FixedLength = 4;

    public DataTransferForBT dataTransferForBT;
    public DataTransferForDSP dataTransferForDSP;
    public DataTransferForError dataTransferForError;
    public byte[] CRC;

    /**
     * The fourth header entry is the expected reply length, not the outgoing payload size. For BT
     * CMD_BLE_VERSION with no data, ReceiveLength 15 becomes 17 and the payload is 2, 0x00, so the
     * frame starts 0x7E, 0xEE, net, 17, 2, 0x00.
     */
    public ResultInfo Encoding() {
        int[] preByte;

        int AddressZero = ((Protocol.getValue() & 0xff00) >> 8);
        int AddressOne = Protocol.getValue() & 0xff;
        switch (Protocol) {
            case DSP:
                ReceiveLength_Rel = dataTransferForDSP.ReceiveLength_Rel();
                DataSection = dataTransferForDSP.Encoding().data;
                break;
            case BT:
                ReceiveLength_Rel = dataTransferForBT.ReceiveLength_Rel();
                DataSection = dataTransferForBT.Encoding().data;
                break;
            // For Error and BUSINESS nothing is taken from a sub-object, so ReceiveLength_Rel and
            // DataSection must already be set, or the copy below fails on a null DataSection.
            default:
                break;
        }

        preByte = new int[]
                {
                        AddressZero
                        , AddressOne
                        , NetAddress.getValue()
                        , ReceiveLength_Rel
                };

        int[] contentList = new int[preByte.length + DataSection.length];

        System.arraycopy(preByte, 0, contentList, 0, preByte.length);

        // The header has exactly FixedLength entries, so the payload starts right after it.
        System.arraycopy(DataSection, 0, contentList, FixedLength, DataSection.length);

        contentList = CRCUtils.addCRC(contentList);

        DataTransferSection = contentList;

        return new ResultInfo(true, contentList);
    }

    /**
     * 解码报文
     *
     * @param data
     * @return
     */
    public ResultInfo Decoding(int[] data) {

        if (!CRCUtils.isPassCRC(data)) {

            //蓝牙数据包解析错误
            return new ResultInfo(false, "BT CRC  Error!");
        }

        // An unknown header gives a null Protocol, which is reported as unknown data before the
        // switch.
        Protocol = EnumProtocol.get(data[0] << 8 | data[1]);
        NetAddress = EnumNetaddress.get(data[2]);

        // Keeps the entries from index 3 up to the CRC, so the sub-parser gets the length entry
        // first; e.g. a 10-entry frame yields entries 3 to 7. A frame of fewer than 5 entries that
        // passes the CRC check gives a negative size and throws.
        DataSection = new int[data.length - CRCLength - (FixedLength - 1)];

        System.arraycopy(data, (FixedLength - 1), DataSection, 0, DataSection.length);

        if (Protocol == null) {
            return new ResultInfo(false, "Unknown data!");
        }

        switch (Protocol) {
            case DSP:
                dataTransferForDSP = DataTransferForDSP.GetInstance(DataSection);
                // The parsed DSP object is kept in the field even when it is incomplete; only the
                // returned result tells the two cases apart.
                if (dataTransferForDSP.Command.IsComplete) {

                    //指令解析完成
                    return new ResultInfo(true, dataTransferForDSP);
                }
                //指令解析未完成
                return new ResultInfo(false, "Command Is not Complete!");

            case BT:
                dataTransferForBT = DataTransferForBT.GetInstance(DataSection);
                return new ResultInfo(true, dataTransferForBT);
            case Error:
                dataTransferForError = DataTransferForError.GetInstance(DataSection);
                return new ResultInfo(true, dataTransferForError);

            // BUSINESS headers end up here.
            default:
                return new ResultInfo(false, "Unknown data!");
        }

    }

    /**
     * Calls Encoding, which rebuilds and overwrites DataTransferSection and needs Protocol,
     * NetAddress and the payload to be set.
     */
    @Override
    public String toString() {

        StringBuffer buffer=new StringBuffer();
        buffer.append("BTProtocol" + Protocol.toString()).append("Netaddress" + NetAddress.toString())
                .append("TransferData" + HexUtil.bytesToHex(Encoding().data, " "));
        return buffer.toString();
    }
}
