/*
 * Binds a list of hearing aid devices to list rows, one row per device, and reuses recycled rows
 * through a ViewHolder kept in the view tag. getView first picks an icon and info text from the
 * name of the product type. It then sets the connect controls from the device status. The adapter
 * stores the caller's list as passed, and getCount, getItem and getView read it on each call.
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
import com.cyralix.union.enums.EnumDeviceStatus;

import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {
    private String Tag = MyDeviceAdapter.class.getName();
    private Context mContext;
    /**
     * Stored as passed, not copied, so callers that change this list change what the next bind
     * shows.
     */
    private List<HearingAidDevice> mData;

    public MyDeviceAdapter(Context context, List<HearingAidDevice> deviceList) {
        mContext = context;
        mData = deviceList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the slot, not the device, when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself; parent is passed so
            // the row root's layout params are applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HearingAidDevice device = mData.get(position);
        holder.tvDeviceName.setText(device.productName);
        // Types are matched by enum constant name, so W3 and W3G share one icon and show the
        // product address on the left, with the right text cleared in case a recycled row still
        // holds old text.
        if(device.productType.name().equals("W3")
                ||device.productType.name().equals("W3G")){
            holder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_w3));
            holder.tvDeviceInfoL.setText(device.productAddress);
            holder.tvDeviceInfoR.setText("");
        }else if(device.productType.name().equals("W8")){
            holder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_w8));
            holder.tvDeviceInfoL.setText(device.productAddress);
            holder.tvDeviceInfoR.setText("");
        }else if(device.productType.name().equals("E7")
                ||device.productType.name().equals("E7R")){
            holder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_e7));
            // For paired models this side's serial goes in its own slot, and the partner's serial
            // fills the other slot when it is not empty; e.g. a Left device with serial A1 and
            // partner B2 shows L:A1 and R:B2, and with no partner shows L:A1 and a blank right.
            switch (device.devicePort) {
                case Left:
                    holder.tvDeviceInfoL.setText("L:"+device.serialNumber);
                    holder.tvDeviceInfoR.setText("");
                    // otherSerialNumber is dereferenced here, so it has to be non-null; an empty
                    // string leaves the other side blank.
                    if (!device.otherSerialNumber.isEmpty()) {
                        holder.tvDeviceInfoR.setText("R:"+device.otherSerialNumber);
                    }
                    break;
                case Right:
                    holder.tvDeviceInfoR.setText("R:"+device.serialNumber);
                    holder.tvDeviceInfoL.setText("");
                    if (!device.otherSerialNumber.isEmpty()) {
                        holder.tvDeviceInfoL.setText("L:"+device.otherSerialNumber);
                    }
                    break;
            }
        }else if(device.productType.name().equals("H77")){
            holder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.type_h77));
            // Same left and right layout as the E7 branch, only with the H77 icon.
            switch (device.devicePort) {
                case Left:
                    holder.tvDeviceInfoL.setText("L:"+device.serialNumber);
                    holder.tvDeviceInfoR.setText("");
                    if (!device.otherSerialNumber.isEmpty()) {
                        holder.tvDeviceInfoR.setText("R:"+device.otherSerialNumber);
                    }
                    break;
                case Right:
                    holder.tvDeviceInfoR.setText("R:"+device.serialNumber);
                    holder.tvDeviceInfoL.setText("");
                    if (!device.otherSerialNumber.isEmpty()) {
                        holder.tvDeviceInfoL.setText("L:"+device.otherSerialNumber);
                    }
                    break;
            }
        }else {
            // Any other product type gets the disabled icon and the address, laid out like W3.
            holder.ivDeviceType.setBackground(mContext.getDrawable(R.mipmap.un_enable));
            holder.tvDeviceInfoL.setText(device.productAddress);
            holder.tvDeviceInfoR.setText("");
        }
        // Offline and online both show the connect button, which is enabled only when online;
        // connected hides the button and the enable icon and shows the connected label instead.
        if (device.deviceStatus == EnumDeviceStatus.STATUS_OFFLINE) {
            holder.ivEnable.setSelected(false);
            holder.ivEnable.setVisibility(View.VISIBLE);
            holder.tvConnected.setVisibility(View.GONE);
            holder.tvConnect.setVisibility(View.VISIBLE);
            holder.tvConnect.setEnabled(false);
        } else if (device.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
            holder.ivEnable.setSelected(true);
            holder.ivEnable.setVisibility(View.VISIBLE);
            holder.tvConnected.setVisibility(View.GONE);
            holder.tvConnect.setVisibility(View.VISIBLE);
            holder.tvConnect.setEnabled(true);
        } else if (device.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
            holder.ivEnable.setSelected(true);
            holder.ivEnable.setVisibility(View.GONE);
            holder.tvConnected.setVisibility(View.VISIBLE);
            holder.tvConnect.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        ImageView ivDeviceType;
        TextView tvDeviceName;
        TextView tvDeviceInfoL;
        TextView tvDeviceInfoR;
        ImageView ivEnable;
        TextView tvConnected;
        TextView tvConnect;

        ViewHolder(View view) {
            ivDeviceType = view.findViewById(R.id.ivDeviceType);
            tvDeviceName  = view.findViewById(R.id.tvDeviceName);
            tvDeviceInfoL = view.findViewById(R.id.tvDeviceInfoL);
            tvDeviceInfoR = view.findViewById(R.id.tvDeviceInfoR);
            ivEnable  = view.findViewById(R.id.ivEnable);
            tvConnected = view.findViewById(R.id.tvConnected);
            tvConnect = view.findViewById(R.id.tvConnect);
        }
    }
}
