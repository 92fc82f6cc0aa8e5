/*
 * Response model whose data field carries a CustomerListMode; Jackson skips JSON properties that
 * have no matching field instead of failing.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDataMode extends BaseModel {

	private static final long serialVersionUID = 6000502604171688124L;

	private CustomerListMode data;

	public CustomerListMode getData() {
		return data;
	}

	public void setData(CustomerListMode data) {
		this.data = data;
	}
	
	

}
