/*
 * Shows one of three bundled legal documents in a WebView, chosen by an int extra and the device
 * locale. onCreate binds the views, builds the localized titles, picks the asset path array for
 * the language and loads the entry at the extra's index, and the close button finishes the
 * activity. The constants, titles and all three path arrays share one index order: legal
 * disclaimer, terms of service, privacy policy.
 */
package com.cyralix.union.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralix.union.R;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra key whose int value must be one of the three index constants below.
     */
    public static String FLAG_CONTENT_SELECT = "FLAG_CONTENT_SELECT";

    public static int LEGAL_DISCLAIMER=0;
    public static int TERMS_OF_SERVICE=1;
    public static int PRIVACY_POLICY=2;

    @BindView(R.id.wbvPrivacy)
    WebView wbvPrivacy;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnClose)
    ImageView btnClose;

    static String[] titles;

    //Legal Disclaimer, TOS, Privacy Policy
    String[] contentPathsZH = {"file:///android_asset/PrivacyContents/legal_disclaimer_zh.html", "file:///android_asset/PrivacyContents/app_terms_of_service_zh.html", "file:///android_asset/PrivacyContents/privacy_policy_zh.html"};
    String[] contentPathsZH_TC = {"file:///android_asset/PrivacyContents/legal_disclaimer_tc.html", "file:///android_asset/PrivacyContents/app_terms_of_service_tc.html", "file:///android_asset/PrivacyContents/privacy_policy_tc.html"};
    String[] contentPathsEN = {"file:///android_asset/PrivacyContents/legal_disclaimer_en.html", "file:///android_asset/PrivacyContents/app_terms_of_service_en.html", "file:///android_asset/PrivacyContents/privacy_policy_en.html"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // Rebuilt on each create so the titles follow the current resources' language.
        titles = new String[]{getResources().getString(R.string.Legal_Disclaimer), getResources().getString(R.string.Terms_of_Services), getResources().getString(R.string.Privacy_Policy)};
        // An absent extra gives 0, the legal disclaimer.
        int contentFlag = getIntent().getIntExtra(FLAG_CONTENT_SELECT, 0);
        Locale locale = getResources().getConfiguration().locale;
        // Example: zh with country CN gives the _zh paths, zh with TW or an empty country gives
        // the _tc paths, and en or any other language gives the _en paths.
        String[] contentPaths = !"zh".equals(locale.getLanguage()) ? contentPathsEN
                : "CN".equals(locale.getCountry()) ? contentPathsZH : contentPathsZH_TC;
        wbvPrivacy.loadUrl(contentPaths[contentFlag]);
        wbvPrivacy.setEnabled(false);
        txtTitle.setText(titles[contentFlag]);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
