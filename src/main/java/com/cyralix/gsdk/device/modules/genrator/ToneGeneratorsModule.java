/*
 * Encodes a tone-play command for the local DSP. It takes a frequency index, a level and a
 * duration, either from the public fields or from explicit arguments. Both PlayTone overloads
 * build the same five-value payload, attach it to the TonePlay command from CommandDetails, and
 * return the Encoding result.
 */
package com.cyralix.gsdk.device.modules.genrator;

import android.util.Log;

import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.ResultInfo;

public class ToneGeneratorsModule
{

	private static final String TAG = ToneGeneratorsModule.class.getSimpleName();
    /// <summary>
	/// 频率索引
	/// </summary>
	public int FrequencyIndex;
	/// <summary>
	/// 信号电平
	/// </summary>
	public int Level;
	/// <summary>
	/// 播放时长
	/// </summary>
	public int Duration;

	/// <summary>
	/// 播放声音
	/// </summary>
	public ResultInfo PlayTone()
	{
		// Reads Duration, FrequencyIndex and Level, so set those fields before calling this
		// overload.
		DataTransfer data = new DataTransfer();
		data.Protocol = EnumProtocol.DSP;
		data.NetAddress = EnumNetaddress.Local;
		data.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.TonePlay.getValue());
		// The payload layout is duration as three little-endian bytes, then the frequency index,
		// then the level. For example, Duration 1000 (0x3E8) gives {0xE8, 0x03, 0x00, index,
		// level}, and bits above 24 are dropped.
		int[] result = new int[5];
		int temp = Duration;

		result[0] = (temp & 0xFF);
		result[1] = (temp & 0xFF00) >> 8;
		result[2] = (temp & 0xFF0000) >> 16;
		result[3] = FrequencyIndex;
		result[4] = Level;

		// The payload is attached to the command object returned by the table lookup before
		// encoding.
		data.dataTransferForDSP.DataSection = result;
		ResultInfo resultInfo = data.Encoding();
		if (resultInfo.Success){
			Log.d(TAG, data.toString());
		}
		return  resultInfo;
	}

	/// <summary>
	/// 播放声音
	/// </summary>
	/// <param name="frequencyIndex">频率</param>
	/// <param name="level">幅值</param>
	/// <param name="duration">播放时长</param>
	public ResultInfo PlayTone(int frequencyIndex, int level, int duration)
	{
		DataTransfer data = new DataTransfer();
		data.Protocol = EnumProtocol.DSP;
		data.NetAddress = EnumNetaddress.Local;
		data.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.TonePlay.getValue());
		int[] result = new int[5];
		int temp = duration;
		result[0] = (temp & 0xFF);
		result[1] = (temp & 0xFF00) >> 8;
		result[2] = (temp & 0xFF0000) >> 16;
		result[3] = frequencyIndex;
		result[4] = level;
		data.dataTransferForDSP.DataSection = result;
		ResultInfo resultInfo = data.Encoding();
		if (resultInfo.Success){
			Log.d(TAG, data.toString());
		}
		return  resultInfo;
	}


}
