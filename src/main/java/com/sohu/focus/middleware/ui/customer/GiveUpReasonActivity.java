/*
 * Hosts GiveUpReasonFragment. It reads the customer detail stored under GiveUpReasonFragment.TAG
 * inside the "intentData" bundle extra and places a fragment built from it in giveup_container.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.mode.CustomeDetailMode;

/**
 * 放弃理由
 */
public class GiveUpReasonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giveup_layout);
        CustomeDetailMode mode =(CustomeDetailMode) getIntent().getBundleExtra("intentData")
                .getSerializable(GiveUpReasonFragment.TAG);
        addFragment(R.id.giveup_container, GiveUpReasonFragment.newInstance(mode), false);
    }
}
