/*
 * Shows a month calendar in a six-page pager, where pages 0 to 5 hold offsets of -3 to +2 months
 * from today and page 3 is today's month. When a swipe settles, that page's adapter becomes calV,
 * jumpMonth takes the page offset, the title switches to that month and its schedule is requested,
 * with the reply handed to calV. Tapping a day shows its weekday and date and, for days carrying
 * sign entries, up to three panels by source, each opening ScheduleListActivity. On the first
 * load, before any tap, the panels show today's entries. Application events can reset everything
 * to today or reload the shown month.
 */
package com.sohu.focus.middleware.ui.schedule;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.adapter.CalendarAdapter;
import com.sohu.focus.middleware.adapter.CalendarHeadAdapter;
import com.sohu.focus.middleware.adapter.ViewPagerAdapter;
import com.sohu.focus.middleware.base.BaseFragment;
import com.sohu.focus.middleware.http.ParamManage;
import com.sohu.focus.middleware.http.Request;
import com.sohu.focus.middleware.http.ResponseListener;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.GroupInfo;
import com.sohu.focus.middleware.mode.ScheduleListMode;
import com.sohu.focus.middleware.mode.ScheduleReq;
import com.sohu.focus.middleware.mode.SignListMode;
import com.sohu.focus.middleware.utils.Common;
import com.sohu.focus.middleware.utils.TitleHelperUtils;
import com.sohu.focus.middleware.widget.AutoHeightGridView;
import com.sohu.focus.middleware.widget.BluePoint;
import com.sohu.focus.middleware.widget.calendar.SpecialCalendar;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnEventCallBackListener, ViewPager.OnPageChangeListener {

    private TextView scheduleTime;

    private String currentDate;

    /**
     * Today's year, month and day from the device clock, parsed in initCalender. Every month
     * offset is counted from these.
     */
    private int year_c = 0;

    private int month_c = 0;

    private int day_c = 0;

    /**
     * Adapter of the page now shown. It is replaced from mCalendarAdapterList when a swipe settles
     * or on reset, and it is the only adapter a server reply is pushed into.
     */
    private CalendarAdapter calV;

    private GridView gridViewHead;

    private ViewPager mViewPager = null;

    private int chooseFla = 0;

    private RelativeLayout middleData;

    private RelativeLayout fxbData;

    private RelativeLayout otherData;

    private TextView middleUnsign;

    private TextView otherUnsign;

    private TextView fxbUnsign;

    /**
     * True until the first day tap. While true, each reply fills the source panels with today's
     * entries, and the refresh event sets it back to true.
     */
    private boolean isFrist = true;

    private TitleHelperUtils mTitleHelper;

    /**
     * Year and month of the page shown, set by getTitleTIime. stepYear stays 0 until getTitleTIime
     * first runs, which setWeekAndMonth tests for.
     */
    private int stepYear;

    private int stepMonth;

    /**
     * Static, so the offset is shared by all instances of this fragment. initData and initSchuData
     * reset it to 0, as the pager starts again at page 3.
     */
    private static int jumpMonth = 0;      //相对当前月的偏移,默认为0（即显示当前月）

    /**
     * Only initSchuData resets this, while initData resets jumpMonth alone.
     */
    private static int jumpYear = 0;       //相对当前年的偏移,默认为0(即当前年)

    private ArrayList<SignListMode> signList;

    private ArrayList<GroupInfo> mArrayList;

    /**
     * Schedule entries of the month last loaded. It is null until the first reply and again after
     * the refresh event.
     */
    private ArrayList<ScheduleListMode> scheduleList = null;

    private ArrayList<View> mArrayListViewNew = new ArrayList<View>();

    /**
     * One adapter per pager page, in page order, filled by createViewPage. Index minus 3 is the
     * page's month offset.
     */
    private ArrayList<CalendarAdapter> mCalendarAdapterList = new ArrayList<CalendarAdapter>();

    private SpecialCalendar sc;

    private MyonClickListener mMyonClickListener;

    /**
     * Device time at init, passed to calV with each reply.
     */
    private long localTime;

    /**
     * Page last selected. It starts at 3 to match the pager's first page and is read when a swipe
     * settles.
     */
    private int currentViewPageIndex = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        sc = new SpecialCalendar();
        // Paired with unRegisterEventListener in onDestroy, and the events arrive in
        // onEventResult.
        MyApplication.getInstance().registEventListener(this);
        initView(view);
        initTitle(view);
        // initData runs last because initCalender writes to scheduleTime, found in initView, and
        // to mTitleHelper, which only initTitleView assigns.
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initData() {
        // Reset here since the offset is static. initCalender must run before createViewPage,
        // which needs year_c, month_c and day_c.
        jumpMonth = 0;
        initCalender();
        createViewPage();
        loadData(month_c, year_c);
    }

    private void loadData(int month, int year) {
        // Requests one month's schedule with caching off. Nothing changes unless the reply
        // succeeds with data and a digits-only today value.
        new Request<ScheduleReq>(mContext).url(ParamManage.getSchedule(mContext, month, year)).cache(false)
                .clazz(ScheduleReq.class).listener(new ResponseListener<ScheduleReq>() {
                    @Override
                    public void loadFromCache(ScheduleReq response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(ScheduleReq response, long dataTime) {
                        if (response.getErrorCode() == Common.SUCCESS_CODE) {
                            if (response.getData() != null) {
                                String today = response.getData().getToday();
                                if (TextUtils.isDigitsOnly(today)) {
                                    long todayl = Long.valueOf(today);
                                    // The server's today replaces the device date string, so
                                    // today's entries are matched in the yyyy-M-d form that
                                    // changeTime produces.
                                    currentDate = changeTime(todayl);
                                    scheduleList = response.getData().getScheduleList();
                                    // Only calV, the page now shown, gets the entries, and the
                                    // other pages keep what they had.
                                    calV.setCalendar(jumpMonth, jumpYear, year_c, month_c, day_c, localTime, scheduleList);
                                    calV.notifyDataSetChanged();
                                    // Panels are filled from today's entries only until the user
                                    // taps a day. After that a reply leaves the panels hidden, as
                                    // getTitleTIime left them.
                                    if (isFrist) {
                                        ArrayList<SignListMode> signList =
                                                getSignListByFristTime(response.getData().
                                                        getScheduleList(), currentDate);
                                        showSource(signList);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
    }

    /**
     * Both overloads fill a string resource with String.format, using one or two values.
     */
    private String pareStr(int resId, String value1, String value2) {
        String formatStr = mContext.getString(resId);
        return String.format(formatStr, value1, value2);
    }

    private String pareStr(int resId, String value) {
        String formatStr = mContext.getString(resId);
        return String.format(formatStr, value);
    }

    /**
     * Formats epoch milliseconds as yyyy-M-d with no zero padding, the same pattern initCalender
     * uses, so equal days give equal strings. Month 3, day 7 ends in -3-7.
     */
    private String changeTime(long timec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        return sdf.format(new Date(timec));
    }

    private void getTitleTIime() {
        // Turns the offset into a real month and year. For example, month_c 11 with jumpMonth 2
        // gives 13, so month 1 of year_c+1. Month_c 10 with 2 gives 12, caught by the modulo
        // branch, so month 12 of year_c. Month_c 2 with -3 gives -1, so year_c-1 and -1 % 12 + 12
        // = 11. Month_c 1 with -1 gives 0, so month 12 of year_c-1.
        stepYear = year_c + jumpYear;
        stepMonth = month_c + jumpMonth;
        // Each branch recomputes stepYear from year_c, so the sum on the line above is replaced
        // before it is used.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }
        mTitleHelper.setLeftText(stepMonth + "月" + stepYear);
        // Panels from the previous month are hidden before the new month's schedule is requested.
        middleData.setVisibility(View.GONE);
        fxbData.setVisibility(View.GONE);
        otherData.setVisibility(View.GONE);
        loadData(stepMonth, stepYear);
    }

    private void initView(View view) {
        gridViewHead = (GridView) view.findViewById(R.id.gv_head);
        gridViewHead.setAdapter(new CalendarHeadAdapter(mContext));
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        scheduleTime = (TextView) view.findViewById(R.id.schedule_time);
        middleData = (RelativeLayout) view.findViewById(R.id.middle_data);
        middleUnsign = (TextView) view.findViewById(R.id.middle_unsign);
        fxbData = (RelativeLayout) view.findViewById(R.id.fxb_data);
        fxbUnsign = (TextView) view.findViewById(R.id.fxb_unsign);
        otherData = (RelativeLayout) view.findViewById(R.id.other_data);
        otherUnsign = (TextView) view.findViewById(R.id.other_unsign);
        // Panels start hidden, and showSource reveals those whose source appears in a day's
        // entries.
        middleData.setVisibility(View.GONE);
        fxbData.setVisibility(View.GONE);
        otherData.setVisibility(View.GONE);
        middleData.setOnClickListener(mMyonClickListener);
        fxbData.setOnClickListener(mMyonClickListener);
        otherData.setOnClickListener(mMyonClickListener);
    }

    private void createViewPage() {
        // Six pages with offsets -3 through +2. All adapters start with the current scheduleList,
        // which is still null on first creation.
        int jumpTemp = -3;
        for (int i = 0; i < 6; i++) {
            AutoHeightGridView gridView = createGridViews();
            CalendarAdapter mCalendarAdapters = new CalendarAdapter(mContext, getResources(), jumpTemp, jumpYear, year_c, month_c, day_c, scheduleList);
            gridView.setAdapter(mCalendarAdapters);
            jumpTemp++;
            mCalendarAdapterList.add(mCalendarAdapters);
            mArrayListViewNew.add(gridView);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mArrayListViewNew));
        mViewPager.setOnPageChangeListener(this);
        // Page 3 has offset 0, so the pager opens on today's month and calV points at its adapter,
        // replacing the one initCalender built.
        mViewPager.setCurrentItem(3);
        calV = mCalendarAdapterList.get(3);
    }

    private void initCalender() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        localTime = date.getTime();
        currentDate = sdf.format(date);  //当期日期
        // Splitting the yyyy-M-d string gives year, month and day as parts 0, 1 and 2.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        calV = new CalendarAdapter(mContext, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, null);
        mTitleHelper.setLeftText(month_c + "月" + year_c);
        scheduleTime.setText(pareStr(R.string.schedu_time, sc.getCHWeekName(), month_c + "月" + day_c + "日"));
    }

    private void setWeekAndMonth(int dayss, int month, int stepMonth) {
        // Until getTitleTIime first runs, the tapped day is paired with year_c and the month
        // passed in. Afterwards it is paired with the shown page's year and month.
        if (stepYear == 0) {
            scheduleTime.setText(pareStr(R.string.schedu_time, sc.getCHWeekName(year_c,
                    month, dayss), sc.getMonthOfYear(month) + "月" + dayss + "日"));
        } else {
            scheduleTime.setText(pareStr(R.string.schedu_time, sc.getCHWeekName(stepYear,
                    stepMonth, dayss), sc.getMonthOfYear(stepMonth) + "月" + dayss + "日"));
        }
    }

    private void showWeekAndMonth(int dayss) {
        // The cell value chooses the branch. Values in (50, 400) are divided by
        // Constants.calendType_10 and paired with the month before, values above 600 are divided
        // by Constants.calendType_1000 and paired with the month after, and all others are used as
        // the day itself.
        if (dayss > 50 && dayss < 400) {
            setWeekAndMonth(dayss / Constants.calendType_10, month_c - 1, stepMonth - 1);
        } else if (dayss > 600) {
            setWeekAndMonth(dayss / Constants.calendType_1000, month_c + 1, stepMonth + 1);
        } else {
            setWeekAndMonth(dayss, month_c, stepMonth);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cell yields either an Integer for a plain day or the list of sign entries for a day
        // that has some.
        Object itemAtPosition = parent.getItemAtPosition(position);
        middleData.setVisibility(View.GONE);
        fxbData.setVisibility(View.GONE);
        otherData.setVisibility(View.GONE);
        if (itemAtPosition instanceof Integer) {
            int dayss = (Integer) itemAtPosition;
            showWeekAndMonth(dayss);
        } else {
            signList = (ArrayList<SignListMode>) itemAtPosition;
            showSource(signList);
            // The first entry's chooseDay stands for the whole day, so a list reaching here must
            // hold at least one entry.
            int dayss = signList.get(0).getChooseDay();
            showWeekAndMonth(dayss);
        }
        // The highlight is set on calV, then every page is notified so the other pages redraw too.
        calV.setCurrentFlag(position);
        // From here on, replies stop refilling the panels with today's entries.
        isFrist = false;
        for (CalendarAdapter mCalendarAdapter : mCalendarAdapterList) {
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    private void showSource(ArrayList<SignListMode> mSignListModelist) {
        // Null, as from getSignListByFristTime with no match, leaves every panel hidden. Each
        // source has its own panel, label and click target, and a later entry of the same source
        // overwrites an earlier one.
        if (mSignListModelist != null) {
            for (SignListMode mSignListMode : mSignListModelist) {
                switch (mSignListMode.getSource()) {
                    case Common.JOB_FROM_BEE:
                        middleData.setOnClickListener(new MyonClickListener(mSignListMode));
                        middleData.setVisibility(View.VISIBLE);
                        middleUnsign.setText(pareStr(R.string.schedu_unsign, String.valueOf(mSignListMode.getTotal())));
                        break;
                    case Common.JOB_FROM_NATURE:
                        otherData.setOnClickListener(new MyonClickListener(mSignListMode));
                        otherData.setVisibility(View.VISIBLE);
                        otherUnsign.setText(pareStr(R.string.schedu_unsign, String.valueOf(mSignListMode.getTotal())));
                        break;
                    case Common.JOB_FROM_BROKER:
                        fxbData.setOnClickListener(new MyonClickListener(mSignListMode));
                        fxbData.setVisibility(View.VISIBLE);
                        fxbUnsign.setText(pareStr(R.string.schedu_unsign, String.valueOf(mSignListMode.getTotal())));
                        break;
                }
            }
        }
    }

    private ArrayList<SignListMode> getSignListByFristTime(ArrayList<ScheduleListMode> mScheduleListMode, String time) {
        // Finds the entry whose digits-only time formats to the same yyyy-M-d string as time,
        // stamps that time on each of its sign entries and returns that list. It returns null when
        // no day matches.
        for (ScheduleListMode schedule : mScheduleListMode) {
            String today = schedule.getTime();
            if (TextUtils.isDigitsOnly(today)) {
                long todayl = Long.valueOf(today);
                String todaylstr = changeTime(todayl);
                if (time.equals(todaylstr)) {
                    ArrayList<SignListMode> signList = schedule.getSignList();
                    for (SignListMode mSignListMode : signList) {
                        mSignListMode.setOnTime(todayl);
                    }
                    return schedule.getSignList();
                }
            }
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.i("jomesli", "" + position);
        // Only the index is noted here. The adapter switch and the reload wait for the scroll to
        // settle in onPageScrollStateChanged.
        currentViewPageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Acting on idle runs one reload per settled swipe rather than one per page passed.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            calV = mCalendarAdapterList.get(currentViewPageIndex);
            jumpMonth = indexTOJump(currentViewPageIndex);
            getTitleTIime();
        }
    }

    private int indexTOJump(int index) {
        // Page 3 is offset 0, so pages 0 to 5 give -3 to +2.
        return index - 3;
    }

    private AutoHeightGridView createGridViews() {
        AutoHeightGridView gridView = (AutoHeightGridView) View.inflate(mContext, R.layout.schedule_gri, null);
        // Each page's grid reports day taps to this fragment.
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterEventListener(this);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        mTitleHelper.setCenterVisible(View.INVISIBLE);
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setRightOnClickLisenter(this);
        mTitleHelper.setLeftOnClickLisenter(this);
        this.mTitleHelper = mTitleHelper;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onEventResult(Object obj, int mode) {
        switch (mode) {
            // Resets to today: offsets and labels are restored, all pages are stripped of schedule
            // data, the pager moves back to page 3 and today's month is reloaded.
            case Constants.EVENT_REFRESH_4:
                initSchuData();
                scheduleList = null;
                if (mCalendarAdapterList != null) {
                    for (CalendarAdapter mCalendarAdapter : mCalendarAdapterList) {
                        mCalendarAdapter.setArrayList(null);
                        mCalendarAdapter.setisFrist(true);
                        mCalendarAdapter.notifyDataSetChanged();
                    }
                    mViewPager.setCurrentItem(3);
                    calV = mCalendarAdapterList.get(3);
                    middleData.setVisibility(View.GONE);
                    fxbData.setVisibility(View.GONE);
                    otherData.setVisibility(View.GONE);
                    loadData(month_c, year_c);
                }
                break;
            case Constants.EVENT_REFRESH_schedule_5:
                // Reloads the month of the page now shown, with year and month recomputed from
                // jumpMonth.
                getTitleTIime();
                break;
        }
    }

    private void initSchuData() {
        // Restores the state initData sets up, including both static offsets, so the next reply
        // refills the panels with today's entries.
        isFrist = true;
        jumpMonth = 0;
        jumpYear = 0;
        String currentWeenkStr = sc.getCHWeekName();
        String dataStr = month_c + "月" + day_c + "日";
        scheduleTime.setText(pareStr(R.string.schedu_time, currentWeenkStr, dataStr));
        mTitleHelper.setLeftText(month_c + "月" + year_c);
        BluePoint.getInstance().reSetData(String.valueOf(year_c), String.valueOf(month_c), String.valueOf(day_c));
    }

    public class MyonClickListener implements View.OnClickListener {

        /**
         * Holds the entry weakly, and a click reads its source and onTime.
         */
        private WeakReference<SignListMode> wf;

        public MyonClickListener(SignListMode mSignListMode) {
            wf = new WeakReference<SignListMode>(mSignListMode);
        }

        @Override
        public void onClick(View view) {
            Bundle mBundle = new Bundle();
            if (wf != null) {
                // ScheduleListActivity receives the source under the key source and the day's time
                // under the key time.
                mBundle.putInt("source", wf.get().getSource());
                mBundle.putLong("time", wf.get().getOnTime());
                goToOthers(ScheduleListActivity.class, mBundle);
            }
        }
    }
}
