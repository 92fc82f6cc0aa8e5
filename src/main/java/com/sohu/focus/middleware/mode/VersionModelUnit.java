/*
 * Response wrapper for a VersionModel under data, with Jackson ignoring properties it has no field
 * for.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionModelUnit extends BaseResponse {

	private static final long serialVersionUID = 2837502573951878001L;

	private VersionModel data;

	public VersionModel getData() {
		return data;
	}

	public void setData(VersionModel data) {
		this.data = data;
	}
}
