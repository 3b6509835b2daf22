/*
 * About screen that links to the privacy policy and OTC pages, showing the OTC row only when a
 * connected hearing aid reports certificationType 1. Views come from view binding, and ButterKnife
 * is also bound here and released in onDestroy. Both the on-screen back button and the hardware
 * back key go through GoBackToFitting, which sets RESULT_OK and finishes.
 */
package com.cyralix.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyralix.union.R;
import com.cyralix.union.databinding.ActivityAboutBinding;
import com.cyralix.union.entity.HearingAidDevice;
import com.cyralix.union.enums.EnumConnectedDevice;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.gatt.ApplicationManager;
import com.cyralix.union.guide.OTCActivity;
import com.cyralix.union.guide.PrivacyActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Unbinder mUnBinder;
    private static final String TAG = AboutActivity.class.getSimpleName();

    private ActivityAboutBinding binding;
    ImageView btnBack;
    TextView btnLegalDisclaimer;
    TextView btnPrivacyPolicy;
    TextView btnTermsOfServices;
    TextView btnContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mUnBinder= ButterKnife.bind(AboutActivity.this);

        binding.btnBack.setOnClickListener(this);
        binding.btnPrivacyPolicy.setOnClickListener(this);
        binding.btnOtc.setOnClickListener(this);

        // Visibility is set once here, from the connection state at creation time.
        if (IsOTC()){
            binding.llOtc.setVisibility(View.VISIBLE);
        } else {
            binding.llOtc.setVisibility(View.GONE);
        }
    }

    private Boolean IsOTC(){
        // With both sides connected, either side having certificationType 1 is enough; any other
        // connection state hides the OTC row.
        EnumConnectedDevice connectedDevice = ApplicationManager.getInstance(this).connectedDevice;
        switch (connectedDevice){
            case CONNECTED_LEFT:
                return getHearingAidDevice(EnumDevicePort.Left).certificationType == 1;
            case CONNECTED_RIGHT:
                return getHearingAidDevice(EnumDevicePort.Right).certificationType == 1;
            case CONNECTED_BOTH:
                return (getHearingAidDevice(EnumDevicePort.Left).certificationType == 1) || (getHearingAidDevice(EnumDevicePort.Right).certificationType == 1);
            default:
                return false;
        }
    }

    private HearingAidDevice getHearingAidDevice(EnumDevicePort device){
        // Reads the device record held by the manager for the given side.
        return ApplicationManager.getInstance(this).getHearingAidManager(device).hearingAidDevice;
    }

    @Override
    public void onClick(View v) {
        // A new intent is made for each click; the back case does not use it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btnBack:
                GoBackToFitting();
                break;
            case R.id.btnPrivacyPolicy:
                intent.setClass(this, PrivacyActivity.class);
                // Tags the launch with FROM_FITTING_MORE under START_FROM so the opened screen can
                // tell where it was started from.
                intent.putExtra(PrivacyActivity.START_FROM, PrivacyActivity.FROM_FITTING_MORE);
                startActivity(intent);
                break;
                case R.id.btnOtc:
                    intent.setClass(this, OTCActivity.class);
                    intent.putExtra(OTCActivity.START_FROM, OTCActivity.FROM_FITTING_MORE);
                    startActivity(intent);
                    break;

        }
    }

    public void GoBackToFitting() {
        Intent intentHome = new Intent(AboutActivity.this, FittingActivity.class);
        // This intent only carries the result back to the caller; it is not started here.
        AboutActivity.this.setResult(RESULT_OK, intentHome);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run;
        // other keys go to super.
        if (keyCode ==KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            Log.i(TAG,"onKeyDown()");
            GoBackToFitting();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreate.
        mUnBinder.unbind();
    }
}
