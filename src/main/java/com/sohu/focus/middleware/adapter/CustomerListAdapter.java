/*
 * Adapter for a customer list: each row shows name, phone, a source label, a status view, and a
 * time header. The header holds the item's time formatted with the SimpleDateFormat passed in, and
 * is hidden when that text equals the previous item's formatted time. Rows sharing one formatted
 * value thus appear under a single header, which only works if the list is ordered so that equal
 * values sit next to each other; the chosen pattern decides how coarse the grouping is.
 */
package com.sohu.focus.middleware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.CustomerMode;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.widget.CustomerItemStateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CustomerListAdapter extends BaseAdapter {
    private ArrayList<CustomerMode> mList;
    private Context mContext;
    private SimpleDateFormat format;

    public CustomerListAdapter(Context context, ArrayList<CustomerMode> list, SimpleDateFormat format) {
        this.mContext = context;
        this.mList = list;
        this.format = format;
    }

    @Override
    public int getCount() {
        // The list must not be null; unlike other adapters here this has no null guard.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder holder = null;
        if (convertView == null) {
            holder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_item_view, null);
            holder.name = (TextView) convertView.findViewById(R.id.customer_item_name);
            holder.phone = (TextView) convertView.findViewById(R.id.customer_item_phone);
            holder.from = (TextView) convertView.findViewById(R.id.customer_item_from);
            holder.stateview = (CustomerItemStateView) convertView.findViewById(R.id.customer_item_state);
            holder.mTimeLayout = (LinearLayout) convertView.findViewById(R.id.customer_time_layout);
            holder.mTime = (TextView) convertView.findViewById(R.id.customer_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).getName());
        holder.phone.setText(mList.get(position).getPhone());
        holder.from.setText(getSource(Integer.valueOf(mList.get(position).getSource())));
        holder.stateview.setState(mList.get(position).getStatus());
        // Showing the header and setting its text first means position 0 always has one, and a
        // recycled view whose header was hidden shows it again.
        holder.mTimeLayout.setVisibility(View.VISIBLE);
        holder.mTime.setText("" + format.format(Long.valueOf(mList.get(position).getTime())));
        if (position > 0) {
            // Headers are compared as formatted strings: with a pattern like "yyyy-MM-dd", times
            // of 09:00 and 18:00 on one day both give the same text, so the second row hides its
            // header, while a time on the next day shows a new one.
            if (format.format(Long.valueOf(mList.get(position).getTime())).equals(format.format(Long.valueOf(mList.get(position - 1).getTime())))) {
                holder.mTimeLayout.setVisibility(View.GONE);
            } else {
                holder.mTimeLayout.setVisibility(View.VISIBLE);
                holder.mTime.setText("" + format.format(Long.valueOf(mList.get(position).getTime())));
            }
        }
        return convertView;
    }

    /**
     * Maps the three Common source constants to fixed labels; any other value gives an empty label
     * rather than an error.
     */
    private String getSource(int sourceType) {
        String source = "";
        switch (sourceType) {
            case Common.JOB_FROM_BEE:
                source = "小蜜蜂";
                break;
            case Common.JOB_FROM_NATURE:
                source = "自然到访";
                break;
            case Common.JOB_FROM_BROKER:
                source = "经纪人";
                break;

        }
        return source;
    }

    class ViewHoder {
        TextView name, phone, from, mTime;
        CustomerItemStateView stateview;
        LinearLayout mTimeLayout;
    }
}
