/*
 * Runs token requests on the IntentService worker thread. onHandleIntent reads the request-type
 * extra and calls refreshToken, which posts a refresh request and sends the reply to
 * mAccessTokenListener. On success the listener stores the new access token and its absolute
 * expiry in AccountManger. On an error code with no stored token, it repeats the request that
 * matches requestType. requestType and requestCount are instance fields shared by the dispatch and
 * the listener, so repeated calls keep adding to the same count.
 */
package com.sohu.focus.middleware.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.LoginAndRegistedModel;
import com.sohu.focus.middleware.utils.AccountManger;
import com.sohu.focus.middleware.utils.Common;

/**
 * 获取Token和刷新Token
 */
public class TokenRequestService extends IntentService {
    /**
     * These are the values expected in the Constants.EXTRA_TOKEN_REQUEST_TYPE extra; any other
     * value, or no extra, makes onHandleIntent do nothing.
     */
    public static String TOKEN_REQUEST_GET_TOKEN="get_token";
    public static String TOKEN_REQUEST_REFRESH_TOKEN="refresh_token";
    /* 1表示refreshToken,2表示getToken*/
    private int requestType=0;
    /* 表示请求的次数，最多请求40次*/
    private int requestCount;
    public TokenRequestService() {
        super("TokenRequestService");
    }

    public TokenRequestService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        if(TOKEN_REQUEST_GET_TOKEN.equals(intent.getStringExtra(Constants.EXTRA_TOKEN_REQUEST_TYPE))){
            requestToken();
        }else if(TOKEN_REQUEST_REFRESH_TOKEN.equals(intent.getStringExtra(Constants.EXTRA_TOKEN_REQUEST_TYPE))){
            refreshToken();
        }
    }
    private void requestToken() {
    }
    private void refreshToken() {
        requestType = 1;
        // The count goes up before the check, so the first call sees 1 and the 40th still sends,
        // while the 41st and later send nothing: at most 40 posts per service instance.
        requestCount++;
        if(requestCount<=40){
            Request<LoginAndRegistedModel>  request = new Request<LoginAndRegistedModel>(this);
            request.url("https://api.example/refresh_token").method(Method.POST).cache(false)
                    .postContent(ParamManage.postRefreshToken(this, Constants.IGOREMARK, Constants.IGOREMARK)).listener(mAccessTokenListener)
                    .clazz(LoginAndRegistedModel.class).exec();
        }
    }

    ResponseListener<LoginAndRegistedModel> mAccessTokenListener = new ResponseListener<LoginAndRegistedModel>() {
        @Override
        public void loadFinish(LoginAndRegistedModel response, long dataTime) {
            LogUtils.i("getTokenSucceed........" + response.getErrorCode() + "......" + response.getErrorMessage());
            // Common.ERROR_CODE marks a failed reply; a retry happens only when no access token is
            // stored, so an existing token is kept and nothing is resent.
            if (response.getErrorCode() == Common.ERROR_CODE) {
                if (TextUtils.isEmpty(AccountManger.getInstance(MyApplication.getInstance()).getAccessToken())) {
                    if (requestType == 2) {
                        requestToken();
                    }
                    if (requestType == 1) {
                        refreshToken();
                    }
                }
            } else {
                String token = response.getData().getAccess_token();
                long expireTime = response.getData().getExpireIn();
                AccountManger.getInstance(MyApplication.getInstance()).setAccessToken(token);
                // expireIn is added to the current time in seconds to store an absolute expiry: a
                // current time of 1,000,000 s plus 86,400 s stores 1,086,400.
                AccountManger.getInstance(MyApplication.getInstance()).setExpireTime(System.currentTimeMillis() / 1000 + expireTime);
            }

        }

        @Override
        public void loadFromCache(LoginAndRegistedModel cacheResponse, long dataTime) {

        }

        @Override
        public void loadError(FocusResponseError.CODE errorCode) {
            // Transport errors are only logged and, unlike an error code in the reply, start no
            // retry.
            LogUtils.i("getTokenError........" + errorCode);
        }

    };
}
