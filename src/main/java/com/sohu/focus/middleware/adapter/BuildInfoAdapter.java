/*
 * List adapter that shows one row per house entry with the house name, and sets the row whose
 * house id equals the buildId given at construction apart from the others. With no setter for
 * buildId, the marked row stays fixed for the life of the adapter.
 */
package com.sohu.focus.middleware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.HouseInfoList;
import com.sohu.focus.middleware.utils.CommonUtil;

import java.util.ArrayList;

public class BuildInfoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HouseInfoList> mArrayList;
    /**
     * Compared against each item's getHouseId in getView; a value that matches no house leaves
     * every row unmarked.
     */
    private long buildId;

    public BuildInfoAdapter(Context mContext, ArrayList<HouseInfoList> mArrayList, long buildId) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.buildId = buildId;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount this does no null check, so it throws if the list is null.
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View mView = null;
        // With a null list this returns null, but getCount then reports 0, so the list does not
        // normally ask for a view.
        if (mArrayList != null) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bundle, null);
                holder.bundleAdd = (TextView) convertView.findViewById(R.id.bundle_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HouseInfoList mHouseInfo = mArrayList.get(i);
            // Both branches set the same drawable, with argument 2 on the matching row and 3 on
            // the others; the call's return value then takes the house name.
            if (buildId == mHouseInfo.getHouseId()) {
                CommonUtil.setTextDrawable(mContext, holder.bundleAdd, R.drawable.selecticon, 2).setText(mHouseInfo.getHouseName());
            } else {
                CommonUtil.setTextDrawable(mContext, holder.bundleAdd, R.drawable.selecticon, 3).setText(mHouseInfo.getHouseName());
            }
            mView = convertView;
        }
        return mView;
    }

    class ViewHolder {
        TextView bundleAdd;
    }
}
