/*
 * Adapter that shows one header cell per string in the schedule array resource, coloring the cells
 * at positions 0 and 6 differently from the rest.
 */
package com.sohu.focus.middleware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

import java.text.SimpleDateFormat;

public class CalendarHeadAdapter extends BaseAdapter {
    private String[] array;
    private Context context;
    private boolean isEdit;
    private SimpleDateFormat dataFormate;

    public CalendarHeadAdapter(Context context) {
        this.context = context;
        // The array is read once here, so getCount, getItem and getView all use this one copy.
        array = context.getResources().getStringArray(R.array.schedule);
    }

    @Override
    public int getCount() {
        // getCount guards against a null array, but getItem and getView index it directly.
        return array != null ? array.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return array[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        // Reused views keep no holder, so the text view is looked up with findViewById on every
        // bind.
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.calendar_item_head, null);
        }
        TextView mTextView = (TextView) mView.findViewById(R.id.tvtext);
        // Only the first and seventh entries, positions 0 and 6, get the muted color. Other
        // positions get the layout's color (#333333) again, as a recycled view may have been muted.
        if (position == 0 || position == 6) {
            mTextView.setTextColor(context.getResources().getColor(R.color.middle_text_gay_78));
        } else {
            mTextView.setTextColor(0xFF333333);
        }
        mTextView.setText(array[position]);
        return mView;
    }

}
