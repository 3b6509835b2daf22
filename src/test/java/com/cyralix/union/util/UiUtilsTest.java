/*
 * Checks that UiUtils.updateLanguage returns a context whose strings match the requested locale
 * (simplified Chinese, traditional Chinese, then English), and that the passed context's own
 * resources follow the latest switch.
 */
package com.cyralix.union.util;

import android.content.Context;

import com.cyralix.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void updateLanguageGivesEachLocaleItsStrings() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("隐私政策", UiUtils.updateLanguage(context, "zh-CN").getString(R.string.Privacy_Policy));
        assertEquals("隱私政策", UiUtils.updateLanguage(context, "zh-TW").getString(R.string.Privacy_Policy));
        // The context's own resources switch too: FittingActivity relies on that, not on the result.
        assertEquals("隱私政策", context.getString(R.string.Privacy_Policy));
        assertEquals("Privacy policy", UiUtils.updateLanguage(context, "en-US").getString(R.string.Privacy_Policy));
    }
}
