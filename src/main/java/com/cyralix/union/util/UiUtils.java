/*
 * Static helpers over a Context's resources. One switches the resource configuration to a chosen
 * locale. The others wrap the permission check, read the display width, and convert dp or sp to
 * pixels through the display metrics.
 */
package com.cyralix.union.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import java.util.Locale;

/**
 * 界面工具类: 语言切换、权限检查、屏幕宽度、尺寸换算
 */
public class UiUtils {

    /**
     * Switches the context's resources to the language saved in "locale_selected" and returns
     * them. "zh-CN" and "zh-TW" pick the two Chinese locales; anything else is English.
     */
    public static Resources updateLanguage(Context context, String language) {
        Locale locale;
        if ("zh-CN".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("zh-TW".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = Locale.US;
        }
        Resources resources = context.getResources();
        // The configuration is copied so that only the locale changes; updateConfiguration then
        // applies it to this same Resources object, which is what gets returned.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 3 dp at density 2.625 is 7.875 px and becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        // Unlike dp, sp also follows the user's font scale, so the same value can give more
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
