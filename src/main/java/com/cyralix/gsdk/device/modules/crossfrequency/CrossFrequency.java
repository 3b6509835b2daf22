/*
 * Holds one cross-frequency setting: a range of bins with its bin count and start and end
 * frequency, plus four variation values. It also offers a fixed list of bin center frequencies.
 * The two constructors and Clone only set the five range fields.
 */
package com.cyralix.gsdk.device.modules.crossfrequency;

public class CrossFrequency
{

	public int BinStart;
	public int BinEnd;
	public int BinCount;
	public double FrequencyStart;
	public double FrequencyEnd;


	public CrossFrequency(int binStart, int binEnd, int binCount, double frequencyStart, double frequencyEnd)
	{
		this.BinStart = binStart;
		this.BinEnd = binEnd;
		this.BinCount = binCount;
		this.FrequencyStart = frequencyStart;
		this.FrequencyEnd = frequencyEnd;
	}

	public CrossFrequency(){}


	/**
	 * Copies only the bin and frequency range fields, so the four Variation values on the copy
	 * stay at 0.0.
	 */
	public CrossFrequency Clone()
	{
		CrossFrequency crossFrequency = new CrossFrequency();
		crossFrequency.BinStart = this.BinStart;
		crossFrequency.BinEnd = this.BinEnd;
		crossFrequency.BinCount = this.BinCount;
		crossFrequency.FrequencyStart = this.FrequencyStart;
		crossFrequency.FrequencyEnd = this.FrequencyEnd;
		return crossFrequency;
	}

	/// <summary>
	/// 频点中心值
	/// </summary>
	public static double[] BinFrequencyList;


	/**
	 * Builds a new 32-entry array on every call and does not fill the static BinFrequencyList.
	 * Each entry is 125 + 250·i, the middle of a 250-wide band, so i = 0 gives 125 and i = 31
	 * gives 7875.
	 */
	public static double[] GetBinFrequencyList()
	{
		return new double[]{125, 375, 625, 875, 1125, 1375, 1625, 1875, 2125, 2375, 2625, 2875, 3125, 3375, 3625, 3875, 4125, 4375, 4625, 4875, 5125, 5375, 5625, 5875, 6125, 6375, 6625, 6875, 7125, 7375, 7625, 7875};
	}

	/// <summary>
	/// 移频
	/// </summary>
	public double VariationL;

	/// <summary>
	/// 移频
	/// </summary>
	public double VariationM;

	/// <summary>
	/// 移频
	/// </summary>
	public double VariationH;

	/// <summary>
	/// 移频
	/// </summary>
	public double VariationEQ;
}
