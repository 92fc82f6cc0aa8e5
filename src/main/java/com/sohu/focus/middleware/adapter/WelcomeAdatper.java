package com.sohu.focus.middleware.adapter;

import android.view.View;

import java.util.List;

/**
 * Guide pages: one page per view of the list, as in ViewPagerAdapter.
 */
public class WelcomeAdatper extends ViewPagerAdapter {

    public WelcomeAdatper(List<View> views) {
        super(views);
    }
}
