/*
 * Hosts the property picker in its own activity. The picker's callback is taken from the launching
 * Intent.
 */
package com.sohu.focus.middleware.ui.job;

import android.os.Bundle;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;

public class IntentBuildActivty extends BaseActivity {
    public static final String TAG = "IntentBuildActivty";

    IntentBuildFragment fragment;
    IntentBuildFragment.IIntentBuildCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentbuild_layout);
        fragment = new IntentBuildFragment();
        // The Intent must carry a bundle named "intentData" holding a Serializable
        // IIntentBuildCallBack under TAG.
        callBack = (IntentBuildFragment.IIntentBuildCallBack) getIntent().getBundleExtra("intentData")
                .getSerializable(TAG);
        fragment.setCallBack(callBack);
        addFragment(R.id.intent_build_container, fragment, false);
    }
}
