/*
 * Holds one page of customers as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of customers (CustomerDataMode.data). hasNext false switches auto-loading off.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerListMode implements Serializable {

    private static final long serialVersionUID = -8907186339906318643L;

    /**
     * Null when the reply has no clist property.
     */
    private ArrayList<CustomerMode> clist;
    /**
     * Defaults to false when the reply omits it, so such a reply also ends auto-loading.
     */
    private boolean hasNext;
    private int total;

    public ArrayList<CustomerMode> getClist() {
        return clist;
    }

    public void setClist(ArrayList<CustomerMode> clist) {
        this.clist = clist;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
