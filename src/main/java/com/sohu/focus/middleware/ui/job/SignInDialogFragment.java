/*
 * Shows a confirm dialog for one customer, from which the user either signs the customer in
 * through a server request or gives them up by opening the give-up-reason screen. The caller fills
 * name, phone, source, cid and point through the setters before showing it. Name, phone, source
 * and cid are saved and restored across recreation; point and the callback are not. Both buttons
 * report through SignDialogCallBack with the point and a sign code: 2 at once on give up,
 * Common.SIGNED only after the server reports success. The content is as wide as the screen minus
 * the value CommonUtil.typeValue gives for 24.
 */
package com.sohu.focus.middleware.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseModel;
import com.sohu.focus.middleware.mode.CustomeDetailMode;
import com.sohu.focus.middleware.ui.customer.GiveUpReasonActivity;
import com.sohu.focus.middleware.ui.customer.GiveUpReasonFragment;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.widget.LoginManager;

public class SignInDialogFragment extends DialogFragment {
    public static final String TAG = "SignInDialogFragment";
    public static final String CID_TAG = "cid";
    public static final String SOURCE = "source";
    public static final String PHONE = "phone";
    public static final String PTAG = "point";
    private Dialog mDialog;
    private View view;
    private TextView mName;
    private LinearLayout mCancle;
    private LinearLayout mEnsure;
    private String name = "";
    private String phone;
    private String source;
    private int mScreenWidth;
    /**
     * Handed back unchanged in every callback call; since it is not saved, it is 0 after the
     * dialog is recreated.
     */
    private int mPoint;
    private int mCid;
    /**
     * Set in onAttach and used by the click handlers and the request toasts.
     */
    private Context context;

    private ImageView mDismissIcon;
    /**
     * Not saved with the state, so every use first checks it for null.
     */
    private SignDialogCallBack mCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by Android: the customer the dialog was shown for comes back from its state
        // (the callback does not, and is then left out).
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
            phone = savedInstanceState.getString(PHONE);
            source = savedInstanceState.getString(SOURCE);
            mCid = savedInstanceState.getInt(CID_TAG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putString(PHONE, phone);
        outState.putString(SOURCE, source);
        outState.putInt(CID_TAG, mCid);
    }

    public static SignInDialogFragment newInstance() {
        return new SignInDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.myDialog);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.sign_in_dialogview, null);
        initView(view);
        setListener();
        // The content width comes from getScreenWidth, and the height wraps the inflated layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(view, params);
        return mDialog;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width is also kept in mScreenWidth; the return value is worked out the same way.
        mScreenWidth = metrics.widthPixels - CommonUtil.typeValue(getActivity(), 24);
        return metrics.widthPixels - CommonUtil.typeValue(getActivity(), 24);
    }

    private void setListener() {
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer travels as a CustomeDetailMode inside a Bundle keyed by
                // GiveUpReasonFragment.TAG, which goes in the extra "intentData"; the reason
                // screen has to read both keys.
                Intent intent = new Intent(context, GiveUpReasonActivity.class);
                Bundle args = new Bundle();
                CustomeDetailMode mMode = new CustomeDetailMode();
                mMode.setName(name);
                mMode.setPhone(phone);
                mMode.setSource(source);
                mMode.setCid(mCid);
                args.putSerializable(GiveUpReasonFragment.TAG, mMode);
                intent.putExtra("intentData", args);
                context.startActivity(intent);
                if (mCallBack != null) {
                    // Give up is reported as sign 2 as soon as the reason screen starts, before
                    // any reason is picked or sent.
                    mCallBack.signCallBack(mPoint, 2);
                }
                dismiss();
            }
        });
        mEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous. The dialog closes without waiting for the server's
                // answer; the callback gets sign 1 only when the server reports success.
                signin();
                dismiss();
            }
        });
        mDismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        mName = (TextView) view.findViewById(R.id.signin_dialog_name1);
        mCancle = (LinearLayout) view.findViewById(R.id.signin_cancle);
        mEnsure = (LinearLayout) view.findViewById(R.id.signin_ensure);
        mDismissIcon = (ImageView) view.findViewById(R.id.dialog_dimiss);
        // Name is read only here, while the dialog is built, so a later setName does not change a
        // dialog already on screen.
        mName.setText("" + name);
    }

    public SignDialogCallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(SignDialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The sign is 2 from the give-up button and Common.SIGNED from a successful sign in.
     */
    public interface SignDialogCallBack {
        /**
         * sign 1 ,giveup=2;
         * @param point
         * @param sign
         */
        void signCallBack(int point, int sign);
    }

    /**
     * Sends signCustomer with mCid and source. Cached results are ignored; a network failure is
     * toasted.
     */
    private void signin() {
        // Built from the activity, with a URL from ParamManage.signCustomer that carries the int
        // cid and the text source.
        new Request<BaseModel>(getActivity()).clazz(BaseModel.class).url(ParamManage.signCustomer(getActivity(), mCid, source)).listener(new ResponseListener<BaseModel>() {
            @Override
            public void loadFromCache(BaseModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(BaseModel response, long dataTime) {
                // Both branches toast the server's message. Only success reports to the callback
                // and refreshes the tabs.
                if (response.getErrorCode() == Common.SUCCESS_CODE) {
                    if (SignInDialogFragment.this.mCallBack != null) {
                        SignInDialogFragment.this.mCallBack.signCallBack(mPoint, Common.SIGNED);
                    }
                    Toast.makeText(context, "" + response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    // Asks LoginManager to refresh its tabs so they pick up the customer's new
                    // state.
                    LoginManager.getInstance(context).reFlashTab();
                } else {
                    Toast.makeText(context, "" + response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // Only a network error is toasted; any other error code leaves no trace.
                if (errorCode == FocusResponseError.CODE.NetworkError) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        }).exec();
    }

    public int getPoint() {
        return mPoint;
    }

    /**
     * Point is never sent to the server; it only goes back through the callback.
     */
    public void setPoint(int point) {
        mPoint = point;
    }

    public String getName() {
        return name;
    }

    /**
     * Must be set before the dialog is shown, since initView puts it on screen once.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getCid() {
        return mCid;
    }

    public void setCid(int cid) {
        mCid = cid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
