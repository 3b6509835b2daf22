/*
 * Every activity extending this class gets resources localized by UiUtils.updateLanguage. The
 * language tag is chosen from the system locale while the stored start count is 0, and is read
 * back from preferences otherwise.
 */
package com.cyralix.union.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;

import com.cyralix.union.util.SpUtil;
import com.cyralix.union.util.UiUtils;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    @Override
    public Resources getResources() {
        Context appContext = getApplicationContext();
        String languageSelected = "en-US";

        // This runs on every getResources call, so preferences are read each time.
        if (SpUtil.getInstance(this).getInt(SpUtil.KEY_START_TIMES, SpUtil.VALUE_TIMES_DEFAULT) == 0) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            String language = locale.getLanguage();
            // Chinese with country CN gives zh-CN, any other Chinese region gives zh-TW, and all
            // other languages keep en-US.
            if ("zh".equalsIgnoreCase(language)) {
                if ("CN".equalsIgnoreCase(locale.getCountry())) {
                    languageSelected = "zh-CN";
                } else {
                    languageSelected = "zh-TW";
                }
            }
            // Saved so that later starts reuse this choice.
            SpUtil.getInstance(appContext).putString("locale_selected", languageSelected);
        } else {
            languageSelected = SpUtil.getInstance(this).getString("locale_selected", "en-US");
        }

        return UiUtils.updateLanguage(appContext, languageSelected);
    }
}
