/*
 * Picks the customer-detail fragment for the signed-in user's type and puts it in the single
 * container. It reads the customer id and a type from the launching intent's "intentData" bundle
 * and takes the stored user type, defaulting to the bee type. It then clears any fragment already
 * in the container and adds CustomerDetailBeeFragment or CustomerDetailFragment built with that
 * id.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.utils.PreferenceManager;

/**
 * 描述:客户详细信息界面
 */
public class CustomerDetailActivity extends BaseActivity{
    public static final String TAG = "CustomerDetailActivity";
    public static final String TYPE = "type";
    private FragmentManager fm;
    private Fragment fragment;
    private int cid;
    private int type;
    private int mTypeId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_detail_container);
        cid = getIntent().getBundleExtra("intentData").getInt(TAG);
        // The type arrives as a string; Integer.valueOf throws NumberFormatException if it is
        // missing or not numeric.
        type = Integer.valueOf(getIntent().getBundleExtra("intentData").getString(TYPE));
        // 11: bee user, 4: staff user
        mTypeId = PreferenceManager.getInstance(mContext).getIntData(Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID);
        fm = getSupportFragmentManager();
        fragment = fm.findFragmentById(R.id.customer_detail_container);
        // After recreation the container may already hold a fragment; removing it keeps two detail
        // fragments from sharing the container.
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
        // Only the bee and middle types get a fragment; any other stored type leaves the container
        // empty.
        if (mTypeId == Constants.BEE_TYPEID) {
            fragment = CustomerDetailBeeFragment.newInstance(cid);
            addFragment(R.id.customer_detail_container, fragment,false);
        }else if (mTypeId == Constants.MIDDLE_TYPEID) {
            fragment = CustomerDetailFragment.newInstance(cid);
            addFragment(R.id.customer_detail_container, fragment,false);
        }
    }

}
