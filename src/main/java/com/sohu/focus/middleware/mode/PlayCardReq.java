/*
 * Response wrapper whose data holds a PlayCardMode, with unknown JSON properties ignored during
 * binding.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayCardReq extends BaseResponse {

	private static final long serialVersionUID = 600050264171688142L;

	private PlayCardMode data;

	public PlayCardMode getData() {
		return data;
	}

	public void setData(PlayCardMode data) {
		this.data = data;
	}
	
}
