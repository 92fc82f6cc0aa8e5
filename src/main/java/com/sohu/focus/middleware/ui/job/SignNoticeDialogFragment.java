/*
 * Shows a notice dialog for one customer with a sign-in action and a give-up action. Each action
 * sends its own server request and closes the dialog straight away, without waiting for the
 * answer. The caller sets cid and source before showing it, and both are saved and restored across
 * recreation. Source is kept as an int and turned into text for each request. Results appear only
 * as toasts of the server's message, and a successful sign in also refreshes the tabs through
 * LoginManager.
 */
package com.sohu.focus.middleware.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseModel;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.widget.LoginManager;

public class SignNoticeDialogFragment extends DialogFragment {
    private int mCid;
    private Dialog mDialog;
    private LinearLayout mSignView;
    private LinearLayout mGiveUpView;
    private View view;
    private Context mContext;
    private ImageView mDismissIcon;
    /**
     * Sent as text: String.valueOf for sign in and source + "" for give up, so 3 becomes "3"
     * either way.
     */
    private int source;

    /**
     * The context comes from this constructor and again from attachment (the one Android uses when
     * it recreates the dialog), and it is used for the dialog, inflation and toasts.
     */
    public SignNoticeDialogFragment(Context context) {
        mContext = context;
    }

    /**
     * Android calls this no-argument constructor when it recreates the fragment; mContext is then
     * filled in by onAttach.
     */
    public SignNoticeDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by Android: the customer the dialog was shown for comes back from its state.
        if (savedInstanceState != null) {
            mCid = savedInstanceState.getInt("cid");
            source = savedInstanceState.getInt("source");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cid", mCid);
        outState.putInt("source", source);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog and its layout use mContext, while getScreenWidth goes through getActivity.
        mDialog = new Dialog(mContext, R.style.myDialog);
        view = LayoutInflater.from(mContext).inflate(R.layout.sign_notic_dialogview, null);
        initView(view);
        setListener();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(view, params);
        return mDialog;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels - CommonUtil.typeValue(getActivity(), 24);
    }

    private void setListener() {
        mSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, and its toast can show after the dialog has closed.
                signin();
                dismissDialog();
            }
        });
        mGiveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives up with an empty reason; no reason screen is opened from this dialog.
                giveUp(mCid, "", source + "");
                dismissDialog();
            }
        });
        mDismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void initView(View view) {
        mSignView = (LinearLayout) view.findViewById(R.id.signin_notic_sign);
        mGiveUpView = (LinearLayout) view.findViewById(R.id.signin_notic_giveup);
        mDismissIcon = (ImageView) view.findViewById(R.id.signin_notic_dimiss_icon);
    }

    private ISignNoticCallBack mCallBack;

    public interface ISignNoticCallBack {
        void signCallBack();

        void giveupCallBack();
    }

    public void setCallBack(ISignNoticCallBack callBack) {
        this.mCallBack = callBack;
    }

    public ISignNoticCallBack getCallBack() {
        return mCallBack;
    }

    public int getCid() {
        return mCid;
    }

    public void setCid(int cid) {
        mCid = cid;
    }

    /**
     * Public wrapper around dismiss that all three click handlers go through.
     */
    public void dismissDialog() {
        dismiss();
    }

    private void signin() {
        new Request<BaseModel>(getActivity()).clazz(BaseModel.class).url(ParamManage.signCustomer(getActivity(), mCid, String.valueOf(source))).listener(new ResponseListener<BaseModel>() {
            @Override
            public void loadFromCache(BaseModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(BaseModel response, long dataTime) {
                // Both branches toast the server's message, and only success refreshes the tabs.
                if (response.getErrorCode() == Common.SUCCESS_CODE) {
                    Toast.makeText(mContext, "" + response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    LoginManager.getInstance(mContext).reFlashTab();
                } else {
                    Toast.makeText(mContext, "" + response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Errors are not reported here; SignInDialogFragment, by contrast, toasts network
            // errors.
            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    private void giveUp(int cid, String reason, String source) {
        // Built from mContext rather than the activity, with the URL from ParamManage.giveUp for
        // the cid, reason and source.
        new Request<BaseModel>(mContext).url(ParamManage.giveUp(mContext, cid, reason, source)).clazz(BaseModel.class).listener(new ResponseListener<BaseModel>() {
            @Override
            public void loadFromCache(BaseModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(BaseModel response, long dataTime) {
                // Success and failure look alike to the user: each toasts the server's message.
                if (response.getErrorCode() == Common.SUCCESS_CODE) {
                    Toast.makeText(mContext, "" + response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "" + response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }


    public int getSource() {
        return source;
    }

    /**
     * Read at click time, so it must be set before the user taps sign or give up.
     */
    public void setSource(int source) {
        this.source = source;
    }
}
