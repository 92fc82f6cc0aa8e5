/*
 * Shows a detail row with a title, an optional icon, an optional introduction text and a content
 * text that the caller sets later. The constructor inflates the row layout into itself, reads
 * three attributes and finds the child views, and only then applies the cached values in initView.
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

public class ItemView extends LinearLayout{
	
	/**
	 * Resource id 0 is never a valid resource, so it is the default that means no icon was given.
	 */
	private final int NORES = 0;
	
	private View view;
	
	private TextView mDetailTitle;
	private ImageView mImage;
	private TextView mIntroduceView;

	private TextView mContent;
	
	private String mTitle;
	private String mText;
	private int mIconId;
	
	public ItemView(Context context) {
		this(context,null);
	}
	
	public ItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@SuppressLint("NewApi")
	public ItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		view = LayoutInflater.from(context).inflate(R.layout.customer_detail_item_view,this);
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.itemview);
		mTitle = tArray.getString(0);
		mIconId = tArray.getResourceId(1, NORES);
		mText = tArray.getString(2);
		// Child views must be found before initView runs. The attribute values are already held in
		// fields, so the TypedArray can be recycled before initView.
		init(view);
		tArray.recycle();
		initView();
	}
	
	private void init(View view){
		mDetailTitle = (TextView) view.findViewById(R.id.cus_detail_title);
		mContent = (TextView) view.findViewById(R.id.cus_detail_content);
		mImage = (ImageView) view.findViewById(R.id.cus_detail_image);
		mIntroduceView = (TextView) view.findViewById(R.id.cus_detail_text);
	}
	private void initView(){
		if(mTitle != null){
			mDetailTitle.setText(mTitle);
		}
		if(mIconId == NORES){
			mImage.setVisibility(View.GONE);
		}else{
			mImage.setImageResource(mIconId);
			mImage.setVisibility(View.VISIBLE);
		}
		// A null or empty text leaves whatever the layout put in the introduction view.
		if(mText != null && !"".equals(mText)){
			mIntroduceView.setText(mText);
		}
	}
	
	public void setContent(String content){
		mContent.setText(content);
	}
	
	public void setListener(OnClickListener l){
		setOnClickListener(l);
	}
	

}
