/*
 * Builds the add-device screen: it inflates the view binding, routes clicks on two views to
 * onClick, and fills a horizontal list with a single device type. Tapping a list item passes that
 * type's product-type string to the host's startScan. Tapping the demo entry stores a fixed
 * product code and type through SpUtil, then asks the host to open the fitting screen. Both paths
 * cast getActivity() to MainActivity, so the fragment expects that host.
 */
package com.cyralix.union.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralix.union.R;
import com.cyralix.union.activity.MainActivity;
import com.cyralix.union.adapter.DeviceTypeAdapter;
import com.cyralix.union.adapter.OnMyItemClickListener;
import com.cyralix.union.databinding.FragmentAddDeviceBinding;
import com.cyralix.union.entity.TypeInfo;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AddDeviceFragment";
    private FragmentAddDeviceBinding binding;
    private Context context;
    private DeviceTypeAdapter iteAdapter;
    /**
     * Backs the adapter; the positions reported by the item listener index into this list.
     */
    private List<TypeInfo> iteList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddDeviceBinding.inflate(inflater, container, false);
        binding.tvEnterDemo.setOnClickListener(this);
        binding.clAddDeviceScan.setOnClickListener(this);
        // Must be set before setData, because the adapter is built with this context.
        context = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvIte.setLayoutManager(linearLayoutManager);
        setData();
        return binding.getRoot();
    }

    private void setData() {
        iteList = new ArrayList<>();
        TypeInfo info1 = new TypeInfo();
        info1.setResId(R.mipmap.type_w3);
        info1.setProductType(getResources().getString(R.string.type_w3));
        iteList.add(info1);
        iteAdapter = new DeviceTypeAdapter(context, iteList);
        binding.rvIte.setAdapter(iteAdapter);
        iteAdapter.setOnMyItemClickListener(iteItemClickListener);
    }

    /**
     * Created with the fragment and attached to the adapter in setData.
     */
    OnMyItemClickListener iteItemClickListener = new OnMyItemClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            Log.e(TAG, position + "");
            ((MainActivity) getActivity()).startScan(iteList.get(position).getProductType());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEnterDemo:
                SpUtil.getInstance(getActivity()).putString("ProductCode", "120260");
                SpUtil.getInstance(getActivity()).putString("ProductType", "W3G");
                ((MainActivity) getActivity()).startFittingActivity(0);
                break;
            // Other ids, including clAddDeviceScan, reach here and take no action.
            default:
        }
    }
}
