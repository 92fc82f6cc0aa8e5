/*
 * A clickable LinearLayout that inflates a text label and styles it from the buttonview
 * attributes: text, background colour, background image and text colour. The constructor reads the
 * attributes by position, with 0 meaning unset, and initView applies only the non-zero ones. A
 * background image is applied after the background colour and so replaces it.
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

public class ButtonView extends LinearLayout {
	private String mContent; // 文本内容
	private int mImageId; // 图片id
	private int mBackgroundColor; // 背景色
	private int mBGImage; // 背景图片
	private int mTextColor; // 文字颜色

	private View view;
	private TextView mText;
	/**
	 * 0 marks an absent attribute, so a colour attribute whose value is 0 (fully transparent) is
	 * treated as not set.
	 */
	private final int NOATTR = 0;
	
	public ButtonView(Context context) {
		this(context, null);
	}

	public ButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public ButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		view = LayoutInflater.from(context).inflate(R.layout.buttonview_layout, this);
		mText = (TextView) view.findViewById(R.id.btn_view_tx);
		// 获取资源文件
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.buttonview);
		// Values are read by position in R.styleable.buttonview, so these indexes must follow that
		// declaration's order.
		mContent = tArray.getString(0);
		mImageId = tArray.getInteger(1, NOATTR);
		mBackgroundColor = tArray.getColor(2, NOATTR);
		mBGImage = tArray.getResourceId(3, NOATTR);
		mTextColor = tArray.getColor(4, NOATTR);
		tArray.recycle();
		initView();
	}
	
	// 设置点击监听
	public void setListener(OnClickListener listener) {
		// Registers the listener on the whole layout, so a tap anywhere on it counts.
		this.setOnClickListener(listener);
	}

	private void initView() {
		if (mContent != null) {
			mText.setText(mContent);
		}
		if (mImageId != NOATTR) {
			
		}
		if (mBackgroundColor != NOATTR) {
			view.setBackgroundColor(mBackgroundColor);
		}
		if (mBGImage != NOATTR) {
			view.setBackgroundResource(mBGImage);
		}
		if (mTextColor != NOATTR) {
			mText.setTextColor(mTextColor);
		}
	}

}
