/*
 * Gates the fitting flow on ambient noise. When shown, it either feeds a fixed demo reading or
 * asks the hosting FittingActivity to start measuring, and it stops that measurement when paused.
 * Each reading passed to refreshView is clamped, drawn on the sound disc and compared with a
 * threshold that decides whether Next is enabled. Back and Next hand navigation to the activity.
 * The ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package com.cyralix.union.fitting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.hearing.SoundDiscView;

public class HearingDetectionFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "NoiseDetectionFragment";
    /**
     * Readings strictly above this value count as too noisy, so a reading of exactly 50 still
     * passes.
     */
    private final int threshold = 50;
    private FittingActivity activity;
    private Unbinder mUnBinder;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.soundDiscView)
    SoundDiscView soundDiscView;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.tvNext)
    TextView tvNext;

    public HearingDetectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hearing_detection, null);
        mUnBinder = ButterKnife.bind(this, view);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // The host is cast and cached here because onResume, onPause and onClick all call into it,
        // so the host must be a FittingActivity.
        activity = (FittingActivity) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (FittingActivity.isDemo) {
            // Demo mode skips real measurement; 30 lies below the threshold, so the result reads
            // as acceptable and Next is enabled.
            refreshView(30);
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

    public void refreshView(float noise) {
        // Returns early when the views are not bound, for instance after unbind has nulled them in
        // onDestroyView.
        if (soundDiscView == null) {
            return;
        }
        // The reading is clamped to 20..140 before drawing and judging; for example, 150 becomes
        // 140 and is reported as too high, while 5 becomes 20 and passes.
        if (noise < 20) {
            noise = 20;
        } else if (noise > 140) {
            noise = 140;
        }
        soundDiscView.refresh(noise);
        if (noise > threshold) {
            tvResult.setText(getString(R.string.noise_too_high));
            tvNext.setEnabled(false);
        } else {
            tvResult.setText(getString(R.string.noise_ok));
            tvNext.setEnabled(true);
        }
    }

    //Fragment实现事件onclick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                activity.startVolumeFragment();
                break;
            case R.id.tvNext:
                activity.startHearingNoteFragment();
                break;
            default:
                // Only the two bound views register this listener, so any other id is treated as
                // an error.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
    }
}
