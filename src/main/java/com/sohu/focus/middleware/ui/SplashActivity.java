/*
 * Launch screen. onCreate sets up the analytics agent, starts a token refresh service when a
 * stored token is close to expiry, and plays an alpha animation on the splash content. When the
 * animation ends, jumpToAnotherActivity waits 200 ms and then routes the user. On first use it
 * opens the welcome pages; otherwise it opens HomeActivity if an access token is saved in
 * preferences, or login if not. Each route finishes this activity.
 */
package com.sohu.focus.middleware.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseActivity;
import com.sohu.focus.middleware.service.TokenRequestService;
import com.sohu.focus.middleware.utils.AccountManger;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.widget.LoginManager;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    /**
     * Created with the activity on the main thread, so the delayed routing runnable also runs
     * there.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        //友盟统计分析设置
        MobclickAgent.setDebugMode(true);
        // Turns off the agent's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);


        // The refresh check runs before the animation starts, so the service can already be
        // working while the splash is shown.
        startLoading();

        Animation alphaAni = AnimationUtils.loadAnimation(this, R.anim.alpha);
        findViewById(R.id.splash_content).startAnimation(alphaAni);

        alphaAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                jumpToAnotherActivity();
            }
        });

    }


    private void jumpToAnotherActivity() {
        // Routing waits a further 200 ms after the animation ends.
        mHandler.postDelayed(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                if (isFirstUse()) {
                    showWelcomePage();
                } else {
                    goHome();
                }
            }
        }, 200);
    }

    private void startLoading() {
        //如果token即将过期，则启动服务自动刷新Token
        if (!TextUtils.isEmpty(AccountManger.getInstance(this)
                .getAccessToken()) && AccountManger.getInstance(this).isTokenWillExpire()) {
            LogUtils.i("AccessToken will be expired in 5 days,refresh AccessToken....");
            // The service is started through the action string, so that action has to resolve to
            // TokenRequestService; the package keeps the intent within this app, as the host
            // refuses a service intent that names neither a component nor a package.
            Intent tokenIntent = new Intent(getString(R.string.action_token_service));
            tokenIntent.setPackage(getPackageName());
            tokenIntent.putExtra(Constants.EXTRA_TOKEN_REQUEST_TYPE, TokenRequestService.TOKEN_REQUEST_REFRESH_TOKEN);
            startService(tokenIntent);
        }
    }

    /**
     * 如果已保存access_token,直接显示首页,否则显示登录界面
     */
    private void goHome() {
        // Reads the token from PreferenceManager, not from the AccountManger that startLoading
        // uses; a missing entry returns the empty default, which leads to login.
        String accessToken= PreferenceManager.getInstance(mContext).getStringData(Constants.PREFERENCE_KEY_ACCESS_TOKEN,"");
        if (!TextUtils.isEmpty(accessToken)) {
            goToOthers(HomeActivity.class);
        } else {
            LoginManager.getInstance(mContext).login(0);
        }
        // Called on both branches, so the splash is closed whether home or login opens.
        finishCurrent();
    }

    private void showWelcomePage() {
        goToOthers(WelComeActivity.class);
        finishCurrent();
    }

    private boolean isFirstUse() {
        boolean isFirst = false;
        // First use is found by the key being absent, not by its value: the first call writes
        // false and returns true, and every later call finds the key and returns false, so the
        // welcome pages show only while the key is unset.
        if(!PreferenceManager.getInstance(this).containsValue(Constants.PREFERENCE_KEY_APP_IS_FIRSTUSE)){
            PreferenceManager.getInstance(this).saveData(Constants.PREFERENCE_KEY_APP_IS_FIRSTUSE,false);
            isFirst=true;
        }
       return isFirst;
    }


}
