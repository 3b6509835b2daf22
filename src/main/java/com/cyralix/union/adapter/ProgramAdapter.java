/*
 * Shows program entries as list rows, each with a name and a scene icon picked from the program's
 * sort value. Rows are recycled through a ViewHolder kept in the view tag. An entry with a null
 * name hides the row's inner layout and returns early. For that reason, each named entry sets the
 * layout visible again before it is filled.
 */
package com.cyralix.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.db.ProgramEntity;

import java.util.ArrayList;

public class ProgramAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored as passed, not copied; getCount, getItem and getView read it on each call.
     */
    ArrayList<ProgramEntity> list;

    public ProgramAdapter(Context context, ArrayList<ProgramEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the slot, not the program.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_program, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name hides the inner layout and skips the text and icon, so the name and icon
        // from an earlier bind stay set but are not shown.
        if(list.get(position).getProgramName() == null){
            holder.llProgram.setVisibility(View.GONE);
            return convertView;
        }
        // Needed because a recycled row may have been hidden by a null-named entry on an earlier
        // bind.
        holder.llProgram.setVisibility(View.VISIBLE);
        holder.tvProgram.setText(list.get(position).getProgramName());
        // Sort values 1 to 6 pick a scene icon. Any other value clears the icon, so a reused
        // row shows none.
        switch (list.get(position).getProgramSort()) {
            case 1:
                holder.ivProgram.setImageResource(R.drawable.selector_btn_menu_mode_indoor);
                break;
            case 2:
                holder.ivProgram.setImageResource(R.drawable.selector_btn_menu_mode_restaurant);
                break;
            case 3:
                holder.ivProgram.setImageResource(R.drawable.selector_btn_menu_mode_traffic);
                break;
            case 4:
                holder.ivProgram.setImageResource(R.drawable.selector_btn_menu_mode_sport);
                break;
            case 5:
                holder.ivProgram.setImageResource(R.drawable.selector_btn_menu_mode_street);
                break;
            case 6:
                holder.ivProgram.setImageResource(R.drawable.selector_btn_menu_mode_meeting);
                break;
            default:
                holder.ivProgram.setImageDrawable(null);
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's child views so each lookup runs once per inflated row.
     */
    static class ViewHolder {
        LinearLayout llProgram;
        ImageView ivProgram;
        TextView tvProgram;

        ViewHolder(View view) {
            llProgram = view.findViewById(R.id.llProgram);
            ivProgram = view.findViewById(R.id.ivProgram);
            tvProgram = view.findViewById(R.id.tvProgram);
        }
    }
}
