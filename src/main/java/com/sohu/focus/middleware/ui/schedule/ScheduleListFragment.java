/*
 * Shows a paged, pull-to-refresh list of customer schedules for the time it is given, fetched from
 * the server. onCreateView reads the time and source from its arguments and picks one of two
 * adapters: broker rows, or bee/middle rows whose layout follows type. It then builds the views,
 * wires the listeners and loads page 1. updateList restarts from page 1, and getScheduleData
 * appends each page into mList, which both adapters read; reaching the list's end asks for the
 * next page while mHashNext holds. Row buttons open call and sign dialogs through fm, and a notice
 * through CustomerDetailFragment.sObserver reloads the list.
 */
package com.sohu.focus.middleware.ui.schedule;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.OnConvertViewClickListener;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.mode.CustomerDataMode;
import com.sohu.focus.middleware.mode.CustomerMode;
import com.sohu.focus.middleware.ui.customer.CallDialogFragment;
import com.sohu.focus.middleware.ui.customer.CustomerDetailActivity;
import com.sohu.focus.middleware.ui.customer.CustomerDetailFragment;
import com.sohu.focus.middleware.ui.customer.INoticInterface;
import com.sohu.focus.middleware.ui.job.SignInDialogFragment;
import com.sohu.focus.middleware.ui.job.SignNoticeDialogFragment;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.PreferenceManager;
import com.sohu.focus.middleware.utils.TitleHelperUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScheduleListFragment extends BaseFragment implements
		INoticInterface {

	/**
	 * Serves only the middle layout's phone button; created in initView.
	 */
	private CallDialogFragment phoneDialog;
	/**
	 * Call dialog for broker and bee rows; whichever adapter gets built assigns it in its
	 * constructor.
	 */
	private CallDialogFragment mCallDialog;
	public static final String TAG = "ScheduleListFragment";
	/**
	 * Support fragment manager of the host activity; every dialog opened from a row is shown
	 * through it.
	 */
	private FragmentManager fm;
	/** 客户列表 */
	private List<CustomerMode> mList = new ArrayList<CustomerMode>();
	/** 是否有下一页 */
	private boolean mHashNext, isRefreshintg;
	private PullToRefreshListView mListView;
	/** 当前页 */
	private int mPageNo = 1;
	/** Counts full reloads; a reply to a request sent before the latest reload is dropped. */
	private int mReload;
	/** 每页大小 */
	private final int mPageSize = 10;
	/**
	 * Epoch milliseconds: printed in the date header and sent with every page request.
	 */
	private long mTime;
	private String mKey = "";
	/**
	 * Source code from the arguments; it selects the adapter and goes into the request URL.
	 */
	private int mSource;
	private TextView mDateText;
	/**
	 * Created in onCreateView before initView, which needs it for the date header.
	 */
	private SimpleDateFormat format;
	/**
	 * Either SchudualBrokerAdapter or ScheduleListAdapter, chosen by mSource; both read mList
	 * directly.
	 */
	private BaseAdapter mAdapter;
	/**
	 * Shows the total from the last successful reply.
	 */
	private TextView mScheduleNo;
	public static final String TIME = "time";
	public static final String SOURCE = "source";
	/**
	 * Sign-in dialog, created only by ScheduleListAdapter's constructor.
	 */
	private SignInDialogFragment mDialog;
	/**
	 * Starts as the stored preference. For bee and nature sources it ends as BEE_TYPEID only when
	 * the source is bee and the preference is BEE_TYPEID, and otherwise as MIDDLE_TYPEID.
	 */
	private int type;
	private SignNoticeDialogFragment mSignNoticDialog;
	/**
	 * Returned by getViewTypeCount; Android requires every value getItemViewType returns to lie
	 * below it, so the type ids must stay under 12.
	 */
	private int MAXITEM = 12;

	/**
	 * onCreateView reads time and source back under TIME and SOURCE, so the fragment must be
	 * created through this method.
	 */
	public static ScheduleListFragment newInstance(long time, int source) {
		ScheduleListFragment fragment = new ScheduleListFragment();
		Bundle args = new Bundle();
		args.putLong(TIME, time);
		args.putInt(SOURCE, source);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: format and mAdapter must exist before initView attaches the adapter
		// and writes the date, mListView must exist before setListenner, and updateList runs last
		// to fetch page 1.
		View view = inflater.inflate(R.layout.shcedule_list_fragment, null);
		// Registers this fragment so notic() is called through CustomerDetailFragment.sObserver;
		// onDestroy empties that list.
		CustomerDetailFragment.sObserver.add(this);
		mTime = getArguments().getLong(TIME);
		type = PreferenceManager.getInstance(mContext).getIntData(
				Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID);
		mSource = getArguments().getInt(SOURCE);
		fm = getActivity().getSupportFragmentManager();
		format = new SimpleDateFormat("yyyy/MM/dd");
		mAdapter = null;
		if (mSource == Common.JOB_FROM_BROKER) {
			// A broker source leaves type as read from preferences; the broker adapter never reads
			// it.
			mAdapter = new SchudualBrokerAdapter();
		} else if (mSource == Common.JOB_FROM_BEE){
			
			// A bee source keeps the bee layout only when the stored type is BEE_TYPEID; any other
			// stored value falls back to the middle layout.
			if (type==Constants.BEE_TYPEID) {
				type = Constants.BEE_TYPEID;
			} else {
				type = Constants.MIDDLE_TYPEID;
			}
			mAdapter = new ScheduleListAdapter();
			
		} else if(mSource==Common.JOB_FROM_NATURE){
			// A nature source always uses the middle layout.
			type = Constants.MIDDLE_TYPEID;
			mAdapter = new ScheduleListAdapter();
		}
		initView(view);
		initTitle(view);
		setListenner();
		updateList();
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setCenterText("日程");
		// INVISIBLE hides the right-hand button but keeps its space in the title bar.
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

	private void setListenner() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts one leading row before mList's items, so the
				// first customer arrives as position 1 and reads mList.get(0). The broker adapter
				// disables every row, so this handler only fires with ScheduleListAdapter.
				int i = position - 1;
				Bundle bundle = new Bundle();
				bundle.putInt(CustomerDetailActivity.TAG, mList.get(
						i).getCid());
				bundle.putString(CustomerDetailActivity.TYPE,
						mList.get(i).getSource());
				goToOthers(CustomerDetailActivity.class, bundle);
			}
		});
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// More is loaded only while the last successful reply said more exist. For
						// example, after page 1 with hasNext true, reaching the end asks for page
						// 2 with the same page size of 10.
						if (mHashNext) {
							mPageNo++;
							getScheduleData();
						} else {
							showToast("没有更多数据了");
						}
					}
				});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				// A pull restarts from page 1 through updateList, which ignores it while a reload
				// is still pending.
				updateList();
			}
		});
	}

	private void initView(View view) {
		mDateText = (TextView) view.findViewById(R.id.shcedule_date);
		mScheduleNo = (TextView) view.findViewById(R.id.shcedule_no);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.shcedule_list_view);
		// The adapter is attached while mList is still empty; rows appear as replies fill the
		// shared list.
		mListView.setAdapter(mAdapter);
		phoneDialog = new CallDialogFragment(mContext);
		// DateFormat.format takes the long as epoch milliseconds.
		mDateText.setText(format.format(mTime));
	}

	private void updateList() {
		// isRefreshintg drops this call while a reload is pending; a current reply, success or
		// error, clears it. Raising mReload turns any page reply still in flight stale. Clearing
		// mList with an immediate notify keeps the adapter in step with the now-empty list before
		// page 1 arrives.
		if (!isRefreshintg) {
			isRefreshintg = true;
			mHashNext = true;
			mPageNo = 1;
			mReload++;
			mList.clear();
			mAdapter.notifyDataSetChanged();
			getScheduleData();
		}
	}

	private void getScheduleData() {
		// Reload counter at send time; each callback compares it with mReload to tell a stale
		// reply.
		final int reload = mReload;
		// The request asks for page mPageNo, of size mPageSize, for mTime and mSource.
		new Request<CustomerDataMode>(mContext)
				.url(ParamManage.getShceduleListData(mContext, mTime, mSource,
						mPageNo, mPageSize)).clazz(CustomerDataMode.class)
				.listener(new ResponseListener<CustomerDataMode>() {
					@Override
					public void loadFromCache(CustomerDataMode cacheResponse, long dataTime) {
					}

					@Override
					public void loadFinish(CustomerDataMode response, long dataTime) {
						if (reload != mReload) {
							return;
						}
						// Every current reply clears the refresh guard and stops the pull
						// indicator, whatever its content.
						isRefreshintg = false;
						mListView.onRefreshComplete();
						// Only a reply with data and the success code changes anything; otherwise
						// mList, mHashNext and the count stay as they were.
						if (response.getData() != null
								&& response.getErrorCode() == Common.SUCCESS_CODE) {
							// A non-empty page is appended after the rows already loaded, so pages
							// build up: after a full page 1, page 2 lands at indexes 10 to 19.
							if (response.getData().getClist().size() != 0) {
								mList.addAll(response.getData().getClist());
								mAdapter.notifyDataSetChanged();
							}
							// The server's flag decides whether the next scroll to the end loads
							// more.
							mHashNext = response.getData().isHasNext();
							mScheduleNo.setText(""
									+ response.getData().getTotal());
						}
						// The server message is shown on every current reply, successful or not.
						showToast("" + response.getErrorMessage());
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						if (reload != mReload) {
							return;
						}
						isRefreshintg = false;
						// The failed page is asked for again by the next scroll to the end.
						mPageNo--;
						mListView.onRefreshComplete();
						// Only network errors get a toast; other error codes end quietly.
						if (errorCode == FocusResponseError.CODE.NetworkError) {
							showToast("网络异常");
						}
					}
				}).exec();
	}

	/**
	 * Maps a source code to its display label; any other code gives an empty string.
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
		default:
			break;
		}
		return source;
	}

	/**
	 * Serves broker-source schedules with one fixed layout: each row is labelled as broker and has
	 * call and sign-notice buttons. Its constructor creates mCallDialog and mSignNoticDialog.
	 */
	class SchudualBrokerAdapter extends BaseAdapter {

		public SchudualBrokerAdapter() {
			mCallDialog = new CallDialogFragment(mContext);
			mSignNoticDialog = new SignNoticeDialogFragment(mContext);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled, so list item clicks never open the detail screen in broker
			// mode; only the row buttons respond.
			return false;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated and wired once; a recycled view gets its holder back from the
			// view's default tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.job_list_item_zc, null);

				holder.name = (TextView) convertView
						.findViewById(R.id.job_name);
				holder.from = (TextView) convertView
						.findViewById(R.id.job_from);
				holder.time = (TextView) convertView
						.findViewById(R.id.job_time);
				holder.status = (TextView) convertView
						.findViewById(R.id.job_status);

				holder.jobPhone = (LinearLayout) convertView
						.findViewById(R.id.job_phone_layout);
				holder.jobSign = (LinearLayout) convertView
						.findViewById(R.id.job_sign_layout);

				holder.jobPhone
						.setOnClickListener(new OnConvertViewClickListener(
								convertView, R.id.tag_position) {
							@Override
							public void onClickCallBack(View registedView,
									int... positionIds) {
								// A tap is skipped while the dialog is already showing, so the
								// single dialog instance is never added twice.
								if (!mCallDialog.isAdded()) {
									mCallDialog.setPhone(mList
											.get(positionIds[0]).getPhone());
									mCallDialog.show(fm, null);
								}
							}
						});
				holder.jobSign
						.setOnClickListener(new OnConvertViewClickListener(
								convertView, R.id.tag_position) {
							@Override
							public void onClickCallBack(View registedView,
									int... positionIds) {
								if (!mSignNoticDialog.isAdded()) {
									mSignNoticDialog.setCid(mList.get(
											positionIds[0]).getCid());
									// This passes the fragment's mSource, not the row's own
									// source.
									mSignNoticDialog.setSource(mSource);
									mSignNoticDialog.show(fm, null);
								}
							}
						});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This is set on every bind, not only on inflation, because a recycled view moves
			// between rows. The listeners above are built with this key and index mList by
			// positionIds[0].
			convertView.setTag(R.id.tag_position, position);

			holder.name.setText(mList.get(position).getName());
			holder.from.setText("经纪人");
			// The row time is parsed as epoch milliseconds and formatted, then hidden from view.
			holder.time.setText(format.format(Long.valueOf(mList.get(position).getTime())));
			holder.time.setVisibility(View.GONE);
			// A status other than SIGNED or UNSIGN leaves the status view showing whatever a
			// recycled view last held.
			if (mList.get(position).getStatus() == Common.SIGNED) {
				// 已签到
				holder.status.setTextColor(mContext.getResources().getColor(
						R.color.textcolor_9b9ea3));
				holder.status.setText("已签到");
				holder.status.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.sign),
						null, null, null);
			} else if (mList.get(position).getStatus() == Common.UNSIGN) {
				// 未签到
				holder.status.setTextColor(mContext.getResources().getColor(
						R.color.title_bg));
				holder.status.setText("未签到");
				holder.status.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.unsign),
						null, null, null);
			}
			return convertView;
		}

		class ViewHolder {

			TextView name;
			TextView from;
			TextView time;
			TextView status;
			LinearLayout jobPhone;
			LinearLayout jobSign;
		}

	}

	/**
	 * Serves bee and nature schedules. type picks either the middle layout, with call and sign-in
	 * buttons, or the bee layout, with a call button only. The constructor creates mCallDialog and
	 * the sign-in dialog, whose callback updates the signed row in place.
	 */
	class ScheduleListAdapter extends BaseAdapter {

		public ScheduleListAdapter() {
			mCallDialog = new CallDialogFragment(mContext);
			try {
				mDialog = SignInDialogFragment.newInstance();
				mDialog.setCallBack(new SignInDialogFragment.SignDialogCallBack() {
					@Override
					public void signCallBack(int point, int sign) {

						// Sign 1 reports a successful sign-in. The row at point is marked signed,
						// the list redraws and the dialog closes.
						if (sign == Common.SIGNED) {
							mList.get(point).setStatus(Common.SIGNED);
							mAdapter.notifyDataSetChanged();
							mDialog.dismiss();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// type is fixed for the whole fragment, so every row shares one view type, and a
			// recycled view always holds the holder class getView expects.
			if (type == Constants.BEE_TYPEID) {
				return Constants.BEE_TYPEID;
			} else if (type == Constants.MIDDLE_TYPEID) {
				return Constants.MIDDLE_TYPEID;
			}
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return MAXITEM;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ViewHolderBee beeHolder = null;
			if (convertView == null) {

				// New views get the layout and holder for the current type; recycled views get
				// their holder back from the default tag.
				if (type == Constants.MIDDLE_TYPEID) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.schedule_list_item_zc, null);
					holder.name = (TextView) convertView
							.findViewById(R.id.job_name);
					holder.from = (TextView) convertView
							.findViewById(R.id.job_from);
					holder.time = (TextView) convertView
							.findViewById(R.id.job_time);
					holder.status = (TextView) convertView
							.findViewById(R.id.job_status);

					holder.jobPhone = (LinearLayout) convertView
							.findViewById(R.id.job_phone_layout);
					holder.jobSign = (LinearLayout) convertView
							.findViewById(R.id.job_sign_layout);

					holder.jobPhone
							.setOnClickListener(new OnConvertViewClickListener(
									convertView, R.id.tag_position) {
								@Override
								public void onClickCallBack(View registedView,
										int... positionIds) {
									// The row's phone is copied into the dialog only when it is
									// non-null and the dialog is not showing; the dialog is then
									// shown unless it is already added.
									if (mList.get(positionIds[0]).getPhone() != null
											&& !phoneDialog.isAdded()) {

										phoneDialog.setPhone(mList.get(
												positionIds[0]).getPhone());
									}
									if (!phoneDialog.isAdded()) {
										phoneDialog.show(fm, null);
									}
								}
							});
					holder.jobSign
							.setOnClickListener(new OnConvertViewClickListener(
									convertView, R.id.tag_position) {
								@Override
								public void onClickCallBack(View registedView,
										int... positionIds) {
									// Sign-in opens only for unsigned rows and only if the dialog
									// is not already up. The row index goes in as the point, so
									// tapping row 3 sets point 3, and a SIGNED result later marks
									// mList.get(3) as signed.
									if (mList.get(positionIds[0]).getStatus() == Common.UNSIGN
											&& !mDialog.isAdded()) {
										mDialog.setPoint(positionIds[0]);
										mDialog.setName(mList.get(
												positionIds[0]).getName());
										mDialog.setCid(mList.get(
												positionIds[0]).getCid());
										mDialog.setPhone(mList.get(
												positionIds[0]).getPhone());
										mDialog.setSource(mList.get(
												positionIds[0]).getSource());
										mDialog.show(fm, null);
									}
								}
							});
					convertView.setTag(holder);
					
				} else if(type==Constants.BEE_TYPEID){
					
					beeHolder = new ViewHolderBee();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.job_list_item_bee, null);
					beeHolder.bee_name = (TextView) convertView.findViewById(R.id.job_bee_name);
					beeHolder.bee_from = (TextView) convertView.findViewById(R.id.job_bee_from);
					beeHolder.bee_state = (TextView) convertView.findViewById(R.id.job_bee_state);
					beeHolder.bee_time = (TextView) convertView.findViewById(R.id.job_bee_time);
					beeHolder.bee_phone = (ImageView) convertView.findViewById(R.id.job_bee_phone);
					
					beeHolder.bee_phone.setOnClickListener(new OnConvertViewClickListener(convertView,R.id.tag_position) {
						
						@Override
						public void onClickCallBack(View registedView, int... positionIds) {
							if (!mCallDialog.isAdded()) {
								mCallDialog.setPhone(mList.get(positionIds[0]).getPhone());
								mCallDialog.show(fm, null);
							}
						}
					});
					convertView.setTag(beeHolder);	
				}
			} else {
				
				if(type == Constants.MIDDLE_TYPEID){
					holder = (ViewHolder) convertView.getTag();
				} 
				if (type == Constants.BEE_TYPEID){
					beeHolder = (ViewHolderBee) convertView.getTag();
				}
				
			}
			// Refreshed on every bind so the button listeners read the row this recycled view now
			// shows.
			convertView.setTag(R.id.tag_position, position);
			try {
				if (type == Constants.MIDDLE_TYPEID) {
					
					holder.name.setText(mList.get(position).getName());
					// The row's source string is parsed as an int to pick its label. A non-numeric
					// value throws NumberFormatException, which is caught below and leaves this
					// row's later fields unset.
					holder.from.setText(getSource(Integer.valueOf(mList
							.get(position).getSource())));
					// The time string is parsed as an int and handed to getTimeQuantum for the
					// displayed text.
					holder.time.setText(CustomerDetailFragment
							.getTimeQuantum(Integer.valueOf(mList.get(position)
									.getTime())));
					if (mList.get(position).getStatus() == Common.SIGNED) {
						// 已签到
						holder.status.setTextColor(mContext.getResources()
								.getColor(R.color.textcolor_9b9ea3));
						holder.status.setText("已签到");
						holder.status.setCompoundDrawablesWithIntrinsicBounds(
								mContext.getResources().getDrawable(
										R.drawable.sign), null, null, null);
					} else if (mList.get(position).getStatus() == Common.UNSIGN) {
						// 未签到
						holder.status.setTextColor(mContext.getResources()
								.getColor(R.color.title_bg));
						holder.status.setText("未签到");
						holder.status
								.setCompoundDrawablesWithIntrinsicBounds(
										mContext.getResources().getDrawable(
												R.drawable.unsign), null, null,
										null);
					}
				} else if(type == Constants.BEE_TYPEID){
					
					beeHolder.bee_name.setText(mList.get(position).getName());
					
					beeHolder.bee_from.setText(getSource(Integer.valueOf(mList.get(position).getSource())));
					
					// The bee layout hides the time but keeps its space.
					beeHolder.bee_time.setVisibility(View.INVISIBLE);
					
					if (mList.get(position).getStatus() == Common.SIGNED) {
						
						// 已签到
						beeHolder.bee_state.setTextColor(mContext.getResources()
								.getColor(R.color.textcolor_9b9ea3));
						beeHolder.bee_state.setText("已签到");
						beeHolder.bee_state.setCompoundDrawablesWithIntrinsicBounds(
								mContext.getResources().getDrawable(
										R.drawable.sign), null, null, null);
					} else if (mList.get(position).getStatus() == Common.UNSIGN) {
						// 未签到
						beeHolder.bee_state.setTextColor(mContext.getResources()
								.getColor(R.color.title_bg));
						beeHolder.bee_state.setText("未签到");
						beeHolder.bee_state
								.setCompoundDrawablesWithIntrinsicBounds(
										mContext.getResources().getDrawable(
												R.drawable.unsign), null, null,
										null);
					}
				}
			} catch (NumberFormatException e) {
				// Parse and resource failures only print a stack trace; the view is still
				// returned, partly bound.
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolderBee{

			TextView bee_name;
			TextView bee_from;
			TextView bee_time;
			TextView bee_state;
			ImageView bee_phone;
		}
		
		class ViewHolder {

			TextView name;
			TextView from;
			TextView time;
			TextView status;
			LinearLayout jobPhone;
			LinearLayout jobSign;
		}

	}

	@Override
	public void notic(int index) {
		// Any notice reloads from page 1, and the index is not used; a notice that comes during a
		// pending reload is dropped by updateList's guard.
		updateList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This empties the shared observer list entirely, removing every registered observer, not
		// only this fragment.
		CustomerDetailFragment.sObserver.clear();
	}

}
