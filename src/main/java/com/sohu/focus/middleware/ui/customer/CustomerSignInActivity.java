/*
 * Hosts the sign-in screen: reads a customer id and state from the launching intent and adds a
 * CustomerSignInFragment for them into customer_signin_container.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;

/**
 * 提交签到Activity
 */
public class CustomerSignInActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_signin_layout);

		// Both values come from the "intentData" bundle; a missing key yields 0.
		int cid = getIntent().getBundleExtra("intentData").getInt(CustomerSignInFragment.CID);
		int state = getIntent().getBundleExtra("intentData").getInt(CustomerSignInFragment.STATE);
		addFragment(R.id.customer_signin_container,
				CustomerSignInFragment.newInstance(cid, state), false);
	}

}
