/*
 * Predicts a device's output frequency response at one input level. The calibration response,
 * speaker saturation points, per-channel WDRC gain, per-bin EQ and per-channel AGCO limits are
 * each mapped onto one default frequency grid and combined point by point. Channel values reach
 * the 32 bins through GraphUtils.ConvertWDRCGainToBinGain. Every curve is resampled by
 * GraphUtils.Interpolation, which keeps its working grid in static fields shared by all calls. The
 * calibration, memory and crossover fields must be set before either Get method runs.
 */
package com.cyralix.gsdk.graph;

import android.util.Log;

import com.cyralix.gsdk.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk.device.modules.memory.Calibration;
import com.cyralix.gsdk.device.modules.memory.Memory;
import com.cyralix.gsdk.device.modules.memory.Params;

import java.util.ArrayList;

public class FrequencyResponseGraph
{
    /**
     * Crossover bands are read in list order, so FrequencyEnd must rise from one entry to the next
     * for bins to map to channels left to right.
     */
    public ArrayList<CrossFrequency> CrossFrequencys;
    public Calibration calibration;
    public Memory ActivityMemory;
    /**
     * Offset added to every calibration output-response value before resampling; 0 leaves that
     * curve unchanged.
     */
    public int Volume=0;
    /**
     * load is the input level fed to each channel's WDRC curve; it is subtracted to get channel
     * gain and added back to the summed curve at the end.
     */
    public double[] GetFrequencyRespone( int load)
    {
        ArrayList<Params> outputFrequencyResponse = calibration.OutputFrequencyResponse;

        double[] targetlevel = new double[outputFrequencyResponse.size()];
        double[] freq = new double[outputFrequencyResponse.size()];
        for (int i = 0; i < outputFrequencyResponse.size(); i++)
        {

            targetlevel[i] = outputFrequencyResponse.get(i).Value + Volume;
            // Description holds the frequency as text; a non-numeric entry makes parseDouble throw
            // NumberFormatException and aborts the whole call.
            freq[i] = Double.parseDouble(outputFrequencyResponse.get(i).Description);
        }

        ArrayList<Params> speakerSaturationThreshold = calibration.SpeakerSaturationThreshold;
        double[] SaturationLevel = new double[speakerSaturationThreshold.size()];

        double[] FrequencySE = new double[speakerSaturationThreshold.size()];
        for (int i = 0; i < speakerSaturationThreshold.size(); i++)
        {
            SaturationLevel[i] = speakerSaturationThreshold.get(i).Value;
            FrequencySE[i] = Double.parseDouble(speakerSaturationThreshold.get(i).Description);
        }


        double[] ResponeInput = new double[ActivityMemory.ChannelCount];
        double[] load_newThr = new double[ActivityMemory.ChannelCount];
        double[] AgcGain = new double[ActivityMemory.ChannelCount];
        for (int i = 0; i < ActivityMemory.ChannelCount; i++)
        {
            ResponeInput[i] = GraphUtils.GetWDRCGain(ActivityMemory, i,(double) load);
            // GetWDRCGain returns an output level, so subtracting the input gives the channel
            // gain; output 80 at load 60 is a gain of 20.
            load_newThr[i] = ResponeInput[i] - load;
            AgcGain[i] = ActivityMemory.AGCO.get(i ).Value;
        }

        //获得频谱线上的增益
        double[] FrequencySpectrumLineGain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencys,load_newThr);

        for (int i = 0; i < FrequencySpectrumLineGain.length; i++)
        {
            // EQ is indexed by bin, not by channel, so it needs at least 32 entries to cover the
            // bin array.
            FrequencySpectrumLineGain[i] += ActivityMemory.EQ.get(i).Value;
        }

