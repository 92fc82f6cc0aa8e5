/*
 * Holds one job row as Jackson maps it from JSON, skipping unknown properties. It has the same
 * properties as CustomerMode, except that time is a long number here rather than text.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One job row of JobListMode.clist.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobMode implements Serializable {

    private static final long serialVersionUID = -8302193421795284035L;

    private int cid;
    private String name;
    private String phone;
    /**
     * Must hold digits only before a caller parses it, since Integer.valueOf throws
     * NumberFormatException on null, "" or other text.
     */
    private String source;
    private int status;
    /**
     * Stays 0 when the reply omits it.
     */
    private long time;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Numeric text: 1, 2 or 3. Callers parse it with Integer.valueOf.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Milliseconds since the epoch; the adapters format it directly.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
