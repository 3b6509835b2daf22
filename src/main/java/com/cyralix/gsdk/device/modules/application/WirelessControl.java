package com.cyralix.gsdk.device.modules.application;

import android.util.Log;

import com.cyralix.gsdk.data.enums.EnumCMDMiddle;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumErrorALG;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.DataTransferForBT;
import com.cyralix.gsdk.data.info.DataTransferForError;
import com.cyralix.gsdk.data.info.ResultInfo;
import com.cyralix.gsdk.utils.HexUtil;
import com.cyralix.gsdk.utils.KeyUtil;

/**
 * Wireless module.
 * 无线模块
 */
public class WirelessControl {
	/**
	 * Is Mute
	 */
	public boolean IsMute;
	/**
	 * Is Mute MiC
	 */
	public boolean IsMuteMiC;
	/**
	 * Have a soft shutdowned
	 */
	public boolean SoftOffing;
	/**
	 * Verification by key required
	 */
	public boolean needVerifyByKey=false;
	/**
	 * Verification by press required
	 */
	public boolean needVerifyByPress=false;
	/**
	 * Random data used to calculate the verification key
	 */
	public int[] RandomData=new int[0];
	/**
	 * Verify: key verification passed
	 */
	public Boolean IsPass=false;
	/**
	 * Verify: whether the touch key is pressed
	 */
	public Boolean IsPress=false;
	/**
	 * Verify: whether pressing has started
	 */
	public Boolean IsPressStart=false;
	/**
	 * Lock Key
	 */
	public Boolean IsLock=false;
	/**
	 * Battery information
	 */
	public int BatteryLevel=0;
	/**
	 * Current storage site index
	 */
	public int MemoryIndex=0;
	/**
	 * Old Scene 
	 */
	public int SceneOldIndex=1;
	/**
	 * Scene
	 */
	public int SceneIndex=1;
	/**
	 * Volume
	 */
	public int VolumeIndex=0;
	/**
	 * Default Volume
	 */
	private int DefaultVolume=0;
	/**
	 * Volume
	 */
	public int Volume=0;
	/**
	 * Volume Step
	 */
	private int VolumeStep=2;
	/**
	 * VolumeMax
	 */
	private int VolumeMax=0;	
	/**
	 * VolumeMin
	 */
	private int VolumeMin=-32;
	/**
	 * Middle version number ALD-V1.0.0 
	 */
	public String MiddleVersion="ALD-V1.0.0";
	/**
	 * TAG
	 */
	private static final String TAG=WirelessControl.class.getSimpleName();
	
	/**
	 * Last error message
	 */
	private DataTransferForError LastError;
	
	public DataTransferForError getLastError(){
		// Reading hands back a copy and clears the stored error, so each error is delivered once.
		if(LastError==null)return null;
		DataTransferForError result= LastError.Clone();
		LastError=null;
		return result;
	}
	public void setLastError(DataTransferForError lastError){
		LastError=lastError;
	}
	
	/**
	 * Mute
	 * 
	 * @param mute
	 * true for Mute, false for UnMute
	 * @return Result information.
	 */
	public ResultInfo Mute(boolean mute){
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		EnumCMDSK3 cmd=mute?EnumCMDSK3.Mute:EnumCMDSK3.UnMute;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(cmd.getValue());
		ResultInfo result= transfer.Encoding();		
		if(result.Success){
			System.out.println(transfer.toString());
		}
		result.Event=cmd.name();
		return result;
	}
	
