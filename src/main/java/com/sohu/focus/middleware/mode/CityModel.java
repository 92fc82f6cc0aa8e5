/*
 * Holds one city as Jackson maps it from JSON, skipping unknown properties, and is Serializable so
 * it can be passed on together with its list.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One city of CityData.data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityModel implements Serializable {

    private static final long serialVersionUID = -3692030070762553288L;

    /**
     * Stays 0, and cityName stays null, when the reply leaves the property out.
     */
    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
