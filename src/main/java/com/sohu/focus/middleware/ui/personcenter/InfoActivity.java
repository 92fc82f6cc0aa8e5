/*
 * Hosts an InfoFragment in the lib_container layout. The Bundle given to setBundleView becomes the
 * fragment's arguments.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.ui.personcenter.fragment.InfoFragment;

public class InfoActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);
        InfoFragment mInfoFragment = new InfoFragment();
        mInfoFragment.setArguments(savedInstanceState);
        // The layout must be set first so that ll_container exists when the fragment is added.
        addFragment(R.id.ll_container, mInfoFragment, true);
    }
}
