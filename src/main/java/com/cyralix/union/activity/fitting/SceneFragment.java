/*
 * Shows scene buttons for switching the hearing aid program, plus a grid of custom programs when
 * the connected device has enough programs. initView reads the program count from the connected
 * side and the shared program list from FittingActivity, then shows or hides the grid. The quiet
 * and noise buttons and grid taps all call into the host FittingActivity to switch programs.
 */
package com.cyralix.union.activity.fitting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyralix.union.R;
import com.cyralix.union.activity.FittingActivity;
import com.cyralix.union.adapter.ProgramAdapter;
import com.cyralix.union.databinding.FragmentSceneBinding;
import com.cyralix.union.db.ProgramEntity;
import com.cyralix.union.enums.EnumDevicePort;

import java.util.ArrayList;

public class SceneFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static String TAG = "SceneFragment";

    private FragmentSceneBinding binding;
    private int programNum = 0;
    private int programIndex = 1;
    private int programSort = 1;

    private Context mContext;
    private ArrayList<ProgramEntity> programList;
    private ProgramAdapter programAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSceneBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        binding.btnNoise.setOnClickListener(this);
        binding.btnQuiet.setOnClickListener(this);
        binding.gvCustom.setOnItemClickListener(this);
        // mContext must be set here, before setProgramNum builds the adapter with it.
        mContext = getActivity();

        // Right reads the right device; Left and any other port read the left one.
        switch (FittingActivity.Fit.ConnectDevicePort) {
            case Right:
                programNum = FittingActivity.Fit.getDevice(EnumDevicePort.Right).programNumber;
                break;
            case Left:
            default:
                programNum = FittingActivity.Fit.getDevice(EnumDevicePort.Left).programNumber;
                break;
        }
        // Holds the same list object as the static field in FittingActivity; the grid and
        // onItemClick both index into it.
        programList = FittingActivity.programList;

        setProgramNum();

    }

    public void setProgramNum() {
        // Fewer than 3 programs hides the custom section, e.g. 2 programs hide it and 4 show it;
        // each call that shows it builds a new adapter.
        if (programNum < 3) {
            binding.tvCustom.setVisibility(View.GONE);
            binding.gvCustom.setVisibility(View.GONE);
        } else {
            binding.tvCustom.setVisibility(View.VISIBLE);
            binding.gvCustom.setVisibility(View.VISIBLE);
            programAdapter = new ProgramAdapter(mContext, programList);
            binding.gvCustom.setAdapter(programAdapter);
        }
    }


    /**
     * Only the two scene buttons register this listener; any other id falls through with no
     * action.
     */
    @Override
    public void onClick(View view) {
        // Program 1 is the quiet scene, program 2 the noisy scene
        switch (view.getId()) {
            case R.id.btnQuiet:
                FittingActivity activity1 = (FittingActivity) getActivity();
                activity1.switchProgram(1);
                break;
            case R.id.btnNoise:
                FittingActivity activity2 = (FittingActivity) getActivity();
                activity2.switchProgram(2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes programList because the adapter is built over that list, so it is
        // passed on unchanged to the host.
        Log.e(TAG, "Program Name: " + position + " " + programList.get(position).getProgramName());
        FittingActivity activity = (FittingActivity) getActivity();
        activity.switchProgramCustom(position);
    }

}
