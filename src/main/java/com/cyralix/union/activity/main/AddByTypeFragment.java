/*
 * Builds the add-device menu: two horizontal carousels of product types, one behind-the-ear and
 * one in-ear, plus buttons for QR scanning and a demo. setData fills each list and gives it its
 * own DeviceTypeAdapter. Each adapter's click listener looks up the tapped position in that same
 * list and asks MainActivity to scan for that product type. Every navigation step casts
 * getActivity() to MainActivity, so the fragment must be hosted there.
 */
package com.cyralix.union.activity.main;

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
import com.cyralix.union.databinding.FragmentAddByTypeBinding;
import com.cyralix.union.entity.TypeInfo;
import com.cyralix.union.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class AddByTypeFragment extends Fragment implements View.OnClickListener {
    private FragmentAddByTypeBinding binding;
    private static final String TAG = "AddByTypeFragment";
    private Context context;
    private List<TypeInfo> bteList;
    private List<TypeInfo> iteList;
    private DeviceTypeAdapter bteAdapter;
    private DeviceTypeAdapter iteAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddByTypeBinding.inflate(inflater, container, false);
        binding.tvEnterDemo.setOnClickListener(this);
        binding.clAddDeviceScan.setOnClickListener(this);
        context = getActivity();
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager bteManager = new LinearLayoutManager(context);
        bteManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvBte.setLayoutManager(bteManager);
        LinearLayoutManager iteManager = new LinearLayoutManager(context);
        iteManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvIte.setLayoutManager(iteManager);

        setData();

        return binding.getRoot();
    }


    private void setData(){
        bteList = new ArrayList<>();
        //耳背式产品添加
        TypeInfo e7TypeInfo = new TypeInfo();
        e7TypeInfo.setResId(R.mipmap.type_e7);
        // The productType string is the value passed to startScan on a tap; the series string is
        // only the label shown in the row.
        e7TypeInfo.setProductType("E7");
        e7TypeInfo.setProductSeries(getResources().getString(R.string.PRODUCT_TYPE_RIC));
        bteList.add(e7TypeInfo);

        TypeInfo h77TypeInfo = new TypeInfo();
        h77TypeInfo.setResId(R.mipmap.type_h77);
        h77TypeInfo.setProductType("H77");
        h77TypeInfo.setProductSeries(getResources().getString(R.string.PRODUCT_TYPE_BTE_OE));
        bteList.add(h77TypeInfo);

        bteAdapter = new DeviceTypeAdapter(context, bteList);
        binding.rvBte.setAdapter(bteAdapter);
        bteAdapter.setOnMyItemClickListener(bteItemClickListener);

        iteList = new ArrayList<>();
        //耳内式产品添加
        TypeInfo w3TypeInfo = new TypeInfo();
        w3TypeInfo.setResId(R.mipmap.type_w3);
        w3TypeInfo.setProductType("W3");
        w3TypeInfo.setProductSeries(getResources().getString(R.string.PRODUCT_TYPE_TWS));
        iteList.add(w3TypeInfo);
        iteAdapter = new DeviceTypeAdapter(context, iteList);
        binding.rvIte.setAdapter(iteAdapter);
        iteAdapter.setOnMyItemClickListener(iteItemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the QR scanning fragment through the host activity.
            case R.id.clAddDeviceScan://跳转至二维码扫描
                ((MainActivity) getActivity()).startQrcodeFragment();
                break;
            case R.id.tvEnterDemo://进入demo试验页
                // Fixed product code and type are written to preferences before
                // startFittingActivity is called, so they are stored by the time that screen is
                // launched.
                SpUtil.getInstance(getActivity()).putString("ProductCode", "120260");
                SpUtil.getInstance(getActivity()).putString("ProductType", "W3G");
                ((MainActivity) getActivity()).startFittingActivity();
                break;

        }


    }

    /**
     * position comes from DeviceTypeAdapter, which never reports -1, so bteList.get stays in range
     * as long as the list is unchanged.
     */
    OnMyItemClickListener bteItemClickListener =new OnMyItemClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            Log.e(TAG,position+"");
            ((MainActivity)getActivity()).startScan(bteList.get(position).getProductType());
        }
    };
    /**
     * Same lookup as the behind-the-ear listener, but against iteList, so each carousel resolves
     * positions in its own list.
     */
    OnMyItemClickListener iteItemClickListener =new OnMyItemClickListener() {
        @Override
        public void onItemClick(Object data, int position) {
            Log.e(TAG,position+"");
            ((MainActivity)getActivity()).startScan(iteList.get(position).getProductType());

        }
    };
}
