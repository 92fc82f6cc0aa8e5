/*
 * Wraps a HouseInfoMode payload under data on a BaseResponse, tolerating unknown JSON properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseInfoReq extends BaseResponse {
	
	private HouseInfoMode data;

	public HouseInfoMode getData() {
		return data;
	}

	public void setData(HouseInfoMode data) {
		this.data = data;
	}

	
	

}
