package com.sohu.focus.middleware.widget;

import java.util.Calendar;

/**
 * The day chosen on the schedule calendar (the blue point), shared by the calendar pages so that
 * only one day is marked. It starts as today. Year, month (1-12) and day are kept as text.
 */
public class BluePoint {

    private static BluePoint instance;

    private String year;
    private String month;
    private String day;

    private BluePoint() {
        Calendar today = Calendar.getInstance();
        reSetData(String.valueOf(today.get(Calendar.YEAR)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
    }

    public static synchronized BluePoint getInstance() {
        if (instance == null) {
            instance = new BluePoint();
        }
        return instance;
    }

    /**
     * Makes year-month-day the chosen day.
     */
    public void reSetData(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Whether year-month-day (month 1-12) is the chosen day.
     */
    public boolean isPoint(int year, int month, int day) {
        return String.valueOf(year).equals(this.year) && String.valueOf(month).equals(this.month)
                && String.valueOf(day).equals(this.day);
    }
}
