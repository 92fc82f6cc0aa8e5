/*
 * Guide pages shown on first launch. initData builds one page per drawable in ids plus a matching
 * indicator dot in llPoints. onCreate gives the pages to a ViewPager through WelcomeAdatper with a
 * depth page transformer. onPageSelected moves the enabled state from the previous dot to the
 * current one. The close button on the third page starts login and finishes the activity.
 */
package com.sohu.focus.middleware.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.WelcomeAdatper;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.widget.DepthPageTransformer;
import com.sohu.focus.middleware.widget.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * app 引导界面
 */
public class WelComeActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager mViewPager;
    private LinearLayout llPoints;
    /**
     * Page images in display order; the number of dots equals this length.
     */
    int[] ids = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};
    private LinearLayout.LayoutParams lp;
    /**
     * Page views, index-aligned with ids and with the children of llPoints.
     */
    List<View> mData = new ArrayList<>();
    /** 前一个导航小点索引 **/
    private int previousPointPosition;
    private WelcomeAdatper mWelcomeAdatper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        // Must follow initView, since it uses llPoints and mViewPager; the adapter is built
        // afterwards, when mData is already filled.
        initData();
        mWelcomeAdatper = new WelcomeAdatper(mData);
        mViewPager.setAdapter(mWelcomeAdatper);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

    }


    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_page);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
    }
    /**
     * 返回 item 视图并设置引导界面图片资源
     */
    private View createView(int id , boolean ishowBtn) {
        View view = View.inflate(this,R.layout.welcome_item,null);
        ImageView image=(ImageView) view.findViewById(R.id.welcome_main);
        ImageView imageClose= (ImageView) view.findViewById(R.id.welcome_close);
        // Only a page built with ishowBtn true gets a clickable close button; the others hide it
        // with INVISIBLE, which still keeps its layout space, unlike GONE.
        if(ishowBtn){
            imageClose.setVisibility(View.VISIBLE);
            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginManager.getInstance(WelComeActivity.this).login(0);
                    // Finishing after starting login takes the guide pages off the back stack.
                    finishCurrent();
                }
            });
        }else {
            imageClose.setVisibility(View.INVISIBLE);
        }
        image.setImageResource(id);
        return view;
    }

    private void initData() {
        for (int i = 0; i < ids.length; i++) {
            View view ;
            // Index 2 is the last of the three images, so only that page gets the close button;
            // adding images to ids would leave the button on the third page rather than the last.
            if (i == 2) {
                view = createView(ids[i], true);
            }else {
                view = createView(ids[i], false);
            }
            mData.add(view);
            View v = new View(this);
            v.setBackgroundResource(R.drawable.point_backgrond);
            // Every dot starts disabled, and the enabled state marks the current page.
            v.setEnabled(false);
            // Each dot is 10 dp square with a 10 dp left margin, converted to pixels for the
            // screen density; lp is rebuilt on every pass, so each dot has its own params.
            lp = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 10),
                    CommonUtil.dip2px(mContext, 10));
            lp.leftMargin = CommonUtil.dip2px(mContext, 10);
            v.setLayoutParams(lp);
            llPoints.addView(v);
        }
        previousPointPosition = 0;
        // Enables the first dot to match page 0, which is shown at start.
        llPoints.getChildAt(previousPointPosition).setEnabled(true);
        mViewPager.setOnPageChangeListener(this);

    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {

        // The modulo keeps the index within the dot count: with three pages, position 4 would map
        // to dot 1, while positions 0 to 2 stay unchanged.
        int realPosition = (position) % mData.size();
        if(previousPointPosition != realPosition){
            // The new dot is enabled before the old one is disabled; selecting the page already
            // marked is skipped by the check above.
            llPoints.getChildAt(realPosition).setEnabled(true);
            llPoints.getChildAt(previousPointPosition).setEnabled(false);
            previousPointPosition = realPosition;
        }

    }

    @Override
    public void onClick(View v) {
        // The base handler sees each click first; only view_loyout runs addTransition and then
        // finishes the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_loyout:
                addTransition();
                finishCurrent();
                break;

            default:
                break;
        }
    }

}
