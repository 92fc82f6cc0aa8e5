package com.sohu.focus.middleware.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sohu.focus.middleware.utils.TitleHelperUtils;

/**
 * Base of the app's fragments: mContext is the host activity (set on attach, so before
 * onCreateView), plus the title bar hook and the same navigation helpers as BaseActivity.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /** Wraps the title bar inside view and hands it to initTitleView. */
    protected void initTitle(View view) {
        initTitleView(new TitleHelperUtils(view));
    }

    /** Subclasses set up their title bar here. */
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
    }

    protected void goToOthers(Class<?> cls) {
        goToOthers(cls, null);
    }

    /** Starts cls with the bundle as "intentData", as the host activity does. */
    protected void goToOthers(Class<?> cls, Bundle bundle) {
        ((BaseActivity) mContext).goToOthers(cls, bundle);
    }

    /** Closes the host activity. */
    protected void finishCurrent() {
        ((Activity) mContext).finish();
    }

    public void showToast(String msg) {
        ((BaseActivity) mContext).showToast(msg);
    }

    @Override
    public void onClick(View v) {
    }
}
