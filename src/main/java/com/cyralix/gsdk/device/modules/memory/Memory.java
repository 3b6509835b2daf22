/*
 * Holds one memory slot's DSP settings as lists of Params. Seven lists hold one entry per channel
 * (LTH, LLG, MTH, MLG, HTH, HLG, AGCO) and are sized by ChannelCount, while EQ is sized by EQCount
 * and NRLevel by NRCount. GetMemoryData and SetMemoryData pick the EnumCMDSK3 command that matches
 * a list, fill a DataTransfer with the DSP protocol, the local address and the command entry from
 * CommandDetails, and return the encoded ResultInfo with Event set to the command name.
 * UpdateMemoryData writes raw values that were read back, and ChangeMemoryData applies rounded,
 * clamped deltas. EQ is kept negated in memory, so the arrays going in and out carry the
 * sign-flipped value.
 */
package com.cyralix.gsdk.device.modules.memory;

import android.util.Log;

import com.cyralix.gsdk.data.enums.EnumCMDMiddle;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumDSPMemory;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class Memory {
    private static final String TAG = Memory.class.getSimpleName();
    /**
     * Sets the loop bounds that Clone and reset use for the seven per-channel lists, so each of
     * those lists must hold at least this many entries.
     */
    public int ChannelCount;
    public int EQCount;
    public int NRCount;
    /**
     * In the shown code, Index is only printed, in the SetMemoryData log line and in toString.
     */
    public int Index;

    public List<Params> NRLevel;
    public List<Params> EQ;
    public List<Params> LTH;
    public List<Params> LLG;
    public List<Params> MTH;
    public List<Params> MLG;
    public List<Params> HTH;
    public List<Params> HLG;
    public List<Params> AGCO;

    /**
     * Leaves every list null and every count at zero, so InitParams must supply the lists before
     * any method that reads them is called.
     */
    public Memory() {

    }

    /**
     * Makes a deep copy by cloning each Params, so later edits to the copy do not reach this
     * instance. The loops run to the stored counts rather than to the list sizes, so a list
     * shorter than its count throws, and any entries beyond the count are dropped.
     */
    public Memory Clone() {
        Memory memory = new Memory();

        memory.Index = this.Index;
        memory.ChannelCount = this.ChannelCount;
        memory.EQCount = this.EQCount;
        memory.NRCount = this.NRCount;

        memory.NRLevel = new ArrayList<Params>();
        memory.EQ = new ArrayList<Params>();
        memory.LTH = new ArrayList<Params>();
        memory.LLG = new ArrayList<Params>();
        memory.MTH = new ArrayList<Params>();
        memory.MLG = new ArrayList<Params>();
        memory.HTH = new ArrayList<Params>();
        memory.HLG = new ArrayList<Params>();
        memory.AGCO = new ArrayList<Params>();

        for (int i = 0; i < this.ChannelCount; i++) {
            memory.LTH.add(this.LTH.get(i).Clone());
            memory.LLG.add(this.LLG.get(i).Clone());
            memory.MTH.add(this.MTH.get(i).Clone());
            memory.MLG.add(this.MLG.get(i).Clone());
            memory.HTH.add(this.HTH.get(i).Clone());
            memory.HLG.add(this.HLG.get(i).Clone());
            memory.AGCO.add(this.AGCO.get(i).Clone());
        }

        for (int i = 0; i < this.EQCount; i++) {
            memory.EQ.add(this.EQ.get(i).Clone());
        }

        for (int i = 0; i < this.NRCount; i++) {
            memory.NRLevel.add(this.NRLevel.get(i).Clone());
        }

        return memory;
    }

    /**
     * Builds the default layout. Each per-channel list gets an entry for each channel index, given
     * as (value, min, max, default); for example LTH starts at 40 within 40..70 and AGCO at 120
     * within 90..120. EQ bands start at 0 within -10..0, and NRLevel starts at 0 within 0..30.
     */
    public Memory(int ChannelCount, int EQCount, int NRCount, int Index) {
        this.ChannelCount = ChannelCount;
        this.EQCount = EQCount;
        this.NRCount = NRCount;
        this.Index = Index;

        NRLevel = new ArrayList<Params>();
        EQ = new ArrayList<Params>();
        LTH = new ArrayList<Params>();
        LLG = new ArrayList<Params>();
        MTH = new ArrayList<Params>();
        MLG = new ArrayList<Params>();
        HTH = new ArrayList<Params>();
        HLG = new ArrayList<Params>();
        AGCO = new ArrayList<Params>();

        for (int i = 0; i < ChannelCount; i++) {
            LTH.add(new Params(i, 40, 40, 70, 40));
            LLG.add(new Params(i, 20, 0, 60, 20));
            MTH.add(new Params(i, 50, 50, 80, 50));
            MLG.add(new Params(i, 20, 0, 60, 20));
            HTH.add(new Params(i, 80, 80, 120, 80));
            HLG.add(new Params(i, 20, 0, 60, 20));
            AGCO.add(new Params(i, 120, 90, 120, 120));
        }

        for (int i = 0; i < EQCount; i++) {
            EQ.add(new Params(i, 0, -10, 0, 0));
        }

        for (int i = 0; i < NRCount; i++) {
            NRLevel.add(new Params(i, 0, 0, 30, 0));
        }

    }

    /**
     * Stores the caller's list object itself rather than a copy, so later changes made through
     * either reference are seen by both. The counts are not updated here, so Clone and reset still
     * iterate to the old counts.
     */
    public void InitParams(EnumDSPMemory mem, List<Params> params) {
        switch (mem) {
            case EQ:
                EQ = params;
                break;
            case NRLevel:
                NRLevel = params;
                break;
            case LTH:
                LTH = params;
                break;
            case LLG:
                LLG = params;
                break;
            case MTH:
                MTH = params;
                break;
            case MLG:
                MLG = params;
                break;
            case HTH:
                HTH = params;
                break;
            case HLG:
                HLG = params;
                break;
            case AGCO:
                AGCO = params;
                break;
            default:
                break;
        }
    }


    /**
     * Builds a read request for one list. The enum maps each case to a Get_ command, and the
     * DataTransfer is sent with no data section set here. An EnumDSPMemory value that none of the
     * cases handle leaves CMD null, and the getValue call then throws.
     */
    public ResultInfo GetMemoryData(EnumDSPMemory mem) {

        EnumCMDSK3 CMD = null;
        switch (mem) {
            case EQ:
                CMD = EnumCMDSK3.Get_EQ;
                break;
            case NRLevel:
                CMD = EnumCMDSK3.Get_ANR_Level;
                break;
            case LTH:
                CMD = EnumCMDSK3.Get_AGCI_LTH;
                break;
            case LLG:
                CMD = EnumCMDSK3.Get_AGCI_LLG;
                break;
            case MTH:
                CMD = EnumCMDSK3.Get_AGCI_MTH;
                break;
            case MLG:
                CMD = EnumCMDSK3.Get_AGCI_MLG;
                break;
            case HTH:
                CMD = EnumCMDSK3.Get_AGCI_HTH;
                break;
            case HLG:
                CMD = EnumCMDSK3.Get_AGCI_HLG;
                break;
            case AGCO:
                CMD = EnumCMDSK3.Get_AGCO_THR;
                break;
            default:
                break;
        }
        DataTransfer transfer = new DataTransfer();
        transfer.Protocol = EnumProtocol.DSP;
        transfer.NetAddress = EnumNetaddress.Local;
        // Looks up the command entry by its numeric value in the CommandDetails singleton's table.
        transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(CMD.getValue());
        ResultInfo transferInfo = transfer.Encoding();
        // Event carries the command's enum name, for example "Get_EQ", so the result can be
        // matched to the list it concerns.
        transferInfo.Event = CMD.name();

        return transferInfo;
    }

    /**
     * Writes the values from a device read directly into Value, without checking against Min or
     * Max. The data array must hold at least as many elements as the target list, or indexing
     * throws. The result is always success.
     */
    public ResultInfo UpdateMemoryData(EnumDSPMemory mem, int[] data) {
        switch (mem) {
            case EQ:
                for (int i = 0; i < EQ.size(); i++) {
                    // EQ values are negated on the way in, so a device value of 4 is stored as -4,
                    // which fits the default EQ range of -10..0.
                    EQ.get(i).Value = -data[i];
                }
                break;
            case NRLevel:
                for (int i = 0; i < NRLevel.size(); i++) {
                    NRLevel.get(i).Value = data[i];
                }
                break;
            case LTH:
                for (int i = 0; i < LTH.size(); i++) {
                    LTH.get(i).Value = data[i];
                }
                break;
            case LLG:
                for (int i = 0; i < LLG.size(); i++) {
                    LLG.get(i).Value = data[i];
                }
                break;
            case MTH:
                for (int i = 0; i < MTH.size(); i++) {
                    MTH.get(i).Value = data[i];
                }
                break;
            case MLG:
                for (int i = 0; i < MLG.size(); i++) {
                    MLG.get(i).Value = data[i];
                }
                break;
            case HTH:
                for (int i = 0; i < HTH.size(); i++) {
                    HTH.get(i).Value = data[i];
                }
                break;
            case HLG:
                for (int i = 0; i < HLG.size(); i++) {
                    HLG.get(i).Value = data[i];
                }
                break;
            case AGCO:
                for (int i = 0; i < AGCO.size(); i++) {
                    AGCO.get(i).Value = data[i];
                }
                break;
            default:
                break;
        }

        return new ResultInfo(true, "");
    }


    /**
     * Adds a per-entry delta to each value and stores the result through Params.SetValue, which
     * clamps it to Min..Max. For example, an LTH value of 68 with a delta of 3.6 gives 71.6, which
     * rounds to 72 and is clamped to Max 70. The boolean that SetValue returns is ignored, so the
     * result reports success even when a value was clamped.
     */
    public ResultInfo ChangeMemoryData(EnumDSPMemory mem, double[] data) {
        switch (mem) {
            case EQ:
                for (int i = 0; i < EQ.size(); i++) {
                    // The sum is rounded with Math.round to the nearest whole number, with halves
                    // rounding up (2.5 becomes 3, -2.5 becomes -2), before it is cast back to int.
                    double val = EQ.get(i).Value + data[i];
                    EQ.get(i).SetValue((int) Math.round(val));
                }
                break;
            case NRLevel:
                for (int i = 0; i < NRLevel.size(); i++) {
                    double val = NRLevel.get(i).Value + data[i];
                    NRLevel.get(i).SetValue((int) Math.round(val));
                }
                break;
            case LTH:
                for (int i = 0; i < LTH.size(); i++) {
                    double val = LTH.get(i).Value + data[i];
                    LTH.get(i).SetValue((int) Math.round(val));
                }
                break;
            case LLG:
                for (int i = 0; i < LLG.size(); i++) {
                    double val = LLG.get(i).Value + data[i];
                    LLG.get(i).SetValue((int) Math.round(val));
                }
                break;
            case MTH:
                for (int i = 0; i < MTH.size(); i++) {
                    double val = MTH.get(i).Value + data[i];
                    MTH.get(i).SetValue((int) Math.round(val));
                }
                break;
            case MLG:
                for (int i = 0; i < MLG.size(); i++) {
                    double val = MLG.get(i).Value + data[i];
                    MLG.get(i).SetValue((int) Math.round(val));
                }
                break;
            case HTH:
                for (int i = 0; i < HTH.size(); i++) {
                    double val = HTH.get(i).Value + data[i];
                    HTH.get(i).SetValue((int) Math.round(val));
                }
                break;
            case HLG:
                for (int i = 0; i < HLG.size(); i++) {
                    double val = HLG.get(i).Value + data[i];
                    HLG.get(i).SetValue((int) Math.round(val));
                }
                break;
            case AGCO:
                for (int i = 0; i < AGCO.size(); i++) {
                    double val = AGCO.get(i).Value + data[i];
                    AGCO.get(i).SetValue((int) Math.round(val));
                }
                break;
            default:
                break;
        }

        return new ResultInfo(true, "");
    }

    /**
     * Builds a write request from the list's current values. Each value is narrowed to a byte and
     * then widened back into the int array, so only values between -128 and 127 keep their size;
     * the default maximum of 120 fits. The data array starts out empty so that a case not matched
     * below still has an array defined.
     */
    public ResultInfo SetMemoryData(EnumDSPMemory mem) {
        EnumCMDSK3 CMD = null;
        int[] data = new int[0];
        switch (mem) {
            case EQ:
                data = new int[EQ.size()];
                for (int i = 0; i < EQ.size(); i++) {
                    // The narrowing reverses the sign used in storage, so a stored EQ value of
                    // -7.0 is sent as 7.
                    data[i] = (byte) (-EQ.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_EQ;
                break;
            case NRLevel:
                data = new int[NRLevel.size()];
                for (int i = 0; i < NRLevel.size(); i++) {
                    data[i] = (byte) (NRLevel.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_ANR_Level;
                break;
            case LTH:
                data = new int[LTH.size()];
                for (int i = 0; i < LTH.size(); i++) {
                    data[i] = (byte) (LTH.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCI_LTH;
                break;
            case LLG:
                data = new int[LLG.size()];
                for (int i = 0; i < LLG.size(); i++) {
                    data[i] = (byte) (LLG.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCI_LLG;
                break;
            case MTH:
                data = new int[MTH.size()];
                for (int i = 0; i < MTH.size(); i++) {
                    data[i] = (byte) (MTH.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCI_MTH;
                break;
            case MLG:
                data = new int[MLG.size()];
                for (int i = 0; i < MLG.size(); i++) {
                    data[i] = (byte) (MLG.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCI_MLG;
                break;
            case HTH:
                data = new int[HTH.size()];
                for (int i = 0; i < HTH.size(); i++) {
                    data[i] = (byte) (HTH.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCI_HTH;
                break;
            case HLG:
                data = new int[HLG.size()];
                for (int i = 0; i < HLG.size(); i++) {
                    data[i] = (byte) (HLG.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCI_HLG;
                break;
            case AGCO:
                data = new int[AGCO.size()];
                for (int i = 0; i < AGCO.size(); i++) {
                    data[i] = (byte) (AGCO.get(i).Value);
                }
                CMD = EnumCMDSK3.Set_AGCO_THR;
                break;
            default:
                break;
        }
        DataTransfer transfer = new DataTransfer();
        transfer.Protocol = EnumProtocol.DSP;
        transfer.NetAddress = EnumNetaddress.Local;
        transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(CMD.getValue());
        // Attaches the payload to the command entry taken from the table just before Encoding
        // runs.
        transfer.dataTransferForDSP.DataSection = data;
        ResultInfo transferInfo = transfer.Encoding();
        transferInfo.Event = CMD.name();

        // Logs at error level, with the slot index, the list name and the payload as a
        // space-separated string from HexUtil.
        Log.e(TAG, "SaveMemory: " + Index + " ==> " + mem.name() + " ==> " + HexUtil.intsToString(data, " "));

        return transferInfo;
    }

    /**
     * Sets every noise-reduction entry to the same value, assigning it directly without clamping
     * to 0..30.
     */
    public void SetNoiseReduction(int val) {
        for (int i = 0; i < NRCount; i++) {
            NRLevel.get(i).Value = val;
        }
    }

    /**
     * Reports the first entry as the noise-reduction level. This matches the other entries when
     * they were set through SetNoiseReduction. It returns 0 for a null or empty list, and the cast
     * drops any fractional part.
     */
    public int GetNoiseReduction() {
        if (NRLevel == null || NRLevel.size() == 0) {
            return 0;
        }

        return (int) NRLevel.get(0).Value;
    }

    /**
     * Reads the upper bound from the first band only; with the default layout this is 0. A null or
     * empty EQ list gives 0.
     */
    public int GetEQMax() {
        if (EQ == null || EQ.size() == 0) {
            return 0;
        }

        return (int) (EQ.get(0).Max);
    }

    /**
     * Reads the lower bound from the first band only; with the default layout this is -10. A null
     * or empty EQ list gives 0.
     */
    public int GetEQMin() {
        if (EQ == null || EQ.size() == 0) {
            return 0;
        }

        return (int) (EQ.get(0).Min);
    }

    /**
     * Returns the actual list size rather than EQCount, so it reflects a list supplied through
     * InitParams.
     */
    public int GetEQNumber() {
        if (EQ == null || EQ.size() == 0) {
            return 0;
        }

        return EQ.size();
    }


    /**
     * Builds a GetI2CStatus request, which carries no data section. The console line uses the name
     * of Connect, and Event is set to CMD_BLE_TOUCH_CONNECTION rather than the name of the command
     * that is sent.
     */
    public ResultInfo GetI2CStatus() {
        DataTransfer transfer = new DataTransfer();
        transfer.Protocol = EnumProtocol.DSP;
        transfer.NetAddress = EnumNetaddress.Local;
        transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetI2CStatus.getValue());
        System.out.println(EnumCMDSK3.Connect.name() + ":");
        ResultInfo transferInfo = transfer.Encoding();
        transferInfo.Event = EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
        return transferInfo;

    }


    @Override
    public String toString() {
        // Prints each list's Value fields in list order, so every list must be non-null or the
        // loops throw.
        StringBuffer sb = new StringBuffer();
        sb.append(" \n ");
        sb.append("Memory Details:");
        sb.append("   Memory Index:" + Index + ";ChannelCount:" + ChannelCount + ";EQCount:" + EQCount + "NRCount:" + NRCount + ";");
        sb.append("\n   NRLevel:");
        for (Params p : NRLevel) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   EQ:");
        for (Params p : EQ) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   LTH:");
        for (Params p : LTH) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   LLG:");
        for (Params p : LLG) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   MTH:");
        for (Params p : MTH) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   MLG:");
        for (Params p : MLG) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   HTH:");
        for (Params p : HTH) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   HLG:");
        for (Params p : HLG) {
            sb.append(p.Value + " ");
        }

        sb.append("\n   AGCO:");
        for (Params p : AGCO) {
            sb.append(p.Value + " ");
        }

        return sb.toString();
    }

    /**
     * Restores each entry's defaultValue for the first ChannelCount, EQCount and NRCount entries.
     * Nothing is sent to the device here; a separate SetMemoryData call is needed for that.
     */
    public void reset() {
        for (int i = 0; i < ChannelCount; i++) {
            LLG.get(i).reset();
            MLG.get(i).reset();
            HLG.get(i).reset();
            LTH.get(i).reset();
            MTH.get(i).reset();
            HTH.get(i).reset();
            AGCO.get(i).reset();
        }

        for (int i = 0; i < EQCount; i++) {
            EQ.get(i).reset();
        }

        for (int i = 0; i < NRCount; i++) {
            NRLevel.get(i).reset();
        }
    }
}
