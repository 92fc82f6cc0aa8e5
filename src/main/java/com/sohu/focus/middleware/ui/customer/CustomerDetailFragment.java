/*
 * Shows one customer's details, fetched from the network by the customer id passed in the fragment
 * arguments. It also offers sign-in, give-up, progress and call actions on that customer.
 * onCreateView finds the views and creates the dialogs, sets the title, attaches the listeners,
 * starts the request, and then registers the fragment in a static observer list. A successful
 * response stores the model in mMode, fills the views with it and passes its details to the
 * sign-in dialog. The sign-in callback and notic both re-run the same request, so the screen
 * refreshes in place.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseModel;
import com.sohu.focus.middleware.mode.CustomeDetailMode;
import com.sohu.focus.middleware.mode.CustomerDetailData;
import com.sohu.focus.middleware.ui.job.SignInDialogFragment;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.ButtonView;
import com.sohu.focus.middleware.widget.ItemView;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CustomerDetailFragment extends BaseFragment implements INoticInterface {
    private static final String TAG = "CustomerDetailFragment";
    /**
     * Static and shared by every instance: each onCreateView adds its fragment, and any onDestroy
     * clears the whole list. Entries receive notic, which reloads their detail.
     */
    public static ArrayList<INoticInterface> sObserver = new ArrayList<INoticInterface>();
    private TextView mNameTextView;
    private TextView mPhoneTextView;
    private TextView mFrom;
    private ItemView mInputView;
    private ItemView mArriveView;
    private ItemView mIntentBuildView;
    private ItemView mpropertyView;
    private ItemView mPriceView;
    private ItemView mRoomTypeView;
    private ItemView mProgressView;
    private ItemView mRemarksView;
    private ItemView mAreaView;
    private ButtonView mSigninBtn;
    private ButtonView mGiveUp;
    private RelativeLayout mPhoneLayout;
    private SimpleDateFormat format;
    private SearchDialog mSearchDialog;
    private FragmentManager fm;
    private CallDialogFragment phoneDialog;
    private SignInDialogFragment mDialog;
    /**
     * Stays null until the first successful load; the progress click handler checks for that
     * before using it.
     */
    private CustomeDetailMode mMode;
    private SimpleProgressDialog mProgress;
    /**
     * Customer id taken from the arguments; reused by every reload, from notic and from the
     * sign-in callback.
     */
    private int mCid;
    /**
     * Labels returned by getPropertyType for the three known property codes.
     */
    private final String VILLA = "别墅";
    private final String HOUSE = "住宅";
    private final String BUSINESS = "商业";

    /**
     * The id is stored under the TAG key, which onCreateView reads back with getInt; a missing key
     * would give 0.
     */
    public static CustomerDetailFragment newInstance(int cid) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle args = new Bundle();
        args.putInt(TAG, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The steps below depend on their order: setListener attaches to views and dialogs that
        // initView creates, and getCustomerDetail shows mProgress, which initView also creates.
        mCid = getArguments().getInt(TAG);
        View view = LayoutInflater.from(mContext).inflate(R.layout.customer_detail_fragment, null);
        initView(view);
        initTitle(view);
        setListener();
        getCustomerDetail(mCid);
        sObserver.add(this);
        return view;
    }

    /**
     * The left arrow closes the screen; the right title slot is hidden.
     */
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

    private void setListener() {
        mSigninBtn.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarding on isAdded keeps a second tap from adding the same dialog instance
                // again while it is already showing.
                if (!mDialog.isAdded()) {
                    mDialog.show(fm, null);
                }
            }
        });
        mGiveUp.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current model, which may still be null before a load completes, is passed to
                // the give-up screen as a serializable extra.
                Bundle args = new Bundle();
                args.putSerializable(GiveUpReasonFragment.TAG, mMode);
                goToOthers(GiveUpReasonActivity.class, args);
            }
        });
        mProgressView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no status or id to send, so taps on
                // the progress row do nothing.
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
                // As with the sign-in dialog, a tap while the call dialog is added is ignored.
                if (!phoneDialog.isAdded()) {
                    phoneDialog.show(fm, null);
                }
            }
        });
        mDialog.setCallBack(new SignInDialogFragment.SignDialogCallBack() {
            @Override
            public void signCallBack(int point, int sign) {
                // Sign 1 closes the dialog and reloads so the new status and buttons show. Sign 2
                // only closes it. Any other sign leaves it open.
                if (sign == Common.SIGNED) {
                    mDialog.dismiss();
                    getCustomerDetail(mCid);
                }
                if (sign == 2) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only one instance of each dialog and of the date format is created per inflated view, and
     * those same objects are reused by all later loads and clicks.
     */
    private void initView(View view) {
        mNameTextView = (TextView) view.findViewById(R.id.customer_detail_name);
        mPhoneTextView = (TextView) view.findViewById(R.id.customer_detail_phone);
        mFrom = (TextView) view.findViewById(R.id.customer_detail_from);
        mInputView = (ItemView) view.findViewById(R.id.customer_detail_inputtime);
        mArriveView = (ItemView) view.findViewById(R.id.customer_detail_arrivetime);
        mIntentBuildView = (ItemView) view.findViewById(R.id.customer_detail_intentbuild);
        mpropertyView = (ItemView) view.findViewById(R.id.customer_detail_propeitytype);
        mRoomTypeView = (ItemView) view.findViewById(R.id.customer_detail_roomtype);
        mProgressView = (ItemView) view.findViewById(R.id.customer_detail_progress);
        mRemarksView = (ItemView) view.findViewById(R.id.customer_detail_remarks);
        mAreaView = (ItemView) view.findViewById(R.id.customer_detail_area);
        mSigninBtn = (ButtonView) view.findViewById(R.id.customer_detail_signin);
        mGiveUp = (ButtonView) view.findViewById(R.id.customer_detail_giveup);
        mPriceView = (ItemView) view.findViewById(R.id.customer_detail_price);
        fm = getActivity().getSupportFragmentManager();
        mSearchDialog = new SearchDialog();
        phoneDialog = new CallDialogFragment(mContext);
        // Used for both the input time and the arrival time: a millisecond string such as "0" is
        // parsed to a Long and formatted as 1970-01-01 in a UTC default time zone.
        format = new SimpleDateFormat("yyyy-MM-dd");
        mPhoneLayout = (RelativeLayout) view.findViewById(R.id.customer_detail_phone_layout);
        mDialog = SignInDialogFragment.newInstance();
        mProgress = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
    }

    /**
     * A null model leaves every view as it was. The source string is parsed with Integer.valueOf,
     * so a non-numeric source throws NumberFormatException.
     */
    private void setCustomerDate(CustomeDetailMode mode) {
        if(mode != null) {
            // source 1 shows the area instead of price, property, arrival and room details
            if (Integer.valueOf(mode.getSource()) == Common.JOB_FROM_BEE) {
                mAreaView.setVisibility(View.VISIBLE);
                mPriceView.setVisibility(View.GONE);
                mpropertyView.setVisibility(View.GONE);
                mAreaView.setContent(mode.getCityName() + " " + mode.getDistrictName());
                mArriveView.setVisibility(View.GONE);
                mRoomTypeView.setVisibility(View.GONE);
            } else {
                mAreaView.setVisibility(View.GONE);
                mPriceView.setVisibility(View.VISIBLE);
                mpropertyView.setVisibility(View.VISIBLE);
                mArriveView.setVisibility(View.VISIBLE);
                mpropertyView.setContent(getPropertyType(mode.getPropertyType()));
                mPriceView.setContent(mode.getPrice() + "元");
                mArriveView.setContent(getArriveTimeTx(mode.getStatus(), mode.getInTime(), mode.getTimeId()));
                mRoomTypeView.setVisibility(View.VISIBLE);
                mRoomTypeView.setContent(getRoomType(mode.getHouseType()));
            }
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            mNameTextView.setText("" + mode.getName());
            mPhoneTextView.setText(mode.getPhone());
            mFrom.setText(getSource(Integer.valueOf(mode.getSource())));
            mInputView.setContent(format.format(Long.valueOf(mode.getCreateTime())));
            mIntentBuildView.setContent(mode.getHouseName());
            mProgressView.setContent(getStatus(mode.getStatus()));
            mRemarksView.setContent(mode.getRemark());
            // The call dialog gets the phone number from the latest load, so a tap on the phone
            // row dials the current value.
            phoneDialog.setPhone(mode.getPhone());
            // Sign-in and give-up are offered only while the customer is unsigned, so after a
            // reload reports a signed status both buttons disappear.
            if (mode.getStatus() == Common.CUS_UNSIGN) {
                mSigninBtn.setVisibility(View.VISIBLE);
                mGiveUp.setVisibility(View.VISIBLE);
            } else {
                mSigninBtn.setVisibility(View.GONE);
                mGiveUp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A given-up customer shows the give-up label in place of a date. Otherwise, with time "0" and
     * the first time slot, the result is "1970-01-01 08:00~10:00" (in UTC); an unknown slot id
     * leaves a trailing space.
     */
    private String getArriveTimeTx(int state, String time, int timeid) {
        return state == Common.CUS_GIVEUP ? "已放弃" : format.format(Long.valueOf(time)) + " " + getTimeQuantum(timeid);
    }

    /**
     * Any code outside the three known ones yields an empty string.
     */
    private String getPropertyType(int propertyType) {
        String re = "";
        switch (propertyType) {
            case Common.PROPERTY_BILLA:
                re = VILLA;
                break;
            case Common.PROPERTY_HOUSE:
                re = HOUSE;
                break;
            case Common.PROPERTY_BUSINESS:
                re = BUSINESS;
                break;
        }
        return re;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes every registered fragment from the shared list, not only this one.
        sObserver.clear();
    }

    private void getCustomerDetail(int cid) {
        // The progress dialog is shown before the request is sent and dismissed in both loadFinish
        // and loadError. Cached responses are ignored, so only a network result updates the
        // screen.
        mProgress.show();
        new Request<CustomerDetailData>(mContext).clazz(CustomerDetailData.class).url(ParamManage.getCustomerDetail(mContext,cid)).listener(new ResponseListener<CustomerDetailData>() {
            @Override
            public void loadFromCache(CustomerDetailData cacheResponse, long dataTime) {
            }

            @Override
            public void loadFinish(CustomerDetailData response, long dataTime) {
                // A success without data changes no view and shows no toast; a failure shows its
                // message with or without data. The progress dialog is dismissed either way.
                if(response.getData() != null || response.getErrorCode() != Common.SUCCESS_CODE) {
                    if (response.getErrorCode() == Common.SUCCESS_CODE) {
                        // On success the model is replaced, the views are refilled and the sign-in
                        // dialog is given this customer's name, id, phone and source, with its
                        // point reset to 0. The server message is shown even on success.
                        mMode = response.getData();
                        setCustomerDate(mMode);
                        mDialog.setPoint(0);
                        mDialog.setName(mMode.getName());
                        mDialog.setCid(mMode.getCid());
                        mDialog.setPhone(mMode.getPhone());
                        mDialog.setSource(mMode.getSource());
                        showToast("" + response.getErrorMessage());
                    } else {
                        showToast("" + response.getErrorMessage());
                    }
                }
                mProgress.dismiss();
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mProgress.dismiss();
                // Only network errors produce a toast; other error codes just close the progress
                // dialog.
                if(errorCode == FocusResponseError.CODE.NetworkError){
                    showToast("网络异常");
                }
            }
        }).exec();
    }

    /**
     * Sends a sign request for the id and source and shows a success or failure toast depending on
     * the error code. Request errors produce no message, and nothing on screen is reloaded here.
     */
    private void signin(int cid,String source) {
        new Request<BaseModel>(getActivity()).clazz(BaseModel.class)
                .url(ParamManage.signCustomer(getActivity(), cid, source))
                .listener(new ResponseListener<BaseModel>() {
                    @Override
                    public void loadFromCache(BaseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(BaseModel response, long dataTime) {
                        if (response.getErrorCode() == Common.SUCCESS_CODE) {
                            Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();

    }

    /**
     * Maps a numeric source code to its display label; unknown codes give an empty string.
     */
    private String getSource(int sourceType) {
        String source = "";
        switch (sourceType) {
            case Common.JOB_FROM_BEE:
                source = "小蜜蜂";
                break;
            case Common.JOB_FROM_NATURE:
                source = "自然到访";
                break;
            case Common.JOB_FROM_BROKER:
                source = "经纪人";
                break;
        }
        return source;
    }


    /**
     * Maps a status code to its display label; a status outside the five known codes shows as an
     * empty string.
     */
    private String getStatus(int state) {
        String status = "";
        switch (state) {
            case Common.CUS_SIGN:
                status = "已签到";
                break;
            case Common.CUS_UNSIGN:
                status = "未签到";
                break;
            case Common.CUS_PAYED:
                status = "已购卡";
                break;
            case Common.CUS_DEALED:
                status = "已成交";
                break;
            case Common.CUS_GIVEUP:
                status = "已放弃";
                break;
        }
        return status;
    }

    /**
     * "3,2,1" becomes "3室2厅1卫", and parts after the third are ignored. Input with fewer than three
     * parts throws ArrayIndexOutOfBoundsException inside the try, and the catch returns "".
     */
    private String getRoomType(String roomtype){
        String roomType;
        try {
            if (roomtype == null || "".equals(roomtype)) {
                roomType = "";
            } else {
                String[] types = roomtype.split(",");
                roomType = types[0] + "室" + types[1] + "厅" + types[2] + "卫";
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                roomType = "";
            }catch (Exception e1){
                roomType = "";
            }
        }
        return roomType;
    }

    /**
     * Public and static, so it needs no instance; an unknown slot id returns an empty string.
     */
    public static String getTimeQuantum(int timeid) {
        String quantum = "";
        switch (timeid) {
            case Common.INTIME_ONE:
                quantum = "08:00~10:00";
                break;
            case Common.INTIME_TWO:
                quantum = "10:00~12:00";
                break;
            case Common.INTIME_THREE:
                quantum = "13:00~15:00";
                break;
            case Common.INTIME_FOUR:
                quantum = "15:00~18:00";
                break;
        }
        return quantum;
    }

    /**
     * The index argument is ignored; every notice reloads the same customer id.
     */
    @Override
    public void notic(int index) {
        getCustomerDetail(mCid);
    }
}
