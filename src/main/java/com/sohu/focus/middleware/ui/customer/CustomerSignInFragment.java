/*
 * Shows a customer's sign-in progress as a vertical chain of SignInView steps: input, sign, pay
 * and deal, or input followed by give-up. The customer id and the state to show come from the
 * arguments set by newInstance. onCreateView first draws every step in its gray look and then
 * fetches the progress entries. A successful, non-empty reply is stored in mList, and
 * initView(int) picks the branch for the state. That branch fills steps from mList in order,
 * recolors the steps already passed, and marks the current step with a small blue ball.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.ProgressDataModel;
import com.sohu.focus.middleware.mode.ProgressModel;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.SignInView;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomerSignInFragment extends BaseFragment {

    public static final String TAG = "CustomerSignInFragment";
    /**
     * Argument key for the customer state that initView(int) compares against the Common.CUS_
     * constants.
     */
    public static final String STATE = "state";
    public static final String CID = "cid";

    /**
     * One view per progress step; the give-up branch hides sign, pay and deal and shows mGiveup
     * instead.
     */
    private SignInView mInput, mGiveup, mSign, mPay, mDeal;
    /**
     * Progress entries in step order; they are added only by a successful reply that has at least
     * one entry.
     */
    private ArrayList<ProgressModel> mList = new ArrayList<ProgressModel>();
    private int newState, mCid;
    private SimpleProgressDialog mProgress;

    /**
     * Packs the customer id and state into the arguments, where onCreateView reads them back.
     */
    public static CustomerSignInFragment newInstance(int cid, int newState) {
        CustomerSignInFragment fragment = new CustomerSignInFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATE, newState);
        bundle.putInt(CID, cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_signin_fragment, null);
        // Both arguments are read before getProgressData, because the request URL is built from
        // mCid.
        newState = getArguments().getInt(STATE);
        mCid = getArguments().getInt(CID);
        initTitle(view);
        // initView(View) must run before getProgressData, since it creates mProgress, which the
        // request shows and dismisses.
        initView(view);
        getProgressData();
        return view;
    }

    private void initView(View view) {
        mInput = (SignInView) view.findViewById(R.id.signin_input);
        mSign =(SignInView) view.findViewById(R.id.signin_sign);
        mPay = (SignInView) view.findViewById(R.id.signin_pay);
        mDeal = (SignInView) view.findViewById(R.id.signin_deal);
        mGiveup = (SignInView) view.findViewById(R.id.signin_giveup);
        mInput.setLine1Visiable(View.INVISIBLE);
        mGiveup.setLine2Visiable(View.INVISIBLE);
        mGiveup.setImageId(R.drawable.grayball_sign);
        mGiveup.setImageLine1(R.drawable.grayline);
        mSign.setImageId(R.drawable.gray_circle);
        mPay.setImageId(R.drawable.gray_circle);
        mDeal.setImageId(R.drawable.gray_circle);
        mSign.setImageLine1(R.drawable.grayline);
        mSign.setImageLine2(R.drawable.grayline);
        mPay.setImageLine1(R.drawable.grayline);
        mPay.setImageLine2(R.drawable.grayline);
        mDeal.setImageLine1(R.drawable.grayline);
        mDeal.setLine2Visiable(View.INVISIBLE);
        mProgress = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("签到信息");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftText("");
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
    }
    /**
     * Requests the progress list for mCid, and the dialog stays up until loadFinish or loadError
     * dismisses it. The cache callback is empty, so only a network reply draws the steps.
     */
    private void getProgressData() {
        mProgress.show();
        new Request<ProgressDataModel>(mContext).clazz(ProgressDataModel.class)
        .url(ParamManage.signinProgress(mContext, mCid)).listener(new ResponseListener<ProgressDataModel>() {
            @Override
            public void loadFromCache(ProgressDataModel cacheResponse, long dataTime) {}
            @Override
            public void loadFinish(ProgressDataModel response, long dataTime) {
                // An error code, a null list or an empty list leaves every step gray. The state
                // layout is drawn only when at least one entry exists, and the first
                // iterator.next() in each branch depends on that.
                if (response.getErrorCode() ==Common.SUCCESS_CODE && (response.getData() != null && response.getData().size() !=0)) {
                    mList.addAll(response.getData());
                    initView(newState);
                }
                mProgress.dismiss();
            }
            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mProgress.dismiss();
                // Only network errors get a toast; other errors just close the dialog.
                if (errorCode == FocusResponseError.CODE.NetworkError) {
                    showToast("网络异常");
                }
            }
        }).exec();
    }

    /**
     * Picks the layout for the customer state; a state that matches no case keeps the gray
     * default.
     */
    private void initView (int state) {
        switch (state) {
            case Common.CUS_SIGN:
                signView();
                break;
            case Common.CUS_UNSIGN:
                defaultView();
                break;
            case Common.CUS_PAYED:
                payView();
                break;
            case Common.CUS_DEALED:
                dealView();
                break;
            case Common.CUS_GIVEUP:
                giveupView();
                break;
            default:
                break;
        }
    }

    private void signView() {
        mGiveup.setVisibility(View.GONE);
        if (mList != null) {
            // Entries are taken in order, one per step, starting with input. A step with no entry
            // left gets null, which SignInView.setModel ignores, so it keeps its default text.
            Iterator<ProgressModel> iterator = mList.iterator();
            mInput.setModel(iterator.next());
            mSign.setModel(iterator.hasNext() ? iterator.next() : null);
        }
        mSign.setImageId(R.drawable.progress_litte_blue_ball);
        mSign.setImageLine2(R.drawable.grayline);
        mSign.setImageLine1(R.drawable.blueline);
    }

    /**
     * Fills input, sign and pay from mList. Sign is drawn as passed (a circle with both lines
     * blue), and pay as current.
     */
    private void payView() {
        mGiveup.setVisibility(View.GONE);
        if (mList != null) {
            Iterator<ProgressModel> iterator = mList.iterator();
            mInput.setModel(iterator.next());
            mSign.setModel(iterator.hasNext() ? iterator.next() : null);
            mPay.setModel(iterator.hasNext() ? iterator.next() : null);
        }
        mSign.setImageId(R.drawable.circle);
        mSign.setImageLine2(R.drawable.blueline);
        mSign.setImageLine1(R.drawable.blueline);
        mPay.setImageId(R.drawable.progress_litte_blue_ball);
        mPay.setImageLine2(R.drawable.grayline);
        mPay.setImageLine1(R.drawable.blueline);
    }

    private void dealView() {
        mGiveup.setVisibility(View.GONE);
        if (mList != null) {
            Iterator<ProgressModel> iterator = mList.iterator();
            mInput.setModel(iterator.next());
            mSign.setModel(iterator.hasNext() ? iterator.next() : null);
            mPay.setModel(iterator.hasNext() ? iterator.next() : null);
            mDeal.setModel(iterator.hasNext() ? iterator.next() : null);
        }
        mSign.setImageId(R.drawable.circle);
        mSign.setImageLine2(R.drawable.blueline);
        mSign.setImageLine1(R.drawable.blueline);
        mPay.setImageId(R.drawable.circle);
        mPay.setImageLine2(R.drawable.blueline);
        mPay.setImageLine1(R.drawable.blueline);
        mDeal.setImageId(R.drawable.progress_litte_blue_ball);
        mDeal.setImageLine1(R.drawable.blueline);
        mDeal.setImageLine2(R.drawable.grayline);
    }

    /**
     * Only input and give-up stay visible. The second entry, if there is one, goes to give-up,
     * which is marked as the current step.
     */
    private void giveupView() {
        mSign.setVisibility(View.GONE);
        mPay.setVisibility(View.GONE);
        mDeal.setVisibility(View.GONE);
        mGiveup.setVisibility(View.VISIBLE);
        if (mList != null) {
            Iterator<ProgressModel> iterator = mList.iterator();
            mInput.setModel(iterator.next());
            mGiveup.setModel(iterator.hasNext() ? iterator.next() : null);
        }
        mGiveup.setImageId(R.drawable.progress_litte_blue_ball);
        mGiveup.setImageLine1(R.drawable.blueline);
    }

    /**
     * Only input is filled and marked current; the later steps keep the gray look set by
     * initView(View).
     */
    private void defaultView() {
        if (mList != null) {
            Iterator<ProgressModel> iterator = mList.iterator();
            mInput.setModel(iterator.next());
        }
        mInput.setImageId(R.drawable.progress_litte_blue_ball);
        mInput.setImageLine2(R.drawable.grayline);
    }
}
