/*
 * Reads, parses and writes the device's manufacturer data area over the local DSP link. GetMDA
 * encodes the read request. UpdateMDA takes the returned values into MDAData and appInfo: index 0
 * is the programming mode, indexes 1 to 4 the audiogram and indexes 5 to 11 the timestamp. SetMDA
 * writes appInfo back into those same slots of MDAData and encodes the whole array as the write
 * command. SetMDA therefore depends on an earlier UpdateMDA having supplied an array of at least
 * twelve values.
 */
package com.cyralix.gsdk.device.modules.mda;

import android.util.Log;

import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.CommandInfo;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForDSP;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.utils.HexUtil;

import java.util.Arrays;

public class ManufacturerDataArea {

    private static final String TAG = ManufacturerDataArea.class.getSimpleName();

    /// <summary>
    /// 应用数据
    /// </summary>
    public AppInfo appInfo;

    /// <summary>
    /// MDA
    /// </summary>
    public int[] MDAData;

    /**
     * Starts with an empty MDAData, so SetMDA cannot write its slots until UpdateMDA has replaced
     * the array.
     */
    public ManufacturerDataArea(){
        appInfo = new AppInfo();
        MDAData = new int[0];
    }

    /// <summary>
    /// 获取MDA
    /// </summary>
    public ResultInfo GetMDA()
    {
        DataTransfer data = new DataTransfer();
        data.Protocol = EnumProtocol.DSP;
        data.NetAddress = EnumNetaddress.Local;
        data.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.Get_MDA_Part0.getValue());
        ResultInfo result = data.Encoding();
        if (result.Success)
        {
            System.out.println(data.toString());
        }
        // Tags the result with the command's enum name.
        result.Event = EnumCMDSK3.Get_MDA_Part0.name();
        return result;
    }

    /// <summary>
    /// 更新MDA
    /// </summary>
    public ResultInfo UpdateMDA(int[] data)
    {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 3) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        try {
            // Keeps the caller's array itself, so a later SetMDA writes into that same array.
            MDAData = data;

            // 初始化
            appInfo = new AppInfo();

            // 编程模式
            appInfo.setProgramSort(data[0]);

            // 听力损失
            int[] audioData = Arrays.copyOfRange(data, 1, 5);
            // An all-zero audiogram is stored as null, and SetMDA writes zeros back for a null
            // audiogram.
            if (audioData[0] == 0 && audioData[1] == 0 && audioData[2] == 0 && audioData[3] == 0) {
                appInfo.setAudioGram(null);
            } else {
                appInfo.setAudioGram(audioData);
            }
            // 时间戳
            int[] bytes = Arrays.copyOfRange(data, 5, 12);
            Log.d(TAG, "UpdateMDA: time = " + HexUtil.bytesToHex2(bytes));
            // The seven timestamp values are turned into hex text and parsed as a base-16 long. A
            // NumberFormatException from that parse gives a failure result, but the new appInfo
            // and MDAData are already in place.
            appInfo.setTime(Long.parseLong(HexUtil.bytesToHex2(bytes,""),16));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new ResultInfo(false, "");
        }
        return new ResultInfo(true,"");
    }

    /// <summary>
    /// 设置MDA
    /// </summary>
    public ResultInfo SetMDA()
    {
        // Overwrites the slots of the current MDAData in place and leaves every value after index
        // 11 unchanged.
        MDAData[0] = appInfo.getProgramSort();
        if (appInfo.getAudioGram() == null) {
            System.arraycopy(new int[]{0,0,0,0}, 0, MDAData, 1, 4);
        } else {
            System.arraycopy(appInfo.getAudioGram(), 0, MDAData, 1, 4);
        }
        appInfo.getTime();
        StringBuilder stringBuilder = new StringBuilder();
        String s = Long.toHexString(appInfo.getTime());
        // Left-pads the hex timestamp to 14 digits, matching the seven slots at indexes 5 to 11.
        // For example, time 0x1A2B gives "1a2b", which becomes "00000000001a2b".
        if(s.length()<14){
           for(int i = 0;i < 14 -s.length() ;i++){
               stringBuilder.append("0");
           }
        }
        stringBuilder.append(s);
        int[] bytes = HexUtil.hexToBytes2(stringBuilder.toString());
        System.arraycopy(bytes,0, MDAData, 5,7);
        DataTransfer data = new DataTransfer();
        data.Protocol = EnumProtocol.DSP;
        data.NetAddress = EnumNetaddress.Local;
        // Builds a fresh command from its enum value instead of using the table entry, and the
        // full MDAData becomes its payload.
        data.dataTransferForDSP = new DataTransferForDSP(new CommandInfo(EnumCMDSK3.Set_MDA_Part0.getValue()));
        data.dataTransferForDSP.DataSection = MDAData;
        ResultInfo result = data.Encoding();
        result.Event = EnumCMDSK3.Set_MDA_Part0.name();
        if (result.Success)
        {
            Log.d(TAG, data.toString());
        }

        // Logs the written array at error level after every call, whether or not encoding
        // succeeded.
        Log.e(TAG, "SetMemoryData: SetMDA " + HexUtil.bytesToHex2(MDAData," "));

        return result;
    }

    /**
     * Formats the parsed appInfo fields rather than the raw MDAData array.
     */
    @Override
    public String toString() {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" \n ProgramSort:" +appInfo.getProgramSort()+  "; \n" +
                "AudioGram:" + HexUtil.bytesToHex(appInfo.getAudioGram()," ")+ "; \n" +
                "Time stamp:" + appInfo.getTime() + "; \n");

       return stringBuffer.toString();
    }


}
