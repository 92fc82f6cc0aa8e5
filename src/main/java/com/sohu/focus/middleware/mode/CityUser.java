package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A city of the default list: id (a numeric string), initial letter (sort and group key) and
 * name (matched against the located city name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityUser implements Serializable {

    private static final long serialVersionUID = 5305432718215539712L;

    private String cityId;
    private String initial;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
