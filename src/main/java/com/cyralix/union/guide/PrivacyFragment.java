/*
 * Shows one of three bundled legal HTML pages in a WebView, with the page chosen by an integer
 * argument and the language variant by the device locale. onCreateView binds the view through
 * ButterKnife, which assigns wbvPrivacy, and then loads the matching asset URL. onDestroyView
 * releases that binding.
 */
package com.cyralix.union.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyralix.union.R;

public class PrivacyFragment extends Fragment {

    static final String TAG = PrivacyActivity.class.getSimpleName();

    public static String FLAG_CONTENT_SELECT = "FLAG_CONTENT_SELECT";
    /**
     * These values index every path array below, so the file order in each array must follow them.
     */
    public static int LEGAL_DISCLAIMER = 0;//法律免责声明
    public static int TERMS_OF_SERVICE = 1;//APP服务条款
    public static int PRIVACY_POLICY = 2;//隐私政策
    /**
     * Used directly as an array index: only 0, 1 or 2 loads a page, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    int flagContentSelect = 0;
    WebView wbvPrivacy;

    String[] contentPathsZH = {"file:///android_asset/PrivacyContents/legal_disclaimer_zh.html",
            "file:///android_asset/PrivacyContents/app_terms_of_service_zh.html",
            "file:///android_asset/PrivacyContents/privacy_policy_zh.html"};
    String[] contentPathsZH_TC = {"file:///android_asset/PrivacyContents/legal_disclaimer_tc.html",
            "file:///android_asset/PrivacyContents/app_terms_of_service_tc.html",
            "file:///android_asset/PrivacyContents/privacy_policy_tc.html"};
    String[] contentPathsEN = {"file:///android_asset/PrivacyContents/legal_disclaimer_en.html",
            "file:///android_asset/PrivacyContents/app_terms_of_service_en.html",
            "file:///android_asset/PrivacyContents/privacy_policy_en.html"};

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, null);
        // Must come before loadUrl, because only the binding assigns wbvPrivacy.
        unbinder = ButterKnife.bind(PrivacyFragment.this, view);
        // The fragment needs an arguments Bundle; without the FLAG_CONTENT_SELECT key the index
        // falls back to 0, the legal disclaimer.
        Bundle bundle = getArguments();
        flagContentSelect = bundle.getInt(FLAG_CONTENT_SELECT, 0);
        // Matching is on the locale's display-name text: 中文 picks Chinese, 繁體 or a TW/HK region
        // within that picks the traditional files, and every other locale gets English.
        String language = getResources().getConfiguration().locale.getDisplayName();
        String country = getResources().getConfiguration().locale.getCountry();
        String[] contentPaths = {};
        if (language.contains("中文")) {
            if (language.contains("繁體") || "TW".equals(country) || "HK".equals(country)) {
                contentPaths = contentPathsZH_TC;
            } else {
                contentPaths = contentPathsZH;
            }
        } else {
            contentPaths = contentPathsEN;
        }
        wbvPrivacy.loadUrl(contentPaths[flagContentSelect]);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears wbvPrivacy, and the binding throws IllegalStateException if it is unbound twice.
        unbinder.unbind();
    }
}
