/*
 * Holds one district as Jackson maps it from JSON, skipping unknown properties, and is
 * Serializable so it can be passed on together with its list.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One district of AreaData.data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaModel implements Serializable {

    private static final long serialVersionUID = 3017375220482498139L;

    /**
     * Stays 0, and districtName stays null, when the reply leaves the property out.
     */
    private int districtId;
    private String districtName;

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
