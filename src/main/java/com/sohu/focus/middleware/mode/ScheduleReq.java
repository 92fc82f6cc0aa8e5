/*
 * Response wrapper that places a ScheduleMode, with its list and today value, under data; unknown
 * properties are skipped.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleReq  extends BaseResponse{
	
	private static final long serialVersionUID = 6000502604171688112L;
	private ScheduleMode data;
	public ScheduleMode getData() {
		return data;
	}
	public void setData(ScheduleMode data) {
		this.data = data;
	}
	

}
