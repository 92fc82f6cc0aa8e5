package com.sohu.focus.middleware.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.mode.ScheduleListMode;
import com.sohu.focus.middleware.mode.SignListMode;
import com.sohu.focus.middleware.widget.BluePoint;
import com.sohu.focus.middleware.widget.calendar.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One month of the schedule calendar, in whole weeks from Sunday: the days of the month plus the
 * last days of the previous month and the first days of the next one to fill the weeks. The month
 * shown is today's month (year, month, day) moved by jumpMonth months and jumpYear years.
 *
 * getItem gives a day code, as ScheduleFragment.showWeekAndMonth decodes it: the day for this
 * month, day x 10 for the previous month, day x 1000 for the next month. For a day that has
 * customers in the schedule list it gives that day's sign list instead, each entry stamped with
 * the day code (chooseDay) and the day's time (onTime).
 *
 * A day with customers shows a mark; the chosen day (BluePoint, shared by all pages) is circled;
 * today's number is blue.
 */
public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private Resources res;
    private SpecialCalendar sc = new SpecialCalendar();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    private ArrayList<ScheduleListMode> scheduleList;

    /** The month shown, month 1-12. */
    private int showYear;
    private int showMonth;
    /** Cells before day 1 (0 = Sunday), days of the month, and all cells. */
    private int dayOfWeek;
    private int daysOfMonth;
    private int cellCount;

    private int todayYear;
    private int todayMonth;
    private int todayDay;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
                           int day_c, ArrayList<ScheduleListMode> scheduleList) {
        this.context = context;
        this.res = rs;
        this.scheduleList = scheduleList;
        todayYear = year_c;
        todayMonth = month_c;
        todayDay = day_c;
        setMonth(jumpMonth, jumpYear, year_c, month_c);
    }

    /**
     * Shows the month moved by jumpMonth/jumpYear from year_c-month_c with the given schedule;
     * localTime is today's time.
     */
    public void setCalendar(int jumpMonth, int jumpYear, int year_c, int month_c, int day_c, long localTime,
                            ArrayList<ScheduleListMode> scheduleList) {
        this.scheduleList = scheduleList;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(localTime);
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        setMonth(jumpMonth, jumpYear, year_c, month_c);
    }

    public void setArrayList(ArrayList<ScheduleListMode> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * Makes the day at position the chosen day of every page.
     */
    public void setCurrentFlag(int position) {
        Calendar day = getDate(position);
        BluePoint.getInstance().reSetData(String.valueOf(day.get(Calendar.YEAR)),
                String.valueOf(day.get(Calendar.MONTH) + 1), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * true: back to the first state, where today is the chosen day.
     */
    public void setisFrist(boolean isFrist) {
        if (isFrist) {
            BluePoint.getInstance().reSetData(String.valueOf(todayYear), String.valueOf(todayMonth),
                    String.valueOf(todayDay));
        }
    }

    private void setMonth(int jumpMonth, int jumpYear, int year_c, int month_c) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
        showYear = first.get(Calendar.YEAR);
        showMonth = first.get(Calendar.MONTH) + 1;
        dayOfWeek = sc.getWeekdayOfMonth(showYear, showMonth);
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);
        cellCount = (dayOfWeek + daysOfMonth + 6) / 7 * 7;
    }

    /**
     * The date of the cell at position (before day 1: previous month, after the last day: next
     * month).
     */
    private Calendar getDate(int position) {
        Calendar day = Calendar.getInstance();
        day.clear();
        // Lenient: day 0 or less rolls back into the previous month, past the end into the next.
        day.set(showYear, showMonth - 1, position - dayOfWeek + 1);
        return day;
    }

    private int getDayCode(int position) {
        int day = getDate(position).get(Calendar.DAY_OF_MONTH);
        if (position < dayOfWeek) {
            return day * Constants.calendType_10;
        } else if (position >= dayOfWeek + daysOfMonth) {
            return day * Constants.calendType_1000;
        }
        return day;
    }

    /**
     * The schedule entry of the cell's day that has customers, or null.
     */
    private ScheduleListMode getSchedule(int position) {
        if (scheduleList == null) {
            return null;
        }
        String date = sdf.format(getDate(position).getTime());
        for (ScheduleListMode schedule : scheduleList) {
            String time = schedule.getTime();
            if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)
                    && schedule.getSignList() != null && !schedule.getSignList().isEmpty()
                    && date.equals(sdf.format(new Date(Long.valueOf(time))))) {
                return schedule;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return cellCount;
    }

    @Override
    public Object getItem(int position) {
        int dayCode = getDayCode(position);
        ScheduleListMode schedule = getSchedule(position);
        if (schedule == null) {
            return dayCode;
        }
        long time = Long.valueOf(schedule.getTime());
        ArrayList<SignListMode> signList = schedule.getSignList();
        for (SignListMode sign : signList) {
            sign.setChooseDay(dayCode);
            sign.setOnTime(time);
        }
        return signList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tvtext);
            holder.signTips = convertView.findViewById(R.id.sign_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Calendar date = getDate(position);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        holder.text.setText(String.valueOf(day));

        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        boolean isToday = year == todayYear && month == todayMonth && day == todayDay;
        if (BluePoint.getInstance().isPoint(year, month, day)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(res.getColor(R.color.title_bg));
            holder.text.setBackgroundDrawable(circle);
            holder.text.setTextColor(res.getColor(R.color.white));
        } else {
            holder.text.setBackgroundDrawable(null);
            if (isToday) {
                holder.text.setTextColor(res.getColor(R.color.title_bg));
            } else if (inMonth) {
                holder.text.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.text.setTextColor(res.getColor(R.color.textcolor_9b9ea3));
            }
        }
        holder.signTips.setVisibility(getSchedule(position) != null ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView text;
        View signTips;
    }
}
