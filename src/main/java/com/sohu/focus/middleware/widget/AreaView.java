/*
 * A two-wheel city and district picker for a dialog. The constructor requests the city list and
 * fills the city wheel, then requests the districts of the current city for the second wheel.
 * Moving the city wheel blocks submission until that city's districts arrive. When scrolling
 * stops, a new district request is sent, and a reply for a city that is no longer chosen starts
 * another request. dialogDone passes the chosen names and ids to the IDialogCallBack as type 3, or
 * shows a toast while the selection is incomplete.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.AreaData;
import com.sohu.focus.middleware.mode.AreaModel;
import com.sohu.focus.middleware.mode.CityData;
import com.sohu.focus.middleware.mode.CityModel;
import com.sohu.focus.middleware.ui.job.AddCustomerDialogFragment;
import com.sohu.focus.middleware.utils.Common;

import java.util.ArrayList;

public class AreaView extends LinearLayout implements
		AddCustomerDialogFragment.IDialogDoneCallback {
	
	/**
	 * Filled once by getCityData and shown by mCityAdapter; city wheel positions index straight
	 * into this list.
	 */
	private ArrayList<CityModel> cities = new ArrayList<CityModel>();
	/**
	 * Cleared before each district request and refilled on a successful reply; every
	 * AreaWheelAdapter created here wraps this same list.
	 */
	private ArrayList<AreaModel> areas = new ArrayList<AreaModel>();
	//当前选中的
	private CityModel city = new CityModel();
	/**
	 * Starts as an empty model, so dialogDone can run before any district loads; it replaces null
	 * names with empty strings.
	 */
	private AreaModel area = new AreaModel();
	private WheelView mCityView, mAreaView;
	/**
	 * Allows only one district request at a time. It is cleared when a request starts and set back
	 * to true when its reply or error comes.
	 */
	private volatile boolean isUpdate = true;
	// 是否成功设置数据
	private boolean isSetResult = true;
	private AreaWheelAdapter mAreaAdapter;
	private CityWheelAdapter mCityAdapter;
	private Context mContext;
	private IDialogCallBack mDialogCallBack;

	public AreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.areaview,
				this);
		initView(view);
		getCityData();
		setListener();
	}

	private void setListener() {
		mCityView
				.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// city follows the wheel at once, and clearing isSetResult makes
						// dialogDone refuse until this city's districts have loaded.
						city = cities.get(newValue);
						isSetResult = false;
					}
				});
		mAreaView
				.addChangingListener(new OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						area = areas.get(newValue);
					}
				});
		// 滑动监听
		mCityView
				.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Districts are requested only when scrolling stops, not on every item
						// passed, so one fling sends at most one request.
						updateAreaData();
					}
				});
	}

	private void initView(View view) {
		mCityView = (WheelView) view.findViewById(R.id.area_province);
		mAreaView = (WheelView) view.findViewById(R.id.area_city);
	}

	public IDialogCallBack getDialogCallBack() {
		return mDialogCallBack;
	}

	public void setDialogCallBack(IDialogCallBack dialogCallBack) {
		this.mDialogCallBack = dialogCallBack;
	}

	@Override
	public void dialogDone() {
		if (isSetResult) {
			if (mDialogCallBack != null) {
				// Example: city "A" with a district named "B" gives the value "A B"; a null
				// district name gives "A " and a null city name gives " B".
				String dis = "";
				if(area.getDistrictName() == null){
					dis = "";
				}else{
					dis = area.getDistrictName();
				}
				String cityName = "";
				if(city.getCityName() == null){
					cityName = "";
				}else{
					cityName = city.getCityName();
				}
				// Type 3 marks this picker's result; ArriveTimeView reports type 2.
				mDialogCallBack.resultCallback(3, cityName + " " + dis,
						city.getCityId(), area.getDistrictId());
			}
		} else {
			Toast.makeText(mContext, "请正确的选择城区数据",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 获取城市数据
	private void getCityData() {
		new Request<CityData>(mContext).url(
				ParamManage.getCityList(mContext)).clazz(CityData.class)
				.listener(new ResponseListener<CityData>() {

					@Override
					public void loadFromCache(CityData cacheResponse,
							long dataTime) {
					}

					@Override
					public void loadFinish(CityData response, long dataTime) {
						// 控制网络数据，解析
						if (response.getData() != null
								&& response.getErrorCode() == Common.SUCCESS_CODE) {
							// Only a reply with data and the success code is used; cache replies
							// and errors leave both wheels empty. The first city becomes the
							// default selection.
							cities.addAll(response.getData());
							city = cities.get(0);
							// The adapter holds the cities list itself, so later loads only need
							// to notify it.
							if (mCityAdapter == null) {
								mCityAdapter = new CityWheelAdapter(mContext,
										cities);
							} else {
								mCityAdapter.notifyDataChangedEvent();
							}
							mCityView.setViewAdapter(mCityAdapter);
							// 获取区域数据
							updateAreaData();
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
					}
				}).exec();

	}

	// 当前某个城市区域改变
	private void updateAreaData() {
		// While a request is in flight, further calls are dropped; the reply handler catches up by
		// comparing the city it asked for with city.
		if (isUpdate) {
			isUpdate = false;
			areas.clear();
			new Thread() {
				@Override
				public void run() {
					// The city id is read from the wheel's current item at the moment the thread
					// runs, not when the request was asked for.
					getAreaList(cities.get(mCityView.getCurrentItem()).getCityId());
				}
			}.start();
		}
	}

	// 城市数据,区域数据
	private void getAreaList(final int cityId) {
		new Request<AreaData>(mContext).url(
				ParamManage.getAreaList(mContext, cityId)).clazz(AreaData.class)
				.listener(new ResponseListener<AreaData>() {

					@Override
					public void loadFromCache(AreaData cacheResponse,
							long dataTime) {
					}

					@Override
					public void loadFinish(AreaData response, long dataTime) {
						// 标记为可以修改数据
						isUpdate = true;
						// Example: a request for city 10 is in flight, and the user settles on
						// city 20, so that scroll's request is dropped. When city 10's reply
						// arrives, 10 differs from 20, so the reply is discarded and city 20's
						// districts are requested.
						if (cityId != city.getCityId()) {
							// Another city was chosen while this one loaded: load its districts.
							updateAreaData();
							return;
						}
						// 控制网络数据，解析
						if (response.getData() != null
								&& response.getErrorCode() == Common.SUCCESS_CODE && !response.getData().isEmpty()) {
							areas.addAll(response.getData());
							// A new adapter is built on every load but always over the same areas
							// list.
							mAreaAdapter = new AreaWheelAdapter(mContext, areas);
							mAreaView.setViewAdapter(mAreaAdapter);
							area = areas.get(0);
							// 为了保存默认数据
							mAreaView.setCurrentItem(0);
							// Submitting is allowed once the chosen city's districts have loaded.
							isSetResult = true;
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						// The flag is released on error; the request is repeated only if another
						// city was chosen meanwhile, otherwise nothing retries.
						isUpdate = true;
						if (cityId != city.getCityId()) {
							updateAreaData();
						}
					}
				}).exec();

	}

}
