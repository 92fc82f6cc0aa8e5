/*
 * Runs a phone-number login screen in two network steps. The send-code button asks the server to
 * text a verification code. The login button first exchanges the phone and code for a cookie pair,
 * then posts the phone with that cookie to log in. onClick validates the input fields, and the
 * validators also store the trimmed phone and code in fields that the request methods read. A
 * successful login saves the token, type id, house id, house name and expiry time, then opens
 * HomeActivity and closes this screen. After a code is sent, a 60-second countdown keeps the
 * send-code button disabled.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseResponse;
import com.sohu.focus.middleware.mode.LoginAndRegistedModel;
import com.sohu.focus.middleware.mode.LoginCookieBean;
import com.sohu.focus.middleware.ui.HomeActivity;
import com.sohu.focus.middleware.utils.AccountManger;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.widget.CustomToast;
import com.sohu.focus.middleware.widget.LoginManager;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

/**
 * 登陆页
 */
public class LoginFragment extends BaseFragment {

    /**
     * Bound in initView; the phone field is read by both validate and checkPhone, the code field
     * only by validate.
     */
    private EditText loginPhone = null;
    private EditText resetValicode = null;
    // 发送验证码
    private Button btnVcode = null;
    // 登录
    private Button loginBtn = null;
    /**
     * Created anew on each successful code send in getVcodeSuccess, and cancelled and cleared in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * 60 * 1000 = 60000 ms. The l suffix makes the product a long, and dividing by 1000 gives the
     * 60 first shown on the button.
     */
    private final long countDownTime = 60 * 1000l;

