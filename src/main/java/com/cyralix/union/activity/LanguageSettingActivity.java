/*
 * Keeps the stored setting locale_selected in step with three radio buttons. onCreate checks the
 * button for the saved tag. OK maps the checked button back to a tag, saves it, raises the change
 * flag and closes. Back closes without writing anything, so the tag and the flag stay as they
 * were.
 */
package com.cyralix.union.activity;

import android.os.Bundle;
import android.view.View;

import com.cyralix.union.R;
import com.cyralix.union.databinding.ActivityLanguageSettingBinding;
import com.cyralix.union.util.SpUtil;

/**
 * Picks the app's language. OK stores it in locale_selected and sets IS_CHANGE_LANGUAGE, which
 * makes FittingActivity recreate itself in the new language on its next resume.
 */
public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String IS_CHANGE_LANGUAGE = "is_change_language";

    private ActivityLanguageSettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLanguageSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnBack.setOnClickListener(this);
        binding.btnOK.setOnClickListener(this);

        // With no saved value the default en-US selects English; any tag other than the two
        // Chinese ones also falls to English, the same mapping UiUtils.updateLanguage applies.
        String languageSelected = SpUtil.getInstance(this).getString("locale_selected", "en-US");
        if ("zh-CN".equals(languageSelected)) {
            binding.rbSimplifiedChinese.setChecked(true);
        } else if ("zh-TW".equals(languageSelected)) {
            binding.rbTraditionalChinese.setChecked(true);
        } else {
            binding.rbEnglish.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOK:
                // Starts as en-US, so English, or no checked button at all, saves en-US.
                String languageSelected = "en-US";
                if (binding.rbSimplifiedChinese.isChecked()) {
                    languageSelected = "zh-CN";
                } else if (binding.rbTraditionalChinese.isChecked()) {
                    languageSelected = "zh-TW";
                }
                SpUtil.getInstance(this).putString("locale_selected", languageSelected);
                SpUtil.getInstance(this).putBoolean(IS_CHANGE_LANGUAGE, true);
                finish();
                break;
        }
    }
}
