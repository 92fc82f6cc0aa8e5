/*
 * Shows the personal center: bound building, display name, current location and a check-in button.
 * When the view is created, it registers for app-wide events, wires up clicks and fills the
 * location label. It then fires two asynchronous requests. One loads the building binding and
 * stores its house id in preferences. The other checks for a newer version and may show an upgrade
 * dialog. The check-in tap reads that stored house id and the locator's address, then moves the
 * button and state icon through in-progress, success and failure. Events from other screens (name
 * edit, unbind, bind refresh) update the same views and preferences.
 */
package com.sohu.focus.middleware.ui.personcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.upgrade.UpgradeDialog;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.IPlayCardListener;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.PlayCardMode;
import com.sohu.focus.middleware.mode.PlayCardReq;
import com.sohu.focus.middleware.mode.PlayCardSuccessMode;
import com.sohu.focus.middleware.mode.VersionModel;
import com.sohu.focus.middleware.mode.VersionModelUnit;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.utils.FocusLocationManager;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.widget.CustomToast;
import com.sohu.focus.middleware.widget.LoginManager;
import com.sohu.focus.middleware.widget.PlayCardManager;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;
import com.sohu.focus.middleware.widget.SuccessDialog;
import com.sohu.focus.middleware.widget.calendar.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles both view clicks (through onClick) and app-wide events (through onEventResult).
 */
