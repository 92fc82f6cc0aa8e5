/*
 * Holds one bee record, pairing the bee's id and name with where and when it was recorded, as
 * Jackson maps it from JSON and skips unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One bee record of ReCordMode.historyInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryInfos implements Serializable {

    private static final long serialVersionUID = -9022796373018519420L;

    /**
     * A long, so ids larger than the int range still fit; stays 0 when the reply omits it.
     */
    private long beeId;
    private String beeName;
    private String address;
    /**
     * Read as a JSON number, unlike the text times of ScheduleListMode and ProgressModel.
     */
    private long time;

    public long getBeeId() {
        return beeId;
    }

    public void setBeeId(long beeId) {
        this.beeId = beeId;
    }

    public String getBeeName() {
        return beeName;
    }

    public void setBeeName(String beeName) {
        this.beeName = beeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
