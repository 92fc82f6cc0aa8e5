/*
 * A centred, untitled dialog that reports a group binding. The constructor inflates the content so
 * setContent can run before show. onCreate then configures the window and attaches the content,
 * and any click it receives dismisses it.
 */
package com.sohu.focus.middleware.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.utils.CommonUtil;

/**
 * 绑定到组弹框
 * 
 */
public class SuccessDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mContentView;
	private TextView mGroupname;
	private TextView mGroupTime;

	public SuccessDialog(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		// Inflated without a parent, so the root's layout params are not applied; onCreate sets
		// the window size instead.
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.dailog_personcenter_success, null);
		mGroupname = (TextView) mContentView.findViewById(R.id.groupname);
		mGroupTime = (TextView) mContentView.findViewById(R.id.groutime);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// A window feature must be requested before setContentView, otherwise Android throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		setContentView(mContentView);
		// The dialog spans the full width, and its height wraps the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 设置组名和提示信息
	 * 
	 * @param groupName
	 * @param Time
	 */
	public void setContent(String groupName, String Time) {
		// Each line fills a string resource with its argument through CommonUtil.pareStr.
		mGroupname.setText(CommonUtil.pareStr(mContext, R.string.personcenter_bound, groupName));
		mGroupTime.setText(CommonUtil.pareStr(mContext, R.string.personcenter_bound_time, Time));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