public class PersoncenterFragment extends BaseFragment implements
		OnEventCallBackListener {
	private LinearLayout persionInfo;
	private TextView persionBuild;
	private TextView persionRecode;
	private TextView persionLocationName;
	private ImageView personLocationReflash;
	private ImageView postcardState;
	private LinearLayout masterExp;
	private RelativeLayout bundleParent;

	private TextView postCard;
	/**
	 * Created lazily on the first check-in tap and reused for later taps.
	 */
	private PlayCardManager mPlayCardManager;
	/**
	 * Created lazily on the first successful check-in and reused after that.
	 */
	private SimpleDateFormat sdf;
	/**
	 * Created on the first successful check-in and reused, so repeat successes show the same
	 * dialog.
	 */
	private SuccessDialog mSuccessDialog;
	/**
	 * Binding from the latest successful card info request; it stays null until a response with
	 * data arrives.
	 */
	private PlayCardMode mPlayCarMode;
	private TextView name;
	private RoundImageView persionRound;
	private SimpleProgressDialog mSimpleProgressDialog;

	public PersoncenterFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personcenter, container,
				false);
		// Registration lets onEventResult receive name, unbind and refresh events. onDestroy
		// removes it.
		MyApplication.getInstance().registEventListener(this);
		mSimpleProgressDialog = new SimpleProgressDialog(mContext,
				R.style.myProgressdialog);
		// initView must run first, because every later step reads the view fields it assigns.
		initView(view);
		initListen();
		initLocation();
		// Both requests are asynchronous; their listeners fill the views whenever the responses
		// arrive.
		getPlayCardInfo();
		updata();
		return view;

	}

	/**
	 * 初始化监听事件
	 */
	private void initListen() {
		persionInfo.setOnClickListener(this);
		personLocationReflash.setOnClickListener(this);
		persionRecode.setOnClickListener(this);
		postCard.setOnClickListener(this);
		bundleParent.setOnClickListener(this);
	}

	private void initView(View view) {
		persionInfo = (LinearLayout) view.findViewById(R.id.persion_info);
		persionBuild = (TextView) view.findViewById(R.id.persion_build);
		persionRecode = (TextView) view.findViewById(R.id.persion_recode);
		persionLocationName = (TextView) view.findViewById(R.id.persion_location_name);
		personLocationReflash = (ImageView) view.findViewById(R.id.person_location_reflash);
		postcardState = (ImageView) view.findViewById(R.id.postcard_state);
		masterExp = (LinearLayout) view.findViewById(R.id.master_exp);
		bundleParent = (RelativeLayout) view.findViewById(R.id.bundle_build_rl);
		postCard = (TextView) view.findViewById(R.id.post_card);
		name = (TextView) view.findViewById(R.id.name);
		
		// Bee accounts hide the record entry. A refresh event decides this again after a new
		// binding.
		if (LoginManager.getInstance(mContext).isBee()) {
			persionRecode.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// Only the succeeded and locating statuses are handled specially; any other status shows
		// the failure text.
		String status = FocusLocationManager.getInstance(mContext).getStatus();
		if (FocusLocationManager.ONLOCATE_SUCCEED_MARKER.equals(status)) {
			String address = FocusLocationManager.getInstance(mContext)
					.getAddress();
			// Addresses over 20 characters are cut. A 25-character address shows its first 20
			// characters plus "...", while one of 20 or fewer is shown whole.
			if (address.length() > 20) {
				address = address.substring(0, 20) + "...";
			}
			persionLocationName.setText(address);
		} else if (FocusLocationManager.ONLOCATING_MARKER.equals(status)) {
			// While locating, the label shows the status marker itself until the listener below
			// replaces it.
			persionLocationName.setText(status);
			// The listener is set again on each call in the locating state, such as after a
			// refresh tap.
			FocusLocationManager.getInstance(mContext).setLocationChangeListener(
					new FocusLocationManager.LocationChangeListener() {
						@Override
						public void onLocateSucceed(String supportCityId,
								String supportCityName, String locateCityName) {
							String address = FocusLocationManager.getInstance(
									mContext).getAddress();
							if (address.length() > 20) {
								address = address.substring(0, 20) + "...";
							}
							persionLocationName.setText(address);
						}

						@Override
						public void onLocateFailed() {
							persionLocationName.setText("定位失败");
						}
					});
		} else {
			persionLocationName.setText("定位失败");
		}
	}

	/**
	 * 获取楼盘绑定的信息
	 */
	private void getPlayCardInfo() {
		// Caching is off, so each call fetches fresh data. It runs on view creation and on every
		// refresh event.
		new Request<PlayCardReq>(mContext)
				.url(ParamManage
						.getPublicUrl(
								mContext,
								"http://cardservice.example/prototype/cardInfo"))
				.cache(false).clazz(PlayCardReq.class)
				.listener(new ResponseListener<PlayCardReq>() {

					@Override
					public void loadFromCache(PlayCardReq cacheResponse,
							long requestTime) {

					}

					@Override
					public void loadFinish(PlayCardReq response,
							long requestTime) {
						// Only a success code with non-null data changes anything. Other responses
						// and errors leave the views and stored house id as they were.
						if (response.getErrorCode() == Common.SUCCESS_CODE) {
							if (response.getData() != null) {
								mPlayCarMode = response.getData();
								// The check-in tap reads this id and treats 0, the default when
								// nothing is stored, as not bound.
								PreferenceManager
										.getInstance(mContext)
										.saveData(
												Constants.PREFERENCE_BUNDLE_HOUSEID,
												mPlayCarMode.getHouseId());
								// Names under 15 characters show whole. A 16-character name shows
								// its first 15 characters plus "...", and an empty or null name
								// shows nothing.
								persionBuild
										.setText(!TextUtils.isEmpty(mPlayCarMode
												.getHouseName()) ? (mPlayCarMode
.getHouseName().length() < 15 ? mPlayCarMode
												.getHouseName() : mPlayCarMode
												.getHouseName().substring(0,
														15)
												+ "...") : "");

								// An empty or null name falls back to a fixed default label.
								name.setText(!TextUtils.isEmpty(mPlayCarMode
										.getName()) ? mPlayCarMode.getName()
										: "小蜜蜂");

							}
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {

					}

				}).exec();
	}

	/** 修改打卡按钮的状态 */
	private void playCardButtonState(int type) {
		// Type 1 greys the button out and makes it unclickable, so a second check-in can't start
		// while one runs. Type 2 restores the blue clickable button, and any other value leaves it
		// unchanged.
		switch (type) {
		case 1:// 正在打卡的状态
			postCard.setText("正在打卡...");
			postCard.setTextColor(mContext.getResources().getColor(
					R.color.white));
			postCard.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.btn_shape_gay));
			postCard.setClickable(false);
			break;
		case 2:// 不再正在打卡的状态
			postCard.setText("打卡");
			postCard.setTextColor(mContext.getResources().getColor(
					R.color.white));
			postCard.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.btn_shape_blue));
			postCard.setClickable(true);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 判断有没有新版本
	 */
	private void updata(){
		// Unlike the card info request, no cache setting is made here.
		new Request<VersionModelUnit>(mContext).url(ParamManage
				.checkVersion(mContext)).clazz(VersionModelUnit.class)
				.listener(new ResponseListener<VersionModelUnit>() {

					@Override
					public void loadFromCache(VersionModelUnit cacheResponse,
							long requestTime) {

					}

					@Override
					public void loadFinish(VersionModelUnit response,
							long requestTime) {
						if (response.getErrorCode() == Common.SUCCESS_CODE) {
							VersionModel mVersionModel = response.getData();
							// The dialog appears only when the server marks a new version. Its
							// strict flag becomes the dialog's force-upgrade flag.
							if (mVersionModel.isNewVersion()) {
								showUpGradeDailog(mVersionModel.getDescription(), mVersionModel.getUrl(), mVersionModel.isStrict());
							}
						}

					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {

					}

				}).exec();
	}
	
	/**
	 * 升级提示框
	 */
	private void showUpGradeDailog(String mContent, String apkUrl,boolean isForceUpGrade){
		 new UpgradeDialog(mContext, mContent, isForceUpGrade, apkUrl, R.drawable.middle_icon).show();
	}

	/** 获取定位是否成功 */
	private boolean isLocationSuccess() {
		// A locating status counts as not ready, so check-in is refused until locating succeeds.
		String staus = FocusLocationManager.getInstance(mContext).getStatus();
		return FocusLocationManager.ONLOCATE_SUCCEED_MARKER.equals(staus);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.persion_info:
			Bundle bundleInfo = new Bundle();
			// The info screen receives the trimmed display name currently shown.
			bundleInfo.putString(Constants.INTENT_KET, name.getText().toString().trim());
			goToOthers(InfoActivity.class, bundleInfo);
			break;
		case R.id.bundle_build_rl:
			goToOthers(BundleBuildActivity.class);
			break;
		case R.id.persion_recode:
			goToOthers(MyBeeRecordListActivity.class);
			break;
		case R.id.person_location_reflash:
			// initLocation reads the status right after the locate restarts; if it is still
			// locating, the listener updates the label later.
			FocusLocationManager.getInstance(mContext).startLocate(true);
			initLocation();
			break;
		case R.id.post_card:// 打卡
			// The manager is created before the guards below, so it exists even when a guard
			// refuses the tap.
			if (mPlayCardManager == null) {
				mPlayCardManager = new PlayCardManager(mContext);
			}
			// Guards run in order: location must have succeeded, then a non-zero house id must be
			// stored. Either failure shows a toast and returns without calling the manager.
			if (!isLocationSuccess()) {
				CustomToast.showToast(mContext, "打卡失败，请检查定位信息", R.drawable.error_white);
				return;
			}
			long houseId = PreferenceManager.getInstance(mContext).getLongData(
					Constants.PREFERENCE_BUNDLE_HOUSEID, 0l);
			if(houseId == 0){
				CustomToast.showToast(mContext, "打卡失败，请检查是否绑定楼盘", R.drawable.error_white);
				return;
			}
			String address = FocusLocationManager.getInstance(mContext)
					.getAddress();
			// The callbacks drive the UI. In progress sets the grey state; success shows the
			// dialog, stores the binding and refreshes tabs; failure resets the button and shows a
			// toast.
			mPlayCardManager.playCard(houseId, address,
					new IPlayCardListener() {

						@Override
						public void playCarding() {
							// 正在打卡
							postcardState
									.setImageResource(R.drawable.personcenter_card_ing);
							playCardButtonState(1);
						}

						@Override
						public void playCardSuccess(
								PlayCardSuccessMode mPlayCardSuccessReq) {
							postcardState
									.setImageResource(R.drawable.personcenter_card_success);
							playCardButtonState(2);
							if (mSuccessDialog == null) {
								mSuccessDialog = new SuccessDialog(mContext);
							}
							if(sdf == null){
								sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							}
							// Date takes the returned time as milliseconds since the epoch.
							String date = sdf.format(new Date(mPlayCardSuccessReq.getTime()));
							String houseName;
							// A null house name becomes a single space, so neither the dialog nor
							// the stored preference gets null.
							if (mPlayCardSuccessReq.getHouseName() == null) {
								houseName = " ";
							} else {
								houseName = mPlayCardSuccessReq.getHouseName();
							}
							mSuccessDialog.setContent(houseName, date);
							mSuccessDialog.show();
							PreferenceManager.getInstance(mContext).saveData(
									Constants.PREFERENCE_BUNDLE_HOUSENAME,
									houseName);
							// Success marks the account as bound; the unbind event sets this flag
							// back to false.
							PreferenceManager.getInstance(mContext).saveData(
									Constants.PREFERENCE_IS_BUNDLE,
									true);
							LoginManager.getInstance(mContext).reFlashTab();
						}

						@Override
						public void playCardFail() {
							postcardState
									.setImageResource(R.drawable.personcenter_card);
							playCardButtonState(2);
							// The failure toast names the network only when no connection is
							// detected.
							if (!CommonUtil.isNetworkConnected(mContext)) {
								CustomToast.showToast(mContext, "打卡失败,请检查网络",
										R.drawable.error_white);
							} else {
								CustomToast.showToast(mContext, "打卡失败",
										R.drawable.error_white);
							}
						}

					});

			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unRegisterEventListener(this);
	}

	@Override
	public void onEventResult(Object obj, int mode) {
		switch (mode) {
		case Constants.EVENT_EDITNAME_1:
			// Only String payloads change the name; any other payload is ignored.
			if (obj instanceof String) {// 修改名字
				String nameNew = (String) obj;
				name.setText(nameNew);
			}
			break;
		case Constants.EVENT_BUNDLEBUILD_2:// 解绑楼盘
			if (obj instanceof String) {
				String nameNew = (String) obj;
				// Uses the same 15-character cut as the card info response, so a 16-character name
				// shows its first 15 characters plus "...".
				persionBuild
						.setText(!TextUtils.isEmpty(nameNew) ? nameNew
								.length() < 15 ? nameNew : nameNew.substring(0,
								15) + "..." : "");
				postcardState
						.setImageResource(R.drawable.personcenter_card);
				PreferenceManager.getInstance(mContext).saveData(
						Constants.PREFERENCE_IS_BUNDLE, false);
				// Restores a clickable button in case the unbind arrived during an in-progress
				// check-in.
				playCardButtonState(2);

			}
			break;
		case Constants.EVENT_REFRESH_4:// 绑定楼盘成功，刷新界面。
			// Refetches the binding, then applies the bee rule again; unlike initView, it shows
			// the record entry again for non-bee accounts.
			getPlayCardInfo();
			if (LoginManager.getInstance(mContext).isBee()) {
				persionRecode.setVisibility(View.GONE);
			} else {
				persionRecode.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
