/*
 * Hosts a LoginFragment in the lib_container layout and turns the back key into a double-press
 * exit. A first press shows a reminder. A second press within 2000 ms finishes every activity in
 * the application's list and ends the process.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.ui.personcenter.fragment.LoginFragment;

import java.util.List;

public class LoginActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);
        LoginFragment mLoginFragment = new LoginFragment();
        mLoginFragment.setArguments(savedInstanceState);
        addFragment(R.id.ll_container, mLoginFragment, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press, or one more than 2000 ms after the last recorded press, only records
            // the time and shows the reminder. For example, presses at 0 and 1500 ms exit, while
            // presses at 0 and 2500 ms only restart the window.
            if (pressedTime == 0 || System.currentTimeMillis() - pressedTime > 2000) {
                pressedTime = System.currentTimeMillis();
                showToast(getResources().getString(R.string.string_exit_remind));
            } else if (pressedTime > 0 && System.currentTimeMillis() - pressedTime < 2000) {
                //关闭本程序所有的页面
                List<Activity> mActivityList = MyApplication.getInstance().getActivityTack();
                LogUtils.i("jomeslu", mActivityList.size() + "");
                // Finishes every activity MyApplication keeps in its list before the process is
                // ended.
                for (int i = 0; i < mActivityList.size(); i++) {
                    mActivityList.get(i).finish();
                }
                System.exit(0);
            }
        }
        return false;
    }
    /**
     * Zero means no back press has been recorded yet.
     */
    private long pressedTime = 0;
}
