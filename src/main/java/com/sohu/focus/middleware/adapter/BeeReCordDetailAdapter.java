/*
 * Binds an ArrayList of DetailInfos to list rows the same way as the bee record list.
 * item_bee_detail_list is inflated only for a new row, and its time and address TextViews are
 * cached in a ViewHolder tag. Each getView call refills them from the item at the position.
 */
package com.sohu.focus.middleware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.DetailInfos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows of one bee's punch records: punch time and address.
 */
public class BeeReCordDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so later changes show after notifyDataSetChanged; null gives zero rows.
     */
    private ArrayList<DetailInfos> mArrayList;
    private SimpleDateFormat sdf;

    public BeeReCordDetailAdapter(Context mContext, ArrayList<DetailInfos> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        // The same year-month-day hour:minute pattern as the bee record list; format accepts a
        // Date or an epoch-millisecond Number.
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
        // The position serves as the id, so an id names a row slot rather than a record and
        // changes when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bee_detail_list, parent, false);
            vh = new ViewHolder();
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.address = (TextView) convertView.findViewById(R.id.adress);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        DetailInfos mDetailInfos = mArrayList.get(position);
        // Both fields are rewritten on every call, so a recycled row shows only the current item.
        vh.time.setText(sdf.format(mDetailInfos.getTime()));
        vh.address.setText(mDetailInfos.getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView time;
        TextView address;
    }
}
