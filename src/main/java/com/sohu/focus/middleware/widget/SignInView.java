/*
 * A step in a progress list that shows content, time, source, a state icon, a state label and two
 * connector lines. The constructor inflates signin_view, reads the state label from the
 * signin_info styleable, and then binds the children in initView. Each setter stores its value and
 * updates its child. setModel fills the same children from a ProgressModel.
 */
package com.sohu.focus.middleware.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.ProgressModel;

import java.text.SimpleDateFormat;

public class SignInView extends LinearLayout {

	private TextView mContentView;
	private TextView mTimeView;
	private ImageView mStateImageView;
	private TextView mFromView;
	private TextView mStateView;
	private ImageView mLine1, mLine2;

	private String mStateText;

	private String mContent;
	private String mTime;
	private String mFrom;
	private int mImageId;
	private View view;
	/**
	 * Used only by setModel to render the model's millisecond time as a date.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public String getContent() {
		return mContent;
	}

	/**
	 * mStateText must be read before initView runs, because initView writes it into the state
	 * TextView.
	 */
	@SuppressLint("NewApi")
	public SignInView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		view = LayoutInflater.from(context).inflate(R.layout.signin_view, this);
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.signin_info);
		mStateText = tArray.getString(0);
		tArray.recycle();
		initView(view);
	}

	public SignInView(Context context) {
		this(context, null);
	}

	public SignInView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(View view) {
		mContentView = (TextView) view.findViewById(R.id.sign_state_content);
		mTimeView = (TextView) view.findViewById(R.id.sign_state_time);
		mStateImageView = (ImageView) view.findViewById(R.id.sign_state_img);
		mFromView = (TextView) view.findViewById(R.id.sign_state_from);
		mStateView = (TextView) view.findViewById(R.id.sign_state_text);
		mLine1 = (ImageView) view.findViewById(R.id.signin_line1);
		mLine2 = (ImageView) view.findViewById(R.id.signin_line2);
		mStateView.setText(mStateText);
	}

	/**
	 * Each setter keeps its value in a field, so a getter returns the last value passed here, not
	 * text shown by setModel.
	 */
	public void setContent(String mContent) {
		this.mContent = mContent;
		mContentView.setText(mContent);
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String mTime) {
		this.mTime = mTime;
		mTimeView.setText(mTime);
	}

	public String getFrom() {
		return mFrom;
	}

	public void setFrom(String mFrom) {
		this.mFrom = mFrom;
		mFromView.setText(mFrom);
	}

	public int getImageId() {
		return mImageId;
	}

	public void setImageId(int imageId) {
		this.mImageId = imageId;
		mStateImageView.setImageResource(mImageId);
	}

	public void setImageLine1(int id) {
		mLine1.setImageResource(id);
	}

	public void setImageLine2(int id) {
		mLine2.setImageResource(id);
	}

	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setLine1Visiable(int visiable) {
		mLine1.setVisibility(visiable);
	}

	public void setLine2Visiable(int visiable) {
		mLine2.setVisibility(visiable);
	}

	/**
	 * A null model is ignored. The time string is parsed as epoch milliseconds, so "86400000"
	 * shows 1970-01-02 in a UTC time zone. An empty time leaves the old text in place, and a null
	 * or non-numeric time throws NumberFormatException.
	 */
	public void setModel(ProgressModel mode) {
		if (mode != null) {
			mContentView.setText(mode.getTitle());
			if (!"".equals(mode.getTime())) {
				mTimeView.setText("" + format.format(Long.valueOf(mode.getTime())));
			}
			mFromView.setText(mode.getRemark());
		}
	}
}
