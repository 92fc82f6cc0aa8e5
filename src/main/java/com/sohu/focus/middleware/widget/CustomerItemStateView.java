package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.utils.Common;

/**
 * Draws a customer's progress through three steps: sign-in, card purchase and deal. Three balls
 * are joined by two lines, with a label under each. setState picks one of five fixed looks from a
 * Common status code. Each look sets all eight views, so calling setState again fully replaces the
 * earlier look. Blue marks completed steps, blueball_point marks the latest step reached, and grey
 * marks steps not reached.
 */
public class CustomerItemStateView extends LinearLayout {

	private ImageView mImageLine1, mImageLine2, mImage1, mImage2, mImage3;
	private TextView mSignText, mPayText, mDealText;
	private View view;
	private int state;
	public CustomerItemStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.customer_item_state, this);
		initView(view);
		
	}

	private void initView(View view) {
		mImageLine1 = (ImageView) view.findViewById(R.id.cus_item_state_line1);
		mImageLine2 = (ImageView) view.findViewById(R.id.cus_item_state_line2);
		mImage1 = (ImageView) view.findViewById(R.id.cus_item_state_image1);
		mImage2 = (ImageView) view.findViewById(R.id.cus_item_state_image2);
		mImage3 = (ImageView) view.findViewById(R.id.cus_item_state_image3);
		mSignText = (TextView) view.findViewById(R.id.cus_item_state_sign);
		mPayText = (TextView) view.findViewById(R.id.cus_item_state_pay);
		mDealText = (TextView) view.findViewById(R.id.cus_item_state_deal);
	}
	
	/**
	 * 根据状态值设置显示
	 * @param status
	 */
	public void setState(int status){
		// The code is stored before the look is applied, so it is kept even if applying the look
		// throws.
		state = status;
		try{
			switch (status) {
			case Common.CUS_SIGN:
				setSignView();
				break;
			case Common.CUS_UNSIGN:
				setUnSignView();
				break;
			case Common.CUS_PAYED:
				setPayedView();
				break;
			case Common.CUS_DEALED:
				setDealedView();
				break;
			case Common.CUS_GIVEUP:
				setGiveUpView();
				break;
			// Unknown codes get the not-signed look; any exception while applying a look is
			// printed and swallowed.
			default:
				setUnSignView();
				break;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	// 未签到 
	private void setUnSignView(){
		mImageLine1.setImageResource(R.drawable.grayline);
		mImageLine2.setImageResource(R.drawable.grayline);
		mImage1.setImageResource(R.drawable.grayball);
		mImage2.setImageResource(R.drawable.grayball);
		mImage3.setImageResource(R.drawable.grayball);
		mSignText.setText("未签到");
		mPayText.setText("未购卡");
		mDealText.setText("未成交");
	}
	
	// 已签到 
	private void setSignView(){
		mImageLine1.setImageResource(R.drawable.grayline);
		mImageLine2.setImageResource(R.drawable.grayline);
		mImage1.setImageResource(R.drawable.blueball_point);
		mImage2.setImageResource(R.drawable.grayball);
		mImage3.setImageResource(R.drawable.grayball);
		mSignText.setText("已签到");
		mPayText.setText("未购卡");
		mDealText.setText("未成交");
	}
	// 已购卡
	private void setPayedView(){
		mImageLine1.setImageResource(R.drawable.blueline);
		mImageLine2.setImageResource(R.drawable.grayline);
		mImage1.setImageResource(R.drawable.blueball);
		mImage2.setImageResource(R.drawable.blueball_point);
		mImage3.setImageResource(R.drawable.grayball);
		mSignText.setText("已签到");
		mPayText.setText("已购卡");
		mDealText.setText("未成交");
	}
	
	// 已成交
	private void setDealedView(){
		mImageLine1.setImageResource(R.drawable.blueline);
		mImageLine2.setImageResource(R.drawable.blueline);
		mImage1.setImageResource(R.drawable.blueball);
		mImage2.setImageResource(R.drawable.blueball);
		mImage3.setImageResource(R.drawable.blueball_point);
		mSignText.setText("已签到");
		mPayText.setText("已购卡");
		mDealText.setText("已成交");
	}
	
	//已放弃
	private void setGiveUpView(){
		mImageLine1.setImageResource(R.drawable.grayline);
		mImageLine2.setImageResource(R.drawable.grayline);
		mImage1.setImageResource(R.drawable.grayball);
		mImage2.setImageResource(R.drawable.grayball);
		mImage3.setImageResource(R.drawable.grayball);
		mSignText.setText("已放弃");
		mPayText.setText("未购卡");
		mDealText.setText("未成交");
	}
}
