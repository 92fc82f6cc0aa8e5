/*
 * A fragment showing a paged list of job records loaded from the server, filtered by source
 * (mSource) and sign-in status (mStatus), with a search button in the title. onCreateView reads
 * the account type, builds the views, wires listeners and requests page 1. Every filter change,
 * pull-to-refresh or app refresh event goes through UpdateJobListView, which clears the shared
 * mList, installs a fresh adapter and restarts at page 1. Reaching the last item requests the next
 * page, which is appended to mList. Scrolling fades the status bar and the add-record button in or
 * out.
 */
package com.sohu.focus.middleware.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.JobBrokerAdapter;
import com.sohu.focus.middleware.adapter.JobListAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.JobDataMode;
import com.sohu.focus.middleware.mode.JobMode;
import com.sohu.focus.middleware.mode.StateMode;
import com.sohu.focus.middleware.ui.customer.CustomerDetailActivity;
import com.sohu.focus.middleware.ui.customer.JobSearchDialog;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.ButtonView;
import com.sohu.focus.middleware.widget.MyPupupWindow;
import com.sohu.focus.middleware.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JobFragment extends BaseFragment implements
		OnEventCallBackListener {
	/**
	 * Status tab bar; it fades out with mJobRecord on downward flings and back in on upward ones.
	 */
	private LinearLayout mStateBar;
	private PullToRefreshListView mJobListView;
	private RelativeLayout mJobRecord;
	private Animation mDisappearAlpha, mVisiableAlpha;
	private RelativeLayout mStateAll, mSignIn, mUnSign, mStateFrom;
	private LinearLayout mFromLine;
	private LinearLayout mAllLine;
	private LinearLayout mSignLine;
	private LinearLayout mUnSigLine;
	/**
	 * First visible row at the last fade change; it only moves when a fade is triggered.
	 */
	private int lastVisibleItemPosition;
	/**
	 * Mark which fade ran last, so repeated scrolls in one direction don't restart the same
	 * animation.
	 */
	private boolean isStartVisiable, isStartDisappear;
	private FragmentManager fm;
	private JobSearchDialog mJobSearchDialog;
	private MyPupupWindow mPupupWindow;
	/**
	 * True in idle and fling states and false during touch scrolling, so onScroll only reacts
	 * outside a finger drag.
	 */
	private boolean mFlingTag = false;
	private ArrayList<StateMode> fromList = new ArrayList<StateMode>();
	private LinearLayout mNoCustomerView;
	private ButtonView mNoViewBtn;
	private FrameLayout mJobContentContainer;
	private SimpleProgressDialog mProgress;
	private int mTypeId;
	private int mSource = Common.JOB_FROM_BEE;//来源
	private int mPageNo = 1;//默认取第一页数据
	private final int mPageSize = 10;//默认取大小
	private String mKey = "";//关键字
	private boolean mHashNext;
	private boolean isRefreshintg = false;
	/**
	 * Owned here and handed to each adapter by reference, so clearing or appending it changes what
	 * the installed adapter shows.
	 */
	private ArrayList<JobMode> mList = new ArrayList<JobMode>();//作为数据源
	/**
	 * Replaced on every reset; getJobData compares its identity to tell current responses from
	 * stale ones.
	 */
	private BaseAdapter mAdapter;
	private int mStatus;//默认为0，全部
	private SignInDialogFragment mDialog;
	/**
	 * Shared by both adapter types for date display.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	private final int BROKER = 1;
	private final int NORMAL = 2;
	/**
	 * Chooses the adapter in UpdateJobListView: BROKER gives JobBrokerAdapter, NORMAL or the
	 * initial 0 gives JobListAdapter.
	 */
	private int fromState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_job, null);
		// Paired with the unregister in onDestroy; needed for onEventResult to receive refresh
		// events.
		MyApplication.getInstance().registEventListener(this);
		fm = getActivity().getSupportFragmentManager();
		// The account type decides whether the source tab is shown and is passed to JobListAdapter
		// and the search dialog.
		mTypeId = PreferenceManager.getInstance(mContext).getIntData(
				Constants.PREFERENCE_TYPEID,
				Constants.BEE_TYPEID);
		initTitle(view);//初始化标题
		initView(view, inflater);//初始化界面
		setListenner();//设置监听事件
		// The first load runs without the progress dialog and without setting isRefreshintg, so a
		// reset can still start while it is pending.
		getJobData(mSource, mStatus, mPageNo, mPageSize, mKey);
		return view;
	}

	private void initView(View view, LayoutInflater inflater) {
		mStateBar = (LinearLayout) view.findViewById(R.id.state_bar);
		mJobListView = (PullToRefreshListView) view
				.findViewById(R.id.job_listview);
		mJobRecord = (RelativeLayout) view.findViewById(R.id.job_record);
		mDisappearAlpha = AnimationUtils.loadAnimation(mContext,
				R.anim.alpha_to_disappear);
		mVisiableAlpha = AnimationUtils.loadAnimation(mContext,
				R.anim.alpha_to_visiable);
		mStateAll = (RelativeLayout) view.findViewById(R.id.job_state_all1);
		mSignIn = (RelativeLayout) view.findViewById(R.id.job_state_signed);
		mUnSign = (RelativeLayout) view.findViewById(R.id.job_state_unsign);
		mStateFrom = (RelativeLayout) view.findViewById(R.id.job_state_from);
		mFromLine = (LinearLayout) view.findViewById(R.id.job_state_from_line);
		mAllLine = (LinearLayout) view.findViewById(R.id.job_state_all_line);
		mSignLine = (LinearLayout) view
				.findViewById(R.id.job_state_signed_line);
		mUnSigLine = (LinearLayout) view
				.findViewById(R.id.job_state_unsign_line);
		mNoCustomerView = (LinearLayout) view
				.findViewById(R.id.job_no_customer_view);
		mNoViewBtn = (ButtonView) view.findViewById(R.id.no_cus_addcustomer);
		mJobContentContainer = (FrameLayout) view
				.findViewById(R.id.job_content_container);
		// The first adapter is always JobListAdapter, since fromState starts at 0 rather than
		// BROKER.
		mAdapter = new JobListAdapter(mContext, fm, mList, format, mTypeId);
		mJobListView.setAdapter(mAdapter);
		mPupupWindow = new MyPupupWindow(mContext);
		mPupupWindow.setList(setFromStateList());
		mPupupWindow.setPopCallBack(new MyPupupWindow.IPopupWindowCallBack() {

			@Override
			public void popCallBack(String name, int state) {
				// The picked source is stored before the reload so UpdateJobListView requests with
				// it; the broker source also switches to the broker adapter.
				mSource = state;
				if (state == Common.JOB_FROM_BROKER) {
					fromState = BROKER;
				} else {
					fromState = NORMAL;
				}
				UpdateJobListView();// 更新数据源
				mPupupWindow.dismissPop();
			}
		});
		// Other type ids leave the source tab as the layout defines it.
		if (mTypeId == Constants.BEE_TYPEID) {
				mStateFrom.setVisibility(View.GONE);
				mFromLine.setVisibility(View.GONE);
		} else if (mTypeId == Constants.MIDDLE_TYPEID){
				mStateFrom.setVisibility(View.VISIBLE);
				mFromLine.setVisibility(View.VISIBLE);
		}
		mProgress = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
	}

	/**
	 * 设置StatusBar
	 */
	private void setStatusBar() {
		// Re-reads the type because an app event may have changed it after onCreateView.
		mTypeId = PreferenceManager.getInstance(mContext).getIntData(
				Constants.PREFERENCE_TYPEID,
				Constants.BEE_TYPEID);
		LogUtils.i("result", mTypeId + ">>>");
		// The bee type has no source tab, so "all" is underlined; the middle type shows the source
		// tab and underlines it. Both reset fromState to NORMAL.
		if (mTypeId == Constants.BEE_TYPEID) {
			mStateFrom.setVisibility(View.GONE);
			mFromLine.setVisibility(View.GONE);
			mAllLine.setVisibility(View.VISIBLE);
			mSignLine.setVisibility(View.INVISIBLE);
			mUnSigLine.setVisibility(View.INVISIBLE);
			fromState = NORMAL;
		} else if (mTypeId == Constants.MIDDLE_TYPEID) {
			fromState = NORMAL;
			mStateFrom.setVisibility(View.VISIBLE);
			mFromLine.setVisibility(View.VISIBLE);
			mAllLine.setVisibility(View.INVISIBLE);
			mSignLine.setVisibility(View.INVISIBLE);
			mUnSigLine.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 设置来源
	 * 
	 * @ArrayList<StateMode>
	 */
	private ArrayList<StateMode> setFromStateList() {
		// Labels pair with the source codes sent to the server; the popup returns the chosen code
		// through popCallBack.
		StateMode one = new StateMode();
		one.setName("小蜜蜂");
		one.setState(Common.JOB_FROM_BEE);
		StateMode two = new StateMode();
		two.setName("自然到访");
		two.setState(Common.JOB_FROM_NATURE);
		StateMode three = new StateMode();
		three.setName("经纪人");
		three.setState(Common.JOB_FROM_BROKER);
		// Appends to the field list, so this runs once, from initView.
		fromList.add(one);
		fromList.add(two);
		fromList.add(three);
		return fromList;
	}

	private void setListenner() {
		mJobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list adds its header as the first row, so list position 1 is
				// mList index 0.
				int pos = position - 1;
				Bundle bundle = new Bundle();
				bundle.putInt(CustomerDetailActivity.TAG,
						mList.get(pos).getCid());
				bundle.putString(CustomerDetailActivity.TYPE, mList.get(pos).getSource());
				goToOthers(CustomerDetailActivity.class, bundle);
			}
		});
		mJobListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> arg0) {
						//取数据，更新数据列表
						UpdateJobListView();
					}
				});
		mJobListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				//设置到底自动加载更多功能
				if (mHashNext) {
					mPageNo++;
					getJobData(mSource, mStatus, mPageNo, mPageSize, mKey);
				} else {
					showToast("没有更多数据了");
				}
			}
		});
		mJobListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fling also enables fading, so a quick flick hides or shows the bar just like
					// a slow scroll that has been released.
					mFlingTag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mFlingTag = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mFlingTag = true;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: last = 5, a fling shows row 8 first, so the bar hides and last becomes
				// 8; then row 6 first shows it again. Equal positions return early and keep the
				// old reference.
				if (mFlingTag && firstVisibleItem < lastVisibleItemPosition) {
					setViewVisiable(true);
					isStartVisiable = true;
					isStartDisappear = false;
				} else if (mFlingTag
						&& firstVisibleItem > lastVisibleItemPosition) {
					setViewVisiable(false);
					isStartVisiable = false;
					isStartDisappear = true;
				} else {
					return;
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
		mJobRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Customers can only be added once the clock-in binding flag is stored; otherwise
				// only a toast shows.
				boolean isReg = PreferenceManager.getInstance(mContext).getBoolData(Constants.PREFERENCE_IS_BUNDLE, false);
				if (isReg) {//打卡绑定后才可以添加客户
					goToOthers(AddCustomerActivity.class);
				}else{
					showToast("打卡后才能添加客户哟");
				}
			}
		});
		mStateAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStatus = Common.CUS_ALL;
				showAllLine();
				UpdateJobListView();
			}
		});
		
		mStateFrom.setOnClickListener(this);
		mSignIn.setOnClickListener(this);
		mUnSign.setOnClickListener(this);
		// Same rule as the record button, for the add button on the empty view.
		mNoViewBtn.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isReg = PreferenceManager.getInstance(mContext)
						.getBoolData(Constants.PREFERENCE_IS_BUNDLE, false);
				if (isReg) {
					goToOthers(AddCustomerActivity.class);
				} else {
					showToast("打卡后才能添加客户哟");
				}
			}
		});
	}
	
	/*
	 * 设置顶部状态栏显示动画
	 * @param visiable
	 */
	private void setViewVisiable(boolean visiable) {
		if (visiable) {// 显示
			// Only the first show after a hide starts the animation; onScroll sets isStartVisiable
			// right after this call, so later upward scrolls skip it.
			if (!isStartVisiable) {// 没开始动画
				mStateBar.startAnimation(mVisiableAlpha);
				mJobRecord.startAnimation(mVisiableAlpha);
			}

			// The real visibility change waits for the fade to end, since an alpha animation alone
			// leaves the view's visibility unchanged.
			mVisiableAlpha.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@SuppressLint("NewApi")
				@Override
				public void onAnimationEnd(Animation animation) {
					mStateBar.setVisibility(View.VISIBLE);
					mJobRecord.setVisibility(View.VISIBLE);
				}
			});

		} else {// 消失
			// Mirrors the show branch: only the first hide after a show animates, and the views
			// become GONE when the fade ends.
			if (!isStartDisappear) {// 没开始动画
				mStateBar.startAnimation(mDisappearAlpha);
				mJobRecord.startAnimation(mDisappearAlpha);
			}
			mDisappearAlpha.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@SuppressLint("NewApi")
				@Override
				public void onAnimationEnd(Animation animation) {
					mStateBar.setVisibility(View.GONE);
					mJobRecord.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setCenterText("工作");
		mTitleHelper.setCenterOnClickLisenter(this);
		mTitleHelper.setLeftVisable(View.INVISIBLE);
		mTitleHelper.setRightDrawable(R.drawable.magnifier);
		mTitleHelper.setRightText("");
		mTitleHelper.setRightOnClickLisenter(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A new dialog each time carries the current source, status and type into the
				// search.
				mJobSearchDialog = JobSearchDialog.newInstance(mSource,mStatus,mTypeId);
				mJobSearchDialog.clear();//清理界面显示
				mJobSearchDialog.show(fm, null);
			}
		});
	}
	
	/*
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Each branch checks a different id, so one click runs at most one branch; choosing a
		// source only opens the popup, and the reload follows in popCallBack.
		if (v.getId() == R.id.title_center || v.getId() == R.id.job_state_all1) {
			mStatus = Common.CUS_ALL;
			showAllLine();
			UpdateJobListView();
		}
		if (v.getId() == R.id.job_state_from) {
			showFromLineShow();
			mPupupWindow.showPop(v);//显示筛选框
		}
		if (v.getId() == R.id.job_state_signed) {
			showSignInLine();
			mStatus = Common.CUS_SIGN;
			UpdateJobListView();
		}
		if (v.getId() == R.id.job_state_unsign) {
			showUnSignLine();
			mStatus = Common.CUS_UNSIGN;
			UpdateJobListView();
		}
	}

	/*
	 * 类型选择都不被选择
	 */
	private void noLineShow() {
		mFromLine.setVisibility(View.INVISIBLE);
		mSignLine.setVisibility(View.INVISIBLE);
		mUnSigLine.setVisibility(View.INVISIBLE);
		mAllLine.setVisibility(View.INVISIBLE);
	}

	/*
	 * 显示来源
	 */
	private void showFromLineShow() {
		mFromLine.setVisibility(View.VISIBLE);
		mSignLine.setVisibility(View.INVISIBLE);
		mUnSigLine.setVisibility(View.INVISIBLE);
		mAllLine.setVisibility(View.INVISIBLE);
	}

	/*
	 * 显示未签到
	 */
	private void showUnSignLine() {
		mFromLine.setVisibility(View.INVISIBLE);
		mSignLine.setVisibility(View.INVISIBLE);
		mUnSigLine.setVisibility(View.VISIBLE);
		mAllLine.setVisibility(View.INVISIBLE);
	}

	/*
	 * 显示已签到
	 */
	private void showSignInLine() {
		mFromLine.setVisibility(View.INVISIBLE);
		mSignLine.setVisibility(View.VISIBLE);
		mUnSigLine.setVisibility(View.INVISIBLE);
		mAllLine.setVisibility(View.INVISIBLE);
	}

	/*
	 * 显示全部
	 */
	private void showAllLine() {
		mFromLine.setVisibility(View.INVISIBLE);
		mSignLine.setVisibility(View.INVISIBLE);
		mUnSigLine.setVisibility(View.INVISIBLE);
		mAllLine.setVisibility(View.VISIBLE);

	}

	/**
	 * 从服务器获取每页数据
	 * 
	 * @param source
	 * @param status
	 * @param pageNo
	 * @param pageSize
	 * @param key
	 */
	private void getJobData(int source, int status, final int pageNo,
			final int pageSize, String key) {
		// Captured so loadFinish can see whether a reset replaced the adapter while this request
		// was in flight.
		final BaseAdapter adapter = mAdapter;
		new Request<JobDataMode>(mContext)
				.url(ParamManage.getJobList(mContext, source, status, pageNo,
						pageSize, key))
				.clazz(JobDataMode.class)
				.listener(new ResponseListener<JobDataMode>() {
					@Override
					public void loadFromCache(JobDataMode cacheResponse,
							long dataTime) {
						
					}

					@Override
					public void loadFinish(JobDataMode response, long dataTime) {
						// A reset since the request made a new adapter for a new list: this late
						// answer belongs to the old one and is dropped.
						if (adapter != mAdapter) {
							return;
						}
						isRefreshintg = false;
						// Dismissed on every finish kept, including page loads where the dialog
						// was never shown.
						mProgress.dismiss();
						try {
							// A failed code or null data leaves mList and mHashNext unchanged, but
							// the empty view below is still updated from the current list.
							if (response.getData() != null
									&& response.getErrorCode() == Common.SUCCESS_CODE) {
								// An empty or null page appends nothing, yet hasNext is still
								// taken from the response.
								if (response.getData().getClist() != null && response.getData().getClist().size() != 0) {
									mList.addAll(response.getData().getClist());
								}
								mAdapter.notifyDataSetChanged();
								mHashNext = response.getData().isHasNext();
							}
							//是否显示没有数据页面
							setNodateView(mList);
							mJobListView.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
							mJobListView.onRefreshComplete();
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						// Clears the reset guard so the next filter change or pull can run again;
						// only network errors show a message.
						isRefreshintg = false;
						mJobListView.onRefreshComplete();
						mProgress.dismiss();
						if (errorCode == FocusResponseError.CODE.NetworkError) {
							showToast("网络异常");
						}
					}
				}).exec();
	}

	/**
	 * 设置数据源，更新数据，填充数据
	 */
	private void UpdateJobListView() {
		// While a reset is pending, more resets are ignored; loadFinish for the current adapter or
		// loadError clears the flag.
		if (!isRefreshintg) {
			isRefreshintg = true;
			if (mList.size() != 0) {
				// Clearing first means the new adapter starts empty, and the old adapter sees the
				// same cleared list.
				mList.clear();
			}
			if (fromState == BROKER) {
				mAdapter = new JobBrokerAdapter(mContext, fm, mList, format,mSource);
			} else {
				mAdapter = new JobListAdapter(mContext, fm, mList, format,mTypeId);
			}
			
			mJobListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mPageNo = 1;
			// Assumed true until page 1 answers, then overwritten from the response.
			mHashNext = true;
			mProgress.show();
			getJobData(mSource, mStatus, mPageNo, mPageSize, mKey);
		}
	}

	/**
	 * 设置没有数据页面
	 * @param list
	 */
	private void setNodateView(ArrayList<JobMode> list) {
		// With no rows, the list and add-record button are hidden and the empty view with its add
		// button takes their place.
		if (list.size() == 0) {
			mJobRecord.setVisibility(View.GONE);
			mJobListView.setVisibility(View.INVISIBLE);
			mNoCustomerView.setVisibility(View.VISIBLE);
		} else {
			mNoCustomerView.setVisibility(View.GONE);
			mJobListView.setVisibility(View.VISIBLE);
			mJobRecord.setVisibility(View.VISIBLE);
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
		// Event 4 re-reads the type and reloads the list; event 6 only refreshes the tab bar.
		case Constants.EVENT_REFRESH_4:
			setStatusBar();
			UpdateJobListView();
			break;
		case Constants.EVENT_REFRESH_STATE_6:
			setStatusBar();
			break;
		default:
			break;
		}
	}
}
