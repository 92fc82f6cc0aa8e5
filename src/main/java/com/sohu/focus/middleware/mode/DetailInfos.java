/*
 * Holds one place and moment of a bee's record detail as Jackson maps it from JSON, skipping
 * unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of DetailInfoData.historyInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailInfos implements Serializable {

    private static final long serialVersionUID = -4843450691681147260L;

    private String address;
    /**
     * Read as a JSON number into a long; it stays 0 when the reply omits it.
     */
    private long time;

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