        double[] AGCOGain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencys,AgcGain);

        double[] FrequencyResponseGaininput = GraphUtils.Interpolation(freq, targetlevel, GetDefaultAbscissaList());

        //横轴转化为默认横坐标点
        double[] FrequencySE256 = GraphUtils.Interpolation(FrequencySE, SaturationLevel, GetDefaultAbscissaList());

        //获得频响曲线上增益
        double[] FrequencySpectrumLineGain256 = GraphUtils.Interpolation(GetBinGainAbscissaList(), FrequencySpectrumLineGain, GetDefaultAbscissaList());

        //AGCO横轴32点→默认横坐标点
        double[] AGCOGain256 = GraphUtils.Interpolation(GetBinGainAbscissaList(), AGCOGain, GetDefaultAbscissaList());

        // Every resampled array has the default grid's length, so index m refers to the same
        // frequency in each.
        double[] FrequencyResponseGain = new double[FrequencySpectrumLineGain256.length];
        for (int m = 0; m < FrequencyResponseGain.length; m++)
        {

            if (m == 83)
            {
                Log.e("2222","GetFrequencyRespone: ");
            }
            FrequencyResponseGain[m] = FrequencyResponseGaininput[m] + FrequencySpectrumLineGain256[m] + load;
            // The ceiling is the lower of the speaker saturation and AGCO values; writing it back
            // only changes this local array.
            AGCOGain256[m] = Math.min(FrequencySE256[m], AGCOGain256[m]);
            // Example: input curve 30, bin gain 15 and load 65 sum to 110; with saturation 115 and
            // AGCO 105 the ceiling is 105, so the point becomes 105.0, rounded to two decimals.
            FrequencyResponseGain[m] = Math.round(Math.min(FrequencyResponseGain[m], AGCOGain256[m]) * 100.0) / 100.0;
        }

        return FrequencyResponseGain;
    }

    /**
     * Returns the AGCO limits alone on the default grid, without the saturation ceiling that
     * GetFrequencyRespone applies.
     */
    public  double[] GetFrequencyResponeForAGCO(){
        double[] AgcGain = new double[ActivityMemory.ChannelCount];
        for (int i = 0; i < ActivityMemory.ChannelCount; i++)
        {
            AgcGain[i] = ActivityMemory.AGCO.get(i ).Value;
        }
        double[] AGCOGain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencys,AgcGain);
        //AGCO横轴32点→默认横坐标点
        double[] AGCOGain256 = GraphUtils.Interpolation(GetBinGainAbscissaList(), AGCOGain, GetDefaultAbscissaList());
        return  AGCOGain256;
    }

    //32个散点的横坐标
    public double[] GetBinGainAbscissaList()
    {
        // Paired index by index with the 32 bins from ConvertWDRCGainToBinGain; a new array is
        // built on each call, so callers may change it.
        double[] hzDistribute = new double[]{0,250, 500, 750, 1000, 1250, 1500, 1750, 2000, 2250, 2500, 2750, 3000,
                3250, 3500, 3750, 4000,4250, 4500, 4750, 5000, 5250, 5500, 5750, 6000, 6250, 6500, 6750, 7000, 7250,
                7500, 7750};
        return hzDistribute;
    }

    public double[] GetDefaultAbscissaList()
    {
        // Ascending from 125 to 8000 Hz, which meets Interpolation's need for at least six
        // ascending points; its last point is averaged up to Fs/2, here 8000.
        double[] abscissaList = new double[]{125, 130, 133, 137, 140, 145, 150, 155, 160, 165, 170, 175, 180, 185, 190,
                195, 200, 206, 212, 218, 224, 230, 237, 244, 250, 257, 265, 272, 280, 290,
                300, 307, 315, 325, 335, 345, 355, 365, 375, 387, 400, 412, 425, 437, 450,
                462, 475, 487, 500, 515, 530, 545, 560, 580, 600, 615, 630, 650, 670, 690,
                710, 730, 750, 775, 800, 825, 850, 875, 900, 925, 950, 975, 1000, 1030, 1060,
                1090, 1120, 1150, 1180, 1210, 1250, 1300, 1330, 1370, 1400, 1450, 1500, 1550, 1600,
                1650, 1700, 1750, 1800, 1850, 1900, 1950, 2000, 2060, 2120, 2180, 2240, 2300, 2370, 2440,
                2500, 2570, 2650, 2720, 2800, 2900, 3000, 3070, 3150, 3250, 3350, 3450, 3550, 3650, 3750, 3870,
                4000, 4120, 4250, 4370, 4500, 4620, 4750, 4870, 5000, 5150, 5300, 5450, 5600, 5800, 6000, 6150, 6300,
                6500, 6700, 6900, 7100, 7300, 7500, 7750, 8000};
        return abscissaList;
    }

}
