/*
 * Fits device memory parameters to target curves by repeated correction. InitParam resamples the
 * targets onto the response graph's bin frequencies and resets the memory's gains, thresholds,
 * AGCO and EQ. Calculate then alternates WDRC gain and EQ corrections, and after that tunes AGCO
 * toward an MPO target derived from the audiogram. Each correction step rebuilds the response
 * curves from frequencyResponseGraph, takes target minus response per bin, averages it over each
 * band's bins with rounding up, and adds that to the matching memory value clamped to its Min/Max.
 * All state is shared through public fields, so the graph, audiogram arrays, TargetCurve,
 * TargetInput and CrossFrequencysForEQ must be set before Calculate.
 */
package com.cyralix.gsdk.bestfit;

import com.cyralix.gsdk.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk.device.modules.memory.Memory;
import com.cyralix.gsdk.graph.FrequencyResponseGraph;
import com.cyralix.gsdk.graph.GraphUtils;

import java.util.ArrayList;

public class CalculateHelper {
    /**
     * Audiogram frequencies, ascending; getMPOTarget reads the first 11 entries and
     * UpdateTargetCurve uses them as the x values of each target curve.
     */
    public double[] AugiogramFreList;
    /**
     * Thresholds parallel to AugiogramFreList; getMPOTarget reads the first 11.
     */
    public double[] ACAugiogram;
    public FrequencyResponseGraph frequencyResponseGraph;
    /**
     * Before InitParam each curve is sampled at AugiogramFreList; afterwards it is replaced in
     * place by its bin-frequency version, so InitParam must run only once per set of targets.
     * Entry k pairs with TargetInput[k] and FrequencyResponseCurve k.
     */
    public ArrayList<double[]> TargetCurve;
    /**
     * Rebuilt as a new list by every CalculateGraph call, one curve per TargetInput entry.
     */
    public ArrayList<double[]> FrequencyResponseCurve;
    public double[] BinFrequencyList;
    public ArrayList<CrossFrequency> CrossFrequencysForWDRC;
    /**
     * InitParam does not assign this, so it must be set before Calculate. Each band i drives EQ
     * slots 2i and 2i+1.
     */
    public ArrayList<CrossFrequency> CrossFrequencysForEQ;
    /**
     * At least three entries are needed: indices 0, 1 and 2 are read by InitParam and by every
     * difference step.
     */
    public int[] TargetInput = new int[] {};
    public Memory ActivityMemory;
    /**
     * The first loop runs WDRC+EQ at most twice. The second runs the MPO step at most six times,
     * stopping early once the error is small.
     */
    public void  Calculate(){
        InitParam();
        Boolean result = true;
        // Trace: after the first pass iCount is 0, so a second pass runs only if IsOK reports
        // remaining error. After the second pass iCount is -1, which forces a stop.
        int iCount = 1;
        while (true) {
            CalculateWDRC_TwoKnee();
            CalculateEQPark();
            iCount--;
            result = IsOK();
            if (iCount == -1) { result = false; }
            System.out.println("****** WDRC & EQ: [ " + iCount + " ]********");
            if (result == Boolean.FALSE) { break; }
        }
        // Counting down from 5, the check iCount == -1 first holds on the sixth call of
        // CalculateMPOPark.
        iCount = 5;
        result = true;
        double[] MPOTarget = getMPOTarget();
        while (true) {
            result = CalculateMPOPark(MPOTarget);
            iCount--;
            if (iCount == -1) { result = false; }
            System.out.println("****** MPO : [ " + iCount + " ]********");
            if (result == Boolean.FALSE) { break; }
        }
        // Refreshes FrequencyResponseCurve so callers read the response for the final memory
        // values.
        CalculateGraph();
    }
    /**
     * Runs one gain pass over the WDRC bands. The three differences belong to the three
     * TargetInput levels and correct LLG, MLG and HLG in the memory channel with the band's index,
     * so the band count must not exceed those lists.
     */
    public void CalculateWDRC_TwoKnee()
    {
        CalculateGraph();
        // Positive entries mean the response is below target at that bin, so adding the band mean
        // raises the gain.
        double[] DiffutoTarget = CalculateDiff(TargetCurve.get(0),FrequencyResponseCurve.get(0));
        double[] DiffmtoTarget = CalculateDiff(TargetCurve.get(1),FrequencyResponseCurve.get(1));
        double[] DifftohToTarget = CalculateDiff(TargetCurve.get(2),FrequencyResponseCurve.get(2));
        for (int i = 0; i < CrossFrequencysForWDRC.size(); i++)
        {
            CrossFrequency cf = CrossFrequencysForWDRC.get(i);
            double FrequencyStart = cf.FrequencyStart;
            double FrequencyEnd = cf.FrequencyEnd;
            ArrayList<Double> DiffList_U = new ArrayList<Double>();
            ArrayList<Double> DiffList_M = new ArrayList<Double>();
            ArrayList<Double> DiffList_H = new ArrayList<Double>();
            //最后一条曲线的情况
            if (i == CrossFrequencysForWDRC.size() - 1)
            {
                for (int j = 0; j < DiffutoTarget.length; j++)
                {
                    // The last band only takes bins from FrequencyStart up to the midpoint of its
                    // range. For example, with a 4000–8000 band only bins from 4000 to 6000 count.
                    // The break relies on BinFrequencyList being ascending.
                    if ((BinFrequencyList[j] >=FrequencyStart ) && (BinFrequencyList[j] <= (FrequencyEnd - (FrequencyEnd - FrequencyStart) / 2)))
                    {
                        DiffList_U.add(DiffutoTarget[j]);
                        DiffList_M.add(DiffmtoTarget[j]);
                        DiffList_H.add(DifftohToTarget[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }
            }
            //第一条曲线
            else if(i==0)
            {
                for (int j = 0; j < DiffutoTarget.length; j++)
                {
                    // Both ends are inclusive, so a bin lying exactly on a shared edge is averaged
                    // into both neighbouring bands.
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }

                    if ((BinFrequencyList[j] >= FrequencyStart) && (BinFrequencyList[j] <= FrequencyEnd))
                    {
                        DiffList_U.add(DiffutoTarget[j]);
                        DiffList_M.add(DiffmtoTarget[j]);
                        DiffList_H.add(DifftohToTarget[j]);
                    }
                }
            }

            //中间曲线
            else
            {
                if (i == 2) { System.out.println("******"); }

                if (i == 3) { System.out.println("******"); }

                if (i == 4) { System.out.println("******"); }
                for (int j = 0; j < DiffutoTarget.length; j++)
                {
                    if ((BinFrequencyList[j] >= FrequencyStart) && (BinFrequencyList[j] <= FrequencyEnd))
                    {
                        DiffList_U.add(DiffutoTarget[j]);
                        DiffList_M.add(DiffmtoTarget[j]);
                        DiffList_H.add(DifftohToTarget[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }

            }
            // Mean_weight returns NaN for a band with no bins. Math.min and Math.max carry that
            // NaN into the stored value.
            cf.VariationL = Mean_weight(DiffList_U);
            cf.VariationM = Mean_weight(DiffList_M);
            cf.VariationH = Mean_weight(DiffList_H);
            if (i == 1) { System.out.println("******"); }
            // The new value is the old one plus the correction, limited first by Max and then by
            // Min.
            double dLLg = Math.max(Math.min(ActivityMemory.LLG.get(i).Value + cf.VariationL, ActivityMemory.LLG.get(i).Max), ActivityMemory.LLG.get(i).Min);
            double dMLg = Math.max(Math.min(ActivityMemory.MLG.get(i).Value + cf.VariationM, ActivityMemory.MLG.get(i).Max), ActivityMemory.MLG.get(i).Min);
            double dHLg = Math.max(Math.min(ActivityMemory.HLG.get(i).Value + cf.VariationH, ActivityMemory.HLG.get(i).Max), ActivityMemory.HLG.get(i).Min);
            // Forces gain never to rise with input level: LLG ≥ MLG ≥ HLG. For example, LLG 20 and
            // MLG 22 become MLG 20, and HLG 25 then becomes 20 as well.
            if (dMLg > dLLg)
            {
                dMLg = dLLg;
            }
            if (dHLg > dMLg)
            {
                dHLg = dMLg;
            }
            ActivityMemory.LLG.get(i).SetValue(dLLg);
            ActivityMemory.MLG.get(i).SetValue(dMLg);
            ActivityMemory.HLG.get(i).SetValue(dHLg);

        }

    }

    /**
     * Runs one EQ pass. It averages the low and mid level differences per EQ band and shifts each
     * band's pair of EQ slots by the rounded-up mean.
     */
    public void CalculateEQPark()
    {
        CalculateGraph();
        double[] DiffutoTarget = CalculateDiff(TargetCurve.get(0),FrequencyResponseCurve.get(0));
        double[] DiffmtoTarget = CalculateDiff(TargetCurve.get(1),FrequencyResponseCurve.get(1));
        double[] DifftohToTarget = CalculateDiff(TargetCurve.get(2),FrequencyResponseCurve.get(2));
        double[] Diffwtow = new double[DiffutoTarget.length];

        for (int i = 0; i < Diffwtow.length; i++)
        {
            // Low and mid levels weigh half each and the high level weighs nothing. For example,
            // differences 4, 2 and 10 give 3.
            Diffwtow[i] = (DiffutoTarget[i]) * 0.5 + DiffmtoTarget[i] * 0.5 + DifftohToTarget[i] * (0d);
        }
        for (int i = 0; i < CrossFrequencysForEQ.size(); i++)
        {
            CrossFrequency cf = CrossFrequencysForEQ.get(i);
            double FrequencyStart = cf.FrequencyStart;
            double FrequencyEnd = cf.FrequencyEnd;
            ArrayList<Double> Difflist = new ArrayList<Double>();
            if (i == CrossFrequencysForEQ.size() - 1)
            {
                for (int j = 0; j < Diffwtow.length; j++)
                {
                    if ((BinFrequencyList[j] >= FrequencyStart) && (BinFrequencyList[j] <= (FrequencyEnd - (FrequencyEnd - FrequencyStart) / 2)))
                    {
                        Difflist.add(Diffwtow[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }
            }
            else if(i==0)
            {
                for (int j = 0; j < Diffwtow.length; j++)
                {
                    // The first band collects every bin from 0 upward rather than from its own
                    // FrequencyStart.
                    if ((BinFrequencyList[j] >= 0) && (BinFrequencyList[j] <= FrequencyEnd))
                    {
                        Difflist.add(Diffwtow[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }
            }
            else
            {
                for (int j = 0; j < Diffwtow.length; j++)
                {
                    if ((BinFrequencyList[j] >= FrequencyStart) && (BinFrequencyList[j] <= FrequencyEnd))
                    {
                        Difflist.add(Diffwtow[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }
            }
            cf.VariationEQ = Mean_weight(Difflist);
            // The correction is based on the even slot's current value only. Both slots of the
            // pair then receive the same result, so the EQ list needs two entries per band.
            double dEQ = Math.max(Math.min(ActivityMemory.EQ.get(i * 2).Value + cf.VariationEQ, ActivityMemory.EQ.get(i * 2).Max), ActivityMemory.EQ.get(i * 2).Min);
            ActivityMemory.EQ.get(i * 2).SetValue(dEQ);
            ActivityMemory.EQ.get(i * 2 + 1).SetValue(dEQ);


        }
    }
    /**
     * Moves each WDRC band's AGCO toward the interpolated MPO target using the same band bin
     * selection as the gain pass. It returns true while the remaining error is still too large.
     */
    public Boolean CalculateMPOPark( double [] MPOTarget)
    {
        double[] FrequencyList = new double[] { 125d, 160d, 200d, 250d, 315d, 400d, 500d, 630d, 800d, 1000d, 1250d, 1600d, 2000d, 2500d, 3150d, 4000d, 5000d, 6300d, 8000d };
        Boolean result =false;
        CalculateGraph();
        // The target is defined at 19 fixed frequencies from 125 to 8000 and is read back at each
        // bin frequency.
        double[] MPOTarget_Bin = Liner_interp(FrequencyList, MPOTarget, BinFrequencyList);
        double[] MPO = frequencyResponseGraph.GetFrequencyResponeForAGCO();
        double[] Diff= CalculateDiff(MPOTarget_Bin, MPO);
        for (int i = 0; i < CrossFrequencysForWDRC.size(); i++)
        {
            CrossFrequency cf = CrossFrequencysForWDRC.get(i);
            double FrequencyStart = cf.FrequencyStart;
            double FrequencyEnd = cf.FrequencyEnd;
            ArrayList<Double> DiffList = new ArrayList<Double>();
            if (i == CrossFrequencysForWDRC.size() - 1)
            {
                for (int j = 0; j < Diff.length; j++)
                {
                    if ((BinFrequencyList[j] >= FrequencyStart) && (BinFrequencyList[j] <= (FrequencyEnd - (FrequencyEnd - FrequencyStart) / 2)))
                    {
                        DiffList.add(Diff[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }

            }
            else if(i==0)
            {
                for (int j = 0; j < Diff.length; j++)
                {
                    if ((BinFrequencyList[j] >= 0) && (BinFrequencyList[j] <= FrequencyEnd))
                    {
                        DiffList.add(Diff[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }
            }
            else
            {
                for (int j = 0; j < Diff.length; j++)
                {
                    if ((BinFrequencyList[j] >= FrequencyStart) && (BinFrequencyList[j] <= FrequencyEnd))
                    {
                        DiffList.add(Diff[j]);
                    }
                    if (BinFrequencyList[j] > FrequencyEnd)
                    {
                        break;
                    }
                }
            }
            double Mpo = Math.max(Math.min(ActivityMemory.AGCO.get(i).Value + Mean_weight(DiffList), ActivityMemory.AGCO.get(i).Max), ActivityMemory.AGCO.get(i).Min);
            // Stored through the Value field directly, unlike the other parameters, which go
            // through SetValue.
            ActivityMemory.AGCO.get(i).Value = Mpo;
        }
        CalculateGraph();
        MPO = frequencyResponseGraph.GetFrequencyResponeForAGCO();
        Diff = CalculateDiff(MPOTarget_Bin, MPO);
        for (int k = 0; k < Diff.length; k++)
        {
            Diff[k] = Math.abs(Diff[k]);
        }
        double aver = Average(Diff);
        double max = Max(Diff);
        // Converged means the mean absolute error is below 1 and no bin's error reaches 3. False
        // here tells Calculate to stop.
        if (aver < 1d && max < 3d)
        {
            result = false;
        }
        else
        {
            result = true;
        }
        return result;
    }
    /**
     * Returns true while the fit is not yet good enough, which is the condition Calculate uses to
     * keep iterating.
     */
    private Boolean IsOK()
    {
        Boolean result =false;
        CalculateGraph();
        double[] Diff_U = CalculateDiff(TargetCurve.get(0),FrequencyResponseCurve.get(0));
        double[] Diff_M = CalculateDiff(TargetCurve.get(1),FrequencyResponseCurve.get(1));
        double[] Diff_H = CalculateDiff(TargetCurve.get(2),FrequencyResponseCurve.get(2));
        double[] Average = new double[Diff_U.length];
        for (int i = 0; i < Average.length; i++)
        {
            // Equal 0.33 weights give a mean scaled by 0.99. For example, absolute errors 1, 2 and
            // 3 give 1.98.
            Average[i] = Math.abs(Diff_U[i]) * 0.33 + Math.abs(Diff_M[i]) * 0.33 + Math.abs(Diff_H[i]) * 0.33;
        }
        double aver = Average(Average);
        double max = Max(Average);
        if (aver < 1d && max < 3d)
        {
            result = false;
        }
        else
        {
            result = true;
        }

        return result;

    }
    /**
     * An empty array gives 0/0, which is NaN.
     */
    public static double Average(double[] a){

        double sum = 0;
        for (double data : a) {
            sum += data;            //把所有数累加
        }
        double ave = sum * 1.0 / a.length;     //算出平均值
        return ave;

    }
    /**
     * Starts from 0, so it returns 0 for an empty array or one with only negative values. Callers
     * pass absolute values.
     */
    public static double Max(double[] array) {
        double a = 0;
        for (double tmp : array)

            //iterate through each value in array
            if (a <= tmp) {
                a = tmp;
            }
// copy the value to a if the temp value is bigger than a
        return a;
    }
    /**
     * Result length follows d1, so d2 must be at least as long. Entries are d1 minus d2.
     */
    private double[] CalculateDiff(double[] d1, double[] d2)
    {
        double[] Diff = new double[d1.length];
        for (int i = 0; i < d1.length; i++)
        {
            Diff[i] = (d1[i] - d2[i]);
        }

        return Diff;
    }
    /**
     * For each of 19 frequencies, takes the larger of two straight lines in the interpolated
     * threshold and lowers the result by a term that grows with ChannelCount.
     */
    public double[] getMPOTarget(){
        //计算MPO的方法
        double[] FrequencyList = new double[] { 125d, 160d, 200d, 250d, 315d, 400d, 500d, 630d, 800d, 1000d, 1250d, 1600d, 2000d, 2500d, 3150d, 4000d, 5000d, 6300d, 8000d };
        double[] AddMPO1 = new double[19];
        double[] MPOSlope1 = new double[] { 0.25d, 0.25d, 0.25d, 0.25d, 0.258d, 0.267d, 0.275d, 0.28d, 0.287d, 0.295d, 0.288d, 0.28d, 0.27d, 0.262d, 0.26d, 0.24d, 0.24d, 0.24d, 0.24d };
        double[] MPOSlope2 = new double[] { 0.71d, 0.71d, 0.71d, 0.71d, 0.697d, 0.683d, 0.67d, 0.63d, 0.582d, 0.525d, 0.522d, 0.519d, 0.515d, 0.512d, 0.51d, 0.505d, 0.505d, 0.505d, 0.505d };
        double[] MPOlimit = new double[19];
        double[] samplefrequency = new double[11];
        double[] sampleAC = new double[11];
        // Requires both audiogram arrays to hold at least 11 entries, with ascending frequencies
        // for the interpolation.
        for (int i = 0; i < 11; i++)
        {
            samplefrequency[i] = AugiogramFreList[i];
            sampleAC[i] = ACAugiogram[i];
        }
        double[] LinearAC = new double[19];
        double LinearMPO = 0d;
        // These assignments repeat the values the slope arrays were already initialised with.
        // MPOlimit and AddMPO1 get their only values here.
        MPOlimit[0] = 88.9d;
        AddMPO1[0] = 61.3d;
        MPOSlope1[0] = 0.25d;
        MPOSlope2[0] = 0.71d;

        MPOlimit[1] = 88.9d;
        AddMPO1[1] = 61.3d;
        MPOSlope1[1] = 0.25d;
        MPOSlope2[1] = 0.71d;

        MPOlimit[2] = 88.9d;
        AddMPO1[2] = 61.3d;
        MPOSlope1[2] = 0.25d;
        MPOSlope2[2] = 0.71d;

        MPOlimit[3] = 88.9d;
        AddMPO1[3] = 61.3d;
        MPOSlope1[3] = 0.25d;
        MPOSlope2[3] = 0.71d;

        MPOlimit[4] = 90.53d;
        AddMPO1[4] = 64.27d;
        MPOSlope1[4] = 0.258d;
        MPOSlope2[4] = 0.697d;

        MPOlimit[5] = 92.17d;
        AddMPO1[5] = 67.23d;
        MPOSlope1[5] = 0.267d;
        MPOSlope2[5] = 0.683d;

        MPOlimit[6] = 93.8d;
        AddMPO1[6] = 70.2d;
        MPOSlope1[6] = 0.275d;
        MPOSlope2[6] = 0.67d;

        MPOlimit[7] = 94.07d;
        AddMPO1[7] = 73.2d;
        MPOSlope1[7] = 0.28d;
        MPOSlope2[7] = 0.63d;

        MPOlimit[8] = 94.41d;
        AddMPO1[8] = 76.87d;
        MPOSlope1[8] = 0.287d;
        MPOSlope2[8] = 0.582d;

        MPOlimit[9] = 94.8d;
        AddMPO1[9] = 81.2d;
        MPOSlope1[9] = 0.295d;
        MPOSlope2[9] = 0.525d;

        MPOlimit[10] = 95.75d;
        AddMPO1[10] = 81.91d;
        MPOSlope1[10] = 0.288d;
        MPOSlope2[10] = 0.522d;

        MPOlimit[11] = 96.98d;
        AddMPO1[11] = 82.84d;
        MPOSlope1[11] = 0.28d;
        MPOSlope2[11] = 0.519d;

        MPOlimit[12] = 98.4d;
        AddMPO1[12] = 83.9d;
        MPOSlope1[12] = 0.27d;
        MPOSlope2[12] = 0.515d;

        MPOlimit[13] = 98.72d;
        AddMPO1[13] = 83.93d;
        MPOSlope1[13] = 0.262d;
        MPOSlope2[13] = 0.512d;

        MPOlimit[14] = 99.1d;
        AddMPO1[14] = 83.95d;
        MPOSlope1[14] = 0.26d;
        MPOSlope2[14] = 0.51d;

        MPOlimit[15] = 99.6d;
        AddMPO1[15] = 84d;
        MPOSlope1[15] = 0.24d;
        MPOSlope2[15] = 0.505d;

        MPOlimit[16] = 99.6d;
        AddMPO1[16] = 84d;
        MPOSlope1[16] = 0.24d;
        MPOSlope2[16] = 0.505d;

        MPOlimit[17] = 99.6d;
        AddMPO1[17] = 84d;
        MPOSlope1[17] = 0.24d;
        MPOSlope2[17] = 0.505d;

        MPOlimit[18] = 99.6d;
        AddMPO1[18] = 84d;
        MPOSlope1[18] = 0.24d;
        MPOSlope2[18] = 0.505d;

        LinearAC = Liner_interp(samplefrequency, sampleAC, FrequencyList);
        double[] MPO = new double[19];

        for (int i = 0; i < 19; i++)
        {
            MPO[i] = 0d;
        }
        // For example, ChannelCount 10 gives (1·23 + 4)·0.25 = 6.75.
        LinearMPO = (Math.log10(ActivityMemory.ChannelCount) * 23d + 4d) * 0.25;
        double dbGain = 0d;
        for (int i = 0; i < 19; i++)
        {
            // MPO[i] is still 0 here, so the 0.875 term adds nothing. At index 0 with threshold
            // 40: max(88.9 + 10, 61.3 + 28.4) − 6.75 = 92.15 for ChannelCount 10.
            dbGain = Math.max(MPOlimit[i] + MPOSlope1[i] * LinearAC[i], AddMPO1[i] + MPOSlope2[i] * LinearAC[i]) + MPO[i] * 0.875 - LinearMPO;
            MPO[i] = dbGain;
        }
        return MPO;
    }

    /**
     * Returns null when x and y differ in length. Otherwise it reads a piecewise-linear table
     * built over positions 1..12125 at each v.
     */
    public static  double[] Liner_interp(double[] x, double[] y, double[] v)
    {
        if (x.length != y.length) { return null; }
        double[] result = new double[v.length];
        double[] InterpResult = Matlab_Interp(x, y, 12125, 1);
        for (int i = 0; i < v.length; i++)
        {
            // Truncates v, then shifts by one because table entry n−1 holds position n. For
            // example, v = 1000.7 gives k = 999, which is the value at 1000. Out-of-range k is
            // clamped to the table ends.
            int k = (int)(v[i] - 1d);
            if (k < 0) { k = 0; }
            if (k > InterpResult.length - 1) { k = InterpResult.length - 1; }
            result[i] = InterpResult[k];
        }
        return result;
    }

    /**
     * Builds the value at every integer position 1..endpoint, with interval 1 as called here. x
     * must be strictly ascending, below endpoint and at least 1 apart, because Flag moves on by
     * only one segment per step and equal x values divide by zero.
     */
    public static double[] Matlab_Interp(double[] x, double[] y, int endpoint, int interval)
    {
        double[] a = new double[(int)(endpoint / interval)];
        int Flag = 1;
        double[] sampleX = new double[x.length + 1];
        for (int i = 0; i < x.length; i++)
        {
            sampleX[i] = x[i];
        }
        // Appending (endpoint, last y) holds the curve flat beyond the last sample. Positions
        // before x[0] extend the first segment's slope.
        sampleX[sampleX.length - 1] = endpoint;
        double[] sampleY = new double[y.length + 1];
        for (int i = 0; i < y.length; i++)
        {
            sampleY[i] = y[i];
        }
        sampleY[sampleY.length - 1] = y[y.length - 1];
        // one sample per unit step, regardless of interval
        for (int i = 0; i < endpoint; )
        {
            i += 1;
            // Flag indexes the segment end. It advances once position i passes the current right
            // knot.
            if (i <= sampleX[Flag])
            {
                a[i - 1] = sampleY[Flag - 1] + (sampleY[Flag] - sampleY[Flag - 1]) / (sampleX[Flag] - sampleX[Flag - 1]) * (i - sampleX[Flag - 1]);
            }
            else
            {
                Flag = Flag + 1;
                a[i - 1] = sampleY[Flag - 1] + (sampleY[Flag] - sampleY[Flag - 1]) / (sampleX[Flag] - sampleX[Flag - 1]) * (i - sampleX[Flag - 1]);
            }
        }
        return a;

    }
    /**
     * Resamples each target curve onto the graph's abscissa and offsets it by its TargetInput
     * level. TargetInput must have at least as many entries as TargetCurve.
     */
    private void UpdateTargetCurve() {
        double[] FrequencyResponseCurve_Bin = frequencyResponseGraph.GetDefaultAbscissaList();
        for (int i = 0; i < TargetCurve.size(); i++) {
            double[] TargetCurve_Bin = GraphUtils.Interpolation(AugiogramFreList, TargetCurve.get(i), FrequencyResponseCurve_Bin);
            for (int j = 0; j < TargetCurve_Bin.length; j++) {
                // Every point of curve i is raised by TargetInput[i].
                TargetCurve_Bin[j] += (double) TargetInput[i];
            }
            // Removing and re-inserting at i replaces the curve in place and keeps the list order.
            TargetCurve.remove(i);
            TargetCurve.add(i, TargetCurve_Bin);
        }
    }
    /**
     * Every step calls this first, so its differences reflect the memory values written by the
     * previous step.
     */
    private void CalculateGraph() {
        FrequencyResponseCurve = new ArrayList<double[]>();
        for (int k = 0; k < TargetInput.length; k++) {
            double[] Tempc = frequencyResponseGraph.GetFrequencyRespone(TargetInput[k]);
            FrequencyResponseCurve.add(Tempc);
        }
    }
    /**
     * Takes bins, WDRC bands and the memory from the graph, then resets them. InitParam must
     * precede any correction step, because those steps read these fields.
     */
    public void InitParam() {

        UpdateTargetCurve();
        //处理模块参数

        //获取补偿区频点
        BinFrequencyList = frequencyResponseGraph.GetDefaultAbscissaList();
        //获取WDRC拐点信息
        CrossFrequencysForWDRC = frequencyResponseGraph.CrossFrequencys;

        //修改memory的值
        ActivityMemory = frequencyResponseGraph.ActivityMemory;

        for (int i = 0; i < ActivityMemory.ChannelCount; i++) {
            // Thresholds start at the three TargetInput levels and gains start at 0. Each value is
            // raised to Min and then lowered to Max, so Max wins if the two conflict.
            ActivityMemory.LTH.get(i).SetValue(Math.min(Math.max(TargetInput[0], ActivityMemory.LTH.get(i).Min), ActivityMemory.LTH.get(i).Max));
            ActivityMemory.LLG.get(i).SetValue(Math.min(Math.max(0d, ActivityMemory.LLG.get(i).Min), ActivityMemory.LLG.get(i).Max));
            ActivityMemory.MTH.get(i).SetValue(Math.min(Math.max(TargetInput[1], ActivityMemory.MTH.get(i).Min), ActivityMemory.MTH.get(i).Max));
            ActivityMemory.MLG.get(i).SetValue(Math.min(Math.max(0d, ActivityMemory.MLG.get(i).Min), ActivityMemory.MLG.get(i).Max));
            ActivityMemory.HTH.get(i).SetValue(Math.min(Math.max(TargetInput[2], ActivityMemory.HTH.get(i).Min), ActivityMemory.HTH.get(i).Max));
            ActivityMemory.HLG.get(i).SetValue(Math.min(Math.max(0d, ActivityMemory.HLG.get(i).Min), ActivityMemory.HLG.get(i).Max));
            // AGCO starts at 160, or at Max if Max is below 160.
            ActivityMemory.AGCO.get(i).SetValue(Math.min(Math.max(160d, ActivityMemory.AGCO.get(i).Min), ActivityMemory.AGCO.get(i).Max));
        }
        for (int i = 0; i < ActivityMemory.EQCount; i++) {
            ActivityMemory.EQ.get(i).SetValue(0d);
        }

    }

    /**
     * Mean rounded up: −2.4 becomes −2 and 2.1 becomes 3. An empty list gives NaN.
     */
    private double Mean_weight(ArrayList<Double> Input) {
        double sum = 0d;
        for (int i = 0; i < Input.size(); i++) {
            sum += Input.get(i);
        }
        return Math.ceil((sum / Input.size()));
    }


    /**
     * Input[0] is the band count and Input[1..] the bin count of each band. For {3, 4, 5, 6}, the
     * bands end at binList[3], binList[8] and binList[14], and each band starts where the previous
     * one ended, except the first, which starts at 10.
     */
    public ArrayList<CrossFrequency> UpdateCrossFrequencyData(int[] Input) {
        ArrayList<CrossFrequency> results = new ArrayList<CrossFrequency>();
        try {
            double[] binList = CrossFrequency.GetBinFrequencyList();
            int istart = 1;
            for (int i = 0; i < Input[0]; i++) {

                int iCount = Input[i + 1];
                double frequencyStart = 0;
                double frequencyEnd = 0;
                if (i == 0) {
                    // Starting at −1 makes the first band's index range 0..count−1.
                    istart = -1;
                    frequencyStart = 10;
                } else {
                    frequencyStart = binList[istart];
                }
                frequencyEnd = binList[istart + iCount];
                results.add(new CrossFrequency(istart + 1, istart + iCount, iCount, frequencyStart, frequencyEnd));
                istart = iCount + istart;
            }

        } catch (Exception ex) {
            // Any exception, such as an index beyond binList, is printed, and the bands built so
            // far are returned.
            ex.printStackTrace();
        }
        return results;
    }


}
