/*
 * Lets the user edit their name. The field is prefilled from the INTENT_KET string argument, and
 * the title bar's right button trims the text and posts it as the new name. On a success code, the
 * name is reported to MyApplication under EVENT_EDITNAME_1, a toast confirms and the screen
 * closes. Otherwise the server's message, or a generic one, is shown and the screen stays open.
 */
package com.sohu.focus.middleware.ui.personcenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.CustomToast;

/**
 * 修改个人名字
 */
public class ModifyNameFragment extends BaseFragment {
    private EditText editName;
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initView, because initView reads the name that initData takes
        // from the arguments.
        View view = inflater.inflate(R.layout.fragment_modify, container, false);
        initData();
        initView(view);
        initTitle(view);
        initListen();
        return view;
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("姓名");
        mTitleHelper.setRightText("保存");
        mTitleHelper.setLeftText("取消");
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightOnClickLisenter(this);
    }

    private void initData() {
        if (getArguments() != null) {
            // The name is null when the key is absent, and initView then shows a hint instead.
            name = getArguments().getString(Constants.INTENT_KET);
        }
    }

    private void initListen() {

    }

    private void initView(View view) {
        editName = (EditText) view.findViewById(R.id.editname);
        // A null or empty name leaves the field blank and shows the hint "请填写真实姓名".
        if (!TextUtils.isEmpty(name)) {
            editName.setText(name);
        }else {
            editName.setHint("请填写真实姓名");
        }
    }


    /**
     * Sends the given name. On success, that same name is reported to the application.
     */
    public void modifyName(final String name) {
        // The parameter hides the field of the same name, so the callbacks report exactly the
        // string that was sent. The request is not cached.
        new Request<BaseResponse>(mContext).url("https://bee.example/prototype/editName").cache(false)
                .clazz(BaseResponse.class).method(Method.POST).postContent(ParamManage.postEditName(mContext, name)).
                listener(new ResponseListener<BaseResponse>() {

                    @Override
                    public void loadFromCache(BaseResponse response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {

                        // Only a success code reports the event and closes the screen. Any other
                        // code keeps the user here to retry.
                        if (Common.SUCCESS_CODE == response.getErrorCode()) {
                            MyApplication.getInstance().onEventSuccess(name,Constants.EVENT_EDITNAME_1);
                            showToast("修改成功");
                            finishCurrent();
                        } else {
                            String msg = "修改名字失败";
                            if (!TextUtils.isEmpty(response.getErrorMessage())) {
                                msg = response.getErrorMessage();
                            }
                            showToast(msg);
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A network failure shows the same text as a server failure that has no
                        // message.
                        showToast("修改名字失败");
                    }
                }).exec();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.title_right:
                // The field is overwritten with the trimmed text. Blank or whitespace-only input
                // shows a toast and sends nothing.
                name = editName.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    modifyName(name);
                } else {
                    CustomToast.showToast(mContext, "请填写要修改的名字", R.drawable.error_white);
                }
                break;

            default:
                break;
        }
    }
}
