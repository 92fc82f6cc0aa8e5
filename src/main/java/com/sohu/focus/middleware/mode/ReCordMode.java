/*
 * Holds one page of bee records as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of bee records (ReCordModeReq.data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReCordMode implements Serializable {

    private static final long serialVersionUID = 4003377155545844410L;

    /**
     * Stays 0 when the reply leaves it out.
     */
    private int totalPage;
    /**
     * Null, not empty, when the reply has no historyInfo property.
     */
    private ArrayList<HistoryInfos> historyInfo;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<HistoryInfos> getHistoryInfo() {
        return historyInfo;
    }

    public void setHistoryInfo(ArrayList<HistoryInfos> historyInfo) {
        this.historyInfo = historyInfo;
    }
}
