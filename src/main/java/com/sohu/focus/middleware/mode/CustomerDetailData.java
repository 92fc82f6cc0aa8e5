/*
 * Response model wrapping a CustomeDetailMode in data; Jackson ignores unknown JSON properties
 * when it reads one.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailData extends BaseModel {

	private static final long serialVersionUID = 366785729590880059L;

	private CustomeDetailMode data;

	public CustomeDetailMode getData() {
		return data;
	}

	public void setData(CustomeDetailMode data) {
		this.data = data;
	}

}
