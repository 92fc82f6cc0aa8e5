/*
 * Carries under data the PlayCardSuccessMode that IPlayCardListener hands to playCardSuccess.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayCardSuccessReq extends BaseResponse {

	private PlayCardSuccessMode data;

	public PlayCardSuccessMode getData() {
		return data;
	}

	public void setData(PlayCardSuccessMode data) {
		this.data = data;
	}


    
}
