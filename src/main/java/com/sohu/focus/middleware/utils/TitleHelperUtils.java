package com.sohu.focus.middleware.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.middleware.R;

/**
 * The title bar of a screen (layout title_public): a left, a centre and a right text. Click
 * listeners go on those very views, so handlers can tell them apart by R.id.title_left,
 * R.id.title_center and R.id.title_right.
 */
public class TitleHelperUtils {

    private final TextView mLeft;
    private final TextView mCenter;
    private final TextView mRight;

    /** root is a view that contains the title bar. */
    public TitleHelperUtils(View root) {
        mLeft = (TextView) root.findViewById(R.id.title_left);
        mCenter = (TextView) root.findViewById(R.id.title_center);
        mRight = (TextView) root.findViewById(R.id.title_right);
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    /** Shows the icon before the left text. */
    public void setLeftDrawable(int resId) {
        Drawable drawable = mLeft.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeft.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftOnClickLisenter(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setLeftVisable(int visibility) {
        mLeft.setVisibility(visibility);
    }

    public void setCenterText(String text) {
        mCenter.setText(text);
    }

    public void setCenterOnClickLisenter(View.OnClickListener listener) {
        mCenter.setOnClickListener(listener);
    }

    public void setCenterVisible(int visibility) {
        mCenter.setVisibility(visibility);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    /** Shows the icon after the right text. */
    public void setRightDrawable(int resId) {
        Drawable drawable = mRight.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRight.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRightOnClickLisenter(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        mRight.setVisibility(visibility);
    }
}
