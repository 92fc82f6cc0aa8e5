/*
 * Lists history entries, showing each entry's address plus its time split into a date part and an
 * hour-minute part. The time is formatted once with a pattern that puts `_` between those two
 * parts. The split pieces go into two separate text views, and views are recycled through a holder
 * kept in the row's tag.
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
import com.sohu.focus.middleware.mode.HistoryInfos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReCordAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<HistoryInfos> mArrayList;
    private SimpleDateFormat sdf;
    public ReCordAdapter(Context mContext, ArrayList<HistoryInfos> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        // The `_` in the pattern is the separator that `getView` splits on. Index 0 is the
        // `yyyy-MM-dd` part and index 1 is the `HH:mm` part.
        sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mArrayList ==null?0:mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView ==null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_record,null);
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HistoryInfos mHistoryInfos = mArrayList.get(position);
        vh.address.setText(mHistoryInfos.getAddress());
        String times=sdf.format(mHistoryInfos.getTime());
        // Any exception here is only printed, and the date and time views keep whatever text they
        // already had.
        try {
			
        	String date =times.split("_")[0];
        	String time=times.split("_")[1];
        	vh.time.setText(date);
        	vh.second.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
      
        // `rootView` is the view the holder was created from, so for a recycled row this is
        // `convertView` itself.
        return vh.rootView;
    }

    private static class ViewHolder{
        public final TextView address;
        public final TextView time;
        public final TextView second;

        public final LinearLayout rootView;
        private ViewHolder(TextView address, TextView time,TextView second, LinearLayout rootView) {
            this.address = address;
            this.time = time;
            this.second=second;
            this.rootView = rootView;
        }
        public static ViewHolder create(LinearLayout rootView) {
            TextView address = (TextView) rootView.findViewById(R.id.address);
            TextView time = (TextView) rootView.findViewById(R.id.time);
            TextView second = (TextView) rootView.findViewById(R.id.second);
            return new ViewHolder(address, time,second, rootView);
        }
    }
}
