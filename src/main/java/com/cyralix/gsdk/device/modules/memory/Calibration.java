/*
 * Holds two 64-bin DSP calibration tables, a speaker saturation threshold and an output frequency
 * response, as lists of Params entries whose list position is the bin number. GetCalibrationData
 * builds an encoded DSP read command for one half of one table, either bins 0-47 or bins 48-63.
 * UpdateCalibrationData writes the integers returned for that half back into the matching bins.
 * The saturation values are copied as they are, while the frequency response values are turned
 * from unsigned bytes into signed numbers. Clone builds an independent copy of both tables, and
 * toString prints every bin's description and value.
 */
package com.cyralix.gsdk.device.modules.memory;

import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk.data.enums.EnumNetaddress;
import com.cyralix.gsdk.data.enums.EnumProtocol;
import com.cyralix.gsdk.data.info.CommandDetails;
import com.cyralix.gsdk.data.info.DataTransfer;
import com.cyralix.gsdk.data.info.ResultInfo;

import java.util.ArrayList;

/**
 * Calibrations details
 * */
public class Calibration {
	
	/**
	 * Calibrations details, filled with the default
	 * Speaker Saturation Threshold and Output Frequency Response tables
	 * */
	public Calibration() {
		// List order is the bin order: UpdateCalibrationData reaches entries by index, so entry i
		// must stay bin i, and all 64 entries must be present or Part2 updates run past the end.
		// Each entry takes a name, a frequency label string, the fixed pair -100 and 160, and a
		// per-bin number. The labels step by 100 from 200 to 5600, then jump irregularly (5600,
		// 5800, 5900, 6000, 6300, 6500, 6700, 7100, 7500, 8000), so a label cannot be worked out
		// from its index.
		this.SpeakerSaturationThreshold = new ArrayList<Params>();
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold0", "200", -100, 160, 110));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold1", "300", -100, 160, 110));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold2", "400", -100, 160, 110));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold3", "500", -100, 160, 111));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold4", "600", -100, 160, 111));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold5", "700", -100, 160, 111));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold6", "800", -100, 160, 111));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold7", "900", -100, 160, 111));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold8", "1000", -100, 160, 111));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold9", "1100", -100, 160, 112));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold10", "1200", -100, 160, 112));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold11", "1300", -100, 160, 112));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold12", "1400", -100, 160, 113));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold13", "1500", -100, 160, 113));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold14", "1600", -100, 160, 113));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold15", "1700", -100, 160, 114));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold16", "1800", -100, 160, 115));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold17", "1900", -100, 160, 116));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold18", "2000", -100, 160, 117));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold19", "2100", -100, 160, 118));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold20", "2200", -100, 160, 119));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold21", "2300", -100, 160, 120));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold22", "2400", -100, 160, 122));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold23", "2500", -100, 160, 123));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold24", "2600", -100, 160, 124));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold25", "2700", -100, 160, 123));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold26", "2800", -100, 160, 121));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold27", "2900", -100, 160, 120));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold28", "3000", -100, 160, 118));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold29", "3100", -100, 160, 117));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold30", "3200", -100, 160, 117));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold31", "3300", -100, 160, 116));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold32", "3400", -100, 160, 116));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold33", "3500", -100, 160, 116));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold34", "3600", -100, 160, 116));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold35", "3700", -100, 160, 117));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold36", "3800", -100, 160, 117));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold37", "3900", -100, 160, 117));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold38", "4000", -100, 160, 115));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold39", "4100", -100, 160, 113));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold40", "4200", -100, 160, 110));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold41", "4300", -100, 160, 108));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold42", "4400", -100, 160, 106));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold43", "4500", -100, 160, 105));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold44", "4600", -100, 160, 105));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold45", "4700", -100, 160, 104));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold46", "4800", -100, 160, 104));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold47", "4900", -100, 160, 103));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold48", "5000", -100, 160, 103));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold49", "5100", -100, 160, 104));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold50", "5200", -100, 160, 103));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold51", "5300", -100, 160, 103));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold52", "5400", -100, 160, 101));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold53", "5500", -100, 160, 100));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold54", "5600", -100, 160, 98));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold55", "5800", -100, 160, 94));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold56", "5900", -100, 160, 92));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold57", "6000", -100, 160, 90));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold58", "6300", -100, 160, 88));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold59", "6500", -100, 160, 87));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold60", "6700", -100, 160, 87));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold61", "7100", -100, 160, 86));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold62", "7500", -100, 160, 82));
		SpeakerSaturationThreshold.add(new Params("SpeakerSaturationThreshold63", "8000", -100, 160, 60));
		
		// Same 64 frequency labels in the same order as the saturation table, so index i means the
		// same bin in both lists. On every row the last argument is exactly 110 below the
		// saturation table's: bin 0 has 0 against 110, bin 24 has 14 against 124, and bin 63 has
		// -50 against 60. This is the only table with negative numbers, which matches the
		// signed-byte conversion done for it in UpdateCalibrationData.
		this.OutputFrequencyResponse = new ArrayList<Params>();
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse0", "200", -100, 160, 0));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse1", "300", -100, 160, 0));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse2", "400", -100, 160, 0));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse3", "500", -100, 160, 1));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse4", "600", -100, 160, 1));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse5", "700", -100, 160, 1));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse6", "800", -100, 160, 1));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse7", "900", -100, 160, 1));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse8", "1000", -100, 160, 1));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse9", "1100", -100, 160, 2));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse10", "1200", -100, 160, 2));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse11", "1300", -100, 160, 2));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse12", "1400", -100, 160, 3));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse13", "1500", -100, 160, 3));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse14", "1600", -100, 160, 3));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse15", "1700", -100, 160, 4));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse16", "1800", -100, 160, 5));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse17", "1900", -100, 160, 6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse18", "2000", -100, 160, 7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse19", "2100", -100, 160, 8));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse20", "2200", -100, 160, 9));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse21", "2300", -100, 160, 10));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse22", "2400", -100, 160, 12));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse23", "2500", -100, 160, 13));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse24", "2600", -100, 160, 14));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse25", "2700", -100, 160, 13));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse26", "2800", -100, 160, 11));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse27", "2900", -100, 160, 10));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse28", "3000", -100, 160, 8));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse29", "3100", -100, 160, 7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse30", "3200", -100, 160, 7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse31", "3300", -100, 160, 6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse32", "3400", -100, 160, 6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse33", "3500", -100, 160, 6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse34", "3600", -100, 160, 6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse35", "3700", -100, 160, 7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse36", "3800", -100, 160, 7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse37", "3900", -100, 160, 7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse38", "4000", -100, 160, 5));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse39", "4100", -100, 160, 3));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse40", "4200", -100, 160, 0));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse41", "4300", -100, 160, -2));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse42", "4400", -100, 160, -4));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse43", "4500", -100, 160, -5));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse44", "4600", -100, 160, -5));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse45", "4700", -100, 160, -6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse46", "4800", -100, 160, -6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse47", "4900", -100, 160, -7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse48", "5000", -100, 160, -7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse49", "5100", -100, 160, -6));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse50", "5200", -100, 160, -7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse51", "5300", -100, 160, -7));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse52", "5400", -100, 160, -9));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse53", "5500", -100, 160, -10));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse54", "5600", -100, 160, -12));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse55", "5800", -100, 160, -16));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse56", "5900", -100, 160, -18));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse57", "6000", -100, 160, -20));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse58", "6300", -100, 160, -22));		
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse59", "6500", -100, 160, -23));		
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse60", "6700", -100, 160, -23));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse61", "7100", -100, 160, -24));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse62", "7500", -100, 160, -28));
		OutputFrequencyResponse.add(new Params("OutputFrequencyResponse63", "8000", -100, 160, -50));
		
	}
	
	/** Speaker Saturation Threshold*/
	public ArrayList<Params> SpeakerSaturationThreshold;
	/** Output Frequency Response*/
	public ArrayList<Params> OutputFrequencyResponse;
	
	/** bin count*/
	private static final int BinCount = 64;
	
	/** Get Calibration Data 
	 *  @param EnumType the calibration block to read
	 *  */
	public ResultInfo GetCalibrationData(EnumDSPCalibration EnumType){
		// Maps each of the four calibration halves to its read command of the same name, for
		// example Output_Frequency_Response_Part2 to
		// Get_Calibration_Output_Frequency_Response_Part2. EnumType must not be null, because a
		// switch on a null enum throws NullPointerException.
		EnumCMDSK3 CMDSK3 = null;
		switch (EnumType) {
		case Speaker_Saturation_Threshold_Part1:
			CMDSK3 = EnumCMDSK3.Get_Calibration_Speaker_Saturation_Threshold_Part1; 
			break;
		case Speaker_Saturation_Threshold_Part2:
			CMDSK3 = EnumCMDSK3.Get_Calibration_Speaker_Saturation_Threshold_Part2; 
			break;
		case Output_Frequency_Response_Part1:
			CMDSK3 = EnumCMDSK3.Get_Calibration_Output_Frequency_Response_Part1; 
			break;
		case Output_Frequency_Response_Part2:
			CMDSK3 = EnumCMDSK3.Get_Calibration_Output_Frequency_Response_Part2; 
			break;
		}
		// Fills in the transfer before encoding it: DSP protocol, the local net address, and the
		// command entry looked up by the command's numeric value in the table kept by the shared
		// CommandDetails instance. This method only builds a request and never changes
		// SpeakerSaturationThreshold or OutputFrequencyResponse.
		DataTransfer transfer = new DataTransfer();
		transfer.Protocol = EnumProtocol.DSP;
		transfer.NetAddress = EnumNetaddress.Local;
		transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(CMDSK3.getValue());
		
		// The encoded result is tagged with the command constant's name, such as
		// Get_Calibration_Speaker_Saturation_Threshold_Part1, so the result can be told apart from
		// the other three calibration reads.
		ResultInfo info = transfer.Encoding();
		info.Event = CMDSK3.name();
		return info;
	}
	
	
	/** Update Calibration Data 
	 *  @param EnumType the calibration block to update
	 *  (Part1 holds bins 0-47, Part2 holds bins 48-63)
	 * @param data The data value
	 *  */
	 public ResultInfo UpdateCalibrationData(EnumDSPCalibration EnumType, int[] data) {
		 
		 // A Part1 block fills bins 0-47 from data[0..47], and a Part2 block fills bins 48-63 from
		 // data[0..15]. data must hold at least 48 or 16 elements respectively, or an
		 // ArrayIndexOutOfBoundsException is thrown after earlier bins have already changed.
		 // Elements past those counts are ignored, and a null EnumType or null data throws
		 // NullPointerException.
		 switch (EnumType) {
		 case Speaker_Saturation_Threshold_Part1:
			 // Saturation threshold values are stored unchanged with no sign conversion, so a
			 // received 200 stays 200 even though the constructor's defaults never go above 124.
			 for(int i = 0;i < 48;i++) SpeakerSaturationThreshold.get(i).Value = data[i];
			 break;
		 case Speaker_Saturation_Threshold_Part2:
			 // Offset of 48 maps the second block onto the upper bins: data[0] lands in bin 48
			 // (label "5000") and data[15] in bin 63 (label "8000").
			 for(int i = 0;i < 16;i++) SpeakerSaturationThreshold.get(i+48).Value = data[i];
			 break;
		 case Output_Frequency_Response_Part1:
			 // Each frequency response element is read as an unsigned byte and turned into its
			 // signed value. For example, 206 becomes 206 - 256 = -50, 128 becomes -128, and 127
			 // or less stays as it is. The subtraction writes back into the caller's array, so
			 // after this call data holds the signed numbers.
			 for(int i = 0;i < 48;i++) {
				 // bytes above 127 are signed values
				 if(data[i] > 127) {data[i] -= 256;}
				 OutputFrequencyResponse.get(i).Value = data[i];
			 }
			 break;
		 // Same signed-byte conversion as Part1, applied to data[0..15] and stored in bins 48-63.
		 // For example, data[15] = 206 sets bin 63 to -50.
		 case Output_Frequency_Response_Part2:
			 for(int i = 0;i < 16;i++) {
				 if(data[i] > 127) data[i] -= 256;
				 OutputFrequencyResponse.get(i+48).Value = data[i];
			 }
			 break;
		 }
		 // Always reports success with an empty message. No value is checked against a range, so
		 // any integer given is stored.
		 return new ResultInfo(true,"");
	}
	 
	/** get  new instance of the Calibration()*/
	public Calibration Clone() {
		// The constructor fills both tables with the 64 default entries. Both lists are then
		// replaced with empty ones, so the copy holds only the source's entries; appending to the
		// defaults would give 128 entries and shift every copied bin by 64. Each entry added is
		// the result of that entry's own Clone rather than the source object itself, and the
		// copy's size follows the source lists, not a fixed 64.
		Calibration calibration = new Calibration();
		calibration.SpeakerSaturationThreshold = new ArrayList<Params>();
		calibration.OutputFrequencyResponse = new ArrayList<Params>();
		for(int i = 0;i < this.SpeakerSaturationThreshold.size();i++)
			calibration.SpeakerSaturationThreshold.add(this.SpeakerSaturationThreshold.get(i).Clone());
		for(int i = 0;i < this.OutputFrequencyResponse.size();i++)
			calibration.OutputFrequencyResponse.add(this.OutputFrequencyResponse.get(i).Clone());
		return calibration;
	}
	
	/** Get the Calibration() details*/
	@Override
	public String toString() {
		// Writes one header per table, then one indented line per bin in list order, made of the
		// entry's Description and Value separated by a space. The output starts with a space,
		// newline and space before the heading.
		StringBuffer sb = new StringBuffer();
		sb.append(" \n ");
		sb.append("Calibration Details:");
		sb.append("\n   SpeakerSaturationThreshold:");
		for (Params p : SpeakerSaturationThreshold) sb.append("\n   " + p.Description + " " + p.Value);
		sb.append("\n   OutputFrequencyResponse:");
		for (Params p : OutputFrequencyResponse) sb.append("\n   " + p.Description + " " + p.Value);
		return sb.toString();
	}
}
