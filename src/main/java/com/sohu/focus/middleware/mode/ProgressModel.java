/*
 * Holds one step of the sign-in progress timeline as Jackson maps it from JSON, skipping unknown
 * properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One step of the sign-in progress timeline (ProgressDataModel.data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressModel implements Serializable {

    private static final long serialVersionUID = 1876632572181650306L;

    private String title;
    /**
     * Test this for "" before parsing it, because Long.valueOf("") throws NumberFormatException.
     * The "" value marks a step that has not happened yet.
     */
    private String time;
    /**
     * Null when the reply omits it.
     */
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Millisecond text; "" when the step has not happened yet.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
