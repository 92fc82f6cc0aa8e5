/*
 * Response model whose data holds a JobListMode; Jackson drops any JSON properties that have no
 * matching field while binding.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobDataMode extends BaseModel {

	private static final long serialVersionUID = -8957073296144096657L;
	private JobListMode data;
	
	public JobListMode getData() {
		return data;
	}
	public void setData(JobListMode data) {
		this.data = data;
	}
	
	
	

}
