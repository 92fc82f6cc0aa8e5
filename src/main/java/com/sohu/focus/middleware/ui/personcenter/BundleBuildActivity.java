/*
 * Hosts a BundleFragment in the lib_container layout. The Bundle that setBundleView receives is
 * passed to it as its arguments.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.ui.personcenter.fragment.BundleFragment;

public class BundleBuildActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);
        BundleFragment mBundleBuildFragment = new BundleFragment();
        mBundleBuildFragment.setArguments(savedInstanceState);
        // The fragment fills ll_container, a view inside the lib_container layout set just above.
        addFragment(R.id.ll_container, mBundleBuildFragment, true);
    }
}
