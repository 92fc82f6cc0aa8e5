/*
 * Holds one page of jobs as Jackson maps it from JSON, skipping unknown properties; unlike
 * CustomerListMode it has no total.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of jobs (JobDataMode.data). hasNext false switches auto-loading off.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobListMode implements Serializable {

    private static final long serialVersionUID = 1739443552384596695L;

    /**
     * Null when the reply has no clist property.
     */
    private ArrayList<JobMode> clist;
    /**
     * Defaults to false when the reply omits it, so such a reply also ends auto-loading.
     */
    private boolean hasNext;

    public ArrayList<JobMode> getClist() {
        return clist;
    }

    public void setClist(ArrayList<JobMode> clist) {
        this.clist = clist;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
