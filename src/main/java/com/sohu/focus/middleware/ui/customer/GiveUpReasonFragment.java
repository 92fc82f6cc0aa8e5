/*
 * Lets the user type a reason for giving up a customer and send it. The customer detail passed to
 * newInstance fills the name and phone items. A text watcher shows the reason's length and warns
 * when it passes 100 characters. The title's right button posts the reason with the customer's cid
 * and source. On success, the first registered CustomerDetailFragment observer is notified with
 * index 0 and the tabs are refreshed before the fragment closes.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseModel;
import com.sohu.focus.middleware.mode.CustomeDetailMode;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.ItemView;
import com.sohu.focus.middleware.widget.LoginManager;

/**
 * 放弃理由Fragment
 */
public class GiveUpReasonFragment extends BaseFragment {

    public static final String TAG = "GiveUpReasonFragment";

    private ItemView mName, mPhone;
    private EditText content;
    private CustomeDetailMode mode;
    private TextView mRemainWord;
    /**
     * Character limit for the reason. Going over it only shows a toast; the text is not cut and
     * can still be sent.
     */
    final private int WORD = 100;
    /**
     * Latest text from onTextChanged, read in afterTextChanged.
     */
    private CharSequence currentText;

    public static GiveUpReasonFragment newInstance(CustomeDetailMode mode) {
        GiveUpReasonFragment fragment = new GiveUpReasonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giveup_reason_fragment, null);
        // Can be null if newInstance got null; initData and the send button then do nothing.
        mode = (CustomeDetailMode) getArguments().getSerializable(TAG);
        initTitle(view);
        // initView must run before setListener, which attaches the watcher to content.
        initView(view);
        setListener();
        initData();
        return view;
    }

    private void initData() {
        if (mode != null) {
            mName.setContent(mode.getName());
            mPhone.setContent(mode.getPhone());
        }
    }

    private void initView(View view) {
        try {
            mName = (ItemView) view.findViewById(R.id.reason_name);
            mPhone = (ItemView) view.findViewById(R.id.reason_phone);
            content = (EditText) view.findViewById(R.id.reason_content);
            mRemainWord = (TextView) view.findViewById(R.id.remain_word);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        try {
            content.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                   // onTextChanged always runs before afterTextChanged, so currentText holds the current
                   // text when it is read below.
                   currentText = s;
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    if (currentText.length() > WORD) {
                       showToast("字数超过限制");
                    }
                    // The label shows how many characters are typed, e.g. "120" for a
                    // 120-character text.
                    mRemainWord.setText("" + currentText.length());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("放弃理由");
        mTitleHelper.setRightDrawable(R.drawable.right);
        mTitleHelper.setRightText("");
        mTitleHelper.setRightOnClickLisenter(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Sends the text exactly as it stands, even when it is empty or over the limit.
                if (mode != null) {
                    if (content.getText().toString() != null) {
                        giveUp(mode.getCid(), content.getText().toString(), mode.getSource());
                    }
                }
            }
        });
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
    }
    /**
     * Posts the give-up request. Any server reply shows its message and closes the fragment, while
     * only a success code also notifies observer 0 and refreshes the login tabs. A load error
     * leaves the fragment open and shows a toast only for network errors.
     */
    private void giveUp(int cid, String reason, String source) {
        new Request<BaseModel>(mContext)
        .url(ParamManage.giveUp(mContext, cid, reason, source)).clazz(BaseModel.class).listener(new ResponseListener<BaseModel>() {
            @Override
            public void loadFromCache(BaseModel cacheResponse, long dataTime) {}
            @Override
            public void loadFinish(BaseModel response, long dataTime) {
                if (response.getErrorCode() ==Common.SUCCESS_CODE) {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // failing.
                    showToast(response.getErrorMessage() + "");
                    // Only the first observer is told, with index 0, and an empty list skips the
                    // notice.
                    if (CustomerDetailFragment.sObserver.size() !=0) {
                        CustomerDetailFragment.sObserver.get(0).notic(0);
                    }
                    LoginManager.getInstance(mContext).reFlashTab();
                } else {
                    showToast(response.getErrorMessage() + "");
                }
                finishCurrent();
            }
            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                if (errorCode == FocusResponseError.CODE.NetworkError) {
                    showToast("网络异常");
                }
            }
        }).exec();
    }
}
