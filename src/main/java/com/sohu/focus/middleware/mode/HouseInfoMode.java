/*
 * Holds one page of houses as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of houses (HouseInfoReq.data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseInfoMode implements Serializable {

    private static final long serialVersionUID = -6921692654056874783L;

    /**
     * Null when the reply has no houseInfo property.
     */
    private ArrayList<HouseInfoList> houseInfo;
    /**
     * The page count and hasNext are separate properties; both stay at their defaults, 0 and
     * false, when the reply leaves them out.
     */
    private int totalPage;
    private boolean hasNext;

    public ArrayList<HouseInfoList> getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(ArrayList<HouseInfoList> houseInfo) {
        this.houseInfo = houseInfo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
