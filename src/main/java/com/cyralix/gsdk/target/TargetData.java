/*
 * Holds static defaults and builds target gains from a four-point curve (AirConduction_App at
 * AirConduction_Frequency_App). GetTargetGain resamples it onto the eleven AirConduction_Frequency
 * points, rounds each value toward zero to a multiple of 5, stores that in ACAugiogram and passes
 * the integers to TargetHelper.GenerateGain.
 */
package com.cyralix.gsdk.target;

import com.cyralix.gsdk.graph.GraphUtils;

import java.util.ArrayList;

public class TargetData {

    public static int[] TargetInput = {40, 60, 80};

    public static double[] AirConduction_Frequency_App=new double[]{500,1000,2000,4000};
    public static double[] AirConduction_App=new double[]{40,50,60,50};
    public static double[] AirConduction_Frequency = new double[]{125,250,500,750,1000,1500,2000,3000,4000,6000,8000};
    public static double[] ACAugiogram = new double[0];

    public static int[] EQ_Setting= new int[]{16,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2,  2};

        public static ArrayList<double[]> GetTargetGain(){
            ACAugiogram = GraphUtils.Interpolation(AirConduction_Frequency_App, AirConduction_App, AirConduction_Frequency);
            int[] ACTarget = new int[ACAugiogram.length];
            for (int i = 0; i < ACTarget.length; i++) {
                // The cast applies before the division, so 47.3 becomes 47, then 47/5*5 = 45.
                ACTarget[i] = (int) ACAugiogram[i]/5*5;
                ACAugiogram[i] = (int) ACAugiogram[i]/5*5;
            }
            ArrayList<double[]> TargetGain=TargetHelper.GenerateGain(ACTarget);
            return TargetGain;
        }
}
