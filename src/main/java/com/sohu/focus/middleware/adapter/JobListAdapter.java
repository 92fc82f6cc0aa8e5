/*
 * Shows a list of job rows, each with a customer name, a source label, a formatted time and a sign
 * status. The layout for every row is picked by the `type` given at construction. Each inflated
 * row gets a phone button that opens one shared call dialog. In the middle layout, each row also
 * gets a sign button that fills in and shows one shared sign-in dialog. The adapter is that
 * dialog's callback: `signCallBack` marks the row signed in the shared list and redraws it. Click
 * handlers are built once per inflated view and read the row position from a keyed tag that every
 * bind refreshes.
 */
package com.sohu.focus.middleware.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.JobMode;
import com.sohu.focus.middleware.ui.customer.CallDialogFragment;
import com.sohu.focus.middleware.ui.job.SignInDialogFragment;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JobListAdapter extends BaseAdapter implements SignInDialogFragment.SignDialogCallBack {
	private Context mContext;
	private ArrayList<JobMode> mList;
	/**
	 * One sign-in dialog and one call dialog serve all rows and are reused, so every click handler
	 * checks `isAdded()` before showing one.
	 */
	private SignInDialogFragment mDialog;
	private SimpleDateFormat format;
	private CallDialogFragment phoneDialog;
	/**
	 * Fixed for the adapter's lifetime. Only `MIDDLE_TYPEID` and `BEE_TYPEID` lead to a layout
	 * being inflated in `getView`.
	 */
	private long type;
	private FragmentManager fm;
	/**
	 * Returned by `getViewTypeCount`. `ListView` accepts view types from 0 to this value minus
	 * one, so both type constants must stay below 12.
	 */
	private int MAXITEM=12;

	public JobListAdapter(Context mContext,FragmentManager fm, ArrayList<JobMode> list,
			SimpleDateFormat format,long type) {
		this.mContext = mContext;
		this.mList = list;
		this.fm=fm;
		this.type = type;
		this.format = format;
		// Created with an empty phone; the real number is set on each click just before the dialog
		// is shown.
		phoneDialog = new CallDialogFragment(mContext,"");
		mDialog = SignInDialogFragment.newInstance();
		// Sign results come back through `signCallBack` on this adapter.
		mDialog.setCallBack(this);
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
		// The id is the row's position, so ids change whenever the list is reordered or reloaded.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row reports the same view type: the type constant itself, or 0 for any other type.
		// Because of this, a recycled view always has the layout this adapter inflates.
		return type==Constants.BEE_TYPEID?Constants.BEE_TYPEID:type==Constants.MIDDLE_TYPEID?Constants.MIDDLE_TYPEID:0;
	}
	
	@Override
	public int getViewTypeCount() {
		return MAXITEM;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows whose source equals the broker code are disabled, so the list ignores taps on them.
		// The source goes through `Integer.valueOf` and is then compared by value.
		return Integer.valueOf(mList.get(position).getSource()) != Common.JOB_FROM_BROKER ? true
				: false;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolderBee holderbee=null;
		// Listeners are attached only when a view is inflated. Recycled views keep them, so the
		// listeners must not capture `position`.
		if (convertView == null) {
			if(type==Constants.MIDDLE_TYPEID){
				holder=new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.job_list_item_zc, null);
				holder.name = (TextView) convertView.findViewById(R.id.job_name);
				holder.from = (TextView) convertView.findViewById(R.id.job_from);
				holder.time = (TextView) convertView.findViewById(R.id.job_time);
				holder.status = (TextView) convertView
						.findViewById(R.id.job_status);
				holder.jobPhone = (LinearLayout) convertView
						.findViewById(R.id.job_phone_layout);
				holder.jobSign = (LinearLayout) convertView
						.findViewById(R.id.job_sign_layout);
				holder.jobPhone
						.setOnClickListener(new OnConvertViewClickListener(convertView,
								R.id.tag_position) {
							@Override
							public void onClickCallBack(View registedView,
									int... positionIds) {
								// Showing a fragment that is already added makes `FragmentManager`
								// throw, so a second tap while the dialog is open does nothing.
								if (!phoneDialog.isAdded()) {
									phoneDialog.setPhone(mList.get(positionIds[0])
											.getPhone());
									phoneDialog.show(fm, null);
								}
							}

						});
				holder.jobSign
						.setOnClickListener(new OnConvertViewClickListener(convertView,
								R.id.tag_position) {
							@Override
							public void onClickCallBack(View registedView,
									int... positionIds) {
								// the row view is recycled, so read its current position from the tag
								int point = positionIds[0];
								// Only unsigned rows open the sign-in dialog. The row index and
								// cid are copied in so that `signCallBack` can later confirm that
								// the row at that index is still the same customer.
								if (mList.get(point).getStatus() == Common.UNSIGN
										&& !mDialog.isAdded()) {
									mDialog.setPoint(point);
									mDialog.setName(mList.get(point).getName());
									mDialog.setCid(mList.get(point).getCid());
									mDialog.setPhone(mList.get(point).getPhone());
									mDialog.setSource(mList.get(point).getSource());
									mDialog.show(fm, null);
								}
							}
						});
				// The holder goes in the plain tag and the position in the keyed tag, so the two
				// never overwrite each other.
				convertView.setTag(holder);
				
			}else if(type==Constants.BEE_TYPEID){
				holderbee=new ViewHolderBee();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.job_list_item_bee, null);
				holderbee.bee_name=(TextView)convertView.findViewById(R.id.job_bee_name);
				holderbee.bee_from=(TextView)convertView.findViewById(R.id.job_bee_from);
				holderbee.bee_state=(TextView)convertView.findViewById(R.id.job_bee_state);
				holderbee.bee_time=(TextView)convertView.findViewById(R.id.job_bee_time);
				holderbee.bee_phone=(ImageView)convertView.findViewById(R.id.job_bee_phone);
				holderbee.bee_phone.setOnClickListener(new OnConvertViewClickListener(convertView, R.id.tag_position) {
					
					@Override
					public void onClickCallBack(View registedView, int... positionIds) {
						if (!phoneDialog.isAdded()) {
							phoneDialog.setPhone(mList.get(positionIds[0]).getPhone());
							phoneDialog.show(fm, null);
						}
					}
				});
				// Inflating with a null parent drops the XML root's layout params. Bee rows are
				// therefore given full width and a height from `CommonUtil.typeValue(mContext,
				// 80)` in code.
				AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.typeValue(mContext, 80));
				convertView.setLayoutParams(params);
				convertView.setTag(holderbee);
			}
		} else {
			if(type==Constants.MIDDLE_TYPEID){
				holder = (ViewHolder) convertView.getTag();
			}
			if(type==Constants.BEE_TYPEID){
				holderbee=(ViewHolderBee) convertView.getTag();
			}
		}
		// Rewritten on every bind, for new and recycled views alike. The handlers built with
		// `R.id.tag_position` are given this view and this key.
		convertView.setTag(R.id.tag_position, position);
		if(type==Constants.MIDDLE_TYPEID){
			holder.name.setText(mList.get(position).getName());
			holder.from.setText(getSource(Integer.valueOf(mList.get(position)
					.getSource())));
			holder.time.setText(format.format(mList.get(position).getTime()));
			// Signed rows get grey text and the sign icon; unsigned rows get the title colour and
			// the unsign icon.
			if (mList.get(position).getStatus() == Common.SIGNED) {
				holder.status.setTextColor(mContext.getResources().getColor(
						R.color.textcolor_9b9ea3));
				holder.status.setText("已签到");
				holder.status.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(R.drawable.sign), null, null,
						null);
			} else if(mList.get(position).getStatus() == Common.UNSIGN){
				holder.status.setTextColor(mContext.getResources().getColor(
						R.color.title_bg));
				holder.status.setText("未签到");
				holder.status.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(R.drawable.unsign), null, null,
						null);
				
			}
		}else if(type==Constants.BEE_TYPEID){
			
			holderbee.bee_name.setText(mList.get(position).getName());
			holderbee.bee_from.setText(getSource(Integer.valueOf(mList.get(position)
					.getSource())));
			holderbee.bee_time.setText(format.format(mList.get(position).getTime()));
			if (mList.get(position).getStatus() == Common.SIGNED) {
				holderbee.bee_state.setTextColor(mContext.getResources().getColor(
						R.color.textcolor_9b9ea3));
				holderbee.bee_state.setText("已签到");
				holderbee.bee_state.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(R.drawable.sign), null, null,
						null);
			} else if(mList.get(position).getStatus() == Common.UNSIGN){
				holderbee.bee_state.setTextColor(mContext.getResources().getColor(
						R.color.title_bg));
				holderbee.bee_state.setText("未签到");
				holderbee.bee_state.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(R.drawable.unsign), null, null,
						null);
				
			}
			
		}
		return convertView;
	}

	/**
	 * Caches the `findViewById` results for one inflated middle-layout row.
	 */
	class ViewHolder {
		TextView name;
		TextView from;
		TextView time;
		TextView status;
		LinearLayout jobPhone;
		LinearLayout jobSign;
	}

	/**
	 * Caches the `findViewById` results for one inflated bee-layout row.
	 */
	class ViewHolderBee {
		TextView bee_name;
		TextView bee_from;
		TextView bee_time;
		TextView bee_state;
		ImageView bee_phone;
		
	}
	@Override
	public void signCallBack(int point,int sign) {
		// The answer may come after a reload changed the rows: only the signed customer's row is
		// marked.
		if (sign == Common.SIGNED && point < mList.size() && mList.get(point).getCid() == mDialog.getCid()) {
			// The status is changed in the list object passed to the constructor, so its owner
			// sees the change too. The dialog is dismissed only after a successful sign; otherwise
			// it stays open.
			mList.get(point).setStatus(Common.SIGNED);
			notifyDataSetChanged();
			mDialog.dismiss();
		}
	}

	// 1：小蜜蜂、2：自然到访、3：经纪人
	private String getSource(int sourceType) {
		// Any code other than the three handled below gives an empty label.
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
}
