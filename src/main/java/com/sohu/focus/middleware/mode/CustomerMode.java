package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One customer row of CustomerListMode.clist.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerMode implements Serializable {

    private static final long serialVersionUID = 3283504794315334565L;

    private int cid;
    private String name;
    private String phone;
    private String source;
    private int status;
    private String time;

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
     * Kept as text. The customer list formats it as a date, the schedule list
     * parses it as milliseconds or, for type 4, as a time slot id 1 to 4.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
