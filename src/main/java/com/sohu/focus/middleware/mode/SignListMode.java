package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One source of a schedule day (ScheduleListMode.signList).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignListMode implements Serializable {

    private static final long serialVersionUID = 631200871636111610L;

    private int source;
    private int total;
    private int chooseDay;
    private long onTime;

    /**
     * 1 middle, 2 other, 3 broker.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Customers of this source not signed in yet.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Set in the app, not sent: the calendar's day code of the entry.
     */
    public int getChooseDay() {
        return chooseDay;
    }

    public void setChooseDay(int chooseDay) {
        this.chooseDay = chooseDay;
    }

    /**
     * Set in the app, not sent: the day in milliseconds.
     */
    public long getOnTime() {
        return onTime;
    }

    public void setOnTime(long onTime) {
        this.onTime = onTime;
    }
}
