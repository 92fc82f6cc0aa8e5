/*
 * A form for adding a customer: name, phone, city and district, intended house, and a remark. City
 * and district are picked in an AreaView shown inside AddCustomerDialogFragment and come back
 * through resultCallback. The house comes from IntentBuildFragment's callback and can be preset
 * from preferences. Submitting checks the fields in a fixed order and sends them to the server. On
 * success the fragment closes and the tabs are refreshed through LoginManager. initView creates
 * the views and both pickers, so it must run before setListener, which wires them together.
 */
package com.sohu.focus.middleware.ui.job;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseModel;
import com.sohu.focus.middleware.mode.HouseInfoList;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.AreaView;
import com.sohu.focus.middleware.widget.ButtonView;
import com.sohu.focus.middleware.widget.IDialogCallBack;
import com.sohu.focus.middleware.widget.InputView;
import com.sohu.focus.middleware.widget.LoginManager;
import com.sohu.focus.middleware.widget.ShowResultView;

/**
 * <p>Title: AddCustomerBeeFragment.java</p>
 * <p>Description: 楼盘经纪人添加客户</p>
 */
public class AddCustomerBeeFragment extends BaseFragment implements IDialogCallBack{
	private ShowResultView mAreaView;//城市区域
	private AreaView mAreaDialogView;//城市区域页面
	private ShowResultView mBuildView;//意向楼盘
	private IntentBuildFragment mIntentDialog;//意向楼盘页面
	
	/**
	 * Zero means nothing selected yet, and submit rejects any of these three that is still zero.
	 */
	private int mCityId;
	private int mDistrictId;
	private int mHouseId;
	private String mHouseName;
	
	private InputView mNameView;//客户姓名
	private InputView mPhoneView;//客户手机号
	private EditText mRemarksView;//备注
	
	private ButtonView mDone;//提交按钮
	
	private AddCustomerDialogFragment mDialogFragment;
	
