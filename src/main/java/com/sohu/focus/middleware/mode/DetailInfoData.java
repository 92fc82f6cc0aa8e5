/*
 * Holds one page of a bee's record details as Jackson maps it from JSON, skipping unknown
 * properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a bee's record details (DetailInfoReq.data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailInfoData implements Serializable {

    private static final long serialVersionUID = 774678826663027296L;

    /**
     * Stays 0 when the reply leaves it out.
     */
    private int totalPage;
    /**
     * Null, not empty, when the reply has no historyInfo property.
     */
    private ArrayList<DetailInfos> historyInfo;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<DetailInfos> getHistoryInfo() {
        return historyInfo;
    }

    public void setHistoryInfo(ArrayList<DetailInfos> historyInfo) {
        this.historyInfo = historyInfo;
    }
}
