/*
 * Hosts a MyBeeRecordListFragment in the lib_container layout. The Bundle that setBundleView
 * receives is handed to it as its arguments.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.ui.personcenter.fragment.MyBeeRecordListFragment;

public class MyBeeRecordListActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);
        MyBeeRecordListFragment mMyBeeRecordListFragment = new MyBeeRecordListFragment();
        mMyBeeRecordListFragment.setArguments(savedInstanceState);
        // Added into ll_container with the same flag as the sibling container screens.
        addFragment(R.id.ll_container, mMyBeeRecordListFragment, true);
    }
}
