package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Reply of the district list: a list of AreaModel under data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaData extends BaseModel {

    private static final long serialVersionUID = 9077926645179537627L;

    private ArrayList<AreaModel> data;

    public ArrayList<AreaModel> getData() {
        return data;
    }

    public void setData(ArrayList<AreaModel> data) {
        this.data = data;
    }
}
