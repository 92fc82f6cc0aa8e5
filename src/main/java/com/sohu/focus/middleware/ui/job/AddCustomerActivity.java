/*
 * Hosts the add-customer screen and picks its form fragment from the user type stored in
 * preferences, which defaults to BEE_TYPEID. MIDDLE_TYPEID gets AddCustomerFragment, BEE_TYPEID
 * gets AddCustomerBeeFragment, and any other type leaves the container empty.
 */
package com.sohu.focus.middleware.ui.job;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.utils.PreferenceManager;

/**
 * @Description: 作为添加客户页面的容器，分情况加载fragment
 */
public class AddCustomerActivity extends BaseActivity{
	private FragmentManager fm;
	private Fragment fragment;
	private int type = Constants.BEE_TYPEID;//楼盘经纪人
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcustomer_container);
		type = PreferenceManager.getInstance(mContext).getIntData(
				Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID);
		fm = getSupportFragmentManager();
		fragment = fm.findFragmentById(R.id.addcustomer_container);
		if (fragment != null) {
			// A fragment already in the container, such as one restored after recreation, is
			// removed before the new one is added.
			fm.beginTransaction().remove(fragment).commit();
		}
		//根据权限来判断添加的客户类型
		if (type == Constants.MIDDLE_TYPEID) {
			fragment = AddCustomerFragment.newInstance();
			addFragment(R.id.addcustomer_container, fragment, false);
		}else if(type == Constants.BEE_TYPEID){
			fragment = AddCustomerBeeFragment.newInstance();
			addFragment(R.id.addcustomer_container, fragment, false);
		}
		
	}
}
