/*
 * Home screen after login, holding four tabs through BaseTabsPagerActivity. addTabs registers each
 * fragment with an inflated icon-and-label view. initTabListener gives each child of mTabWidget a
 * MyTabListener that switches tabs through setTabChange. tabIndex is filled by initIntentData from
 * the launch bundle or by onNewIntent from a later intent, and a nonzero value selects that tab.
 * onKeyDown turns the back key into a two-press exit within two seconds.
 */
package com.sohu.focus.middleware.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseTabsPagerActivity;
import com.sohu.focus.middleware.ui.customer.CustomerFragment;
import com.sohu.focus.middleware.ui.job.JobFragment;
import com.sohu.focus.middleware.ui.personcenter.PersoncenterFragment;
import com.sohu.focus.middleware.ui.schedule.ScheduleFragment;

/**
 * 登录后首页面，TabHost
 */
public class HomeActivity extends BaseTabsPagerActivity {
    /* 上次按下返回键的时间，两秒内再按一次退出*/
    private long pressedTime;
    /**
     * Tab to select; 0 means keep the tab already shown.
     */
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, because initTabListener only covers the children mTabWidget
        // holds when it runs.
        initTabListener();
        if (tabIndex != 0) {
            setTabChange(tabIndex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without "intent_key" in its "intentData" gives 0, so the current tab stays.
        Bundle b = intent.getBundleExtra("intentData");
        tabIndex = b == null ? 0 : b.getInt(Constants.INTENT_KET, 0);
        if (tabIndex != 0) {
            setTabChange(tabIndex);
        }
    }

    @Override
    protected void initIntentData(Bundle b) {
        super.initIntentData(b);
        if (b != null) {
            // A bundle without the INTENT_KET entry gives 11 here, unlike onNewIntent, which falls
            // back to 0; a null bundle leaves tabIndex unchanged.
            tabIndex = b.getInt(Constants.INTENT_KET, 11);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void addTabs() {
        // Tabs are added in this order; the third, the schedule fragment, matches the index 2 that
        // MyTabListener handles specially when the user leaves it.
        addTab(initTabView(R.drawable.main_tab_job_selector,"工作"), new JobFragment(), null, R.id.fragment_group);
        addTab(initTabView(R.drawable.main_tab_customer_selector,"客户"), new CustomerFragment(), null, R.id.fragment_customer);
        addTab(initTabView(R.drawable.main_tab_schadule_selector,"日程"), new ScheduleFragment(), null, R.id.fragment_achievement);
        addTab(initTabView(R.drawable.main_tab_me_selector,"打卡"), new PersoncenterFragment(), null, R.id.fragment_personcenter);
    }

    /**
     * 底部tab
     */
    private View initTabView(int resID,String tabStr) {
        // Inflated with a null parent, so the view is not attached here and is handed to addTab as
        // the tab's indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
        ImageView iv_tab = (ImageView)view.findViewById(R.id.iv_tab);
        iv_tab.setImageResource(resID);
        TextView tabName = (TextView)view.findViewById(R.id.tabname);
        tabName.setText(tabStr);
        return view;
    }

    /**
     * 初始化TabListener
     */
    private void initTabListener() {
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            mTabWidget.getChildAt(i).setOnClickListener(new MyTabListener(i));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A pressedTime of 0 means no earlier press, and any press more than 2000 ms after the
            // last one starts a new window and shows the reminder: presses at t and t+1500 exit,
            // while presses at t and t+2500 only show the toast again.
            if (pressedTime == 0 || System.currentTimeMillis() - pressedTime > 2000) {
                pressedTime = System.currentTimeMillis();
                showToast(getResources().getString(R.string.string_exit_remind));
            } else if (pressedTime > 0
                    && System.currentTimeMillis() - pressedTime < 2000) {
                System.exit(0);
            }
        }
        // Every key, back included, is reported as not handled.
        return false;
    }
    /**
     * 监听点击底部tab事件
     */
    private class MyTabListener implements View.OnClickListener {
        private int index;
        public MyTabListener(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // Clicking the tab already shown does nothing.
            if (index != currentIndex) {
                if (currentIndex == 2) {
                    // Leaving the schedule tab (index 2) posts EVENT_REFRESH_schedule_5 through
                    // the application before the switch.
                    MyApplication.getInstance().onEventSuccess(null,Constants.EVENT_REFRESH_schedule_5);
                }
                setTabChange(index);
            }

        }
    }
}
