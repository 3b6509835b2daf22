/*
 * Turns device settings into curves. GetWDRCGain evaluates one channel's piecewise-linear
 * input/output curve, and ConvertWDRCGainToBinGain spreads per-channel values over 32 fixed bins.
 * Interpolation resamples any point set onto a caller-given frequency list. It first calls
 * Interpolation_Base, which fills the static Base_Frequency and Base_dB arrays with a linear fit
 * every Density Hz up to Fs/2, then averages that grid around each requested frequency. Each
 * Interpolation call overwrites the grid left by the previous one.
 */
package com.cyralix.gsdk.graph;

import com.cyralix.gsdk.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk.device.modules.memory.Memory;

import java.util.ArrayList;

public class GraphUtils
{

    /**
     * Returns output level, not gain. Up to max(35, kenee25) the output is input plus RTS_25.
     * Between kenee25 and kenee55 it follows the line from (kenee25, kenee25+RTS_25) to (kenee55,
     * kenee55+RTS_55). Above kenee55 it extends the line through the kenee55 and kenee75 points
     * with no upper bound. Example: kenee25 45, kenee55 65, RTS_25 20 and RTS_55 10 give slope
     * 10/20 = 0.5, so input 55 yields 65 + 10*0.5 = 70.
     */
    public static  double GetWDRCGain(Memory activityMemory, int channel, double inputLevel)
    {
        double kenee25 = activityMemory.LTH.get(channel).Value;
        double kenee55 = activityMemory.MTH.get(channel).Value;
        double kenee75 = activityMemory.HTH.get(channel).Value;

        double RTS_25 = activityMemory.LLG.get(channel).Value;
        double RTS_55 = activityMemory.MLG.get(channel).Value;
        double RTS_75 = activityMemory.HLG.get(channel).Value;

        double AGCO = activityMemory.AGCO.get(channel).Value;

        double Alpha25 = 0;
        double softGain = Math.min(35, kenee25) - inputLevel;
        if (inputLevel <= 35)
        {
            // With Alpha25 at 0 the subtracted term is 0, so RTS_25 is unchanged; the cut is
            // capped at 6.
            RTS_25 = RTS_25 - Math.min(Alpha25 * softGain, 6);
        }
        double gain3 = 0;
        // 输入不超过35dB时始终按低段线性增益计算
        if (inputLevel <= 35 || inputLevel <= kenee25)
        {
            gain3 = RTS_25 + inputLevel;
        }
        else if (inputLevel <= kenee55)
        {
            double ratio = (RTS_25 + kenee25) +
                    (inputLevel - kenee25) / ((kenee55 - kenee25) / ((RTS_55 + kenee55) - (RTS_25 + kenee25)));
            gain3 = ratio;
        }
        else
        {
            // Dividing by run over rise multiplies by the slope between the kenee55 and kenee75
            // points, so kenee75 must differ from kenee55.
            double ratio = (RTS_55 + kenee55) +
                    (inputLevel - kenee55) / ((kenee75 - kenee55) / ((RTS_75 + kenee75) - (RTS_55 + kenee55)));
            gain3 = ratio;
        }
        return gain3;
    }

    /// <summary>
    /// WDRC增益转换为频谱线上32个刻度点的增益
    /// </summary>
    public static double[] ConvertWDRCGainToBinGain(ArrayList<CrossFrequency> c,final double[] WDRC_Each_Channel_Gain) {
        //EQ增益在GetFrequencyRespone中单独加上，该函数只做WDRC增益转换

        double[] Bin_Gain = new double[32];
        // flag is the channel being filled. It advances when a bin frequency passes that channel's
        // FrequencyEnd, so the list must be ordered and reach 7750 Hz, or get throws
        // IndexOutOfBoundsException.
        int flag = 0;
        double CrossFrequencyEnd = c.get(0).FrequencyEnd;
        double binhz=0;
        for (int k = 0; k < 32; k++) {
            if (k == 0) {
                binhz = 125;
            } else {
                binhz = k * 250;
            }


            if (binhz > CrossFrequencyEnd) {
                flag += 1;
                CrossFrequencyEnd = c.get(flag).FrequencyEnd;
            }
            // Example: if channel 0 ends at 1000, it fills bins 0 to 4 (125 to 1000 Hz), and bin 5
            // at 1250 moves to channel 1.
            Bin_Gain[k] = WDRC_Each_Channel_Gain[flag];
        }
        return Bin_Gain;
    }

    public static double[] Base_Frequency;
    public static double[] Base_dB;
    /**
     * Grid spacing in Hz; with Fs 16000 the grid has 16000/2/32 = 250 points at 32, 64, ... 8000
     * Hz.
     */
    public static  int Density = 32;
    public static  int Fs = 16000;

