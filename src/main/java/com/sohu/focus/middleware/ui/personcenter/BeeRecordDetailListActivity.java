/*
 * Hosts a BeeRecordDetailListFragment in the lib_container layout. The Bundle that setBundleView
 * receives becomes the fragment's arguments, and the fragment goes into ll_container.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.ui.personcenter.fragment.BeeRecordDetailListFragment;

public class BeeRecordDetailListActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);
        BeeRecordDetailListFragment mBeeRecordDetailListFragment = new BeeRecordDetailListFragment();
        mBeeRecordDetailListFragment.setArguments(savedInstanceState);
        // Added with the same flag (true) used by the other container screens here.
        addFragment(R.id.ll_container, mBeeRecordDetailListFragment, true);

    }
}
