/*
 * Builds the More screen: a list of entries that open other screens through the host
 * FittingActivity, plus a summary of the app version, device name, device icon and firmware
 * versions. refreshDeviceInfo fills the summary either from fixed demo values or from the hearing
 * aid manager of the connected side, choosing the icon and version source by product type. The
 * demo flag is copied into a field at each refresh, and a tap on the demo entry uses that copy to
 * either leave demo mode or disconnect the current device.
 */
package com.cyralix.union.activity.fitting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralix.gsdk.device.Product;
import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.databinding.FragmentMoreBinding;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumProductType;
import com.cyralix.union.gatt.ApplicationManager;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MoreFragment";
    /**
     * View binding for the layout; set in onCreateView and used by refreshDeviceInfo, so refreshes
     * must come after view creation.
     */
    private FragmentMoreBinding binding;
    private String bleVersion, dspVersion;
    private FittingActivity activity;
    /**
     * Copy of FittingActivity.isDemo taken at the last refresh, so the demo entry acts on the mode
     * its label showed.
     */
    private boolean isDemo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        binding = FragmentMoreBinding.inflate(inflater, container, false);
        binding.llMyDevice.setOnClickListener(MoreFragment.this);
        binding.llProductSetting.setOnClickListener(MoreFragment.this);
        binding.llLanguageSetting.setOnClickListener(MoreFragment.this);
        binding.llContactUs.setOnClickListener(MoreFragment.this);
        binding.llAbout.setOnClickListener(MoreFragment.this);
        binding.llDemoMode.setOnClickListener(MoreFragment.this);
        // activity must be set before refreshDeviceInfo, which reads its version fields and
        // strings.
        activity = (FittingActivity) getActivity();
        refreshDeviceInfo();
        return binding.getRoot();
    }

    public void refreshDeviceInfo() {
        isDemo = FittingActivity.isDemo;
        String version = getAppVersion();
        binding.tvAppVersion.setText(version);

        if (isDemo) {
            binding.tvDeviceName.setText("W3");
            binding.ivDeviceType.setBackgroundResource(R.mipmap.type_w3);
            // Demo mode reports the left-side versions stored on the activity with a fixed W3 name
            // and icon.
            bleVersion = activity.bleVersionLeft;
            dspVersion = activity.dspVersionLeft;
            binding.tvFirmwareVersion.setText(bleVersion + "  V" + dspVersion);
            binding.tvDemoMode.setText(activity.getString(R.string.Quit_Demo_Mode));
        } else {
            // The left-side versions from the activity are the defaults; only H77 and E7/E7R
            // replace them below.
            bleVersion = activity.bleVersionLeft;
            dspVersion = activity.dspVersionLeft;
            EnumDevicePort port = ApplicationManager.getInstance(getActivity()).devicePort;
            EnumDevicePort enumDevicePort = EnumDevicePort.Left;
            // Right selects the right manager; Left and any other value fall back to the left one.
            switch (port) {
                case Right:
                    enumDevicePort = EnumDevicePort.Right;
                    break;
                case Left:
                default:
                    enumDevicePort = EnumDevicePort.Left;
                    break;
            }
            // productType and product both come from the manager of the side chosen above.
            EnumProductType productType = ApplicationManager.getInstance(getActivity()).getHearingAidManager(enumDevicePort).hearingAidDevice.productType;
            Product product = ApplicationManager.getInstance(getActivity()).getHearingAidManager(enumDevicePort).product;
            // The W3 icon stays for any product type not listed below; W8 changes only the icon
            // and keeps the default versions.
            int type = R.mipmap.type_w3;
            switch (productType) {
                case W8:
                    type = R.mipmap.type_w8;
                    break;
                case H77:
                    type = R.mipmap.type_h77;
                    String MiddleVersion = product.wirelessControl.MiddleVersion;
                    // Keeps the text after the last hyphen, so "ab-1.2" gives "1.2"; with no
                    // hyphen lastIndexOf returns -1, the start index is 0 and the whole string is
                    // kept.
                    bleVersion = MiddleVersion.substring(MiddleVersion.lastIndexOf("-") + 1);
                    dspVersion = product.DeviceInfo.Version;
                    break;
                case E7:
                case E7R:
                    type = R.mipmap.type_e7;
                    String MiddleVersion2 = product.wirelessControl.MiddleVersion;
                    bleVersion = MiddleVersion2.substring(MiddleVersion2.lastIndexOf("-") + 1);
                    dspVersion = product.DeviceInfo.Version;
                    break;
            }

            binding.tvDeviceName.setText(ApplicationManager.getInstance(getActivity()).getHearingAidManager(enumDevicePort).hearingAidDevice.productName);
            binding.ivDeviceType.setBackgroundResource(type);
            // Shows the two versions as "<ble>  V<dsp>", e.g. "1.2  V3.4".
            binding.tvFirmwareVersion.setText(bleVersion + "  V" + dspVersion);
            binding.tvDemoMode.setText(activity.getString(R.string.Enter_Demo_Mode));
        }

    }

    private String getAppVersion() {

        PackageManager pkgManager = activity.getPackageManager();
        // Flags 0 asks for the basic package info, which includes versionName.
        int flags = 0;
        PackageInfo packInfo = null;
        try {
            packInfo = pkgManager.getPackageInfo(activity.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the package name cannot be found.
            return null;
        }
        return packInfo.versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMyDevice:
                startMyDeviceActivity();
                break;
            case R.id.llProductSetting:
                startProductSettingActivity();
                break;
            case R.id.llLanguageSetting:
                startLanguageSettingActivity();
                break;
            case R.id.llContactUs:
                startContactUsActivity();
                break;
            case R.id.llAbout:
                startAboutActivity();
                break;
            case R.id.llDemoMode:
                // Uses the snapshot from the last refresh, not the live static flag.
                if (isDemo) {
                    Log.e(TAG, "onClick: quit Demo");
                    activity.startMainActivity();
                } else {
                    activity.DisconnectingCurrentDevice();
                }
                break;

        }
    }

    /**
     * Each start method logs the tap and hands navigation to the host activity.
     */
    public void startMyDeviceActivity() {
        Log.w(TAG, "startMyDeviceActivity: ");
        activity.startMyDeviceActivity();
    }

    public void startProductSettingActivity() {
        Log.w(TAG, "startProductSettingActivity: ");
        activity.startProductSettingActivity();
    }

    public void startLanguageSettingActivity() {
        Log.w(TAG, "startLanguageSettingActivity: ");
        activity.startLanguageSettingActivity();
    }

    public void startContactUsActivity() {
        Log.w(TAG, "startContactUsActivity: ");
        activity.startContactUsActivity();
    }

    public void startAboutActivity() {
        Log.w(TAG, "startAboutActivity: ");
        activity.startAboutActivity();
    }
}
