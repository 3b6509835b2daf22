/*
 * Renders a list of TypeInfo entries as rows with an image and a series label, and reports taps to
 * a single OnMyItemClickListener. The click handler records the tapped adapter position in
 * mSelectedPosition. onBindViewHolder marks only that row as selected each time rows are bound.
 */
package com.cyralix.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.entity.TypeInfo;

import java.util.List;

/**
 * Description: 多产品添加适配器
 */
public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<TypeInfo> list;
    /**
     * -1 means no row is chosen, the same value RecyclerView uses for NO_POSITION.
     */
    private int mSelectedPosition = -1;

    private OnMyItemClickListener onMyItemClickListener;

    public DeviceTypeAdapter(Context context, List<TypeInfo> list) {
        this.mContext = context;
        // The list is held by reference, so a caller that changes it must notify the adapter to
        // keep getItemCount and the rows consistent.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_device_type, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // One listener per created holder; the position is read at click time because a holder can
        // be rebound to a different row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有设置点击事件，不响应点击
                if (onMyItemClickListener == null) {
                    return;
                }
                // Selection is recorded here, but the highlight appears only when onBindViewHolder
                // next runs for that row.
                mSelectedPosition = viewHolder.getAdapterPosition();

                //位置无效时不响应点击
                if (mSelectedPosition == -1) return;

                onMyItemClickListener.onItemClick(list.get(mSelectedPosition), mSelectedPosition);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.ivType.setBackgroundResource(list.get(position).getResId());
        holder.tvProductType.setText(list.get(position).getProductSeries());

        // 选中状态
        if (position == mSelectedPosition) {
            holder.clType.setSelected(true);
        } else {
            holder.clType.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivType;
        ConstraintLayout clType;
        TextView tvProductType;

        ViewHolder(View view) {
            super(view);
            clType = view.findViewById(R.id.clType);
            ivType = view.findViewById(R.id.ivType);
            tvProductType = view.findViewById(R.id.tvProductType);
        }
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }
}
