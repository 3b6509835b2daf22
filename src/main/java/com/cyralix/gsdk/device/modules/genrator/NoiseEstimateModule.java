/*
 * Drives the DSP's noise estimate over the local DSP link. A start command and a read command are
 * encoded as DataTransfer requests, each built from the shared CommandDetails table. The decoded
 * replies come back as int arrays through UpdateNoiseEstimateLevel and UpdateNoiseEstimateStatus,
 * which store the level and the OK flag in the public fields.
 */
package com.cyralix.gsdk.device.modules.genrator;

import android.util.Log;

import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumErrorALG;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.ResultInfo;

public class  NoiseEstimateModule
{

	private static final String TAG = NoiseEstimateModule.class.getSimpleName();
    /// <summary>
	/// 噪声估计状态
	/// </summary>
	public boolean IsOK;

	/// <summary>
	/// 噪声估计电平
	/// </summary>
	public double NoiseEstimateLevelSPL;

	/// <summary>
	/// 获取噪声估计
	/// </summary>
	public ResultInfo GetNoiseEstimate()
	{
		// Sends the read request even when the start request failed. The read result is merged
		// into the start result with AddInfo.
		ResultInfo resultInfo = StartNoiseEstimate();
        return resultInfo.AddInfo(ReadNoiseEstimate());
	}

	/// <summary>
	/// 启动噪声估计
	/// </summary>
	public ResultInfo StartNoiseEstimate()
	{
		DataTransfer data = new DataTransfer();
		data.Protocol = EnumProtocol.DSP;
		data.NetAddress = EnumNetaddress.Local;
		// The command is taken from the shared CommandTables by its enum value. It is logged only
		// when Encoding reports success.
		data.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.StartNoiseEstimate.getValue());
		ResultInfo result = data.Encoding();
		if (result.Success){
			Log.d(TAG, data.toString());
		}
		return  result;
	}

	/// <summary>
	/// 获取噪声估计完成状态
	/// </summary>
	public ResultInfo ReadNoiseEstimate()
	{
		DataTransfer data = new DataTransfer();
		data.Protocol = EnumProtocol.DSP;
		data.NetAddress = EnumNetaddress.Local;
		data.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCMDSK3.ReadNoiseEstimate.getValue());
		ResultInfo result = data.Encoding();
		if (result.Success){
			Log.d(TAG, data.toString());
		}
		return  result;
	}

	/// <summary>
	/// 更新噪声评估电平
	/// </summary>
	public ResultInfo UpdateNoiseEstimateLevel(int[] data)
	{
		try
		{
			if (data == null)
			{
				return new ResultInfo(false, "Parsing failed, data is empty!");
			}

			if (data.length < 3)
			{
				return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
			}
			// Joins three values little-endian. For example, {0x10, 0x20, 0x01} gives 0x012010,
			// which is 73744.
			int level = (data[2] << 16) | (data[1] << 8) | data[0];

			// Scales by 255, so 73744 becomes about 289.19. The stored level changes only when
			// every earlier check passed.
			NoiseEstimateLevelSPL = level / (double)255;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return new ResultInfo(false, ex.getMessage());
		}

		// On success the result carries the computed level rather than a message.
		return new ResultInfo(true, NoiseEstimateLevelSPL);
	}

	/// <summary>
	/// 更新噪声估计状态
	/// </summary>
	public ResultInfo UpdateNoiseEstimateStatus(int[] data)
	{
		// Decodes the status code with the same three-value little-endian layout as the level.
		int level = (data[2] << 16) | (data[1] << 8) | data[0];
		EnumErrorALG algorithm = EnumErrorALG.get(level);
		if (algorithm == EnumErrorALG.OK)
		{
			IsOK = true;
		}
		else
		{
			IsOK = false;
		}

		// Returns success whatever the status was. Callers must read IsOK to learn the outcome.
		return new ResultInfo(true, "");
	}
}
