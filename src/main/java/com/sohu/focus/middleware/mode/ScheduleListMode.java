/*
 * Holds one day of the schedule and its sign entries as Jackson maps it from JSON, skipping
 * unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of the schedule (ScheduleMode.scheduleList).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleListMode implements Serializable {

    private static final long serialVersionUID = -2391255910322615627L;

    /**
     * Text rather than a long, so a caller must parse it before any date use, and null or ""
     * cannot be parsed.
     */
    private String time;
    /**
     * Null when the reply has no signList property.
     */
    private ArrayList<SignListMode> signList;

    /**
     * The day as millisecond text.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<SignListMode> getSignList() {
        return signList;
    }

    public void setSignList(ArrayList<SignListMode> signList) {
        this.signList = signList;
    }
}
