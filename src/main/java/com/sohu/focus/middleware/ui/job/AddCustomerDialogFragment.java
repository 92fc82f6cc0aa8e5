/*
 * A dialog fragment that frames a view supplied by the caller under a header with a title, a
 * cancel button and a done button. Builder fills a Controller with the title, the view and the
 * done callback, and create passes the Controller straight to the constructor. onCreateDialog
 * inflates the frame, puts the Controller's view into the container, and sizes the dialog to the
 * screen width. Done runs the callback and then dismisses. Dismissal takes the view out of the
 * container again, so a later dialog can host the same view instance.
 */
package com.sohu.focus.middleware.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

public class AddCustomerDialogFragment extends DialogFragment{
	/**
	 * Null when the framework used the no-arg constructor, which onCreate handles.
	 */
	private Controller mController;//弹出页面的控制类

	private Dialog dialog;
	private View view;
	private Context mContext;
	private int mScreenWidth;
	
	private LinearLayout mDialogHeaderDismiss;//dialog取消的button
	private LinearLayout mDialogHeaderDone;//dialog提交的button
	private TextView mDialogHeaderTitle;//dialog的标题
	private LinearLayout container;//弹出页面的容器
	
	private IDialogDoneCallback mDoneCallback;//提交按钮的回调
	
	/**
	 * <p>Title: newInstance</p>
	 * <p>Description: 创建Dialog</p>
	 * @param controller
	 * @return
	 */
	public static AddCustomerDialogFragment newInstance(Controller controller){
		// The controller is held only in a field, not in the fragment's arguments Bundle.
		return new AddCustomerDialogFragment(controller);
	}
	
	public AddCustomerDialogFragment(Controller controller) {
		mController=controller;
	}

	/**
	 * Fragments need a public no-arg constructor so the framework can re-create them.
	 */
	public AddCustomerDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by Android without a controller: the caller's view and callback are gone (its
		// form is made anew), so the dialog closes without being built.
		if (mController == null) {
			setShowsDialog(false);
			dismiss();
		}
	}


	/*
	 * <p>Title: onCreateDialog</p>
	 * <p>Description: 创建Dialog</p>
	 * @param savedInstanceState
	 * @return
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(mContext,R.style.myDialog);
		view=LayoutInflater.from(mContext).inflate(R.layout.dialog_content_layout, null);
		WindowManager wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth=outMetrics.widthPixels; 
		initView();
		setListener();
		// The width is the full screen width in pixels, and the height wraps the content.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mScreenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		return dialog;
	}
	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 * @return void
	 */
	private void initView(){
		mDialogHeaderDismiss=(LinearLayout) view.findViewById(R.id.dialog_header_dismiss);
		mDialogHeaderDone=(LinearLayout) view.findViewById(R.id.dialog_header_done);
		mDialogHeaderTitle=(TextView) view.findViewById(R.id.dialog_header_title);
		container=(LinearLayout) view.findViewById(R.id.dialog_container);
		// The hosted view must have no parent here. Android rejects adding a view that already has
		// one, which is why dismissal removes it.
		container.addView(mController.view);
		mDialogHeaderTitle.setText(mController.title);
		setDoneCallback(mController.callback);
	}
	/**
	 * @Title: setListener
	 * @Description: 监听
	 * @return void
	 */
	private void setListener(){
		mDialogHeaderDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mDialogHeaderDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is optional. Done dismisses either way.
				if(null!=mDoneCallback){
					mDoneCallback.dialogDone();
				}
				dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The shared view is detached first. removeAllViews then clears anything else left
				// in the container.
				container.removeView(mController.view);
				container.removeAllViews();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// container is set only in initView, which dereferences mController, so a non-null
		// container means mController is set too.
		if (container != null) {
			container.removeView(mController.view);
		}
	}

	public IDialogDoneCallback getDoneCallback() {
		return mDoneCallback;
	}

	public void setDoneCallback(IDialogDoneCallback doneCallback) {
		this.mDoneCallback = doneCallback;
	}


	static class Builder {
		/**
		 * 数据控制
		 */
		Controller controller = new Controller();

		public Builder() {
		}

		/**
		 * 设置标题
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			controller.title = title;
			return this;
		}

		/**
		 * 设置自定义View
		 * 
		 * @param view
		 * @return
		 */
		public Builder setView(View view) {
			controller.view = view;
			return this;
		}

		/**
		 * 按钮回调
		 * 
		 * @param callback
		 * @return
		 */
		public Builder setCallback(IDialogDoneCallback callback) {
			controller.callback = callback;
			return this;
		}

		public AddCustomerDialogFragment create() {
			return AddCustomerDialogFragment.newInstance(this.controller);
		}
	}
	
	//控制类
	static class Controller {
		/**
		 * These fields are read once, when initView fills the dialog.
		 */
		String title;
		View view;
		IDialogDoneCallback callback;
	}
	
	//提交按钮回调接口
	public interface IDialogDoneCallback{
		public void dialogDone();
	}
}
