/*
 * Response model whose data is a list of ProgressModel entries; unlike the list in CitiesUnit, it
 * stays null rather than empty until it is set.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressDataModel extends BaseModel {
	
	
	private static final long serialVersionUID = 8758404105149034131L;
	private ArrayList<ProgressModel> data;

	public ArrayList<ProgressModel> getData() {
		return data;
	}

	public void setData(ArrayList<ProgressModel> data) {
		this.data = data;
	}
	

}
