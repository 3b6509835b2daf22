package com.cyralix.gsdk.target;

import java.util.ArrayList;

/**
 * Prescription target from the audiogram, by the Fig6-based rule of the W-series fitting
 * (union/hearing/Fitting.getFig6Target): its first three rows, the gains at 40, 60 and 80 dB input.
 */
public class TargetHelper {
    // Frequency shape of the 40 dB row at AirConduction_Frequency; 125 and 8000 Hz take the values
    // of 250 and 6000 Hz.
    private static final double[] Shape = {-1, -1, 9, 12, 16, 15, 14, 15, 13, -2, -2};
    // Index of 1500 Hz, where the shape is pinned to the Fig6 gain for soft input.
    private static final int Index1500Hz = 5;

    /**
     * @param ac 听阈 (dB HL) at the 11 AirConduction_Frequency points, in 5 dB steps
     * @return one gain curve (dB) per TargetData.TargetInput level, 11 points each
     */
    public static ArrayList<double[]> GenerateGain(int[] ac) {
        double[] gain40 = new double[ac.length];
        double[] gain60 = new double[ac.length];
        double[] gain80 = new double[ac.length];
        for (int i = 0; i < ac.length; i++) {
            // Compression slopes from the Fig6 gains: soft to medium, then medium to loud.
            double m = (Fig6Soft(ac[i]) - Fig6Medium(ac[i])) / 25;
            double m1 = (Fig6Medium(ac[i]) - Fig6Loud(ac[i])) / 30;
            gain40[i] = Math.max(Fig6Soft(ac[Index1500Hz]) + 0.31 * (ac[i] - ac[Index1500Hz]) + Shape[i] - Shape[Index1500Hz], 0);
            gain60[i] = Math.max(gain40[i] - 20 * m, 0);
            gain80[i] = Math.max(gain60[i] - 5 * m - 15 * m1, 0);
        }
        ArrayList<double[]> gains = new ArrayList<>();
        gains.add(gain40);
        gains.add(gain60);
        gains.add(gain80);
        return gains;
    }

    // Fig6 gain for 40 dB SPL input at hearing level hl
    private static double Fig6Soft(double hl) {
        if (hl < 20) return 0;
        if (hl <= 60) return hl - 20;
        return 10 + hl * 0.5;
    }

    // Fig6 gain for 65 dB SPL input
    private static double Fig6Medium(double hl) {
        if (hl < 20) return 0;
        if (hl <= 60) return (hl - 20) * 0.6;
        if (hl <= 100) return 0.8 * hl - 23;
        return Fig6Soft(hl) - 1;
    }

    // Fig6 gain for 95 dB SPL input
    private static double Fig6Loud(double hl) {
        if (hl <= 40) return 0;
        return 0.1 * Math.pow(hl - 40, 1.4);
    }
}
