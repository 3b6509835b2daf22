/*
 * Shows a note screen between the noise check and the hearing chart, with a back button and a
 * start button that both hand navigation to the host FittingActivity. Views are bound with
 * ButterKnife when the view is created and dropped by hand when it is destroyed.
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

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;

public class HearingNoteFragment extends Fragment implements View.OnClickListener {
    public ImageView ivBack;
    public TextView tvNext;
    private static final String TAG = "HearingNoteFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_hearing_note, null);
        // The returned Unbinder is not kept, so onDestroyView nulls the fields itself.
        ButterKnife.bind(this, view);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ivBack = null;
        tvNext = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The host must be a FittingActivity or this cast throws.
                FittingActivity activity = (FittingActivity) getActivity();
                activity.startDetectionFragment();
                break;
            // tvNext is bound to the view with id tvStartTest, so this case handles taps on
            // tvNext.
            case R.id.tvStartTest:
                FittingActivity fittingActivity = (FittingActivity) getActivity();
                fittingActivity.startHearingChartFragment(false);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }
}