    /**
     * Read from the arguments under INTENT_KET, and stays 0 when there are no arguments. If it
     * equals LOGIN_STATE_CODE, a successful login also asks LoginManager to refresh its tabs.
     */
    private int loginCode;
    // 手机号码
    private String phoneStr;
    // 验证码
    private String valiCodeStr;
    /**
     * Shown when requestCookie starts. It stays up through both requests on the success path and
     * is dismissed by whichever callback ends the flow.
     */
    private SimpleProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are set on the buttons that
        // initView looks up.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        initData();
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        // The fragment itself is the listener, so both buttons end up in onClick.
        btnVcode.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginCode = bundle.getInt(Constants.INTENT_KET, 0);
        }
    }

    private void initView(View view) {
        loginPhone = (EditText)view.findViewById(R.id.login_phone);
        resetValicode = (EditText)view.findViewById(R.id.reset_valicode);
        btnVcode = (Button)view.findViewById(R.id.btn_vcode);
        loginBtn = (Button)view.findViewById(R.id.login_btn);
    }

    /**
     * Returns the number of failed checks, which is 0 or 1 because the branches are exclusive and
     * at most one toast is shown. The phone must be non-empty and at least 11 characters after
     * trimming, so "1380000" fails; only length is checked, not digits. The code is read only when
     * the phone passes, and onClick uses phoneStr and valiCodeStr only when the result is 0.
     */
    private int validate() {
        int count = 0;
        phoneStr = loginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            CustomToast.showToast(mContext, "请输入手机号", R.drawable.error_white);
            count++;
        } else if (phoneStr.length() < 11) {
            CustomToast.showToast(mContext, "请输入正确的手机号", R.drawable.error_white);
            count++;
        } else {
            valiCodeStr = resetValicode.getText().toString().trim();
            if (TextUtils.isEmpty(valiCodeStr)) {
                CustomToast.showToast(mContext, "请输入验证码", R.drawable.error_white);
                count++;
            }
        }
        return count;
    }

    /**
     * 请求cookie
     * 
     * @param phone
     * @param smsCode
     */
    private void requestCookie(String phone, final String smsCode) {
        // On type 0 the dialog is left open so requestLogin's callbacks can close it. On any other
        // type, or on a network error, it is dismissed here.
        mProgressDialog.show();
        // The body is built by ParamManage.postCookie from the phone and SMS code. Caching is off,
        // so every tap reaches the server.
        new Request<LoginCookieBean>(getActivity()).url("https://bee.example/submit").cache(false)
                .clazz(LoginCookieBean.class).method(Method.POST)
                .postContent(ParamManage.postCookie(mContext, phone, smsCode))
                .listener(new ResponseListener<LoginCookieBean>() {

                    @Override
                    public void loadFromCache(LoginCookieBean response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(LoginCookieBean response, long dataTime) {
                        // Type 0 moves on to the login step. Every other listed type shows its own
                        // string resource, with -1 and -3 sharing one message. Any unlisted value,
                        // such as 6, falls to the default "登录失败" toast.
                        int type = response.getType();
                        switch (type) {
                            case 0:
                                // Hands the returned cookie data and the same phone to the second
                                // request.
                                requestLogin(response.getData(), phone);
                                break;
                            case 1:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_1), R.drawable.error_white);
                                break;
                            case 2:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_2), R.drawable.error_white);
                                break;
                            case 3:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_3), R.drawable.error_white);
                                break;
                            case 4:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_4), R.drawable.error_white);
                                break;
                            case 5:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_5), R.drawable.error_white);
                                break;
                            case 7:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_7), R.drawable.error_white);
                                break;
                            case -1:
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.submit_type_erroe), R.drawable.error_white);
                                break;
                            case -3:
                                CustomToast.showToast(mContext,mContext.getString(R.string.submit_type_erroe),R.drawable.error_white);
                                break;
                            default:
                                CustomToast.showToast(mContext, "登录失败", R.drawable.error_white);
                                break;
                        }
                        // Only the non-zero types end the flow here; type 0 continues in
                        // requestLogin.
                        if(type!=0){
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A network failure only closes the dialog and shows no message.
                        mProgressDialog.dismiss();
                    }
                }).exec();
    }

    private void requestLogin(LoginCookieBean.Cookie data, final String phone) {
        // Builds the Cookie header from the two values in the form "ppinf=<a>;pprdig=<b>". For
        // example, values x and y give "ppinf=x;pprdig=y".
        String cookie = "ppinf="+data.getPpinf()+";pprdig="+data.getPprdig();
        new Request<LoginAndRegistedModel>(mContext).url("https://bee.example/login").cache(false)
                .clazz(LoginAndRegistedModel.class).method(Method.POST)
                .postContent(ParamManage.postLoginByCookis(mContext,phone)).setCookies(cookie)
                .listener(new ResponseListener<LoginAndRegistedModel>() {

                    @Override
                    public void loadFromCache(LoginAndRegistedModel response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(LoginAndRegistedModel response, long dataTime) {

                        // A success code with null data saves nothing and does not navigate. It
                        // only reaches the dismiss below, leaving the user on this screen with no
                        // message.
                        if (Common.SUCCESS_CODE == response.getErrorCode()) {
                            if (response.getData()!=null) {
                                // These values are saved through PreferenceManager. The house id
                                // saved here is what MyBeeRecordListFragment reads back with
                                // getLongData.
                                PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_KEY_ACCESS_TOKEN,
                                        response.getData().getAccess_token());
                                PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_TYPEID,
                                        response.getData().getTypeId());
                                PreferenceManager.getInstance(mContext).saveData(
                                        Constants.PREFERENCE_BUNDLE_HOUSEID, response.getData().getHouseId());
                                // A null house name is saved as a single space. The expiry
                                // recorded next is in seconds: current epoch seconds plus
                                // getExpireIn, so 1,000,000 plus 7200 gives 1,007,200.
                                PreferenceManager.getInstance(mContext).saveData(
                                        Constants.PREFERENCE_BUNDLE_HOUSENAME,
                                        response.getData().getHouseName() == null ? " "
                                                : response.getData().getHouseName());
                                // 记录登录过期时间
                                AccountManger.getInstance(MyApplication.getInstance()).setExpireTime(System.currentTimeMillis()/1000+response.getData().getExpireIn());

                                Bundle mbundle = new Bundle();
                                // HomeActivity receives the value 3 under INTENT_KET.
                                mbundle.putInt(Constants.INTENT_KET, 3);
                                goToOthers(HomeActivity.class, mbundle);
                                // The tab refresh happens only when this screen was opened with
                                // LOGIN_STATE_CODE.
                                if (loginCode==Constants.LOGIN_STATE_CODE) {
                                	LoginManager.getInstance(mContext).reFlashTab();
								}
                              
                                // Closes the login screen after HomeActivity has been started.
                                finishCurrent();
                            }
                        } else {
                            // The server's own message takes priority over the generic text
                            // whenever it is non-empty.
                            String msg = "登陆失败";
                            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                                msg = response.getErrorMessage();
                            }
                            showToast(msg);
                        }
                        // Runs on every loadFinish path, closing the dialog that requestCookie
                        // opened.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A network error in the second step closes the dialog and shows the
                        // generic failure text.
                        mProgressDialog.dismiss();
                        showToast("登陆失败");
                    }
                }).exec();
    }

    private void getVcodeSuccess() {
        // Disables and greys out the button, starting at "验证码已发送60". The timer ticks once per
        // second; onTick shows whole seconds left, so 45500 ms shows 45. onFinish restores the
        // blue, clickable button with its original label.
        btnVcode.setText("验证码已发送" + countDownTime / 1000);
        btnVcode.setClickable(false);
        btnVcode.setTextColor(mContext.getResources().getColor(R.color.base_blue_58));
        btnVcode.setBackgroundResource(R.drawable.login_btn_shape_gray);
        timer = new CountDownTimer(countDownTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btnVcode.setText("验证码已发送" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                btnVcode.setClickable(true);
                btnVcode.setBackgroundResource(R.drawable.btn_shape_blue_deep);
                btnVcode.setText(getString(R.string.phone_verification_code));
                btnVcode.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        };
        timer.start();
    }

    /**
     * Applies the same phone rules as validate but skips the code check. It returns 0 when the
     * phone is usable and also stores it in phoneStr.
     */
    private int checkPhone() {
        int count = 0;
        phoneStr = loginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            CustomToast.showToast(mContext, "请输入手机号", R.drawable.error_white);
            count++;
        } else if (phoneStr.length() < 11) {
            CustomToast.showToast(mContext, "请输入正确的手机号", R.drawable.error_white);
            count++;
        }
        return count;
    }

    // 加载验证码
    private void loadingRequstCode(String phone) {
        // The body comes from ParamManage.postValidCode. The countdown only starts after a success
        // code, so a rejected request leaves the button usable.
        new Request<BaseResponse>(mContext).url("https://bee.example/sendcode").cache(false)
                .clazz(BaseResponse.class).method(Method.POST)
                .postContent(ParamManage.postValidCode(mContext, phone))
                .listener(new ResponseListener<BaseResponse>() {

                    @Override
                    public void loadFromCache(BaseResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response.getErrorCode() == Common.SUCCESS_CODE) {  //成功
                            getVcodeSuccess();
                        } else {
                            // On failure, type selects the message. Types -2 and any unlisted
                            // value, such as 0, both show sendcode_type_phone.
                            int type = response.getType();
                            switch (type) {
                                case 1:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_1),
                                            R.drawable.error_white);
                                    break;
                                case 2:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_2),
                                            R.drawable.error_white);
                                    break;
                                case 3:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_3),
                                            R.drawable.error_white);
                                    break;
                                case 4:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_4),
                                            R.drawable.error_white);
                                    break;
                                case 5:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_5),
                                            R.drawable.error_white);
                                    break;
                                case 6:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_6),
                                            R.drawable.error_white);
                                    break;
                                case 7:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_7),
                                            R.drawable.error_white);
                                    break;
                                case -2:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_phone),
                                            R.drawable.error_white);
                                    break;
                                default:
                                    CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_phone),
                                            R.drawable.error_white);
                                    break;
                            }
                        }
                        // Cleared after every response so another request can be made. After a
                        // success, the disabled button is what blocks repeat taps until the
                        // countdown ends.
                        isRequstCodeing = false;
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Cleared on a network error too; otherwise the button would never send
                        // again.
                        isRequstCodeing = false;
                    }
                }).exec();
    }

    /**
     * Set in onClick just before the request and cleared by both callbacks. It stops a second send
     * while one is in flight.
     */
    private boolean  isRequstCodeing=false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_vcode:
                // checkPhone runs first because && evaluates left to right. An invalid phone
                // therefore still shows its toast even while a request is pending.
                if (checkPhone() == 0&&!isRequstCodeing) {
                    isRequstCodeing = true;
                    loadingRequstCode(phoneStr);
                }
                break;
            case R.id.login_btn:
                
                // validate fills in the phoneStr and valiCodeStr that are passed on here.
                if (validate() == 0) {
                    requestCookie(phoneStr, valiCodeStr);
                }
                break;
            case R.id.title_left:
                finishCurrent();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // fragment is destroyed.
        if (timer!=null) {
            timer.cancel();
            timer=null;
        }
        super.onDestroy();
    }

}
