/*
 * Holds the outcome of a punch as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Result of a punch (PlayCardSuccessReq.data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayCardSuccessMode implements Serializable {

    private static final long serialVersionUID = 3052300788000325047L;

    /**
     * Stays 0 when the reply leaves it out, and houseName stays null.
     */
    private long time;
    private String houseName;

    /**
     * Milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }
}
