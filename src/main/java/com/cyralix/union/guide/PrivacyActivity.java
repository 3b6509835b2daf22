package com.cyralix.union.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.cyralix.union.R;
import com.cyralix.union.activity.BaseActivity;
import com.cyralix.union.databinding.ActivityPrivacyBinding;
import com.cyralix.union.util.SpUtil;

import java.util.Locale;

/**
 * The privacy policy. At the first start the user must tick the box and agree before the app
 * can be used; from About it is only shown, with a back button.
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    public static final String START_FROM = "START_FROM";
    public static final int FROM_FIRST_START = 0;
    public static final int FROM_FITTING_MORE = 1;

    private ActivityPrivacyBinding binding;
    private int startFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        startFrom = getIntent().getIntExtra(START_FROM, FROM_FIRST_START);
        binding.tvtitle.setText(R.string.Privacy_Policy);
        binding.wvPrivacy.loadUrl(getContentPath("privacy_policy"));
        binding.btnBack.setOnClickListener(this);
        binding.btnOK.setOnClickListener(this);
        binding.btnDeny.setOnClickListener(this);

        if (startFrom == FROM_FIRST_START) {
            binding.btnBack.setVisibility(View.GONE);
            binding.llAgreement.setVisibility(View.VISIBLE);
            // OK is only usable once the box is ticked.
            binding.btnOK.setEnabled(binding.cbPrivacyAgreement.isChecked());
            binding.cbPrivacyAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    binding.btnOK.setEnabled(isChecked);
                }
            });
        } else {
            binding.btnBack.setVisibility(View.VISIBLE);
            binding.llAgreement.setVisibility(View.GONE);
            binding.btnOK.setVisibility(View.GONE);
            binding.btnDeny.setVisibility(View.GONE);
        }
    }

    /**
     * The asset for the app's current locale: zh for simplified Chinese, tc for traditional,
     * en for every other locale.
     */
    static String getContentPath(Locale locale, String name) {
        String suffix = "en";
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            suffix = "CN".equalsIgnoreCase(locale.getCountry()) ? "zh" : "tc";
        }
        return "file:///android_asset/PrivacyContents/" + name + "_" + suffix + ".html";
    }

    private String getContentPath(String name) {
        return getContentPath(getResources().getConfiguration().locale, name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOK:
                // The consent is recorded by counting the starts up; MainActivity asks again
                // only while start_times is 0.
                int startTimes = SpUtil.getInstance(this).getInt(SpUtil.KEY_START_TIMES, SpUtil.VALUE_TIMES_DEFAULT);
                SpUtil.getInstance(this).putInt(SpUtil.KEY_START_TIMES, startTimes + 1);
                finish();
                break;
            case R.id.btnDeny:
                // Without consent the app is left.
                finishAffinity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the first start back is a refusal, so the consent can't be skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && startFrom == FROM_FIRST_START) {
            finishAffinity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
