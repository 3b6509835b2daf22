/*
 * Checks TargetHelper.GenerateGain on flat audiograms of 40 and 70 at 11 points. It must yield
 * three 11-point curves, with more gain for the greater loss at every point and less gain in each
 * later curve.
 */
package com.cyralix.gsdk.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class TargetHelperTest {

    private static int[] flat(int hl) {
        int[] ac = new int[11];
        Arrays.fill(ac, hl);
        return ac;
    }

    @Test
    public void gainRisesWithLossAndFallsWithInput() {
        ArrayList<double[]> mild = TargetHelper.GenerateGain(flat(40));
        ArrayList<double[]> severe = TargetHelper.GenerateGain(flat(70));
        // one curve per TargetData.TargetInput level {40, 60, 80}
        assertEquals(3, severe.size());
        for (int k = 0; k < severe.size(); k++) {
            assertEquals(11, severe.get(k).length);
            for (int i = 0; i < 11; i++) {
                assertTrue(severe.get(k)[i] > mild.get(k)[i]);
                if (k > 0) {
                    // Each later curve belongs to a higher input level and must sit below the one
                    // before it.
                    assertTrue(severe.get(k)[i] < severe.get(k - 1)[i]);
                }
            }
        }
    }
}
