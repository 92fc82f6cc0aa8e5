/*
 * Shows a centred toast with a text and an optional left icon, reusing one static Toast. Each call
 * inflates a fresh view, sets the text and icon, and dims the text background. It then replaces
 * the shared toast's view before showing it, so a call made while a toast is visible changes its
 * content.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.middleware.R;

public class CustomToast {
    /**
     * One Toast is reused for all calls; it and its view keep only the application context.
     */
    private static Toast mToast = null;
    private static TextView mTipsView;

    private static Toast getToast(Context context) {
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
        }
        return mToast;
    }

    /**
     * 自定义Toast
     *
     * @param context
     * @param content
     * @param imageId 笑脸or哭脸的id
     */
    public static void showToast(Context context, String content, int imageId) {

        Toast mSuccessToast = getToast(context);
        View toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_public,
                null);
        mTipsView = (TextView) toastView.findViewById(R.id.toat_tips);
        mTipsView.setText(content);
        // An id of 0 means no icon; because the view is new on each call, an icon from an earlier
        // call never carries over.
        if (imageId != 0) {
            Drawable drawable = context.getResources().getDrawable(imageId);//这个图片资源就是字符串对应的图片
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTipsView.setCompoundDrawables(drawable, null, null, null);
        }
        // Alpha 90 out of 255 makes the text background mostly transparent.
        mTipsView.getBackground().setAlpha(90);
        mSuccessToast.setGravity(Gravity.CENTER, 0, 0);
        mSuccessToast.setView(toastView);
        mSuccessToast.setDuration(2000);
        mSuccessToast.show();


    }
}
