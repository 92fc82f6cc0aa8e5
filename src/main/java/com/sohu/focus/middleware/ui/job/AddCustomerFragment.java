/*
 * Builds a form for entering a customer and sends it to the server in one request. The three count
 * spinners share one adapter over the "number" string array. The property type and arrival time
 * dialogs report back through resultCallback. The property picker dialog reports through its own
 * callback, and the property name and id can also be preloaded from preferences. onClick checks
 * the required fields in a fixed order and toasts the first missing one; otherwise addCustomer
 * sends the request. On success the screen is closed and LoginManager is asked to refresh its
 * tabs.
 */
package com.sohu.focus.middleware.ui.job;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.BaseModel;
import com.sohu.focus.middleware.mode.HouseInfoList;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.ArriveTimeView;
import com.sohu.focus.middleware.widget.ButtonView;
import com.sohu.focus.middleware.widget.IDialogCallBack;
import com.sohu.focus.middleware.widget.InputView;
import com.sohu.focus.middleware.widget.LoginManager;
import com.sohu.focus.middleware.widget.PropertyTypeView;
import com.sohu.focus.middleware.widget.ShowResultView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddCustomerFragment extends BaseFragment implements IDialogCallBack {

    private ShowResultView mIntentBuild;
    IntentBuildFragment mIntentBuildfragment;
    private AddCustomerDialogFragment mDialogFragment;
    private PropertyTypeView mPropertyTypeView ;
    private ArriveTimeView mArriveTimeView;
    private ShowResultView mPropertyType;
    private ShowResultView mArriveTime;
    private FragmentManager fm;
    private InputView mNameView;
    private InputView mPhoneView;
    private InputView mIdView;
    private EditText mPriceView;
    private ButtonView mButtonView;
    private EditText mRemark;
    private Spinner mRoomSpinner,mToiletSpinner,mHallSpinner;
    private ArrayAdapter<String> mRoomAdapter;
    private String [] numbers;
    /**
     * Filled only by the spinner listeners, each with the text of the selected row, and joined as
     * room, hall, toilet when the form is sent.
     */
    private String room_no,toilet_no,hall_no;
    /**
     * Parses the date part of the arrival time dialog's result, the text before the first "/", as
     * year-month-day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private String mHouseName;
    /**
     * Stays 0 until a property is preloaded or picked; onClick treats 0 as no property chosen.
     */
    private int mHouseId;
    /**
     * Epoch milliseconds of the arrival date, as a decimal string; null until a date has been
     * parsed.
     */
    private String mTime;
    /**
     * mTimeId and mpropertyTypeId are the ids reported by the dialogs; onClick treats 0 as nothing
     * chosen.
     */
    private int mTimeId;
    private int mpropertyTypeId;
    private String mHouseType;

    public static AddCustomerFragment newInstance() {
        return new AddCustomerFragment();
    }

    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("添加客户");
        mTitleHelper.setLeftText("");
        mTitleHelper.setLeftDrawable(R.drawable.left_arr_white);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finishCurrent();   
            }
        });
        mTitleHelper.setRightVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.addcustomer_fragment, null);
        // numbers must be loaded before initView, because the spinner adapter is built from it and
        // the listeners index into it.
        numbers = mContext.getResources().getStringArray(R.array.number);
        // Created here, before setListener registers its callback, and kept so the same picker
        // instance is shown again on later taps.
        mIntentBuildfragment = new IntentBuildFragment();
        initTitle(view);
        initView(view);
        setListener();
        return view;
    }
    
    private void initView(View view){
        mNameView = (InputView) view.findViewById(R.id.add_customer_name);
        mPhoneView = (InputView) view.findViewById(R.id.add_customer_phone);
        mIdView = (InputView) view.findViewById(R.id.add_customer_ids);
        mPropertyType = (ShowResultView) view.findViewById(R.id.property_type);
        mButtonView = (ButtonView) view.findViewById(R.id.over_btn);
        mIntentBuild = (ShowResultView) view.findViewById(R.id.intent_build);
        mArriveTime = (ShowResultView) view.findViewById(R.id.arrive_time);
        mPriceView = (EditText) view.findViewById(R.id.price_value);
        mRemark = (EditText) view.findViewById(R.id.zz_remark_input);
        mRoomSpinner = (Spinner) view.findViewById(R.id.room_num);
        mToiletSpinner = (Spinner) view.findViewById(R.id.toilet_num);
        mHallSpinner = (Spinner) view.findViewById(R.id.hall_num);
        // One adapter backs all three spinners, so they offer the same rows and a spinner position
        // maps straight to an index in numbers.
        mRoomAdapter = new ArrayAdapter<String>(mContext, R.layout.my_spinner_textview, numbers);
        mRoomSpinner.setAdapter(mRoomAdapter);
        mToiletSpinner.setAdapter(mRoomAdapter);
        mHallSpinner.setAdapter(mRoomAdapter);
        // Both picker views are created once and become the content of each new dialog; their
        // selections come back through resultCallback.
        mPropertyTypeView = new PropertyTypeView(mContext, null);
        mPropertyTypeView.setCallback(this);
        mArriveTimeView = new ArriveTimeView(mContext, null);
        mArriveTimeView.setCallBack(this);
        fm = getActivity().getSupportFragmentManager();
        mHouseName = PreferenceManager.getInstance(mContext).getStringData(Constants.PREFERENCE_BUNDLE_HOUSENAME,"");
        // The id is stored as a long and narrowed to int here.
        mHouseId = (int) PreferenceManager.getInstance(mContext).getLongData(Constants.PREFERENCE_BUNDLE_HOUSEID, 0L);
        // The name is shown only when both the name is non-empty and the id is non-zero. mHouseId
        // keeps the stored value either way.
        if (!mHouseName.equals("") && mHouseId != 0) {
            mIntentBuild.setResultText(mHouseName);
        }
    }
    
    private void setListener() {
       // Registers this fragment for these four views; onClick tells them apart by view id.
       mPropertyType.setListener(this);
       mButtonView.setListener(this);
       mIntentBuild.setListener(this);
       mArriveTime.setListener(this);
       mRoomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            room_no = numbers[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            
        }
       });
       mToiletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            toilet_no = numbers[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    });
       mHallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            hall_no = numbers[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    });
       mIntentBuildfragment.setCallBack(new IntentBuildFragment.IIntentBuildCallBack() {
        
        @Override
        public void intentBuileCallBack(Object obj) {
           // The picker passes the HouseInfoList row that was tapped; choosing one replaces any
           // preloaded property name and id.
           HouseInfoList hourse = (HouseInfoList) obj;
           mIntentBuild.setResultText(hourse.getHouseName());
           mHouseId = (int) hourse.getHouseId();
        }
    });
    }

    @Override
    public void resultCallback(int type, String result, int id , int subId) {
        switch (type) {
        case 1:
            mPropertyType.setResultText(result);
            mpropertyTypeId = id;
            break;
        case 2:
            mArriveTime.setResultText(result);
            mTimeId = id;
            // For a result such as "D/rest", only D is parsed and stored as epoch milliseconds. If
            // parsing fails, mTime keeps its earlier value while mTimeId and the shown text are
            // already updated.
            String t = result.split("/")[0];
            Date date;
            try {
                date = format.parse(t);
                mTime = date.getTime() +"";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Each view id is tested separately, and super.onClick runs first for every click. The property
     * type and arrival time dialogs open only while no dialog of theirs is added (a quick second tap
     * would add the same view to a second dialog).
     */
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.property_type && (mDialogFragment == null || !mDialogFragment.isAdded())) {
            mDialogFragment = new AddCustomerDialogFragment.Builder().setTitle("选择物业类型").setView(
                    mPropertyTypeView).setCallback(mPropertyTypeView).create();
            mDialogFragment.show(fm, null);
        }
        // The checks run in order: name, phone, ID number, property, arrival time, property type.
        // Only the first failing check shows its toast.
        if (v.getId() == R.id.over_btn) {
            String name = mNameView.getInputText();
            String phone = mPhoneView.getInputText();
            String id = mIdView.getInputText();
            String price = mPriceView.getText().toString();
            String remark = mRemark.getText().toString();
            if (!"".equals(name)) {
                if (!"".equals(phone)) {
                    if (!"".equals(id)) {
                        if (mHouseId !=0) {
                            if (mTime !=null && !"".equals(mTime) && mTimeId != 0) {
                                if (mpropertyTypeId != 0) {
                                    // mTimeId is passed as the isToday argument. The house
                                    // situation is the three spinner values joined by commas, e.g.
                                    // rows "2", "1", "1" for room, hall and toilet give "2,1,1".
                                    addCustomer(name, phone, id, mTime, mTimeId, mHouseId, price 
                                            ,mpropertyTypeId , room_no+","+hall_no+","+toilet_no, remark);
                                }else {
                                    showToast("物业类型不能为空");
                                }
                            }else {
                                showToast("到场时间不能为空");
                            }
                        }else {
                            showToast("意向楼盘不能为空");
                        }
                    } else {
                        showToast("请正确输入身份证号");
                    }
                } else {
                    showToast("电话不能为空");
                }
            } else {
                showToast("名字不能为空");
            }
        }
        if (v.getId() == R.id.intent_build) {
            // The picker is shown only while it is not already added, so repeated taps do not show
            // it twice.
            if (!mIntentBuildfragment.isAdded()) {
                mIntentBuildfragment.intentShow(fm);
            }
        }
        if (v.getId() == R.id.arrive_time && (mDialogFragment == null || !mDialogFragment.isAdded())) {
            mDialogFragment = new AddCustomerDialogFragment.Builder().setTitle("到场时间").setView(mArriveTimeView
                    ).setCallback(mArriveTimeView).create();
            mDialogFragment.show(fm, null);
        }
    }
    
    private void addCustomer(String customerName,String customerPhone,String customerIDs,String arrivetime
            ,int isToday,int houseId,String houseRangeBudget,int houseType,String houseSituation,String note) {
        // The request URL carries every form value and is built by ParamManage. The parsed
        // BaseModel decides the outcome in loadFinish.
        new Request<BaseModel>(mContext).url(ParamManage.addCustomer(mContext,customerName,customerPhone,customerIDs,arrivetime,
                isToday,houseId,houseRangeBudget,houseType,houseSituation,note))
        .clazz(BaseModel.class)
        .listener(new ResponseListener<BaseModel>() {

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // Only network errors are reported; any other error code ends the request without
                // a message.
                if (errorCode == FocusResponseError.CODE.NetworkError) {
                    showToast("网络异常");
                }
            }

            @Override
            public void loadFinish(BaseModel response, long dataTime) {
                // On success the server message is shown, this screen is closed and the tabs are
                // refreshed; on any other code only the message is shown and the form stays open.
                if (response.getErrorCode() == Common.SUCCESS_CODE) {
                    showToast(response.getErrorMessage() + "");
                    finishCurrent();
                    LoginManager.getInstance(mContext).reFlashTab();
                } else {
                    showToast(response.getErrorMessage() + "");
                }
            }

            @Override
            public void loadFromCache(BaseModel cacheResponse, long dataTime) {
            }
        }).exec();
    }
}