    /**
     * ds are ascending source frequencies and ds1 their values. abscissaList must be ascending
     * with at least six entries, or the final average starts before the grid.
     */
    public  static  double[] Interpolation(double[] ds, double[] ds1, double[] abscissaList) {
        Interpolation_Base(ds, ds1);

        double[] dBInterpolation = new double[abscissaList.length];

        double y = 0;

        // 前4个点直接取值
        dBInterpolation[0] = Base_dB[(int) Math.max((Math.round(abscissaList[0] / Density) - 1), 0)];
        // The first four points each take the one grid value nearest their frequency: 125/32
        // rounds to 4, giving index 3, the 128 Hz point.
        dBInterpolation[1] = Base_dB[(int) (Math.round(abscissaList[1] / Density) - 1)];
        dBInterpolation[2] = Base_dB[(int) (Math.round(abscissaList[2] / Density) - 1)];
        dBInterpolation[3] = Base_dB[(int) (Math.round(abscissaList[3] / Density) - 1)];

        int EndIndex = 0;
        // Each middle point averages the grid between the midpoints to its neighbours; for 140
        // between 137 and 145 both midpoints floor to 4, so only index 3 is used.
        for (int b = 4; b < abscissaList.length - 1; b++) {
            //获得起始点坐标
            int StartIndex = (int) Math.floor((abscissaList[b - 1] + abscissaList[b]) / 2 / Density);

            //获得结束点坐标
            EndIndex = (int) Math.floor((abscissaList[b] + abscissaList[b + 1]) / 2 / Density);

            //对指定频段求dB平均
            int num = 0;
            double dBSum = 0;
            for (int c = StartIndex - 1; c <= EndIndex - 1; c++) {
                dBSum += Base_dB[c];
                num++;
            }

            // The midpoints rise with an ascending list, so num is at least 1.
            y = dBSum / num;
            dBInterpolation[b] = y;
        }


        //插值后的最高点
        int StartIndex = EndIndex - 1;
        // dd is the grid length, so the last point averages from just below the final midpoint to
        // Fs/2; with the default list that is indices 245 to 249, 7872 to 8000 Hz.
        int dd = Fs / 2 / Density;

        //对指定频段求dB平均
        int num = 0;
        double dBSum = 0;
        for (int c = StartIndex; c <= dd - 1; c++) {
            dBSum += Base_dB[c];
            num++;
        }

        y = dBSum / num;
        dBInterpolation[abscissaList.length - 1] = y;


        return dBInterpolation;
    }


    /**
     * Fills the 250-point grid by linear interpolation and extends the first and last segments
     * straight past the data; Frequency needs at least two ascending points. Any exception is
     * printed and reported as false.
     */
    public static Boolean Interpolation_Base(double[] Frequency,double [] dB) {
        //默认插值到Fs/2
        int Base_Length = Fs / 2 / Density;

        double startHz = 0;
        double endHz = Frequency[0];

        int flagHz = 0;

        Base_Frequency = new double[Base_Length];
        Base_dB = new double[Base_Length];

        try
        {
            for (int m = 0; m < Base_Length; m++)
            {
                //频率（横轴）
                Base_Frequency[m] = Density * (m + 1);
                //获得少于最低插值值的散点
                if ((double)Density * (m + 1) <= Frequency[0])
                {
                    //分贝（纵轴）
                    Base_dB[m] = dB[0] - (dB[1] - dB[0]) / (Frequency[1] - Frequency[0])*(Frequency[0] - (double)Density * (m + 1));
                }
                else if ((double)Density * (m + 1) >= Frequency[Frequency.length - 1])
                {
                    Base_dB[m] = dB[Frequency.length - 1] - (dB[Frequency.length - 1] - dB[Frequency.length - 2]) / (Frequency[Frequency.length - 1] - Frequency[Frequency.length - 2])*(Frequency[Frequency.length - 1] - (double)Density * (m + 1));
                }
                else
                {
                    // Example with points 500 and 1000 Hz at 40 and 50: grid point 768 Hz gives
                    // 268/500*50 + 232/500*40 = 45.36.
                    if ((double)Density * (m + 1) > endHz)
                    {
                        // Advances to the first source point at or above the grid frequency; the
                        // first branch covers grid points up to Frequency[0], so flagHz is at
                        // least 1 here and dB[flagHz - 1] is valid.
                        while ((double)Density * (m + 1) > endHz)
                        {
                            startHz = endHz;
                            flagHz = flagHz+1;
                            endHz = Frequency[flagHz];
                        }
                    }


                    //插值公式：y = y0 + (x - x0) * (y1 - y0) / (x1 - x0)
                    Base_dB[m] = ((double)Density * (m + 1) - startHz) / (endHz - startHz) * dB[flagHz] +
                            (endHz - (double)Density * (m + 1)) / (endHz - startHz) * dB[flagHz - 1];

                }
            }

            return  true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

}
