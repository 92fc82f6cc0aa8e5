/*
 * A dialog that uses the caller's theme and shows the progressdialog layout as its content.
 */
package com.sohu.focus.middleware.widget;

import android.app.Dialog;
import android.content.Context;

import com.sohu.focus.middleware.R;

/**
 * 普通提示
 * 
 * 
 */
public class SimpleProgressDialog extends Dialog {

	public SimpleProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progressdialog);
	}

}