	/**
	 * MuteMic
	 * 
	 * @param mute
	 * true for Mute, false for UnMute
	 * @return Result information.
	 */
	public ResultInfo MuteMic(boolean mute){
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		EnumCMDSK3 cmd=mute?EnumCMDSK3.MuteMicrophone:EnumCMDSK3.UnMuteMicrophone;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(cmd.getValue());
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			Log.d(TAG, transfer.toString());
		}
		return result;
	}
	
	/**
	 * CMD_BLE_LOCK 
	 * 
	 * @param isLock
	 * Locked or not
	 * @return Result information.
	 */
	public ResultInfo LockKeyByBT(boolean isLock) {
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_LOCK);
		transfer.dataTransferForBT=dataTransferForBT;
		// The lock state is sent as a single element: 1 for locked, 0 for unlocked.
		transfer.dataTransferForBT.DataSection=new int[]{isLock ? 1 : 0};
		ResultInfo result= transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_LOCK.name();
		return result;
	}
	
	/**
	 * Lock key
	 * 锁定\解锁按键触发事件。
	 * 
	 * @param isLock
	 * True: Locks all physical buttons. 
	 * False: Unlock physical keys
	 * @return Result information.
	 */
	public ResultInfo LockKey(boolean isLock) {
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		EnumCMDSK3 cmd=isLock?EnumCMDSK3.LockKeyTriggerEvent:EnumCMDSK3.UnLockKeyTriggerEvent;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(cmd.getValue());
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			Log.d(TAG, transfer.toString());
		}
		result.Event=cmd.name();
		return result;
	}
	
	/**
	 * Get App-Volume Control
	 * @return Result information.
	 */
	public ResultInfo GetVolumeControl(){
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.Get_App_VolumeControl.getValue());
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			System.out.println(transfer.toString());
		}
		result.Event=EnumCMDSK3.Get_App_VolumeControl.name();
		return result;
	}
	
	/**
	 * Update App Volume Control
	 *  
	 * @param data
	 * Volume info.
	 * @return Result information.
	 */
	public ResultInfo UpdateVolumeControl(int[] data) {
		// Six bytes are required: volume (0 to 2), step (3), minimum (4) and maximum (5).
		if(data==null)return new ResultInfo(false,"Parsing failed, data is empty!");
		if(data.length<6)return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		// The volume arrives as a 24-bit little-endian two's-complement value in bytes 0 to 2, so
		// values at or above 0x800000 are folded to negatives. For example, bytes {0xF6, 0xFF,
		// 0xFF} give 0xFFFFF6, which becomes -10.
		Volume=(data[2]<<16)|(data[1]<<8)|data[0];
		if(Volume>=0x800000){
			Volume-=0x1000000;
		}
		VolumeStep=data[3];
		// Bytes 4 and 5 are signed 8-bit limits. For example, 0xE0 (224) becomes -32.
		int i=data[4];
		if(i>=128)i-=256;
		VolumeMin=i;
		i=data[5];
		if(i>=128)i-=256;		
		VolumeMax=i;
		// This must run after VolumeMin and VolumeMax are reassigned above so the index uses the
		// new range. Integer division truncates: Volume -10 with range -32..0 gives 22*10/32 = 6.
		// VolumeMax must differ from VolumeMin, or the division throws ArithmeticException.
		VolumeIndex=(Volume-VolumeMin)*10/(VolumeMax-VolumeMin);
		return new ResultInfo();
	}
	/**
	 * Set Default Volume
	 * @param volume
	 * The Volume
	 */
	public void SetDefaultVolume(int volume){
		DefaultVolume=volume;
	}
	/**
	 * Reset default Volume
	 */
	public void ResetDefaultVolume(){
		Volume=DefaultVolume;
		// The index is recomputed from the restored volume with the current range, using the same
		// truncating division as UpdateVolumeControl.
		VolumeIndex=(Volume-VolumeMin)*10/(VolumeMax-VolumeMin);
	}
	/**
	 * Changing the volume by volume index
	 * @param sound
	 * Volume index, from 0-10
	 * @return Result information.
	 */
	public ResultInfo ChangeVolume(int sound){
		// The stored index is the caller's value, not one recomputed from Volume. Recomputing -13
		// would give 19*10/32 = 5, so the two can disagree by one step.
		VolumeIndex=sound;
		// The index maps linearly onto VolumeMin..VolumeMax with truncation, and sound is not
		// clamped. Index 6 on -32..0 gives -32 + 192/10 = -13. Index 12 gives +6, which is above
		// VolumeMax.
		Volume=VolumeMin+(VolumeMax-VolumeMin)*sound/10;
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.Set_App_VolumeControl.getValue());
		// Both branches send the low 24 bits little-endian, the same layout UpdateVolumeControl
		// parses. For example, -13 is sent as {0xF3, 0xFF, 0xFF}.
		if(Volume<0){
			transfer.dataTransferForDSP.DataSection = new int[] {
					(Volume + 0x1000000) & 0xff, (Volume & 0xff00) >> 8, (Volume & 0xff0000) >> 16};
		}else{
			transfer.dataTransferForDSP.DataSection = new int[] {
					Volume & 0xff, (Volume & 0xff00) >> 8, (Volume & 0xff0000) >> 16 };
		}
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			Log.d(TAG, transfer.toString());
		}
		return result;
	}
	/**
	 * Change Volume Index
	 * @param sound Volume Index 0-10
	 */
	public void SetVolumeIndex(int sound){
		// This only updates local state; no command is built. Use ChangeVolume to send the new
		// volume.
		VolumeIndex=sound;
		Volume=VolumeMin+(VolumeMax-VolumeMin)*sound/10;
	}
	/**
	 * Set Volume Value
	 * @param sound Volume
	 */
	public void SetVolumeValue(int sound){
		Volume=sound;
		// This only updates local state. It uses the current VolumeMin..VolumeMax range, which
		// must not be empty.
		VolumeIndex=(Volume-VolumeMin)*10/(VolumeMax-VolumeMin);
	}
	/**
	 * Switch Storage site.
	 * @param changeover Site
	 * @return Result information.
	 */
	public ResultInfo SwitchOverProgram(int changeover){
		// MemoryIndex is updated before encoding, so it changes even if Encoding fails.
		MemoryIndex=changeover;
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.Switch_over_program.getValue());
		transfer.dataTransferForDSP.DataSection = new int[] {
				changeover };
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			Log.d(TAG, transfer.toString());
		}
		return result;
	}
	
	/**
	 * Switch Storage site to parameter space.
	 * @param changeover Site
	 * @return Result information.
	 */
	public ResultInfo SwitchProgramParam(int changeover){
		// As in SwitchOverProgram, MemoryIndex is set whether or not encoding succeeds.
		MemoryIndex=changeover;
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.SwitchToParameterSpace.getValue());
		transfer.dataTransferForDSP.DataSection = new int[] {
				changeover };
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			System.out.println(transfer.toString());
		}
		result.Event=EnumCMDSK3.SwitchToParameterSpace.name();
		return result;
	}
	
	/**
	 * Get the current memory site and volume.
	 * 
	 * @return Result information.
	 */
	public ResultInfo GetCurrentProgramAndVolume() {
		DataTransfer transfer =new DataTransfer();
		transfer.Protocol= EnumProtocol.DSP;
		transfer.NetAddress =EnumNetaddress.Local;
		transfer.dataTransferForDSP=CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.GetCurrentMemoryAndVolume.getValue());
		ResultInfo result= transfer.Encoding();
		if(result.Success){
			System.out.println(HexUtil.bytesToHex(result.data, " "));
		}
		result.Event=EnumCMDSK3.GetCurrentMemoryAndVolume.name();
		return result;
	}

	/**
	 * Update Current Program And Volume
	 * 
	 * @param data
	 * Site information.
	 * @return Result information.
	 */
	public ResultInfo UpdateCurrentProgramAndVolume(int[] data) {
		if (data == null)
			return new ResultInfo(false, "Parsing failed, data is empty!");
		// Five bytes are required: volume (0 to 2), memory index (3) and status flags (4).
		if (data.length < 5)
			return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		Volume = (data[2] << 16) | (data[1] << 8)
				| data[0];
		if (Volume >= 0x800000) {
			Volume -= 0x1000000;
		}
		// The index uses whatever range the last UpdateVolumeControl stored, or the -32..0
		// defaults if it has not run yet.
		VolumeIndex = (Volume - VolumeMin) * 10 / (VolumeMax - VolumeMin);
		MemoryIndex=data[3];
		// Byte 4 is a bit field: bit 0 is soft-off, bit 1 is volume changed, bit 2 is memory
		// changed. For example, 0x05 sets SoftOffing and MemoryChanged.
		SoftOffing=((data[4]&1)>>0)==1;
		VolumeChanged=((data[4]&2)>>1)==1;
		MemoryChanged=((data[4]&4)>>2)==1;
		return new ResultInfo(true,"");
	}
	/**
	 * VolumeChanged
	 */
	public boolean VolumeChanged;
	/**
	 * MemoryChanged
	 */
	public boolean MemoryChanged;
	/**
	 * SceneChanged
	 */
	public boolean SceneChanged;
	/**
	 * Update Current Volume
	 * 
	 * @param data
	 * Volume information.
	 * @return Result information.
	 */
	public ResultInfo UpdateCurrentVolume(int[] data) {
		if(data==null)return new ResultInfo(false,"Parsing failed, data is empty!");
		if(data.length<3)return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		Volume=(data[2]<<16)|(data[1]<<8)|data[0];
		if(Volume>=0x800000){
			Volume-=0x1000000;
		}
		VolumeIndex=(Volume-VolumeMin)*10/(VolumeMax-VolumeMin);
		return new ResultInfo(true,"");
	}
	/**
	 * Update Current Program
	 * 
	 * @param data
	 * Site
	 * @return Result information.
	 */
	public ResultInfo UpdateCurrentProgram(int[] data) {
		if(data==null)return new ResultInfo(false,"Parsing failed, data is empty!");
		if(data.length<1)return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		// The raw first byte becomes the memory index without any range check.
		MemoryIndex=data[0];
		return new ResultInfo(true,"");
	}

	/**
	 * Browsing Device
	 * @param key
	 * The Key
	 * @return Result information.
	 */
	public ResultInfo Connect(int key) { 
		DataTransfer transfer = new DataTransfer();
		transfer.Protocol = EnumProtocol.DSP;
		transfer.NetAddress = EnumNetaddress.Local;
		transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables
				.get(EnumCMDSK3.Connect.getValue());
		System.out.println(EnumCMDSK3.Connect.name()+":");
		// The key goes out high byte first, the reverse of the byte order used for received
		// values. Only its low 24 bits are sent. For example, 0x123456 is sent as {0x12, 0x34,
		// 0x56}.
		transfer.dataTransferForDSP.DataSection = new int[] {
				(key & 0xff0000) >> 16,
				(key & 0xff00) >> 8,
				key & 0xff
				};
		ResultInfo result = transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
		return result;
	}
	/**
	 * Update Connect Key
	 * @param data
	 * @return Result CMD
	 */
	public ResultInfo UpdateConnectKey (int[] data){
		// There is no null or length check here, so data needs at least three elements. The
		// 24-bit little-endian value is looked up as an error code, and anything but OK is
		// returned as a failure.
		int i=data[2]<<16|data[1]<<8|
				data[0];
		EnumErrorALG errorALG = EnumErrorALG.get(i);
		if (errorALG != EnumErrorALG.OK)
			return new ResultInfo(false, errorALG);
		return new ResultInfo(true,errorALG);
	}
	/**
	 * Whether to verify
	 * @return Result information.
	 */
	public ResultInfo IsNeedVerify() {
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_VERIFY);
		transfer.dataTransferForBT=dataTransferForBT;
		ResultInfo result= transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_VERIFY.name();
		return result;
	}
	/**
	 * Whether to update the state of the authentication.
	 * @param data
	 * Update the state of the authentication.
	 * @return Result information.
	 */
	public ResultInfo UpdateVerify(int[] data) {
		if(data==null)return new ResultInfo(false,"Parsing failed, data is empty!");
		if(data.length<2)return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		// Only the value 1 means verification is required; any other value clears the flag.
		needVerifyByKey=data[0]==1;
		needVerifyByPress=data[1]==1;
		return new ResultInfo(true,"","UpdateVerify");
	}
	/**
	 * Get Random Data
	 * @return Result information.
	 */
	public ResultInfo GetRandomData() {
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_RANDOM);
		transfer.dataTransferForBT=dataTransferForBT;
		ResultInfo result= transfer.Encoding();
		return result;
	}
	/**
	 * Update Random Data
	 * @param data
	 * Random Data
	 * @return Result information.
	 */
	public ResultInfo UpdateRandom(int[] data) {
		// The array reference is stored as given, not copied, and null is accepted. Later changes
		// to the caller's array therefore show up in CalculateKeys.
		RandomData=data; 
		return new ResultInfo(true,"");
	}
	/**
	 * GetBLEVerison
	 * @return Result information.
	 */
	public ResultInfo GetBLEVerison(){
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_VERSION);
		transfer.dataTransferForBT=dataTransferForBT;
		ResultInfo result= transfer.Encoding();
		return result;
	}
	/**
	 * UpdateBLEVerison
	 * @param data
	 * @return Result information.
	 */
	public ResultInfo UpdateBLEVerison (int[] data){
		// This replaces the default version string with the characters reported by the device.
		MiddleVersion = HexUtil.bytesToCharString(data);
		Log.d(TAG, "UpdateBLEVerison: "+HexUtil.bytesToCharString(data));
		return new ResultInfo(true,"");
	}
	
	/**
	 * DisconnectBluetooth
	 * @return Result information.
	 */
	public ResultInfo DisconnectBluetooth(){
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_Disconnect);
		transfer.dataTransferForBT=dataTransferForBT;
		ResultInfo result= transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_Disconnect.name();
		return result;
	}
	
	/**
	 * RestartBluetooth
	 * @return Result information.
	 */
	public ResultInfo RestartBluetooth(){
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_Restart);
		transfer.dataTransferForBT=dataTransferForBT;
		ResultInfo result= transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_Restart.name();
		return result;
	}
	
	/**
	 * CalculateKeys
	 * @return Result information.
	 */
	public ResultInfo CalculateKeys(){
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_KEY);
		transfer.dataTransferForBT=dataTransferForBT;
		// The key is derived from RandomData. Until UpdateRandom has stored a reply to
		// GetRandomData, this uses the initial empty array.
		int[] data=KeyUtil.userSafeKeySum(RandomData);
		transfer.dataTransferForBT.DataSection=data;
		ResultInfo result= transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_KEY.name();
		return result;
	}
	/**
	 * 密钥是否通过
	 * @param data
	 * @return Result information.
	 */
	public ResultInfo UpdateKeys(int[] data) {
		if(data==null)return new ResultInfo(false,"Parsing failed, data is empty!");
		if(data.length<1)return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		// Here 0 means the key was accepted. This is the opposite of the flags in UpdateVerify,
		// where 1 means set.
		IsPass=data[0]==0;
		return new ResultInfo(true,"","UpdateKeys");
	}
	
	/**
	 * SetTouchCONNECTION
	 * @return Result information.
	 */
	public ResultInfo SetTouchCONNECTION(int key){
		DataTransfer transfer=new DataTransfer();
		transfer.Protocol=EnumProtocol.BT;
		transfer.NetAddress=EnumNetaddress.Local;
		DataTransferForBT dataTransferForBT=
		new DataTransferForBT();
		dataTransferForBT.setCmdMiddle(EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION);
		// Unlike Connect, the key is sent as one unmasked element. The second element reflects the
		// press state from the last UpdateTouchConnecttion.
		int[] data=new int[] {key, IsPress ? 1 : 0 };
		transfer.dataTransferForBT=dataTransferForBT;
		transfer.dataTransferForBT.DataSection=data;
		ResultInfo result= transfer.Encoding();
		result.Event=EnumCMDMiddle.CMD_BLE_TOUCH_CONNECTION.name();
		return result;
	}
	// 是否触摸按下
	public ResultInfo UpdateTouchConnecttion(int[] data) {
		if(data==null)return new ResultInfo(false,"Parsing failed, data is empty!");
		if(data.length<1)return new ResultInfo(false,"Parsing failure, incorrect data (not enough length)!");
		// Only 1 counts as pressed. The result feeds the next SetTouchCONNECTION.
		IsPress=data[0]==1;
		return new ResultInfo(true,"","UpdateTouchConnecttion");
	}

	/**
	 * Update Mute
	 * @param data
	 * @return Result information.
	 */
	public ResultInfo UpdateMute(EnumCMDSK3 cmd,int[] data) {
		int i=data[2]<<16|data[1]<<8|
				data[0];
		EnumErrorALG errorALG = EnumErrorALG.get(i);
		if (errorALG == EnumErrorALG.OK){
			if(cmd==EnumCMDSK3.Mute){
				IsMute=true;
			}else if(cmd==EnumCMDSK3.UnMute){
				IsMute=false;
			}else
				return new ResultInfo(false,"Invalid command!");				
			return new ResultInfo(true,"");
		}
		return new ResultInfo(false,"Invalid command！");
	}
	
	/**
	 * Update MICMute
	 * @param data
	 * @return Result information.
	 */
	public ResultInfo UpdateMICMute(EnumCMDSK3 cmd,int[] data) {
		int i=data[2]<<16|data[1]<<8|
				data[0];
		EnumErrorALG errorALG = EnumErrorALG.get(i);
		if (errorALG == EnumErrorALG.OK){
			if(cmd==EnumCMDSK3.MuteMicrophone){
				IsMuteMiC=true;
			}else if(cmd==EnumCMDSK3.UnMuteMicrophone){
				IsMuteMiC=false; 
			}				
			else
				return new ResultInfo(false,"Invalid command!");
			return new ResultInfo(true,"");
		}
		return new ResultInfo(false,"Invalid command！");
	}
	/**
	 * Update Lock Key By BT
	 * @param data
	 * @return Result information.
	 */
	public ResultInfo UpdateLockKeyByBT(int[] data){
		// There is no null or length check. At least one element is required, and only 1 means
		// locked.
		IsLock=data[0]==1;
		return new ResultInfo(true,"");
	}
	
	/**
	 * Update Lock Key
	 * @param cmd
	 * @param data
	 * @return Result information.
	 */
	public ResultInfo UpdateLockKey(EnumCMDSK3 cmd,int[] data) {
		int i=data[2]<<16|data[1]<<8|
				data[0];
		EnumErrorALG errorALG = EnumErrorALG.get(i);
		if (errorALG == EnumErrorALG.OK){
			if(cmd==EnumCMDSK3.LockKeyTriggerEvent){
				IsLock=true;
			}else if(cmd==EnumCMDSK3.UnLockKeyTriggerEvent){
				IsLock=false;
			}
			else
				return new ResultInfo(false,"Invalid command!");
			return new ResultInfo(true,"");
		}
		return new ResultInfo(false,"Invalid command！");
	}
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(" \n WirelessControl: ");
		result.append("\n   ");
		result.append("MemoryIndex:" + MemoryIndex);
		result.append("; ");
		result.append("\n   ");	
		result.append("SceneOldIndex:" + SceneOldIndex);
		result.append("; ");
		result.append("\n   ");		
		result.append("SceneIndex:" + SceneIndex);
		result.append("; ");
		result.append("\n   ");		
		result.append("VolumeIndex:" + VolumeIndex);
		result.append("; ");
		result.append("\n   ");			
		result.append("VolumeMin:" + VolumeMin);
		result.append("; ");
		result.append("\n   ");			
		result.append("VolumeMax:" + VolumeMax);
		result.append("; ");
		result.append("\n   ");			
		result.append("Volume:" + Volume);
		result.append("; ");
		result.append("\n   ");
		result.append("VolumeStep:" + VolumeStep);
		result.append("; ");		
		result.append("\n   ");		
		result.append("MiddleVersion:" + MiddleVersion);
		result.append("; ");	
		result.append("\n   ");		
		result.append("BatteryLevel:" + BatteryLevel);
		result.append("; ");		
		return result.toString();
	}
}
