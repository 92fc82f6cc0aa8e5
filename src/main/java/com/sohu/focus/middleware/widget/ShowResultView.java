/*
 * A labelled result row: it inflates a layout holding a title and a result TextView, fills them
 * from the showresult styleable attributes, and exposes the result text for reading and writing.
 */
package com.sohu.focus.middleware.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

public class ShowResultView extends LinearLayout {

	private TextView mTitle;
	private TextView mResult;

	public ShowResultView(Context context) {
		this(context, null, 0);
	}

	public ShowResultView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint({ "NewApi", "Recycle", "ResourceAsColor" })
	public ShowResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// If any step throws, the remaining steps are skipped and the stack trace is printed, so
		// the constructor never throws from here.
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.show_result_view, this);
			mTitle = (TextView) view.findViewById(R.id.show_result_tx);
			mResult = (TextView) view.findViewById(R.id.show_result_value);
			TypedArray tArray = context.obtainStyledAttributes(attrs,
					R.styleable.showresult);
			// index 0: title, index 1: hint
			String title = tArray.getString(0);
			String hint = tArray.getString(1);
			tArray.recycle();
			// A missing or empty attribute leaves the text defined in the layout in place.
			if (title != null && !"".equals(title)) {
				mTitle.setText(title);
			}
			if (hint != null && !"".equals(hint)) {
				mResult.setText(hint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置结果文字
	 * 
	 * @param result
	 */
	public void setResultText(String result) {
		mResult.setText(result);
	}

	/**
	 * 获得结果
	 * 
	 * @return
	 */
	public String getResult() {
		// Returns what the result TextView shows now, whether it came from the hint attribute or
		// from setResultText.
		return mResult.getText().toString() != null ? mResult.getText()
				.toString() : "";
	}

	/**
	 * The listener goes on the whole compound view, so a tap anywhere on the row fires it.
	 */
	public void setListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
