/*
 * ListView adapter showing one row per HearingAidDevice: name, selection mark, type icon and one
 * info line. getView reuses rows through a ViewHolder stored as the row view's tag. The product
 * type's enum name picks the icon and the info text. W3/W3G and W8 show the address, E7/E7R and
 * H77 show a side prefix with the serial number, and any other type shows a fallback icon with the
 * address.
 */
package com.cyralix.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.entity.HearingAidDevice;

import java.util.List;

/**
 * Description: 我的设备列表适配器
 */
public class MyBinauralAdapter extends BaseAdapter {
    private Context mContext;
    private List<HearingAidDevice> mData;

    private String Tag = MyBinauralAdapter.class.getName();

    public MyBinauralAdapter(Context context, List<HearingAidDevice> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged once; a recycled row gets its holder back from the tag
        // instead of looking views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_binaural_pairing, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HearingAidDevice device = mData.get(position);
        viewHolder.tvDeviceName.setText(device.productName);
        // Both branches set the state so that a recycled row does not keep the previous device's
        // selection.
        if (device.IsSelected) {
            viewHolder.ivEnable.setSelected(true);
        } else {
            viewHolder.ivEnable.setSelected(false);
        }
        // Compares the enum constant's name, so W3 and W3G share the W3 icon and the address line.
        if ("W3".equals(device.productType.name()) || "W3G".equals(device.productType.name())) {
            viewHolder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_w3));
            viewHolder.tvDeviceInfoL.setText(device.productAddress);
        }else if ("W8".equals(device.productType.name())){
            viewHolder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_w8));
            viewHolder.tvDeviceInfoL.setText(device.productAddress);
        } else if ("E7".equals(device.productType.name())||"E7R".equals(device.productType.name())) {
            viewHolder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_e7));
            // Side prefix plus serial: a Left device with serial "123" shows "L:123". Any other
            // port value sets no text in this branch.
            switch (device.devicePort){
                case Left:
                    String lName = "L:"+device.serialNumber;
                    viewHolder.tvDeviceInfoL.setText(lName);
                    break;
                case Right:
                    String rName = "R:"+device.serialNumber;
                    viewHolder.tvDeviceInfoL.setText(rName);
                    break;
            }

        } else if ("H77".equals(device.productType.name())) {
            viewHolder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_h77));
            switch (device.devicePort){
                case Left:
                    String lName = "L:"+device.serialNumber;
                    viewHolder.tvDeviceInfoL.setText(lName);
                    break;
                case Right:
                    String rName = "R:"+device.serialNumber;
                    viewHolder.tvDeviceInfoL.setText(rName);
                    break;
            }

        } else {
            // Fallback for any type not matched above: a generic icon and the address line.
            viewHolder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.un_enable));
            viewHolder.tvDeviceInfoL.setText(device.productAddress);
        }
        return convertView;
    }

    /**
     * Caches the four child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        ImageView ivEnable;
        ImageView ivDeviceType;
        TextView tvDeviceName;
        TextView tvDeviceInfoL;


        ViewHolder(View view) {
            ivEnable = view.findViewById(R.id.ivEnable);
            ivDeviceType = view.findViewById(R.id.ivDeviceType);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            tvDeviceInfoL = view.findViewById(R.id.tvDeviceInfoL);
        }
    }
}
