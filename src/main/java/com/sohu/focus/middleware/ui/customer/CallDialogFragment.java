/*
 * Shows a dialog with a phone number that either places a call to that number or closes. The
 * number comes in through the constructor or setPhone, is written to the saved state under the key
 * "phone" and is read back in onCreateDialog. onCreateDialog then inflates the layout, finds the
 * views, wires both rows to onClick and sizes the content to the screen width less a margin.
 */
package com.sohu.focus.middleware.ui.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.utils.CommonUtil;

/**
 * 描述:拨打电话
 */
public class CallDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private Context mContext;
	private TextView mPhone;
	private RelativeLayout mPhoneLayout;
	private RelativeLayout mDismissLayout;
	private String phone = "";
	private View view;

	private Dialog mDialog;

	/**
	 * Used by Android when it recreates the dialog; the number comes back from the saved state.
	 */
	public CallDialogFragment() {
	}

	public CallDialogFragment(Context context) {
		this(context, "");
		this.mContext = context;
	}

	public CallDialogFragment(Context context, String phone) {
		this.mContext = context;
		this.phone = phone;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog is built on the host activity, which a recreated dialog has too.
		mContext = getActivity();
		// A recreated dialog takes the number stored by onSaveInstanceState rather than any number
		// set on the new instance.
		if (savedInstanceState != null) {
			phone = savedInstanceState.getString("phone");
		}
		mDialog = new Dialog(mContext, R.style.myCallDialog);
		view = LayoutInflater.from(mContext).inflate(R.layout.call_view, null);
		initView(view);
		setListener();
		// Width is the screen width less the margin from getSreenWidht; height wraps the inflated
		// content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSreenWidht(),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(view, params);
		return mDialog;
	}

	private void setListener() {
		mPhoneLayout.setOnClickListener(this);
		mDismissLayout.setOnClickListener(this);
	}

	private void initView(View view) {
		mPhone = (TextView) view.findViewById(R.id.call_phone_text);
		mPhoneLayout = (RelativeLayout) view.findViewById(R.id.call_phone_layout);
		mDismissLayout = (RelativeLayout) view.findViewById(R.id.call_dimiss);
		// The concatenation turns a null number into the text "null".
		mPhone.setText("" + phone);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_phone_layout) {
			// ACTION_CALL asks the system to dial at once instead of opening the dialer; the
			// dialog stays open afterwards.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			mContext.startActivity(intent);
		}
		if (v.getId() == R.id.call_dimiss) {
			dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("phone", phone);
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Only changes the number dialed and saved; the shown text is set in initView when the dialog
	 * is built, so call this before show.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	private int getSreenWidht(){
	    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
	    DisplayMetrics  metrics = new DisplayMetrics();  
	    wm.getDefaultDisplay().getMetrics(metrics);
	    // Reads the full display width in pixels, then subtracts the result of
	    // CommonUtil.typeValue for 24.
	    return metrics.widthPixels - CommonUtil.typeValue(getActivity(), 24);
	}
}
