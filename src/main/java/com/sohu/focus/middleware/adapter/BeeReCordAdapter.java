/*
 * Binds an ArrayList of HistoryInfos to list rows. getView inflates item_bee_list only for a new
 * row and keeps its three TextViews in a ViewHolder stored as the view's tag. It then fills them
 * from the item at the position, with the time formatted by one shared SimpleDateFormat.
 */
package com.sohu.focus.middleware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.HistoryInfos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows of the bees' punch records at my building: bee name, address and punch time. getItem gives
 * the HistoryInfos of the row.
 */
public class BeeReCordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter holds the caller's list itself, not a copy, so changes to it show after
     * notifyDataSetChanged; a null list gives zero rows.
     */
    private ArrayList<HistoryInfos> mArrayList;
    private SimpleDateFormat sdf;

    public BeeReCordAdapter(Context mContext, ArrayList<HistoryInfos> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        // Four-digit year, month and day, then 24-hour hour and minute; format takes a Date or a
        // Number of epoch milliseconds.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Passing parent with false takes its layout params without attaching the row, since
            // the ListView adds the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bee_list, parent, false);
            vh = new ViewHolder();
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.address = (TextView) convertView.findViewById(R.id.adress);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, so a recycled row never keeps a previous item's
        // text.
        HistoryInfos mHistoryInfos = mArrayList.get(position);
        vh.name.setText(mHistoryInfos.getBeeName());
        vh.address.setText(mHistoryInfos.getAddress());
        vh.time.setText(sdf.format(mHistoryInfos.getTime()));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
        TextView time;
    }
}
