/*
 * Shows one customer's details to a bee user and lets them call the customer or open the sign-in
 * flow. onCreateView reads the customer id from the arguments, sets up the title, finds the views,
 * creates the call dialog and wires clicks, then requests the detail. On success the returned mode
 * is kept in mMode, the fields are filled and the call dialog gets the customer's number; the
 * progress row and the phone row both read this shared state when tapped. Two switch helpers turn
 * status and source codes into display labels.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.CustomeDetailMode;
import com.sohu.focus.middleware.mode.CustomerDetailData;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.ItemView;

import java.text.SimpleDateFormat;

/*
 * 描述:客户详情界面
 */
public class CustomerDetailBeeFragment extends BaseFragment {
    public static final String TAG = "CustomerDetailBeeFragment";
    private TextView mName;
    private ItemView mProgressView;
    private ItemView mBuildView;
    private ItemView mAreaView;
    private ItemView mInputTimeView;
    private ItemView mRemarksView;
    private TextView mPhone;
    private RelativeLayout mPhoneLayout;
    private SearchDialog mSearchDialog;
    private CallDialogFragment phoneDialog;
    private CustomeDetailMode mMode;
    private TextView mFrom;
    private int mCid;
    private SimpleDateFormat format;

    /**
     * The id goes into the arguments under TAG so it survives recreation and is read back in
     * onCreateView.
     */
    public static CustomerDetailBeeFragment newInstance(int cid) {
        CustomerDetailBeeFragment fragment = new CustomerDetailBeeFragment();
        Bundle args = new Bundle();
        args.putInt(TAG, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_bee_fragment, null);
        mCid = getArguments().getInt(TAG);
        // Created before the request is sent, since initView(CustomeDetailMode) formats the
        // creation time with it.
        format = new SimpleDateFormat("yyyy-MM-dd");
        initTitle(view);
        // Views and the dialog must exist before setListener attaches handlers to them and before
        // the response fills them.
        initView(view);
        setListener();
        getCustomerBeeDetail(mCid);
        return view;
    }

    private void setListener() {
        mProgressView.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before a successful load mMode is null and the tap does nothing; afterwards the
                // sign-in screen gets the loaded status and id.
                if (mMode != null) {
                    Bundle args = new Bundle();
                    args.putInt(CustomerSignInFragment.STATE, mMode.getStatus());
                    args.putInt(CustomerSignInFragment.CID, mMode.getCid());
                    goToOthers(CustomerSignInActivity.class, args);
                }
            }
        });
        mPhoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until the detail has loaded, the dialog holds an empty number. A tap while the
                // dialog is added is ignored.
                if (!phoneDialog.isAdded()) {
                    phoneDialog.show(getActivity().getSupportFragmentManager(), null);
                }
            }
        });
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("客户详情");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftText("");
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
    }

    private void initView(View view) {
        mName = (TextView) view.findViewById(R.id.customer_detail_bee_name);
        mPhone = (TextView) view.findViewById(R.id.customer_detail_bee_phone);
        mFrom = (TextView) view.findViewById(R.id.customer_detail_bee_from);
        mInputTimeView = (ItemView) view.findViewById(R.id.customer_detail_bee_inputtime);
        mAreaView = (ItemView) view.findViewById(R.id.customer_detail_bee_area);
        mBuildView = (ItemView) view.findViewById(R.id.customer_detail_bee_build);
        mProgressView = (ItemView) view.findViewById(R.id.customer_detail_bee_progress);
        mRemarksView = (ItemView) view.findViewById(R.id.customer_detail_bee_remarks);
        mPhoneLayout = (RelativeLayout) view.findViewById(R.id.customer_detail_bee_phone_layout);
        mSearchDialog = new SearchDialog();
        // Created once per view, so the number set by a later load and the added state checked on
        // tap belong to the same instance.
        phoneDialog = new CallDialogFragment(mContext);
    }

    /**
     * 功能描述： 查询单个用户信息的详情
     * @param cid
     */
    private void getCustomerBeeDetail(int cid) {
        new Request<CustomerDetailData>(mContext).clazz(CustomerDetailData.class).url(ParamManage.getBeeCustomerDetail(mContext, cid))
                .listener(new ResponseListener<CustomerDetailData>() {

                    @Override
                    public void loadFromCache(CustomerDetailData cacheResponse, long dataTime) {
                        
                    }

                    @Override
                    public void loadFinish(CustomerDetailData response, long dataTime) {
                        // A response with null data is dropped silently; otherwise the error
                        // message is toasted whether or not the code is SUCCESS_CODE, and only a
                        // success stores mMode and fills the views.
                        if (response.getData() != null) {
                            if (response.getErrorCode() == Common.SUCCESS_CODE) {
                                mMode = response.getData();
                                initView(mMode);
                            }
                            // Appending an empty string turns a null message into the text "null".
                            showToast(response.getErrorMessage()+"");
                        }
                    }

                    // A failed request leaves the inflated placeholders and a null mMode, so the
                    // progress row stays inert and the dialog dials an empty number.
                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();

    }
    
    private void initView(CustomeDetailMode mode) {
        if (mode != null) {
            mName.setText(mode.getName());
            mPhone.setText(mode.getPhone());
            mInputTimeView.setContent(format.format(mode.getCreateTime()));
            // City and district are joined by two spaces, e.g. "A" and "B" give "A  B".
            mAreaView.setContent(mode.getCityName() + "  " + mode.getDistrictName());
            mBuildView.setContent(mode.getHouseName());
            mProgressView.setContent(getStatus(mode.getStatus()) + "");
            mRemarksView.setContent(mode.getRemark());
            // The source arrives as text and is parsed here; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            mFrom.setText(getSource(Integer.valueOf(mode.getSource())));
            // Gives the call dialog the number shown on screen; the dialog copies it into its text
            // when its view is next created on show.
            phoneDialog.setPhone(mode.getPhone());
        }
    }

    /**
     * Maps a status code to its label; a code matching none of the five cases yields an empty
     * string.
     */
    private String getStatus(int state) {
        String s = "";
        switch (state) {
            case Common.CUS_SIGN:
                s = "已签到";
                break;
            case Common.CUS_UNSIGN:
                s = "未签到";
                break;
            case Common.CUS_PAYED:
                s = "已购卡";
                break;
            case Common.CUS_DEALED:
                s = "已成交";
                break;
            case Common.CUS_GIVEUP:
                s = "已放弃";
            default:
                break;
        }
        return s;
    }
    
    /**
     * Maps a source code to its label, with any other code giving an empty string; e.g.
     * Common.JOB_FROM_BROKER gives the broker label.
     */
    private String getSource(int sourceType){
        String source = "";
        switch(sourceType){
        case Common.JOB_FROM_BEE:
            source = "小蜜蜂";
            break;
        case Common.JOB_FROM_NATURE:
            source = "自然到访";
            break;
        case Common.JOB_FROM_BROKER:
            source = "经纪人";
            break;
        default:
            source = "";
            break;
        }
        return source;
    }
}
