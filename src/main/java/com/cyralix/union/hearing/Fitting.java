/*
 * Derives per-channel hearing-aid settings from a list of hearing thresholds: gains at four input
 * levels, two compression ratios, output-limit thresholds and seven scene gain sets. The
 * constructor loads device defaults through DataBaseUtils, then runs a fixed chain. setDefaultGain
 * and setAC (which also sets alpha) feed setWdrcGainAll, which blends the getFig6Target curves
 * with the defaults into Gain; setAgcoTh works from AC, the scene gains from Gain row 0, and setCR
 * from the Gain rows. A null or empty list leaves every result null.
 */
package com.cyralix.union.hearing;

import android.content.Context;
import android.util.Log;

import com.cyralix.union.db.DataBaseUtils;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Fitting {

    private static final String TAG = "Fitting";
    public static final String SIDE_LEFT = "Left";
    public static final String SIDE_RIGHT = "Right";
    public static final int Volume = 5;
    public static int EQ = 5;
    public static int[] arrayEQ = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    /**
     * Paired by index with OSPL90, 66 entries each; setAgcoTh finds each AC9Fre frequency here by
     * exact match.
     */
    public static int[] OSPL90_fre = {200, 250, 300, 400, 500, 600, 700, 750, 800, 900, 1000, 1100, 1200,
            1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 2100, 2200, 2300, 2400, 2500, 2600, 2700,
            2800, 2900, 3000, 3100, 3200, 3300, 3400, 3500, 3600, 3700, 3800, 3900, 4000, 4100, 4200,
            4300, 4400, 4500, 4600, 4700, 4800, 4900, 5000, 5100, 5200, 5300, 5400, 5500,
            5600, 5800, 5900, 6000, 6300, 6500, 6700, 7100, 7500, 8000};
    public static double[] OSPL90 = {110.9, 111.0, 111.0, 110.5, 110.4, 110.0, 109.6, 109.4, 109.2,
            108.7, 108.2, 107.8, 107.3, 106.9, 106.6, 106.3, 106.1, 106.0, 105.8, 105.8,
            105.7, 105.8, 105.9, 106.1, 106.3, 106.6, 107.1, 107.6, 108.1, 108.6, 109.1,
            109.6, 109.8, 109.4, 108.7, 107.5, 106.0, 104.4, 102.8, 101.5, 100.6, 99.6,
            98.5, 97.2, 95.9, 95.1, 94.1, 93.4, 92.8, 92.1, 91.5, 90.9,
            90.1, 89.6, 89.1, 88.6, 88.3, 87.3, 86.9, 86.5, 85.7, 84.5,
            82.6, 81.1, 80.2, 80.1};
    /**
     * Grid of 0 to 120 dB in 5 dB steps, filled by setAgcoTh; entry i pairs with
     * safe_output_SPL_all[i], so both need 25 entries.
     */
    public static int[] F4AdB_HL_all = new int[25];
    public static int[] safe_output_SPL_all = {90, 92, 94, 95, 97, 99, 101, 103, 105,
            107, 109, 111, 113, 115, 117, 118, 120, 122, 124, 126, 128, 130,
            132, 135, 137};
    public static int[] AC9Fre = {250, 500, 750, 1000, 1500, 2000, 3000, 4000, 6000};
    /**
     * WDRCGain, WDRCCR1, WDRCCR2, ChannelCenterFre and the min and max gain arrays must each hold
     * at least this many entries.
     */
    int ChNum = 11;
    int TH1 = 40;
    int TH2 = 80;
    /**
     * Row i of defaultGain and Gain belongs to input level InTH[i].
     */
    int[] InTH = {TH1, 60, TH2, 90};//input level of the wide dynamic range compressor
    double defaultGain[][] = (double[][]) Array.newInstance(double.class, 4, ChNum);
    int AbsDefaultHL = 45; //use non-customised fitting
    int AbsFig6HL = 55;  //use Fig6 to obtain initial gain
    private final double AC[] = new double[9];
    double alpha;
    private double[][] Gain;
    private int[] WDRCGain;
    private GainAdd gainAdd;
    private int[] gainMinValue;
    private int[] gainMaxValue;
    private double[] CR1;
    private double[] CR2;
    private double[] WDRCCR1;
    private double[] WDRCCR2;
    private int[] ChannelCenterFre;
    private int[] agcoTh;
    private int[] gainMeeting;
    private int[] gainQuiet;
    private int[] gainIndoor;
    private int[] gainNoise;
    private int[] gainTransportation;
    private int[] gainSports;
    private int[] gainStreet;
    private int[] gainRestaurant;

    public Fitting(Context context, List<Integer> I) {
        if (I == null || I.size() == 0) {
            Log.e(TAG, "Fitting: data is null!");
            return;
        }
        if (gainAdd == null) {
            gainAdd = DataBaseUtils.getGainAddAll(context);
        }
        if (gainMinValue == null) {
            gainMinValue = DataBaseUtils.getGainMin(context);
        }
        if (gainMaxValue == null) {
            gainMaxValue = DataBaseUtils.getGainMax(context);
        }
        if (WDRCGain == null) {
            WDRCGain = DataBaseUtils.getWdrcGainInit(context, 1, 1);
        }
        if (WDRCCR1 == null) {
            WDRCCR1 = DataBaseUtils.getWdrcCR1Init(context);
        }
        if (WDRCCR2 == null) {
            WDRCCR2 = DataBaseUtils.getWdrcCR2Init(context);
        }
        if (ChannelCenterFre == null) {
            ChannelCenterFre = DataBaseUtils.getWdrcCenterFre(context);
        }
        // setDefaultGain and setAC must run before setWdrcGainAll, which reads defaultGain, AC and
        // alpha; setAgcoTh needs AC, and setCR needs the Gain rows.
        setDefaultGain();
        setAC(I);
        setWdrcGainAll();
        setAgcoTh();
        setGainQuiet();// required before calling setGainOthers
        setGainOthers(gainQuiet);
        setCR();
    }

    /**
     * Gain stays flat up to TH1, drops by (1 - 1/CR1) per dB up to TH2, then drops by (1 - 1/CR2)
     * per dB. With WDRCGain 30, CR1 2 and CR2 4, inputs 40, 60, 80 and 90 give 30, 20, 10 and 2.5.
     */
    private void setDefaultGain() {
        for (int i = 0; i < InTH.length; i++) {
            for (int j = 0; j < ChNum; j++) {
                if (InTH[i] <= TH1) {
                    defaultGain[i][j] = WDRCGain[j];
                } else if (InTH[i] <= TH2) {
                    defaultGain[i][j] = WDRCGain[j] - (1 - 1 / WDRCCR1[j]) * (InTH[i] - TH1);
                } else {
                    defaultGain[i][j] = WDRCGain[j] - (1 - 1 / WDRCCR1[j]) * (TH2 - TH1) - (1 - 1 / WDRCCR2[j]) * (InTH[i] - TH2);
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            Log.d(TAG, "defaultGain " + i + " : " + Arrays.toString(defaultGain[i]));
        }
    }

    /**
     * Spreads four thresholds over the nine AC9Fre slots, averaging neighbours in between, so the
     * list needs at least four entries. Example: 30, 40, 50, 60 gives 30, 30, 35, 40, 45, 50, 55,
     * 60, 60.
     */
    private void setAC(List<Integer> I) {
        AC[0] = I.get(0);
        AC[1] = I.get(0);
        AC[2] = (I.get(0) + I.get(1)) / 2.0;
        AC[3] = I.get(1);
        AC[4] = (I.get(1) + I.get(2)) / 2.0;
        AC[5] = I.get(2);
        AC[6] = (I.get(2) + I.get(3)) / 2.0;
        AC[7] = I.get(3);
        AC[8] = I.get(3);

        Log.d(TAG, "AC: " + Arrays.toString(AC));
        setAlpha(I);
    }

    /**
     * alpha rises linearly from 0 at a largest threshold of 45 to 1 at 55, so 50 gives 0.5. H
     * starts at 0, so a list with no positive value gives alpha 0.
     */
    private void setAlpha(List<Integer> I) {
        int H = 0;
        for (int i = 0; i < I.size(); i++) {
            if (I.get(i) > H) {
                H = I.get(i);
            }
        }
        if (H > AbsFig6HL) {
            alpha = 1.0;
        } else if (H < AbsDefaultHL) {
            alpha = 0;
        } else {
            alpha = (H - AbsDefaultHL) / (AbsFig6HL - AbsDefaultHL * 1.0);
        }
        Log.e(TAG, "setAlpha: alpha === " + alpha);
    }

    public void setAgcoTh() {

        int index = 0;
        for (int i = 0; i <= 120; i += 5) {
            F4AdB_HL_all[index++] = i;
        }
        // Mean of the four raw thresholds. The first grid level at or above it picks the output
        // cap: 42.5 stops at 45 (index 9) and gives 107. A mean above 120 matches nothing and
        // leaves TH_SPL at 0.
        double F4AHL = (AC[1] + AC[3] + AC[5] + AC[7]) / 4.0;
        int TH_SPL = 0;
        for (int i = 0; i < F4AdB_HL_all.length; i++) {
            if (F4AHL <= F4AdB_HL_all[i]) {
                TH_SPL = (int) safe_output_SPL_all[i];
                break;
            }
        }

        agcoTh = new int[11];
        double[] Tmp_TH = new double[9];
        // Each frequency takes the lower of OSPL90 and TH_SPL; at 1000 Hz with TH_SPL 107 that is
        // min(108.2, 107) = 107.
        for (int i = 0; i < AC9Fre.length; i++) {
            for (int j = 0; j < OSPL90_fre.length; j++) {
                if (AC9Fre[i] == OSPL90_fre[j]) {
                    Tmp_TH[i] = Math.min(OSPL90[j], TH_SPL);
                }
            }
        }

        // The eleven channels hold the nine values, with the 250 Hz value repeated first and the
        // 6000 Hz value repeated last.
        agcoTh[0] = (int) Math.round(Tmp_TH[0]);
        agcoTh[10] = (int) Math.round(Tmp_TH[8]);
        for (int j = 0; j < 9; j++) {
            agcoTh[j + 1] = (int) Math.round(Tmp_TH[j]);
        }
        Log.d(TAG, "AGCO TH: " + Arrays.toString(agcoTh));
    }

    private void setWdrcGainAll() {
        Gain = (double[][]) Array.newInstance(double.class, 4, ChNum);
        double[][] Fig6Target = getFig6Target(AC);

        for (int i = 0; i < 4; i++) {
            // Each target row is known at the nine AC9Fre frequencies; it is interpolated onto the
            // channel centres and then blended, so target 20, default 10 and alpha 0.5 round to
            // 15.
            Gain[i] = targetInterp(ChannelCenterFre, Fig6Target[i], AC9Fre);
            for (int j = 0; j < ChNum; j++) {
                Gain[i][j] = Math.round(alpha * Gain[i][j] + (1 - alpha) * defaultGain[i][j]);
            }
            Log.d(TAG, "2===Gain " + i + " : " + Arrays.toString(Gain[i]));
        }
    }

    /**
     * Below x2[0] or above the last x2, the end value of y1 is held; otherwise the bracketing pair
     * is interpolated. x2 must be ascending and as long as y1.
     */
    private double[] targetInterp(int[] x1, double[] y1, int[] x2) {
        double[] y2 = new double[x1.length];
        for (int i = 0; i < x1.length; i++) {
            if (x1[i] <= x2[0]) {
                y2[i] = y1[0];
            } else if (x1[i] >= x2[x2.length - 1]) {
                y2[i] = y1[y1.length - 1];
            } else {
                for (int j = 0; j < x2.length - 1; j++) {
                    if (x1[i] >= x2[j] && x1[i] <= x2[j + 1]) {
                        y2[i] = LInterp(x1[i], y1[j], y1[j + 1], x2[j], x2[j + 1]);
                        break;
                    }
                }
            }
        }
        return y2;
    }

    /**
     * The weights (x2 - f)/(x2 - x1) and (f - x1)/(x2 - x1) sum to 1. For f = 1250 between 1000
     * (value 20) and 1500 (value 30), each weight is 0.5, giving 25.
     */
    private double LInterp(int curFre, double y1, double y2, int x1, int x2) {
        double a1 = (x2 - curFre) / (x2 - x1 * 1.0);
        double a2 = (x1 - curFre) / (x1 - x2 * 1.0);
        double value = a1 * y1 + a2 * y2;
        return value;
    }

    public void setGainQuiet() {
        gainQuiet = new int[11];
        for (int i = 0; i < gainQuiet.length; i++) {
            gainQuiet[i] = (int) Math.round(Gain[0][i]);
        }
        setLimitGain(gainQuiet);
        Log.d(TAG, "WDRC gainQuiet : " + Arrays.toString(gainQuiet));
    }

    /**
     * Clamps in place, applying the minimum first, so the maximum wins when it is the lower of the
     * two. Limits 0 and 40 turn -3 into 0 and 45 into 40.
     */
    private int[] setLimitGain(int[] gain) {
        for (int i = 0; i < ChNum; i++) {
            if (gain[i] < gainMinValue[i]) {
                gain[i] = gainMinValue[i];
            }
            if (gain[i] > gainMaxValue[i]) {
                gain[i] = gainMaxValue[i];
            }
        }
        return gain;
    }

    /**
     * Each scene is the passed base plus its GainAdd offsets, clamped after adding, so base 38,
     * offset 5 and maximum 40 give 40. The parameter hides the field of the same name.
     */
    public void setGainOthers(int[] gainQuiet) {
        gainNoise = new int[11];
        int[] gainAddMeeting = gainAdd.getNoiseAdd();
        for (int i = 0; i < 11; i++)
            gainNoise[i] = gainQuiet[i] + gainAddMeeting[i];
        setLimitGain(gainNoise);
        Log.d(TAG, "WDRC gainNoise ====== " + Arrays.toString(gainNoise));

        gainIndoor = new int[11];
        int[] gainAddQuiet = gainAdd.getIndoorAdd();
        for (int i = 0; i < 11; i++)
            gainIndoor[i] = gainQuiet[i] + gainAddQuiet[i];
        setLimitGain(gainIndoor);
        Log.d(TAG, "WDRC gainIndoor ====== " + Arrays.toString(gainIndoor));

        gainRestaurant = new int[11];
        int[] gainAddRestau = gainAdd.getRestaurantAdd();
        for (int i = 0; i < 11; i++)
            gainRestaurant[i] = gainQuiet[i] + gainAddRestau[i];
        setLimitGain(gainRestaurant);
        Log.d(TAG, "WDRC gainRestaurant ====== " + Arrays.toString(gainRestaurant));

        gainTransportation = new int[11];
        int[] gainAddTrans = gainAdd.getTransportationAdd();
        for (int i = 0; i < 11; i++)
            gainTransportation[i] = gainQuiet[i] + gainAddTrans[i];
        setLimitGain(gainTransportation);
        Log.d(TAG, "WDRC gainTransportation ====== " + Arrays.toString(gainTransportation));

        gainSports = new int[11];
        int[] gainAddSports = gainAdd.getSportsAdd();
        for (int i = 0; i < 11; i++)
            gainSports[i] = gainQuiet[i] + gainAddSports[i];
        setLimitGain(gainSports);
        Log.d(TAG, "WDRC gainSports ====== " + Arrays.toString(gainSports));

        gainStreet = new int[11];
        int[] gainAddStreet = gainAdd.getStreetAdd();
        for (int i = 0; i < 11; i++)
            gainStreet[i] = gainQuiet[i] + gainAddStreet[i];
        setLimitGain(gainStreet);
        Log.d(TAG, "WDRC gainStreet ====== " + Arrays.toString(gainStreet));

        gainMeeting = new int[11];
        int[] gainAddNo = gainAdd.getMeetingAdd();
        for (int i = 0; i < 11; i++)
            gainMeeting[i] = gainQuiet[i] + gainAddNo[i];
        setLimitGain(gainMeeting);
        Log.d(TAG, "WDRC gainMeeting ====== " + Arrays.toString(gainMeeting));
    }

    public void setCR() {
        CR1 = new double[11];
        CR2 = new double[11];
        for (int i = 0; i < 11; i++) {
            // 40 dB input rise over the output rise from 40 to 80 dB; Gain0 20 and Gain2 10 give
            // 40 / (90 - 60) = 1.33, stored as 1.3.
            CR1[i] = 40.0 / ((80 + Gain[2][i]) - (40 + Gain[0][i]));
            // Same for the 80 to 90 dB step, with the 90 dB output taken as 90 + (Gain3 +
            // Gain2)/2.3. Gain2 10 and Gain3 4 give 10 / 6.09 ≈ 1.64, stored as 1.6.
            CR2[i] = 10.0 / ((90 + (Gain[3][i] + Gain[2][i]) / 2.3) - (80 + Gain[2][i]));
        }
        CR1 = format(CR1);
        Log.d(TAG, "CR1: " + Arrays.toString(CR1));
        CR2 = format(CR2);
        Log.d(TAG, "CR2: " + Arrays.toString(CR2));
    }

    /**
     * string format, keep only one point instead of more decimal
     */
    public double[] format(double[] array) {
        // US symbols keep '.' as the separator, so Double.parseDouble reads the text in any device
        // locale. DecimalFormat rounds half-even, so 1.333 becomes 1.3.
        double[] ret = new double[array.length];
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < array.length; i++) {
            ret[i] = Double.parseDouble(df.format(array[i]));
        }
        return ret;
    }

    /**
     * Builds three 25-point curves over 0 to 120 dB in 5 dB steps. For each AC slot it then gives
     * targets at input 60 (row 0) and input 90 (row 1); rows 2 and 3 are lowered further by slopes
     * read from the curves.
     */
    private double[][] getFig6Target(double[] AC) {
        double[] maxLinear = new double[25];
        double[] input60 = new double[25];
        double[] input90 = new double[25];
        int index = 0;
        for (int i = 0; i < 124; i += 5) {
            if (i < 20)
                maxLinear[index] = 0;
            else if (i <= 60)
                maxLinear[index] = (i - 20);
            else
                maxLinear[index] = 10 + i * 0.5;
            if (i < 20)
                input60[index] = 0;
            else if (i <= 60)
                input60[index] = (i - 20) * 0.6;
            else if (i <= 100)
                input60[index] = 0.8 * i - 23;
            else
                input60[index] = maxLinear[index] - 1;
            if (i <= 40)
                input90[index] = 0;
            else
                input90[index] = 0.1 * Math.pow((i - 40), 1.4);
            index++;
        }
        //Adjust Fitting level to different pure tone average
        double F4AHL = AC[1] + AC[3] + AC[5];
        double[] b60 = new double[9]; // fitting target for input = 60
        double[] b90 = new double[9];
        double[] b90_mcl = new double[9];
        double[] b90_uclp = new double[9];
        double c = F4AHL * 0.05;

        b60[0] = c + (0.31 * AC[0] - 1 - 15);
        b60[1] = c + (0.31 * AC[1] + 9 - 15);
        b60[2] = c + (0.31 * AC[2] + 12 - 15);
        b60[3] = c + (0.31 * AC[3] + 16 - 15);
        b60[4] = c + (0.31 * AC[4] + 15 - 15);
        b60[5] = c + (0.31 * AC[5] + 14 - 15);
        b60[6] = c + (0.31 * AC[6] + 15 - 15);
        b60[7] = c + (0.31 * AC[7] + 13 - 15);
        b60[8] = c + (0.31 * AC[8] - 2 - 15);
        // Shifts all b60 so the 1500 Hz target matches maxLinear one step below AC[4]'s rounded
        // index. AC[4] 45 gives index 9 and lookup 8 (maxLinear 20), so a b60[4] of 19.95 gets an
        // offset of 0.05.
        int idx1500Hz = (int) Math.round(AC[4] / 5.0);
        double offset = maxLinear[Math.max(idx1500Hz - 1, 0)] - b60[4];
        for (int i = 0; i < 9; i++) {
            b60[i] += offset;
        }

        // Compute the fitting levels input = 60, 90, UCL_P and UCL_m
        for (int i = 0; i < 9; i++) {
            // Each AC value must round to a curve index from 0 to 24 (from -2.5 to under 122.5),
            // or this throws ArrayIndexOutOfBoundsException. The algebra reduces m to (maxLinear -
            // input60)/25 and m1 to (input60 - input90)/30. At 40 dB they are 0.32 and 0.4, so b90
            // = b60 - 6.4, and rows 2 and 3 sit 7.6 and 11.6 below b90, each floored at 0.
            int idx = (int) Math.round(AC[i] / 5);
            double CR1 = 1 / (1 - (maxLinear[idx] - input60[idx]) / (100 - 75));
            double CR2 = 1 / (1 - (input60[idx] - input90[idx]) / (90 - 60));
            double m = 1 - 1 / CR1;
            double m0 = m * (65 - 60);
            double m1 = 1 - 1 / CR2;

            b60[i] = Math.max(b60[i], 0);
            b90[i] = Math.max(b60[i] - 20 * m, 0);

            // (1)  compute UCL_P
            b90_uclp[i] = Math.max(b90[i] - m0 - m1 * 15, 0);

            // (2) compute UCL_m
            b90_mcl[i] = Math.max(b90[i] - m0 - m1 * 25, 0);
        }

        double[][] ret = (double[][]) Array.newInstance(double.class, 4, 9);
        ret[0] = b60;
        ret[1] = b90;
        ret[2] = b90_uclp;
        ret[3] = b90_mcl;
        return ret;
    }

    public double[] getCR1() {
        return CR1;
    }

    public double[] getCR2() {
        return CR2;
    }

    /**
     * Getters return the internal arrays, so changing one changes this instance's results; they
     * are null if the constructor returned early.
     */
    public int[] getAgcoTh() {
        return agcoTh;
    }

    public int[] getGainQuiet() {
        return gainQuiet;
    }

    public int[] getGainNoise() {
        return gainNoise;
    }

    public int[] getGainIndoor() {
        return gainIndoor;
    }

    public int[] getGainRestaurant() {
        return gainRestaurant;
    }

    public int[] getGainTransportation() {
        return gainTransportation;
    }

    public int[] getGainSports() {
        return gainSports;
    }

    public int[] getGainStreet() {
        return gainStreet;
    }

    public int[] getGainMeeting() {
        return gainMeeting;
    }

    /**
     * convert to string array
     */
    private String[] toStringArray(int array[]) {
        // A null array, left by an empty input list, throws NullPointerException at array.length.
        String[] ret = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            ret[i] = array[i] + "";
        }
        return ret;
    }

    private String[] toStringArray(double array[]) {
        String[] ret = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            ret[i] = array[i] + "";
        }
        return ret;
    }

    public String[] getCR1String() {
        return  toStringArray(CR1);
    }

    public String[] getCR2String() {
        return toStringArray(CR2);
    }

    public String[] getAgcoThString() {
        return  toStringArray(agcoTh);
    }

    public String[] getGainQuietString() {
        return toStringArray(gainQuiet);
    }

    public String[] getGainNoiseString() {
        return  toStringArray(gainNoise);
    }

    public String[] getGainIndoorString() {
        return  toStringArray(gainIndoor);
    }

    public String[] getGainRestaurantString() {
        return  toStringArray(gainRestaurant);
    }

    public String[] getGainTransportationString() {
        return toStringArray(gainTransportation);
    }

    public String[] getGainSportsString() {
        return  toStringArray(gainSports);
    }

    public String[] getGainStreetString() {
        return toStringArray(gainStreet);
    }

    public String[] getGainMeetingString() {
        return toStringArray(gainMeeting);
    }
}
