/*
 * Lets the user pick a visit date, from today to the last day of the current month, and one of
 * four fixed time slots. When the dialog is done, both choices go to an IDialogCallBack. The
 * constructor builds the date strings once, binds both arrays to wheels and seeds the result
 * fields with the first entries. That way dialogDone has values even if neither wheel moves.
 * Change listeners keep mDataValue, mTimeValue and timeid in step with the wheels.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.ui.job.AddCustomerDialogFragment;
import com.sohu.focus.middleware.utils.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 到访时间选择
 */
public class ArriveTimeView extends LinearLayout implements
		AddCustomerDialogFragment.IDialogDoneCallback {
	private WheelView mDate, mTime;
	private Calendar mCalendar;
	/**
	 * Slot order matters: timeid is a slot's index plus one.
	 */
	private String[] time = { "8:00~10:00", "10:00~12:00", "13:00~15:00",
			"15:00~18:00" };
	private String[] date;
	private int maxDay;
	private int timeid;
	private IDialogCallBack mCallBack;
	SimpleDateFormat sdf;

	private ArrayWheelAdapter<String> mDateAdapter, mTimeAdapter;
	private String mDataValue, mTimeValue;

	public ArriveTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.arrivetime_view, this);
		initView(view);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		mCalendar = Calendar.getInstance();
		initDate();
		mDateAdapter = new ArrayWheelAdapter<String>(context, date);
		mTimeAdapter = new ArrayWheelAdapter<String>(context, time);
		mTime.setViewAdapter(mTimeAdapter);
		mDate.setViewAdapter(mDateAdapter);
		// 默认选项
		mTime.setCurrentItem(0);
		mDate.setCurrentItem(0);
		setListener();
		mDataValue = date[0]; // 结果值
		mTimeValue = time[0]; // 结果值
		// Seeds the id for the first slot; afterwards the time listener derives it from the wheel
		// index.
		timeid = Common.INTIME_ONE;

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mDate.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mDataValue = date[newValue];
			}
		});

		mTime.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mTimeValue = time[newValue];
				// Example: choosing "13:00~15:00", at index 2, sets timeid to 3.
				timeid = newValue + 1;
			}

		});
	}

	private void initView(View view) {
		mDate = (WheelView) view.findViewById(R.id.arrivetime_date);
		mTime = (WheelView) view.findViewById(R.id.arrivetime_time);
	}

	public IDialogCallBack getCallBack() {
		return mCallBack;
	}

	public void setCallBack(IDialogCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public void dialogDone() {
		if (mCallBack != null) {
			// The value joins the date and slot with "/", in the form year-month-day/slot. The
			// slot id goes in id, and the second id is always 0.
			mCallBack.resultCallback(2, mDataValue + "/" + mTimeValue, timeid,0);
		}
	}

	// 获取当前月份
	private int getMonth() {
		return mCalendar.get(Calendar.MONTH) + 1;
	}

	// 获取今天是本月几号
	private int getDayofMonth() {
		return mCalendar.get(Calendar.DAY_OF_MONTH);
	}

	// 获取这个月第一天
	public String getFirstDayOfMonth() {
		Calendar firstDate = Calendar.getInstance();
		firstDate.set(Calendar.DATE, 1);// 设为当前月的1号

		return sdf.format(firstDate.getTime());
	}

	// 获取本月的最后一天
	public String getDefaultDay() {

		// The last day of the month is found by moving to the 1st, adding one month and stepping
		// back one day. Example: for a 30-day month this ends on day 30.
		Calendar lastDate = Calendar.getInstance();
		lastDate.set(Calendar.DATE, 1);// 设为第一天
		lastDate.add(Calendar.MONTH, 1);// 加一个月
		lastDate.add(Calendar.DATE, -1);// 再减一天

		return sdf.format(lastDate.getTime());
	}

	// 获取年份
	private int getYear() {
		return mCalendar.get(Calendar.YEAR);
	}

	private void initDate() {
		try {
			// maxDay is the day field of the yyyy-MM-dd string. Example: maxDay 30 and today the
			// 28th give 3 entries, for days 28, 29 and 30.
			maxDay = Integer.valueOf(getDefaultDay().split("-")[2]);
			int day = getDayofMonth();
			date = new String[maxDay - day + 1];
			for(int i = 0; i< date.length;i++){
				// Entries are built by concatenation and are not zero-padded, unlike the sdf
				// format. If parsing fails, date stays null.
				date[i] = getYear() + "-" + getMonth() + "-" + day;
				day++;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
}
