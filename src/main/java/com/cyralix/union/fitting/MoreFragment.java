/*
 * Builds the settings menu of the fitting screen, where each row opens another activity except the
 * demo row, which leaves or enters demo mode through the hosting FittingActivity. When the view is
 * created, it snapshots the static demo flag and the left-side firmware versions from the activity
 * and shows them alongside the app's version name. Because isDemo is read only in onCreateView,
 * the demo row's label and its click both follow the flag as it was when this view was built.
 */
package com.cyralix.union.fitting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralix.union.R;
import com.cyralix.union.activity.ContactUsActivity;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.activity.LanguageSettingActivity;
import com.cyralix.union.activity.MyDeviceActivity;
import com.cyralix.union.activity.ProductSettingActivity;
import com.cyralix.union.databinding.FragmentMoreBinding;
import com.cyralix.union.guide.PrivacyActivity;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "MoreFragment";
    private FragmentMoreBinding binding;
    private FittingActivity activity;
    private boolean isDemo = false;
    private String bleVersion;
    private String dspVersion;

    public MoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Inflate the layout for this fragment
        binding = FragmentMoreBinding.inflate(inflater, container, false);

        binding.llMyDevice.setOnClickListener(this);
        binding.llProductSetting.setOnClickListener(this);
        binding.llLanguageSetting.setOnClickListener(this);
        binding.llContactUs.setOnClickListener(this);
        binding.llAbout.setOnClickListener(this);
        binding.llDemoMode.setOnClickListener(this);

        binding.tvFirmwareVersion.requestFocus();

        // The activity is later used for strings, package info and demo actions, so the host must
        // be a FittingActivity.
        activity = (FittingActivity) getActivity();
        isDemo = FittingActivity.isDemo;
        if (isDemo) {
            binding.tvDemoMode.setText(activity.getString(R.string.Quit_Demo_Mode));
        } else {
            binding.tvDemoMode.setText(activity.getString(R.string.Enter_Demo_Mode));
        }

        bleVersion = activity.bleVersionLeft;
        dspVersion = activity.dspVersionLeft;
        // The two versions are joined by two spaces and a V; for example, "1.0" and "2.1" give
        // "1.0  V2.1", and a null version prints as "null".
        binding.tvFirmwareVersion.setText(bleVersion + "  V" + dspVersion);
        binding.tvAppVersion.setText(getAppVersion());
        return binding.getRoot();
    }

    /**
     * get the app version name
     *
     * @return String
     */
    private String getAppVersion() {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;
        // This value is returned as null when the package lookup fails.
        String versionCode = null;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMyDevice:
                startActivity(MyDeviceActivity.class);
                break;
            case R.id.llProductSetting:
                startActivity(ProductSettingActivity.class);
                break;
            case R.id.llLanguageSetting:
                startActivity(LanguageSettingActivity.class);
                break;
            case R.id.llContactUs:
                startActivity(ContactUsActivity.class);
                break;
            case R.id.llAbout:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.llDemoMode:
                // Leaving demo mode goes back to the main activity, while entering it calls the
                // activity's disconnect.
                if (isDemo) {
                    Log.e(TAG, "onClick: quit Demo");
                    activity.startMainActivity();
                } else {
                    Log.e(TAG, "onClick: enter Demo");
                    activity.disconnect();
                }
                break;
            default:
                // Unlike the fitting fragments, this one ignores an unknown id.
                break;
        }
    }

    /**
     * This overload opens the given activity class from the hosting activity with a plain Intent.
     */
    public void startActivity(Class cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
