/*
 * Calendar helpers for laying out a month grid: leap-year tests, month lengths, the weekday of a
 * month's first day, and Chinese weekday names. Months are passed 1-based and converted for
 * java.util.Calendar. Weekdays run from 0 for Sunday to 6 for Saturday. Calls overwrite the shared
 * daysOfMonth and dayOfWeek fields.
 */
package com.sohu.focus.middleware.widget.calendar;

import java.util.Calendar;
import java.util.Date;

public class SpecialCalendar {

	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几

	/**
	 * 2000 passes the first test, 2024 the second, and 1900 fails both.
	 */
	public boolean isLeapYear(int year) {
		// 是否为闰年
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A month outside 1–12 matches no case, so the value left by the previous call is returned (0
	 * on a new instance).
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		// 某月的总天数
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}

		}
		return daysOfMonth;
	}

	public int getWeekdayOfMonth(int year, int month) {
		// 某月第一天为星期几
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, so month 3 becomes 2 (March).
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 gives 0 for Sunday.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}

	public String getCHWeekName() {
		// 返回当前星期字符串
		Calendar cal = Calendar.getInstance();

		cal.setTime(new Date());
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		String str = "";
		switch (dayOfWeek) {
		case 0:
			str = "星期日";
			break;
		case 1:
			str = "星期一";
			break;
		case 2:
			str = "星期二";
			break;
		case 3:
			str = "星期三";
			break;
		case 4:
			str = "星期四";
			break;
		case 5:
			str = "星期五";
			break;
		case 6:
			str = "星期六";
			break;
		case 7:
			str = "星期日";
			break;
		}
		return str;
	}

	public String getCHWeekName(int year, int month, int day) {
		// 返回具体某一天是星期几字符串
		Calendar time = Calendar.getInstance();
		time.set(year, month - 1, day);
		int days = time.get(Calendar.DAY_OF_WEEK);
		String str = "";
		switch (days - 1) {
		case 0:
			str = "星期日";
			break;
		case 1:
			str = "星期一";
			break;
		case 2:
			str = "星期二";
			break;
		case 3:
			str = "星期三";
			break;
		case 4:
			str = "星期四";
			break;
		case 5:
			str = "星期五";
			break;
		case 6:
			str = "星期六";
			break;
		}
		return str;
	}

	/**
	 * 转变成12个月
	 * 
	 * @param month
	 * @return
	 */
	public int getMonthOfYear(int month) {
		// Wraps an overflowing month count: 13 gives 1, 24 gives 12, and 12 stays 12.
		return month % 12 == 0 ? 12 : month % 12;
	}

	/**
	 * 某月第一天是否为星期六
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public boolean isFirstDayOfSixDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// A result of 6 means the month starts on a Saturday.
		return dayOfWeek == 6;
	}
}
