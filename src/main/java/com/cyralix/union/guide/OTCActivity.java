package com.cyralix.union.guide;

import android.os.Bundle;
import android.view.View;

import com.cyralix.union.R;
import com.cyralix.union.activity.BaseActivity;
import com.cyralix.union.databinding.ActivityPrivacyBinding;

/**
 * The notice for OTC (over-the-counter) products, on the privacy screen's layout. Before the
 * first connection of an OTC product (from MyDeviceActivity) it must be acknowledged with OK,
 * which returns result 1; from About it is only shown, with a back button.
 */
public class OTCActivity extends BaseActivity implements View.OnClickListener {
    public static final String START_FROM = "START_FROM";
    public static final int MyDevice = 0;
    public static final int FROM_FITTING_MORE = 1;

    private ActivityPrivacyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvtitle.setText(R.string.otc_notice);
        binding.wvPrivacy.loadUrl(PrivacyActivity.getContentPath(getResources().getConfiguration().locale, "otc_notice"));
        binding.btnBack.setOnClickListener(this);
        binding.btnOK.setOnClickListener(this);
        binding.btnDeny.setOnClickListener(this);
        // The agreement box belongs to the privacy policy; the notice is acknowledged with OK alone.
        binding.llAgreement.setVisibility(View.GONE);

        if (getIntent().getIntExtra(START_FROM, FROM_FITTING_MORE) == MyDevice) {
            binding.btnBack.setVisibility(View.GONE);
        } else {
            binding.btnBack.setVisibility(View.VISIBLE);
            binding.btnOK.setVisibility(View.GONE);
            binding.btnDeny.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // MyDeviceActivity goes on connecting on result 1.
                setResult(1);
                finish();
                break;
            case R.id.btnBack:
            case R.id.btnDeny:
                finish();
                break;
        }
    }
}
