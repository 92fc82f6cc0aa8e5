/*
 * Hosts the building search screen. It sets a container layout and adds a SearchBuildFragment into
 * it, passing the incoming bundle along as the fragment's arguments.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.ui.personcenter.fragment.SearchBuildFragment;

public class SearchBuildActivity extends BaseActivity {

	public SearchBuildActivity() {
		super();
	}
	
	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
		setContentView(R.layout.lib_container);
		SearchBuildFragment mSearchBuildFragment = new SearchBuildFragment();
		mSearchBuildFragment.setArguments(bundle);
		addFragment(R.id.ll_container, mSearchBuildFragment, true);
	}
}
