/*
 * Acts as the host-side model of one DSP hearing device, holding its sub-modules and building
 * command requests for it while parsing the device's replies back into fields. Each request method
 * builds a DataTransfer with the DSP protocol and local net address. It looks up the command entry
 * in CommandDetails.GetInstance().CommandTables, calls Encoding to get a ResultInfo, and tags that
 * result's Event. Most write methods chain a GetI2CStatus request onto their result via AddInfo,
 * and burn methods add a ReadEEPROMSaveStatus result after it. ActivityMemory refers to one entry
 * of memoryList, so every memory read, write and reply parse acts on whichever program was last
 * selected.
 */
package com.cyralix.gsdk.device;

import android.util.Log;

import com.cyralix.gsdk.data.enums.EnumBurnEEPROM;
import com.cyralix.gsdk.data.enums.EnumCMDMiddle;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk.data.enums.EnumDSPMemory;
import com.cyralix.gsdk.data.enums.EnumErrorALG;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.device.modules.application.BinauralSynchronization;
import com.cyralix.gsdk.device.modules.application.DeviceInfo;
import com.cyralix.gsdk.device.modules.application.WirelessControl;
import com.cyralix.gsdk.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk.device.modules.genrator.NoiseEstimateModule;
import com.cyralix.gsdk.device.modules.genrator.ToneGeneratorsModule;
import com.cyralix.gsdk.device.modules.mda.ManufacturerDataArea;
import com.cyralix.gsdk.device.modules.memory.Calibration;
import com.cyralix.gsdk.device.modules.memory.Memory;
import com.cyralix.gsdk.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class Product {
    public DeviceInfo DeviceInfo;
    /**
     * Refers to an element of memoryList, not a separate Memory; SwitchOverMemory and
     * SwitchProgramParam repoint it, and memory reads, writes and UpdateMemoryData all go through
     * it.
     */
    public Memory ActivityMemory;
    public WirelessControl wirelessControl;
    public NoiseEstimateModule noiseEstimateModule;
    public ToneGeneratorsModule toneGenratorModule;
    public ManufacturerDataArea manufacturerDataArea;
    public BinauralSynchronization BinauralSynchronization;
    public Calibration calibration;
    /**
     * Empty after construction and filled only by UpdateCrossFrequencyData, which rebuilds it on
     * each call.
     */
    public ArrayList<CrossFrequency> CrossFrequencys;
    /**
     * Holds one Memory per memory slot of the product definition, each built with its own position
     * as the index argument.
     */
    public List<Memory> memoryList;

    private static final String TAG = Product.class.getSimpleName();

    public Product(ProductDefinition productDefinition) {
        // A null definition falls back to a default ProductDefinition, so construction never fails
        // on null input.
        if (productDefinition == null)
            productDefinition = new ProductDefinition();
        wirelessControl = new WirelessControl();
        DeviceInfo = new DeviceInfo();
        BinauralSynchronization = new BinauralSynchronization();
        noiseEstimateModule = new NoiseEstimateModule();
        toneGenratorModule = new ToneGeneratorsModule();
        manufacturerDataArea = new ManufacturerDataArea();
        calibration = new Calibration();
        memoryList = new ArrayList<>();
        for (int i = 0; i < productDefinition.getMemoryCount(); i++)
            memoryList.add(new Memory(productDefinition.getChannelCount(), productDefinition.getEQCount(), productDefinition.getANRCount(), i));
        // Needs at least one memory; with a memory count of zero, get(0) throws
        // IndexOutOfBoundsException.
        ActivityMemory = memoryList.get(0);
        CrossFrequencys = new ArrayList<>();
    }

    /**
     * Builds the I2C status query that most write methods chain after their own request; the
     * device's answer to it is decoded by UpdateI2CStatus.
     */
    public ResultInfo GetI2CStatus() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetI2CStatus.getValue());
        System.out.println(EnumCMDSK3.Connect.name() + ":");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
        return resultInfo;
    }

    public ResultInfo UpdateI2CStatus(int[] data) {
        // Joins reply bytes 3..5 little-endian into one 24-bit code, so data needs at least six
        // elements; for example data[3]=0x01, data[4]=0x02, data[5]=0x00 gives 0x0201. Shifts bind
        // tighter than |, so no parentheses are needed.
        EnumErrorALG enumErrorALG = EnumErrorALG.get(data[3] | data[4] << 8 | data[5] << 16);
        // Any code other than OK turns into a failed result whose message is the enum constant's
        // name, and an OK code gives success with an empty message.
        if (enumErrorALG != EnumErrorALG.OK)
            return new ResultInfo(false, enumErrorALG.name());
        return new ResultInfo(true, "");
    }

    public ResultInfo Connect(int method) {
        return wirelessControl.Connect(method);
    }

    public ResultInfo Mute(boolean isTrue) {
        // Mute, MuteMic and LockKey all return the wireless command's result with an I2C status
        // query appended to it.
        ResultInfo result = wirelessControl.Mute(isTrue);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo MuteMic(boolean isTrue) {
        ResultInfo result = wirelessControl.MuteMic(isTrue);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo LockKey(boolean isTrue) {
        ResultInfo result = wirelessControl.LockKey(isTrue);
        return result.AddInfo(GetI2CStatus());
    }

    /**
     * Unlike LockKey, it returns the wireless result as is, with no I2C status query chained.
     */
    public ResultInfo LockKeyByBT(boolean isTrue) {
        return wirelessControl.LockKeyByBT(isTrue);
    }

    public ResultInfo SwitchOverMemory(int index) {
        // The memory is picked before any command is built, so an out-of-range index throws here
        // and nothing is sent; storing the index in MemoryIndex lets the no-argument overloads
        // reuse it later.
        ActivityMemory = memoryList.get(index);
        wirelessControl.MemoryIndex = index;
        ResultInfo result = wirelessControl.SwitchOverProgram(index);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo SwitchOverMemory() {
        // Reselects the program from the index saved in wirelessControl, for example after that
        // index was restored from elsewhere.
        ActivityMemory = memoryList.get(wirelessControl.MemoryIndex);
        ResultInfo result = wirelessControl.SwitchOverProgram(wirelessControl.MemoryIndex);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo SwitchProgramParam(int index) {
        // Repoints ActivityMemory but, unlike SwitchOverMemory(int), leaves
        // wirelessControl.MemoryIndex alone, so the no-argument overload still uses the earlier
        // index.
        ActivityMemory = memoryList.get(index);
        ResultInfo result = wirelessControl.SwitchProgramParam(index);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo SwitchProgramParam() {
        ActivityMemory = memoryList.get(wirelessControl.MemoryIndex);
        ResultInfo result = wirelessControl.SwitchProgramParam(wirelessControl.MemoryIndex);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo ChangeVolume(int index) {
        ResultInfo result = wirelessControl.ChangeVolume(index);
        return result.AddInfo(GetI2CStatus());
    }

    public void SetVolumeIndex(int index) {
        // Calls the same wireless method as ChangeVolume(int) but ignores its ResultInfo and
        // chains no status query.
        wirelessControl.ChangeVolume(index);
    }

    public ResultInfo ChangeVolume() {
        // Uses the volume index kept in wirelessControl rather than a caller value.
        ResultInfo result = wirelessControl.ChangeVolume(wirelessControl.VolumeIndex);
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo GetCurrentProgramAndVolume() {
        return wirelessControl.GetCurrentProgramAndVolume();
    }

    public ResultInfo GetVolumeControl() {
        return wirelessControl.GetVolumeControl();
    }

    /**
     * Asks for nine blocks of the current memory in a fixed order: low, mid and high threshold and
     * gain pairs, then noise reduction, EQ and AGCO. The results list keeps that order. Replies go
     * through UpdateMemoryData, which also targets ActivityMemory, so switching memory before the
     * replies arrive stores them in the other memory.
     */
    public ArrayList<ResultInfo> GetActivityMemory() {
        ArrayList<ResultInfo> results = new ArrayList<>();
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.LTH));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.LLG));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.MTH));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.MLG));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.HTH));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.HLG));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.NRLevel));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.EQ));
        results.add(ActivityMemory.GetMemoryData(EnumDSPMemory.AGCO));
        return results;
    }

    /**
     * Writes the same nine blocks as GetActivityMemory but in another order: the three gains, the
     * three thresholds, then AGCO, NRLevel and EQ. Each write carries its own I2C status query.
     */
    public ArrayList<ResultInfo> UpdateActivityMemory() {
        ArrayList<ResultInfo> results = new ArrayList<>();
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.LLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.MLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.HLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.LTH).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.MTH).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.HTH).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.AGCO).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.NRLevel).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.EQ).AddInfo(GetI2CStatus()));
        return results;
    }


    /**
     * Writes only the three gain blocks; AdjustmentFrequency sends the same three writes.
     */
    public ArrayList<ResultInfo> UpdateActivityMemoryForWDRCGain() {
        ArrayList<ResultInfo> results = new ArrayList<>();
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.LLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.MLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.HLG).AddInfo(GetI2CStatus()));
        return results;
    }

    public ResultInfo UpdateActivityMemoryForEQGain() {
        // A single-block write of the EQ settings with the status query attached;
        // UpdateActivityMemoryForNRLevel does the same for noise reduction.
        return ActivityMemory.SetMemoryData(EnumDSPMemory.EQ).AddInfo(GetI2CStatus());
    }

    public ResultInfo UpdateActivityMemoryForNRLevel() {
        return ActivityMemory.SetMemoryData(EnumDSPMemory.NRLevel).AddInfo(GetI2CStatus());
    }

    /**
     * The first list entry is the save command with the I2C status chained, and the second is a
     * separate EEPROM save-status read. The memory index is mapped to an EEPROM space by
     * SaveParamToEEPROM(int).
     */
    public List<ResultInfo> BurnMemoryData(int memoryIndex) {
        List<ResultInfo> results = new ArrayList<>();
        results.add(SaveParamToEEPROM(memoryIndex).AddInfo(GetI2CStatus()));
        results.add(ReadEEPROMSaveStatus());
        return results;
    }

    public List<ResultInfo> BurnMDAData() {
        List<ResultInfo> results = new ArrayList<>();
        // Builds the same two-entry list as BurnMemoryData, but targets the MDA space.
        results.add(SaveParamToEEPROM(EnumBurnEEPROM.MDA).AddInfo(GetI2CStatus()));
        results.add(ReadEEPROMSaveStatus());
        return results;
    }

    public List<ResultInfo> BurnBluetooth() {
        List<ResultInfo> results = new ArrayList<>();
        // Same two-step burn, aimed at the Bluetooth EEPROM space.
        results.add(SaveParamToEEPROM(EnumBurnEEPROM.BLURTOOTH).AddInfo(GetI2CStatus()));
        results.add(ReadEEPROMSaveStatus());
        return results;
    }

    public List<ResultInfo> AdjustmentFrequency() {
        List<ResultInfo> results = new ArrayList<>();
        // Three gain writes, each with its own status query, matching
        // UpdateActivityMemoryForWDRCGain.
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.LLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.MLG).AddInfo(GetI2CStatus()));
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.HLG).AddInfo(GetI2CStatus()));
        return results;
    }

    public ResultInfo FeedbackPathTest() {
        // Starts the feedback path measurement and chains the status query for it into a single
        // ResultInfo.
        return DoFeedbackPathTest().AddInfo(GetFPMeasurement_Status());
    }

    public ResultInfo DoFeedbackPathTest() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.FeedbackPathMeasurement.getValue());
        System.out.println(EnumCMDSK3.Connect.name() + ":");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDSK3.FeedbackPathMeasurement.name();
        return resultInfo;
    }

    public ResultInfo GetFPMeasurement_Status() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetFPMeasurement_Status.getValue());
        System.out.println(EnumCMDSK3.Connect.name() + ":");
        ResultInfo resultInfo = dataTransfer.Encoding();
        // Tagged with FeedbackPathMeasurement's name, the same Event as DoFeedbackPathTest, so
        // both results carry one tag.
        resultInfo.Event = EnumCMDSK3.FeedbackPathMeasurement.name();
        return resultInfo;
    }

    public List<ResultInfo> AdjustmentNoiseReduction() {
        List<ResultInfo> results = new ArrayList<>();
        // Wraps the single noise reduction write in a list, to match the other Adjustment methods.
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.NRLevel).AddInfo(GetI2CStatus()));
        return results;
    }

    public List<ResultInfo> AdjustmentDirectional() {
        List<ResultInfo> results = new ArrayList<>();
        return results;
    }

    public List<ResultInfo> AdjustmentEqualizer() {
        List<ResultInfo> results = new ArrayList<>();
        // Same single-write pattern for the EQ block.
        results.add(ActivityMemory.SetMemoryData(EnumDSPMemory.EQ).AddInfo(GetI2CStatus()));
        return results;
    }

    public List<ResultInfo> StartNoiseEstimate() {
        List<ResultInfo> results = new ArrayList<>();
        // The noise estimate calls each wrap one module result in a single-element list.
        results.add(noiseEstimateModule.StartNoiseEstimate());
        return results;
    }

    public List<ResultInfo> GetNoiseEstimate() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(noiseEstimateModule.ReadNoiseEstimate());
        return results;
    }

    public ResultInfo PlayTone() {
        return toneGenratorModule.PlayTone();
    }

    /**
     * Forwards the frequency, balance level and input level unchanged to the tone generator
     * module.
     */
    public ResultInfo PlayTone(int frequency, int balancelevel, int inputlevel) {
        return toneGenratorModule.PlayTone(frequency, balancelevel, inputlevel);
    }

    public ResultInfo GetMDAData() {
        return manufacturerDataArea.GetMDA();
    }

    public ResultInfo SetMDAData() {
        // Writes the manufacturer data area and then chains an I2C status query.
        ResultInfo result = manufacturerDataArea.SetMDA();
        return result.AddInfo(GetI2CStatus());
    }

    public List<ResultInfo> BurnMDA() {
        List<ResultInfo> results = new ArrayList<>();
        // Unlike BurnMDAData, chains the EEPROM save-status read straight into the save result and
        // adds no I2C status query, so the list holds one entry.
        results.add(SaveParamToEEPROM(EnumBurnEEPROM.MDA).AddInfo(ReadEEPROMSaveStatus()));
        return results;
    }

    private ResultInfo SaveParamToEEPROM(int memoryIndex) {
        EnumBurnEEPROM enumBurnEEPROM;
        // Maps 1, 2 and 3 to spaces B, C and D; 0, 12 and any other value, negatives included,
        // fall to SpaceA. For example, memoryIndex 7 saves to SpaceA.
        switch (memoryIndex) {
            case 1:
                enumBurnEEPROM = EnumBurnEEPROM.SpaceB;
                break;
            case 2:
                enumBurnEEPROM = EnumBurnEEPROM.SpaceC;
                break;
            case 3:
                enumBurnEEPROM = EnumBurnEEPROM.SpaceD;
                break;
            case 0:
            case 12:
            default:
                enumBurnEEPROM = EnumBurnEEPROM.SpaceA;
                break;

        }
        return SaveParamToEEPROM(enumBurnEEPROM);
    }

    private ResultInfo SaveParamToEEPROM(EnumBurnEEPROM enumBurnEEPROM) {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.SaveParamToEEPROM.getValue());
        // The data section carries the space's enum value as three little-endian bytes; a value of
        // 0x030201 gives [0x01, 0x02, 0x03], and any bits above 24 are dropped.
        dataTransfer.dataTransferForDSP.DataSection = new int[3];
        dataTransfer.dataTransferForDSP.DataSection[0] = enumBurnEEPROM.getValue() & 0xff;
        dataTransfer.dataTransferForDSP.DataSection[1] = (enumBurnEEPROM.getValue() & 0xff00) >> 8;
        dataTransfer.dataTransferForDSP.DataSection[2] = (enumBurnEEPROM.getValue() & 0xff0000) >> 16;
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDSK3.SaveParamToEEPROM.name();
        // The hex dump of the encoded frame is printed only when encoding succeeded.
        if (resultInfo.Success)
            System.out.println(HexUtil.bytesToHex(resultInfo.data, " "));
        return resultInfo;
    }

    /**
     * Called after a save to read back whether the EEPROM write finished; it sends no payload of
     * its own.
     */
    private ResultInfo ReadEEPROMSaveStatus() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.ReadEEPROMSaveStatus.getValue());
        ResultInfo resultInfo = dataTransfer.Encoding();
        if (resultInfo.Success)
            System.out.println(HexUtil.bytesToHex(resultInfo.data, " "));
        resultInfo.Event = EnumCMDSK3.ReadEEPROMSaveStatus.name();
        return resultInfo;
    }

    public ResultInfo UpdateVerify(int[] source) {
        // These Update methods hand raw reply arrays straight to wirelessControl, which does the
        // parsing and owns the resulting state.
        return wirelessControl.UpdateVerify(source);
    }

    public ResultInfo UpdateRandom(int[] source) {
        return wirelessControl.UpdateRandom(source);
    }

    public ResultInfo UpdateKeys(int[] source) {
        return wirelessControl.UpdateKeys(source);
    }

    public ResultInfo UpdateTouchConnecttion(int[] source) {
        return wirelessControl.UpdateTouchConnecttion(source);
    }

    public ResultInfo UpdateVolumeControl(int[] source) {
        return wirelessControl.UpdateVolumeControl(source);
    }

    public void SetDefaultVolume(int defaultVolume) {
        // SetDefaultVolume and UpdateVolumeValue change only wirelessControl's stored values and
        // return nothing.
        wirelessControl.SetDefaultVolume(defaultVolume);
    }

    public void UpdateVolumeValue(int defaultVolume) {
        wirelessControl.SetVolumeValue(defaultVolume);
    }

    public ResultInfo UpdateConnectKey(int[] source) {
        return wirelessControl.UpdateConnectKey(source);
    }

    public ResultInfo UpdateCurrentProgram(int[] source) {
        return wirelessControl.UpdateCurrentProgram(source);
    }

    public ResultInfo UpdateCurrentVolume(int[] source) {
        return wirelessControl.UpdateCurrentVolume(source);
    }

    public ResultInfo UpdateCurrentProgramAndVolume(int[] source) {
        return wirelessControl.UpdateCurrentProgramAndVolume(source);
    }

    public ResultInfo UpdateMute(EnumCMDSK3 cmd, int[] source) {
        return wirelessControl.UpdateMute(cmd, source);
    }

    public ResultInfo UpdateMICMute(EnumCMDSK3 cmd, int[] source) {
        return wirelessControl.UpdateMICMute(cmd, source);
    }

    public ResultInfo UpdateLockKey(EnumCMDSK3 cmd, int[] source) {
        return wirelessControl.UpdateLockKey(cmd, source);
    }

    public ResultInfo UpdateMDAData(int[] source) {
        // The manufacturer data reply is parsed by its own module.
        return manufacturerDataArea.UpdateMDA(source);
    }

    public ResultInfo UpdateMemoryData(EnumDSPMemory cmd, int[] source) {
        // The reply is stored in whichever memory ActivityMemory points to at the moment the reply
        // is handled.
        return ActivityMemory.UpdateMemoryData(cmd, source);
    }

    public ResultInfo UpdateNoiseEstimateLevel(int[] source) {
        return noiseEstimateModule.UpdateNoiseEstimateLevel(source);
    }

    public ResultInfo UpdateNoiseEstimateStatus(int[] source) {
        return noiseEstimateModule.UpdateNoiseEstimateStatus(source);
    }

    public ResultInfo GetCalibrationData(EnumDSPCalibration cmd) {
        // Calibration reads and reply parsing are passed to the calibration module, keyed by the
        // calibration block.
        return calibration.GetCalibrationData(cmd);
    }

    public ResultInfo UpdateCalibrationData(EnumDSPCalibration cmd, int[] source) {
        return calibration.UpdateCalibrationData(cmd, source);
    }

    public ResultInfo GetFirmwareInfo() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        // Reply bytes for this command are decoded by UpdateFirmwareInfo.
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetFirmwareInfo.getValue());
        System.out.println(EnumCMDSK3.GetFirmwareInfo.name() + ":");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
        return resultInfo;
    }

    public ResultInfo UpdateFirmwareInfo(int[] data) {
        // Needs at least nine elements, and each three-part version reads its bytes in reverse.
        // For example data[0..2] = [3, 2, 1] gives "1.2.3", and ChipReversion is built the same
        // way from bytes 6..8.
        DeviceInfo.Version = data[2] + "." + data[1] + "." + data[0];
        DeviceInfo.GroupID = data[3];
        DeviceInfo.ChipFamily = data[4];
        DeviceInfo.ChipVersion = data[5];
        DeviceInfo.ChipReversion = data[8] + "." + data[7] + "." + data[6];
        return new ResultInfo(true, "");
    }

    public ResultInfo GetDeviceInfo() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        // Reply bytes for this command are decoded by UpdateDeviceInfo.
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetDeviceInfo.getValue());
        System.out.println(EnumCMDSK3.GetDeviceInfo.name() + ":");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
        return resultInfo;
    }

    /**
     * Reads a 27-byte layout: a name in 0..8, a product id in 9..11, a serial number in 12..19,
     * the ear and mic counts in 20, and the other address in 21..26. EncodeDeviceInfo writes the
     * same layout back.
     */
    public ResultInfo UpdateDeviceInfo(int[] data) {
        int[] data1 = new int[9];
        System.arraycopy(data, 0, data1, 0, 9);
        String deviceName = HexUtil.bytesToCharString(data1);
        DeviceInfo.DeviceName = deviceName;
        // A 24-bit little-endian id; bytes [0x34, 0x12, 0x00] give 0x1234.
        DeviceInfo.ProductID = data[9] | data[10] << 8 | data[11] << 16;
        data1 = new int[8];
        System.arraycopy(data, 12, data1, 0, 8);
        String SerialNumber = HexUtil.bytesToCharString(data1);
        DeviceInfo.SerialNumber = SerialNumber;
        // Byte 20 packs two nibbles; 0x21 gives Ear 1 from the low nibble and MICNumber 2 from the
        // high one.
        DeviceInfo.Ear = data[20] & 0b00001111;
        DeviceInfo.MICNumber = (data[20] & 0b11110000) >> 4;
        data1 = new int[6];
        System.arraycopy(data, 21, data1, 0, 6);
        String OtherAddress = HexUtil.bytesToCharString(data1);
        // Converts the six address bytes to text and then inserts colons between its parts;
        // EncodeDeviceInfo strips those colons before turning the text back into bytes.
        DeviceInfo.OtherAddress = HexUtil.hexWithSeparator(OtherAddress, ":");

        return new ResultInfo(true, "");
    }

    public List<ResultInfo> SetDeviceInfo() {
        List<ResultInfo> results = new ArrayList<>();
        // The device info write gets an I2C status query, followed by a separate EEPROM
        // save-status read.
        results.add(EncodeDeviceInfo().AddInfo(GetI2CStatus()));
        results.add(ReadEEPROMSaveStatus());
        return results;
    }

    private ResultInfo EncodeDeviceInfo() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.SetDeviceInfo.getValue());

        // Layout: name [0..8], product id [9..11], serial number [12..19], MIC/ear [20], other address [21..26]
        int index = 0;
        int[] source = new int[9 + 3 + 8 + 1 + 6];
        // Name characters fill from index 0 and serial characters from 12. The fields are 9 and 8
        // characters wide, and shorter strings leave the trailing slots at zero.
        char[] deviceName = DeviceInfo.DeviceName.toCharArray();
        for (int i = 0; i < deviceName.length; i++)
            source[index++] = deviceName[i];
        source[9] = (DeviceInfo.ProductID & 0xff);
        source[10] = (DeviceInfo.ProductID & 0xff00) >> 8;
        source[11] = (DeviceInfo.ProductID & 0xff0000) >> 16;
        index = 12;
        char[] SerialNumber = DeviceInfo.SerialNumber.toCharArray();
        for (int i = 0; i < SerialNumber.length; i++)
            source[index++] = SerialNumber[i];
        // Ear has no mask, so it must fit 0..15 or it spills into the MICNumber nibble; Ear 1 with
        // MICNumber 2 packs to 0x21.
        source[20] = DeviceInfo.Ear | DeviceInfo.MICNumber << 4;
        // If the address text fails to parse, the exception is printed and caught, so bytes 21..26
        // stay zero while the frame is still encoded and sent.
        try {
            System.arraycopy(HexUtil.hexToBytes2(DeviceInfo.OtherAddress.replace(":", "")), 0, source, 21, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataTransfer.dataTransferForDSP.DataSection = source;
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
        return resultInfo;
    }

    public ResultInfo GetBinauralSynchronization() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetBinauralSynchronization.getValue());
        System.out.println(EnumCMDSK3.GetBinauralSynchronization.name() + ":");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
        return resultInfo;
    }

    public ResultInfo UpdateBinauralSynchronization(int[] data) {
        int index = 0;
        for (int i = 0; i < BinauralSynchronization.BatteryValue.length; i++) {
            // Each battery value joins two little-endian bytes; [0x10, 0x0E] gives 0x0E10. The
            // loop length comes from BatteryValue, so data must hold twice that many bytes plus
            // four.
            BinauralSynchronization.BatteryValue[i] = data[index++] | data[index++] << 8;
        }
        BinauralSynchronization.Threshold = data[index++];
        BinauralSynchronization.CheckPeriod = data[index++];
        BinauralSynchronization.PairingConfirmationEnabled = data[index++];
        // A flag counts as true only when its nibble equals exactly 1; 0x11 sets both flags, while
        // 0x10 sets volume sync only and 0x21 sets program sync to false.
        BinauralSynchronization.SyncPromgramEnabled = (data[index] & 0b00001111) == 1;
        BinauralSynchronization.SyncVolumeEnabled = (data[index] & 0b11110000) >> 4 == 1;
        return new ResultInfo(true, "");
    }


    public ResultInfo SetBinauralSynchronization() {
        // The binaural settings write is followed by an I2C status query.
        ResultInfo result = EncodeBinauralSynchronization();
        return result.AddInfo(GetI2CStatus());
    }

    public ResultInfo EncodeBinauralSynchronization() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.SetBinauralSynchronization.getValue());

        int index = 0;
        // A 24-slot frame that holds each battery value as two bytes plus four single bytes. It
        // fits only while BatteryValue has at most ten entries, and fewer entries leave trailing
        // zeros.
        int[] source = new int[24];
        for (int i = 0; i < BinauralSynchronization.BatteryValue.length; i++) {
            source[index++] = (BinauralSynchronization.BatteryValue[i] & 0xff);
            source[index++] = (BinauralSynchronization.BatteryValue[i] & 0xff00) >> 8;
        }
        source[index++] = BinauralSynchronization.Threshold;
        source[index++] = BinauralSynchronization.CheckPeriod;
        source[index++] = BinauralSynchronization.PairingConfirmationEnabled;
        // Inverse of the parse in UpdateBinauralSynchronization: program sync goes in the low
        // nibble and volume sync in the high one, so both enabled packs to 0x11.
        source[index++] = (BinauralSynchronization.SyncPromgramEnabled ? 1 : 0) | (BinauralSynchronization.SyncVolumeEnabled ? 1 : 0) << 4;

        dataTransfer.dataTransferForDSP.DataSection = source;
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDSK3.SetBinauralSynchronization.name();
        return resultInfo;
    }

    public ResultInfo GetCrossFrequency() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.Protocol = EnumProtocol.DSP;
        dataTransfer.NetAddress = EnumNetaddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.Get_Cross_Frequency.getValue());
        // The reply is decoded into bands by UpdateCrossFrequencyData.
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.Event = EnumCMDSK3.Get_Cross_Frequency.name();
        return resultInfo;
    }

    /**
     * source[0] is the band count and source[1..n] the bin count of each band. The list is cleared
     * first, so a second call replaces the earlier set. Example: [2, 3, 5] gives
     * band 0 as bins 0..3 from 200 Hz to bin 3's frequency, and band 1 as bins 3..8 from bin 3's
     * frequency to 8000 Hz.
     */
    public ResultInfo UpdateCrossFrequencyData(int[] source) {
        try {
            this.CrossFrequencys.clear();
            int binEnd = 1;
            double frequencyStart;
            double frequencyEnd;
            double[] binFrequencies = CrossFrequency.GetBinFrequencyList();
            // source[0] holds the band count, followed by the bin count of each band
            for (int band = 0; band < source[0]; band++) {
                int BinCount = source[band + 1];
                int binStart;
                // The first band is pinned to bin 0 and 200 Hz. Every later band starts at the bin
                // where the previous band ended, so the initial binEnd of 1 is never read.
                if (band == 0) {
                    frequencyStart = 200.0;
                    binStart = 0;
                } else {
                    frequencyStart = binFrequencies[binEnd];
                    binStart = binEnd;
                }
                binEnd = binStart + BinCount;
                // binEnd indexes the bin frequency table, so the running sum of bin counts must
                // stay inside its length. An index past the end throws and is handled by the catch
                // below.
                frequencyEnd = binFrequencies[binEnd];
                if (band + 1 == source[0]) {
                    frequencyEnd = 8000.0;
                }
                CrossFrequency crossFrequency = new CrossFrequency(binStart, binEnd, BinCount, frequencyStart, frequencyEnd);
                this.CrossFrequencys.add(crossFrequency);
            }
        } catch (Exception e) {
            // Bands added before the failure stay in the list, because it was cleared at the
            // start. An empty source array fails here too, while source[0] == 0 gives an empty
            // list and success.
            e.printStackTrace();
            return new ResultInfo(false, e.getMessage());
        }
        return new ResultInfo(true, "");
    }

    public String CrossFrequencyToString() {
        // Writes one line per band: its position, bin start, bin end, bin count, start frequency
        // and end frequency.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" \n ");
        int n = 0;
        for (CrossFrequency frequency : this.CrossFrequencys) {
            buffer.append(n++ + " " + frequency.BinStart + " " + frequency.BinEnd + " " + frequency.BinCount + " " + frequency.FrequencyStart + " " + frequency.FrequencyEnd + "\n  ");
        }
        return buffer.toString();
    }

    public ResultInfo DisconnectBluetooth() {
        return wirelessControl.DisconnectBluetooth();
    }

    public ResultInfo RestartBluetooth() {
        return wirelessControl.RestartBluetooth();
    }

    public void reset() {
        // Resets each memory in place, so ActivityMemory still points at the same object;
        // CrossFrequencys is left unchanged.
        for (int i = 0; i < memoryList.size(); i++) {
            memoryList.get(i).reset();
        }
        wirelessControl.ResetDefaultVolume();
        // Logs the whole state at error level, so the reset is visible in logcat.
        Log.e(TAG, "reset: \n " + toString());
    }


    @Override
    public String toString() {
        // Joins the cross-frequency table, then each memory in list order, then the wireless
        // control state.
        StringBuffer buffer = new StringBuffer();
        buffer.append(CrossFrequencyToString());
        for (int i = 0; i < memoryList.size(); i++) {
            buffer.append(memoryList.get(i).toString());
        }
        buffer.append(wirelessControl.toString());
        return buffer.toString();
    }
}
