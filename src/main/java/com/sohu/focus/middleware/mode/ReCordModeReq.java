/*
 * Wraps a ReCordMode payload in data on a BaseResponse; JSON properties with no matching property
 * are ignored.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


@JsonIgnoreProperties(ignoreUnknown = true)
public class ReCordModeReq extends BaseResponse {

	private static final long serialVersionUID = 600050260417168812L;
	
	
	private ReCordMode data;

	public ReCordMode getData() {
		return data;
	}

	public void setData(ReCordMode data) {
		this.data = data;
	}
	
	

}
