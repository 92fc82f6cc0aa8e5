package com.sohu.focus.middleware.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sohu.focus.middleware.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a bottom tab bar. Subclasses add their tabs in addTabs(); each tab is a view in
 * mTabWidget (in call order, so the child index is the tab index) and a fragment in its own
 * container. The fragment of a tab is added the first time the tab is chosen and is then shown
 * and hidden, so it keeps its state.
 */
public abstract class BaseTabsPagerActivity extends BaseActivity {

    /** The tab bar; its children are the tab views. */
    protected LinearLayout mTabWidget;
    /** Index of the tab shown. */
    protected int currentIndex = -1;

    private FrameLayout mContent;
    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private final List<Integer> mContainerIds = new ArrayList<Integer>();
    private final List<Boolean> mAdded = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_fragment_tabs_pager_activity);
        mTabWidget = (LinearLayout) findViewById(android.R.id.tabs);
        mContent = (FrameLayout) findViewById(R.id.simple_fragment);
        addTabs();
        setTabChange(0);
    }

    /** Calls addTab once per tab. */
    protected abstract void addTabs();

    /**
     * Adds a tab: tabView goes into the tab bar (a tap on it shows the tab), the fragment (with
     * args as its arguments, when given) into a new container with the id containerId.
     */
    protected void addTab(View tabView, Fragment fragment, Bundle args, int containerId) {
        if (args != null) {
            fragment.setArguments(args);
        }
        final int index = mFragments.size();
        mTabWidget.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabChange(index);
            }
        });
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        mContent.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFragments.add(fragment);
        mContainerIds.add(containerId);
        mAdded.add(false);
    }

    /**
     * Shows tab index (its fragment, and its tab view selected) and hides the others. An index
     * that is not a tab changes nothing.
     */
    protected void setTabChange(int index) {
        if (index < 0 || index >= mFragments.size()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i == index) {
                if (mAdded.get(i)) {
                    ft.show(fragment);
                } else {
                    ft.add(mContainerIds.get(i), fragment);
                    mAdded.set(i, true);
                }
            } else if (mAdded.get(i)) {
                ft.hide(fragment);
            }
            mTabWidget.getChildAt(i).setSelected(i == index);
        }
        ft.commit();
        currentIndex = index;
    }
}