	/**
     * @Title: newInstance
     * @Description: 创建AddCustomerBeeFragment实例
     * @return AddCustomerBeeFragment    返回类型
     */
    public static AddCustomerBeeFragment newInstance(){
    	return new AddCustomerBeeFragment();
    }
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root.
		View view = inflater.inflate(R.layout.add_customer_bee_fragment, null);
		initTitle(view);
		initView(view);
		setListener();
		return view;
	}
	
	private void setListener() {
		try {
			mAreaView.setListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//选择城市显示的dialog
					if (mDialogFragment != null && mDialogFragment.isAdded()) {
						return;
					}
					mDialogFragment=new AddCustomerDialogFragment.Builder()
					.setTitle("选择区域") 
					.setView(mAreaDialogView)
					.setCallback(mAreaDialogView)
					.create();
					// A new dialog is built on each click but shows the same mAreaDialogView. That
					// works because AddCustomerDialogFragment detaches the view when dismissed, and
					// no second one is built while the last is added.
					mDialogFragment.show(getActivity().getSupportFragmentManager(), null);
					
				}
			});
			
			//意向楼盘
			mBuildView.setListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mIntentDialog.intentShow(getActivity().getSupportFragmentManager());
				}
			});
			
			//提交
			mDone.setListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name = mNameView.getInputText();
					String phone = mPhoneView.getInputText();
					String remark=mRemarksView.getText().toString();
					// The checks run in this order: name, phone, city, district, house. Only the
					// first missing one is reported, so if both the name and the city are empty,
					// only the name toast appears. Only exactly empty strings are rejected.
					if (!name.equals("")){
						if (!phone.equals("")) {
							if (mCityId != 0) {
								if (mDistrictId != 0) {
									if (mHouseId != 0) {
										addCustomerBee(name, phone, mCityId, mDistrictId, mHouseId,remark);
									}else {
										showToast("意向楼盘不能为空");
									}
								}else{
									showToast("区域不能为空");
								}
							}else{
								showToast("城市不能为空");
							}
						}else{
							showToast("电话不能为空");
						}
					}else{
						showToast("名字不能为空");
					} 
				}
			});
			
			mIntentDialog.setCallBack(new IntentBuildFragment.IIntentBuildCallBack() {
				@Override
				public void intentBuileCallBack(Object obj) {
					// obj must be a HouseInfoList. Its long house id is narrowed to int, because 0
					// marks an unselected house.
					HouseInfoList hourse=(HouseInfoList) obj;
					mBuildView.setResultText(hourse.getHouseName());
					mHouseId=(int) hourse.getHouseId();
				}
			});
			
			// With this, area picks reach resultCallback below and fill mCityId and mDistrictId.
			mAreaDialogView.setDialogCallBack(this);
			
		} catch (Exception e) {
			// An exception stops the remaining wiring steps here and is only printed.
			e.printStackTrace();
		}
	}


	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setCenterText("添加客户");
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		// The left side shows only the arrow drawable, and tapping it closes the page through
		// finishCurrent.
		mTitleHelper.setLeftText("");
		mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
		mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishCurrent();
			}
		});
	}
	/**
	 * @Title: initView
	 * @Description: 页面控件初始化
	 * @param view
	 * @return void    返回类型
	 */
	private void initView(View view){
		try {
			mNameView = (InputView) view.findViewById(R.id.add_customer_bee_name);
			mPhoneView = (InputView) view.findViewById(R.id.add_customer_bee_phone);
			mAreaView = (ShowResultView) view.findViewById(R.id.add_customer_bee_area);
			mBuildView = (ShowResultView) view.findViewById(R.id.add_customer_bee_intentbuild);
			mRemarksView = (EditText) view.findViewById(R.id.bee_remark_input);
			mDone = (ButtonView) view.findViewById(R.id.add_customer_bee_btn);

			mIntentDialog = new IntentBuildFragment();
			mAreaDialogView = new AreaView(mContext, null);
			// A house saved in preferences is preselected. If there is none, the id defaults to 0,
			// so submit still asks for a house, and the name is shown only when it is non-empty.
			mHouseName=PreferenceManager.getInstance(mContext).getStringData
					(Constants.PREFERENCE_BUNDLE_HOUSENAME, "");
			mHouseId=(int) PreferenceManager.getInstance(mContext).getLongData
					(Constants.PREFERENCE_BUNDLE_HOUSEID, 0L);
			if (!"".equals(mHouseName)) {	
				mBuildView.setResultText(mHouseName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

   //地区的回调，第一个参数表示城市还是区域，第二个返回的是汉字，后两个是返回的id
	@Override
	public void resultCallback(int type, String result, int cityId,
			int districtId) {
		// Only type 3 updates the area text and both ids. Other type values are ignored.
		if (type == 3) {
			try {
				mAreaView.setResultText(result);
				mCityId=cityId;
				mDistrictId=districtId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @Title: addCustomerBee
	 * @Description: 添加客户
	 * @param name
	 * @param phone
	 * @param cityid
	 * @param distictid
	 * @param houseid
	 * @param remark
	 * @return void    返回类型
	 */
	private void addCustomerBee(String name,String phone,int cityid,int distictid,int houseid,String remark){
		new Request<BaseModel>(mContext).clazz(BaseModel.class)
		.url(ParamManage.addBeeCustomer(mContext, name, phone, cityid, distictid, houseid,remark))
		.listener(new ResponseListener<BaseModel>() {

			@Override
			public void loadFromCache(BaseModel cacheResponse, long dataTime) {
				
			}

			@Override
			public void loadFinish(BaseModel response, long dataTime) {
				// On success the server's message is shown, this page closes, and the tabs are
				// refreshed. Any other code shows the message and keeps the form.
				if (response.getErrorCode()==Common.SUCCESS_CODE) {
					showToast(""+response.getErrorMessage());
					finishCurrent();
					LoginManager.getInstance(mContext).reFlashTab();
				} else {
					showToast(""+response.getErrorMessage());
				}
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				// Only network errors give feedback. Other errors leave the form silently as it
				// was.
				if (errorCode==FocusResponseError.CODE.NetworkError) {
					showToast("网络异常");
				}
			}
		}).exec();
	}

}
