package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Reply of the city list: a list of CityModel under data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityData extends BaseModel {

    private static final long serialVersionUID = -1566622676683807415L;

    private ArrayList<CityModel> data;

    public ArrayList<CityModel> getData() {
        return data;
    }

    public void setData(ArrayList<CityModel> data) {
        this.data = data;
    }
}
