/*
 * Shows a paged, pull-to-refresh list of customers filtered by a time range, one status value and
 * a search key. updateCustomerList resets to page 1 and empties the shared list, then
 * getCustomerData builds a request from the current filter fields and appends the returned rows to
 * the list that the adapter reads. Reaching the last row loads the next page, guarded by hasNext
 * and isRefreshing. Four popup windows report choices to popCallBack, which sets a filter and
 * reloads from page 1. Scrolling fades the filter header and button bar in or out, and an app-wide
 * event can also trigger a reload.
 */
package com.sohu.focus.middleware.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.CustomerListAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.CustomerDataMode;
import com.sohu.focus.middleware.mode.CustomerMode;
import com.sohu.focus.middleware.mode.StateMode;
import com.sohu.focus.middleware.ui.job.AddCustomerActivity;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.ButtonView;
import com.sohu.focus.middleware.widget.MyPupupWindow;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CustomerFragment extends BaseFragment implements OnEventCallBackListener,
		MyPupupWindow.IPopupWindowCallBack {

	private PullToRefreshListView mListView;
	private CustomerListAdapter mAdapter;
	private LinearLayout mCustomerBtnLayout, mStateHeader;
	private Animation mDisappearAlpha, mVisiableAlpha;
	private ButtonView mButtonView;
	private RelativeLayout mCustomerStateTimeLayout, mCustomerStateSignLayout,
			mCustomerStatePayLayout, mCustomerStateDealLayout;
	private LinearLayout mNoCustomerView;
	private ButtonView mNoDataButtonView;
	private TextView mStateTimeTx, mStateSignTx, mStatePayTx, mStateDealTx;
	private LinearLayout mStateTimeLine, mStateSignLine, mStatePayLine, mStateDealLine;
	private FrameLayout mCustomerContainer;
	private SearchDialog mSearchDialog;

	/**
	 * First visible row index at the last scroll that changed direction state; onScroll compares
	 * against it to tell up from down.
	 */
	private int lastVisibleItemPosition;
	/**
	 * Record which fade was last started, so repeated scroll callbacks in the same direction do
	 * not restart the animation.
	 */
	private boolean isStartVisiable, isStartDisappear;
	/**
	 * True while flinging or idle and false during a finger drag; onScroll ignores all callbacks
	 * while it is false.
	 */
	private boolean mFlingTag = false;
	private SimpleProgressDialog mProgress;// 进度条
	/**
	 * The same instance is handed to the adapter, so adding to or clearing it and then calling
	 * notifyDataSetChanged is how rows change on screen.
	 */
	private ArrayList<CustomerMode> list = new ArrayList<CustomerMode>();
	// 弹出框
	private MyPupupWindow mTimePopupWindow, mSignPopupWindow, mPayPopupWindow, mDealPopupWindow;
	/**
	 * Options for the four popups, filled once by addStateDate; each list starts with an "all"
	 * entry.
	 */
	private ArrayList<StateMode> mTimeStateList = new ArrayList<StateMode>();
	private ArrayList<StateMode> mSignStateList = new ArrayList<StateMode>();
	private ArrayList<StateMode> mPayStateList = new ArrayList<StateMode>();
	private ArrayList<StateMode> mDealStateList = new ArrayList<StateMode>();

	private int mTimeType = 0;// 查询按时间类型：0-全部 1-今日 2-本周
	private final int TIMEALL = 0x0, TIME_TODAY = 0x1, TIME_WEEK = 0x2;// 时间
	/**
	 * One value shared by the sign, pay and deal popups, so picking in one replaces whatever was
	 * picked in another.
	 */
	private int mStatus = Common.CUS_ALL;// 状态
	/**
	 * 1-based page sent with each request; updateCustomerList sets it back to 1.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;
	private int mTypeId = 0;
	/**
	 * Search key sent with every request; empty means no key filter.
	 */
	private String mKey = "";
	/**
	 * Taken from the last non-empty successful page; while false, reaching the last row loads
	 * nothing more.
	 */
	private boolean hasNext = true;
	/**
	 * Set while a request is in flight so the last-row listener does not fire a second overlapping
	 * load.
	 */
	private boolean isRefreshing = false;

	/**
	 * 初始化视图View
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer, container, false);
		// Registration lets onEventResult receive app-wide events; onDestroy removes it.
		MyApplication.getInstance().registEventListener(this);
		initTitle(view);
		// Must run before setListener, because every listener is attached to a view that initView
		// looks up.
		initView(view);
		setListener();
		return view;
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping the first customer gives position 1 and reads list.get(0).
				int i = position - 1;// header
				Bundle args = new Bundle();
				// The customer id travels under CustomerDetailActivity's simple class name, the
				// source under its TYPE key.
				args.putInt(CustomerDetailActivity.class.getSimpleName(), list.get(i).getCid());
				args.putString(CustomerDetailActivity.TYPE, list.get(i).getSource());
				goToOthers(CustomerDetailActivity.class, args);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down throws away all loaded pages and starts again from page 1.
				updateCustomerList();
			}
		});

		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Each time the last row becomes visible, the next page is requested and appended
				// to the list, unless the last page is in or a load is still running.
				if (hasNext && !isRefreshing) {
					isRefreshing = true;
					// Incremented before the request; loadError decrements it again if the page
					// fails.
					mPageNo++;
					getCustomerData();
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 开始滚动:屏幕正在滚动
					mFlingTag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
					mFlingTag = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
					mFlingTag = true;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// Example: lastVisibleItemPosition 3 and firstVisibleItem 5 means scrolling down,
				// so header and buttons fade out; 5 to 2 fades them back in.
				if (!mFlingTag) {
					return;
				} else if (firstVisibleItem < lastVisibleItemPosition) {
					setViewVisiable(true);
					// setViewVisiable reads the old flags, so only the first call in a new
					// direction starts a fade.
					isStartVisiable = true;
					isStartDisappear = false;

				} else if (firstVisibleItem > lastVisibleItemPosition) {
					setViewVisiable(false);
					isStartVisiable = false;
					isStartDisappear = true;
				} else {
					return;
				}
				// Only updated when the index actually changed and the flag allowed it.
				lastVisibleItemPosition = firstVisibleItem;
			}
		});

		mButtonView.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding a customer needs the PREFERENCE_IS_BUNDLE preference to be true (default
				// false); otherwise a toast tells the user to clock in first.
				if (PreferenceManager.getInstance(mContext).getBoolData(
						Constants.PREFERENCE_IS_BUNDLE, false)) {
					goToOthers(AddCustomerActivity.class);
				} else {
					showToast("打卡后才能添加客户哟");
				}
			}
		});

		// Each tab first shows its own underline, then opens its popup anchored at the tab.
		mCustomerStateTimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTimeView();
				mTimePopupWindow.showPop(v);
			}
		});

		mCustomerStateSignLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSignView();
				mSignPopupWindow.showPop(v);
			}
		});

		mCustomerStatePayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPayView();
				mPayPopupWindow.showPop(v);
			}
		});

		mCustomerStateDealLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDealView();
				mDealPopupWindow.showPop(v);
			}
		});
		// The empty-state add button follows the same preference check as mButtonView.
		mNoDataButtonView.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PreferenceManager.getInstance(mContext).getBoolData(
						Constants.PREFERENCE_IS_BUNDLE, false)) {
					goToOthers(AddCustomerActivity.class);
				} else {
					showToast("打卡后才能添加客户哟");
				}
			}

		});
	}

	private void initView(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.customer_listview);
		mStateHeader = (LinearLayout) view.findViewById(R.id.customer_header);
		mButtonView = (ButtonView) view.findViewById(R.id.customer_button_view);

		mDisappearAlpha = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_disappear);
		mVisiableAlpha = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_visiable);
		// Created before updateCustomerList below, which shows this dialog.
		mProgress = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
		addStateDate();
		// Runs before mAdapter exists; this works only while list is still empty, since
		// updateCustomerList touches the adapter only for a non-empty list.
		updateCustomerList();
		// The adapter shares list, and dates are shown as yyyy-MM-dd.
		mAdapter = new CustomerListAdapter(mContext, list, new SimpleDateFormat("yyyy-MM-dd"));
		mListView.setAdapter(mAdapter);

		mCustomerBtnLayout = (LinearLayout) view.findViewById(R.id.customer_btn_layout);
		mCustomerStateTimeLayout = (RelativeLayout) view.findViewById(R.id.customer_state_time);
		mCustomerStateSignLayout = (RelativeLayout) view.findViewById(R.id.customer_state_sign);
		mCustomerStatePayLayout = (RelativeLayout) view.findViewById(R.id.customer_state_pay);
		mCustomerStateDealLayout = (RelativeLayout) view.findViewById(R.id.customer_state_deal);

		mStateTimeTx = (TextView) view.findViewById(R.id.customer_state_time_tx);
		mStateSignTx = (TextView) view.findViewById(R.id.customer_state_sign_tx);
		mStatePayTx = (TextView) view.findViewById(R.id.customer_state_pay_tx);
		mStateDealTx = (TextView) view.findViewById(R.id.customer_state_deal_tx);

		mStateTimeLine = (LinearLayout) view.findViewById(R.id.customer_state_time_line);
		mStateSignLine = (LinearLayout) view.findViewById(R.id.customer_state_sign_line);
		mStatePayLine = (LinearLayout) view.findViewById(R.id.customer_state_pay_line);
		mStateDealLine = (LinearLayout) view.findViewById(R.id.customer_state_deal_line);

		mNoCustomerView = (LinearLayout) view.findViewById(R.id.customer_no_customer_view);
		mNoDataButtonView = (ButtonView) mNoCustomerView.findViewById(R.id.no_cus_addcustomer);
		mCustomerContainer = (FrameLayout) view.findViewById(R.id.listview_layout);

		mSearchDialog = new SearchDialog();
		mTimePopupWindow = new MyPupupWindow(mContext);
		mSignPopupWindow = new MyPupupWindow(mContext);
		mPayPopupWindow = new MyPupupWindow(mContext);
		mDealPopupWindow = new MyPupupWindow(mContext);
		// All four popups get their own option list but report back to this fragment through
		// popCallBack.
		mTimePopupWindow.setList(mTimeStateList);
		mSignPopupWindow.setList(mSignStateList);
		mDealPopupWindow.setList(mDealStateList);
		mPayPopupWindow.setList(mPayStateList);
		mTimePopupWindow.setPopCallBack(this);
		mSignPopupWindow.setPopCallBack(this);
		mPayPopupWindow.setPopCallBack(this);
		mDealPopupWindow.setPopCallBack(this);
	}

	private void addStateDate() {
		// 初始化PopState数据
		StateMode m_time_all = new StateMode();
		m_time_all.setName("全部");
		m_time_all.setState(Common.CUS_TIME_ALL);
		StateMode m_time_today = new StateMode();
		m_time_today.setName("今天");
		m_time_today.setState(Common.CUS_TIME_TODAY);
		StateMode m_time_week = new StateMode();
		m_time_week.setName("本周");
		m_time_week.setState(Common.CUS_TIME_WEEK);
		mTimeStateList.add(m_time_all);
		mTimeStateList.add(m_time_today);
		mTimeStateList.add(m_time_week);

		StateMode cus_sign_all = new StateMode();
		cus_sign_all.setName("全部");
		cus_sign_all.setState(Common.CUS_ALL);
		StateMode cus_pay_all = new StateMode();
		cus_pay_all.setName("全部");
		cus_pay_all.setState(Common.CUS_ALL);
		StateMode cus_deal_all = new StateMode();
		cus_deal_all.setName("全部");
		cus_deal_all.setState(Common.CUS_ALL);

		StateMode cus_sign = new StateMode();// 已签到1
		cus_sign.setName("已签到");
		cus_sign.setState(Common.CUS_SIGN);
		StateMode cus_unsign = new StateMode();// 未签到2
		cus_unsign.setName("未签到");
		cus_unsign.setState(Common.CUS_UNSIGN);
		StateMode cus_giveup = new StateMode();// 已放弃7
		cus_giveup.setName("已放弃");
		cus_giveup.setState(Common.CUS_GIVEUP);
		mSignStateList.add(cus_sign_all);
		mSignStateList.add(cus_sign);
		mSignStateList.add(cus_unsign);
		mSignStateList.add(cus_giveup);

		StateMode cus_payed = new StateMode();// 已支付3
		cus_payed.setName("已购卡");
		cus_payed.setState(Common.CUS_PAYED);
		StateMode cus_unpay = new StateMode();// 未支付4
		cus_unpay.setName("未购卡");
		cus_unpay.setState(Common.CUS_UNPAY);
		mPayStateList.add(cus_pay_all);
		mPayStateList.add(cus_payed);
		mPayStateList.add(cus_unpay);

		StateMode cus_deal = new StateMode();// 已成交5
		cus_deal.setName("已成交");
		cus_deal.setState(Common.CUS_DEALED);
		StateMode cus_undeal = new StateMode();// 未成交6
		cus_undeal.setName("未成交");
		cus_undeal.setState(Common.CUS_UNDEAL);
		mDealStateList.add(cus_deal_all);
		mDealStateList.add(cus_deal);
		mDealStateList.add(cus_undeal);

	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		// The center title click goes to onClick; the right magnifier icon opens the search
		// dialog.
		super.initTitleView(mTitleHelper);
		mTitleHelper.setCenterText("客户管理");
		mTitleHelper.setLeftVisable(View.INVISIBLE);
		mTitleHelper.setCenterOnClickLisenter(this);

		mTitleHelper.setRightDrawable(R.drawable.magnifier);
		mTitleHelper.setRightText("");
		mTitleHelper.setRightOnClickLisenter(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is cleared before each show, so no earlier input remains.
				mSearchDialog.clear();
				mSearchDialog.show(getActivity().getSupportFragmentManager(), null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the center title is handled here; any other id is passed to the superclass call
		// above and nothing more.
		switch (v.getId()) {
		case R.id.title_center:
			showToast("客户");
			break;
		}
	}

	private void setViewVisiable(boolean visible) {
		// The fade itself is only started when not already running in this direction; visibility
		// changes only when the fade ends, through the listener set below.
		if (visible) {
			if (!isStartVisiable) {
				mStateHeader.startAnimation(mVisiableAlpha);
				mCustomerBtnLayout.startAnimation(mVisiableAlpha);
			}
			// The listener is replaced on every call; header and buttons become VISIBLE once the
			// fade-in finishes.
			mVisiableAlpha.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mStateHeader.setVisibility(View.VISIBLE);
					mCustomerBtnLayout.setVisibility(View.VISIBLE);
				}
			});
		} else {
			if (!isStartDisappear) {
				mStateHeader.startAnimation(mDisappearAlpha);
				mCustomerBtnLayout.startAnimation(mDisappearAlpha);
			}
			mDisappearAlpha.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// After the fade-out ends both views are GONE, freeing their layout space for
					// the list.
					mStateHeader.setVisibility(View.GONE);
					mCustomerBtnLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	private void setTimeView() {
		// Exactly one tab underline is shown; the others are INVISIBLE so they keep their space
		// and the tabs do not shift.
		mStateTimeLine.setVisibility(View.VISIBLE);
		mStateSignLine.setVisibility(View.INVISIBLE);
		mStatePayLine.setVisibility(View.INVISIBLE);
		mStateDealLine.setVisibility(View.INVISIBLE);
	}

	private void setSignView() {
		mStateTimeLine.setVisibility(View.INVISIBLE);
		mStateSignLine.setVisibility(View.VISIBLE);
		mStatePayLine.setVisibility(View.INVISIBLE);
		mStateDealLine.setVisibility(View.INVISIBLE);

	}

	private void setPayView() {
		mStateTimeLine.setVisibility(View.INVISIBLE);
		mStateSignLine.setVisibility(View.INVISIBLE);
		mStatePayLine.setVisibility(View.VISIBLE);
		mStateDealLine.setVisibility(View.INVISIBLE);

	}

	private void setDealView() {
		mStateTimeLine.setVisibility(View.INVISIBLE);
		mStateSignLine.setVisibility(View.INVISIBLE);
		mStatePayLine.setVisibility(View.INVISIBLE);
		mStateDealLine.setVisibility(View.VISIBLE);

	}

	private void getCustomerData() {
		// The URL is built from the filter and page fields at the time of the call, so changes
		// made after this point only apply to the next request.
		new Request<CustomerDataMode>(mContext).clazz(CustomerDataMode.class)
				.url(ParamManage.getCustomerList(mContext, mTimeType, mStatus, mPageNo, mPageSize,
						mKey))
				.listener(new ResponseListener<CustomerDataMode>() {

					@Override
					public void loadFromCache(CustomerDataMode cacheResponse, long dataTime) {
					}

					@Override
					public void loadFinish(CustomerDataMode response, long dataTime) {
						isRefreshing = false;
						mProgress.dismiss();
						// Rows are appended and hasNext updated only for a successful, non-empty
						// page; an empty or failed page leaves list and hasNext unchanged.
						if (response.getData() != null && response.getErrorCode() == Common.SUCCESS_CODE
								&& response.getData().getClist().size() != 0) {
							list.addAll(response.getData().getClist());
							mAdapter.notifyDataSetChanged();
							hasNext = response.getData().isHasNext();
						}
						isRefreshing = false;
						mListView.onRefreshComplete();
						// Runs after every finished load, so an empty list switches to the
						// no-customer view.
						showNoDataView(list);
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						// Rows already loaded stay in place, and the failed page is asked for again
						// next time. Only a network error shows a toast.
						isRefreshing = false;
						// Example: a failed page 3 sets mPageNo back to 2, so the next last-row
						// event asks for page 3 again; a failed reload leaves it at 0, and the
						// next increment gives 1.
						mPageNo--;
						mListView.onRefreshComplete();
						mProgress.dismiss();
						if (errorCode == FocusResponseError.CODE.NetworkError) {
							showToast("网络异常");
						}
					}

				}).exec();
	}

	private void updateCustomerList() {
		// Resets paging and sets isRefreshing so the last-row listener cannot start a second load
		// during the reload.
		mPageNo = 1;
		hasNext = true;
		isRefreshing = true;
		// Clearing and notifying at once removes stale rows before the new response arrives.
		if (list.size() != 0) {
			list.clear();
			mAdapter.notifyDataSetChanged();
		}
		// Dismissed in both loadFinish and loadError.
		mProgress.show();
		getCustomerData();
	}

	private void showNoDataView(ArrayList<CustomerMode> list) {
		// With no rows the list and both button bars are hidden and the empty view, with its own
		// add button, is shown; the list stays INVISIBLE so it keeps its place in the layout.
		if (list.size() == 0) {
			mButtonView.setVisibility(View.GONE);
			mNoCustomerView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
			mCustomerBtnLayout.setVisibility(View.INVISIBLE);
		} else {
			mNoCustomerView.setVisibility(View.GONE);
			mButtonView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mCustomerBtnLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView so no events arrive after destruction.
		MyApplication.getInstance().unRegisterEventListener(this);
	}

	@Override
	public void onEventResult(Object obj, int mode) {
		switch (mode) {
		// Only this mode triggers a full reload; other modes are ignored.
		case Constants.EVENT_REFRESH_4:// 客户签到成功
			updateCustomerList();
			break;
		}
	}

	@Override
	public void popCallBack(String name, int state) {
		// Time states set mTimeType and status states set mStatus, so a time choice keeps the
		// current status and the reverse.
		switch (state) {
		case Common.CUS_TIME_WEEK:
			mTimeType = TIME_WEEK;
			mTimePopupWindow.dismissPop();
			break;
		case Common.CUS_TIME_TODAY:
			mTimeType = TIME_TODAY;
			mTimePopupWindow.dismissPop();
			break;
		case Common.CUS_TIME_ALL:
			mTimeType = TIMEALL;
			mTimePopupWindow.dismissPop();
			break;
		// Since the sign, pay and deal popups all send CUS_ALL, all three are closed here.
		case Common.CUS_ALL:
			mStatus = state;
			mSignPopupWindow.dismissPop();
			mPayPopupWindow.dismissPop();
			mDealPopupWindow.dismissPop();
			break;
		case Common.CUS_SIGN:
			mStatus = state;
			mSignPopupWindow.dismissPop();
			break;
		case Common.CUS_UNSIGN:
			mStatus = state;
			mSignPopupWindow.dismissPop();
			break;
		case Common.CUS_PAYED:
			mStatus = state;
			mPayPopupWindow.dismissPop();
			break;
		case Common.CUS_UNPAY:
			mStatus = state;
			mPayPopupWindow.dismissPop();
			break;
		case Common.CUS_DEALED:
			mStatus = state;
			mDealPopupWindow.dismissPop();
			break;
		case Common.CUS_UNDEAL:
			mStatus = state;
			mDealPopupWindow.dismissPop();
			break;
		case Common.CUS_GIVEUP:
			mStatus = state;
			mSignPopupWindow.dismissPop();
			break;
		}
		// Every choice, including a state matching no case, reloads from page 1 with the current
		// filters.
		updateCustomerList();
	}
}
