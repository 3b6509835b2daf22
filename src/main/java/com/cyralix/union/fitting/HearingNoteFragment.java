/*
 * Shows a note screen between the noise check and the hearing chart. The back arrow returns to the
 * detection fragment and the start button moves on to the chart, both through the hosting
 * FittingActivity, which every click casts getActivity() to.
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

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;

public class HearingNoteFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "HearingNoteFragment";

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    /**
     * This field is bound to the layout's start-test view, so onClick matches it by
     * R.id.tvStartTest rather than by the field name.
     */
    @BindView(R.id.tvStartTest)
    public TextView tvNext;

    public HearingNoteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_hearing_note, null);
        ButterKnife.bind(this, view);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                ((FittingActivity) getActivity()).startDetectionFragment();
                break;
            case R.id.tvStartTest:
                ((FittingActivity) getActivity()).startHearingChartFragment();
                break;
            default:
                // Views other than the two that register this listener raise an error.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }
}
