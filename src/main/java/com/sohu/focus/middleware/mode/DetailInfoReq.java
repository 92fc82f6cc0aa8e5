/*
 * Wraps a DetailInfoData payload under data on a BaseResponse, tolerating unknown JSON properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailInfoReq extends BaseResponse {
	
	private DetailInfoData data;

	public DetailInfoData getData() {
		return data;
	}

	public void setData(DetailInfoData data) {
		this.data = data;
	}
	
	

}
