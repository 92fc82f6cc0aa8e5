/*
 * Adapter for the sign-in management list: each row shows a name, the fixed source label "经纪人", a
 * formatted time and a sign status. Two dialog fragments are created once in the constructor and
 * shared by every row. Tapping a row's phone layout opens the call dialog with that row's phone.
 * Tapping the sign layout of a row not yet signed in opens the sign notice dialog with that row's
 * cid and this adapter's type. isEnabled returns false for every position, so only these two
 * layouts respond to taps; each dialog is shown only when it is not already added, so a second
 * quick tap does not show it again.
 */
package com.sohu.focus.middleware.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.JobMode;
import com.sohu.focus.middleware.ui.customer.CallDialogFragment;
import com.sohu.focus.middleware.ui.job.SignNoticeDialogFragment;
import com.sohu.focus.middleware.utils.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 签到管理
 */
public class JobBrokerAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<JobMode> mList;
    /**
     * Used to show both dialogs, so it must stay valid for as long as rows can be tapped.
     */
    private FragmentManager fm;
    /**
     * Passed to the sign dialog as its source.
     */
    private int type;
    private SignNoticeDialogFragment mDialog;
    private CallDialogFragment mCallDialog;
    private SimpleDateFormat format;

    public JobBrokerAdapter(Context context, FragmentManager fm, ArrayList<JobMode> list,SimpleDateFormat format, int type) {
        this.mContext = context;
        this.mList = list;
        this.fm = fm;
        this.type = type;
        this.format = format;
        mDialog = new SignNoticeDialogFragment(context);
        // Both callbacks are empty, so signing or giving up in the dialog does not change this
        // list or its rows.
        mDialog.setCallBack(new SignNoticeDialogFragment.ISignNoticCallBack() {
            @Override
            public void signCallBack() {
            }

            @Override
            public void giveupCallBack() {
            }
        });
        mCallDialog = new CallDialogFragment(mContext);
    }

    @Override
    public int getCount() {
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
    public boolean isEnabled(int position) {
        // Returning false for every position disables the list's own item clicks; the phone and
        // sign layouts still take their own click listeners.
        return false;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.job_list_item_zc, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.job_name);
            viewHolder.from = (TextView) convertView.findViewById(R.id.job_from);
            viewHolder.time = (TextView) convertView.findViewById(R.id.job_time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.job_status);
            viewHolder.jobPhone = (LinearLayout) convertView.findViewById(R.id.job_phone_layout);
            viewHolder.jobSign = (LinearLayout) convertView.findViewById(R.id.job_sign_layout);
            // Created only once per inflated view and not bound to a position; the tag set under
            // R.id.tag_position on each bind keeps that key current on the recycled view.
            viewHolder.jobPhone.setOnClickListener(new OnConvertViewClickListener(convertView, R.id.tag_position) {
                @Override
                public void onClickCallBack(View registedView, int... positionIds) {
                    // One dialog instance serves every row, so the phone is set again just before
                    // each show.
                    if (!mCallDialog.isAdded()) {
                        mCallDialog.setPhone(mList.get(positionIds[0]).getPhone());
                        mCallDialog.show(fm, null);
                    }
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must run on every bind, reused views included, so the row's R.id.tag_position tag always
        // holds its current position.
        convertView.setTag(R.id.tag_position, position);
        viewHolder.name.setText(mList.get(position).getName());
        viewHolder.from.setText("经纪人");
        // The time is formatted with the SimpleDateFormat given at construction, so the caller's
        // pattern decides what appears here.
        viewHolder.time.setText(format.format(mList.get(position).getTime()));
        // Status 1 shows as signed in and status 2 as not signed in. Only status 2 gets a click
        // listener on the sign layout (other rows clear the one a recycled view may carry). That
        // listener captures this bind's position and opens the sign dialog with the row's cid and
        // this adapter's type.
        viewHolder.jobSign.setOnClickListener(null);
        if (mList.get(position).getStatus() == Common.SIGNED) {
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.textcolor_9b9ea3));
            viewHolder.status.setText("已签到");
            viewHolder.status.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.sign), null, null, null);
        } else if (mList.get(position).getStatus() == Common.UNSIGN) {

            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.title_bg));
            viewHolder.status.setText("未签到");
            viewHolder.status.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.unsign), null, null, null);
            viewHolder.jobSign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mDialog.isAdded()) {
                        mDialog.setCid(mList.get(position).getCid());
                        mDialog.setSource(type);
                        mDialog.show(fm, null);
                    }
                }
            });
        }


        return convertView;
    }

    class ViewHolder {
        TextView name, from, time, status;
        LinearLayout jobPhone;
        LinearLayout jobSign;
    }
}
