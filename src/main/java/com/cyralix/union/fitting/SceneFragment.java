/*
 * Lets the user pick a hearing program. Two fixed buttons select programs 1 and 2, and a grid of
 * custom programs appears only when the activity reports enough programs. The count and list are
 * copied from FittingActivity's static fields when the view is built, and every selection is
 * forwarded to the activity.
 */
package com.cyralix.union.fitting;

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

import java.util.ArrayList;

public class SceneFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static String TAG = "SceneFragment";
    private FragmentSceneBinding binding;
    private Context mContext;
    private ProgramAdapter programAdapter;
    private ArrayList<ProgramEntity> programList;
    private int programNum = 0;
    private int programIndex = 1;
    private int programSort = 1;

    public SceneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentSceneBinding.inflate(inflater, container, false);
        initView();

        return binding.getRoot();
    }

    private void initView() {

        binding.btnNoise.setOnClickListener(this);
        binding.btnQuiet.setOnClickListener(this);
        binding.gvCustom.setOnItemClickListener(this);

        mContext = getActivity();
        // These are snapshots of static state, and setProgramNum reads these fields, so it does
        // not see a later change to FittingActivity.programNum unless the fields are reassigned.
        programNum = FittingActivity.programNum;
        programList = FittingActivity.programList;
        setProgramNum();
    }

    public void setProgramNum() {
        // With 0 to 2 programs, the custom heading and grid are hidden; from 3 on, an adapter over
        // programList fills the grid.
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnQuiet:
                ((FittingActivity) getActivity()).switchProgram(1);
                break;
            case R.id.btnNoise:
                ((FittingActivity) getActivity()).switchProgram(2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes programList directly and is passed unchanged as the custom
        // program index, so position 0 is the first list entry.
        Log.e(TAG, "Program Name: " + position + " " + programList.get(position).getProgramName());
        ((FittingActivity) getActivity()).switchProgramCustom(position);
    }
}
