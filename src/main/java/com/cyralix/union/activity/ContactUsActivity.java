/*
 * Builds the contact screen and routes its three buttons from one onClick. Back closes the screen.
 * The legal disclaimer and privacy buttons each open WebViewActivity with a different selector in
 * the FLAG_CONTENT_SELECT extra, so one web-page screen serves both documents.
 */
package com.cyralix.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyralix.union.R;
import com.cyralix.union.databinding.ActivityContactUsBinding;

/**
 * The contact rows (phone, WeChat, id) from the layout, and the legal disclaimer and privacy
 * policy pages.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private ActivityContactUsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContactUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The activity is the listener for all three buttons, and onClick tells them apart by view
        // id; clicks from any other view fall through the switch and do nothing.
        binding.btnBack.setOnClickListener(this);
        binding.btnLegalDisclaimer.setOnClickListener(this);
        binding.btnPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnLegalDisclaimer:
                startWebViewActivity(WebViewActivity.LEGAL_DISCLAIMER);
                break;
            case R.id.btnPrivacyPolicy:
                startWebViewActivity(WebViewActivity.PRIVACY_POLICY);
                break;
        }
    }

    /**
     * content is one of WebViewActivity's selector constants, passed on unchanged as the
     * FLAG_CONTENT_SELECT extra of a new intent.
     */
    private void startWebViewActivity(int content) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.FLAG_CONTENT_SELECT, content);
        startActivity(intent);
    }
}
