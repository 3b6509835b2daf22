/*
 * Shows a noise check before the hearing test: while resumed, a live reading drives a disc view
 * and decides whether the Next button is enabled. onResume either starts detection through the
 * host FittingActivity or, in demo mode, shows a fixed reading, and onPause always stops detection
 * again. refreshView clamps each reading, draws it and compares it with the threshold, while the
 * two buttons send the host to the previous or next step.
 */
package com.cyralix.union.activity.fitting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.hearing.SoundDiscView;

public class HearingDetectionFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "NoiseDetectionFragment";
    public ImageView ivBack;
    SoundDiscView soundDiscView;
    TextView tvResult;
    TextView tvNext;
    private Unbinder mUnBinder;

    /**
     * Readings above this count as too loud; a reading of exactly 50 still passes, since the check
     * is a strict greater-than.
     */
    private final int threshold = 50;
    private FittingActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hearing_detection, null);
        // ButterKnife fills the four view fields here, so listeners can only be set after this
        // call; the Unbinder is kept so onDestroyView can clear the fields.
        mUnBinder = ButterKnife.bind(this, view);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // The host must be a FittingActivity or this cast throws ClassCastException.
        activity = ((FittingActivity) getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (FittingActivity.isDemo) {
            // 30 is under the threshold, so demo mode shows the OK text and enables Next.
            refreshView(30F);
        } else {
            activity.startDetectNoise();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        activity.stopDetectNoise();
    }

    public void refreshView(float value) {
        // unbind in onDestroyView nulls the views, so a reading that arrives after that is dropped
        // here.
        if (soundDiscView == null) {
            return;
        }
        // Clamps to 20..140 before drawing, so 10 becomes 20 and 160 becomes 140.
        if (value < 20) {
            value = 20;
        } else if (value > 140) {
            value = 140;
        }
        soundDiscView.refresh(value);
        if (value > threshold) {
            tvResult.setText(getString(R.string.noise_too_high));
            tvNext.setEnabled(false);
        } else {
            tvResult.setText(getString(R.string.noise_ok));
            tvNext.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                activity.startVolumeFragment();
                break;
            case R.id.tvNext:
                activity.startHearingNoteFragment();
                break;
            default:
                // Only ivBack and tvNext register this listener, so any other id is unexpected.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }
}
