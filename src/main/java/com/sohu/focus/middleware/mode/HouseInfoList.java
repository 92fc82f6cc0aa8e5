/*
 * Holds one house's id and name as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One house of HouseInfoMode.houseInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseInfoList implements Serializable {

    private static final long serialVersionUID = -3196725921109904760L;

    /**
     * A long, like PlayCardMode.houseId; stays 0 when the reply omits it.
     */
    private long houseId;
    private String houseName;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }
}
