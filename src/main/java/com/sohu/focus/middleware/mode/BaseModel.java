package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of the customer/job replies, the same as BaseResponse: errorCode 0 means success,
 * errorMessage is shown otherwise. Also parsed on its own for replies that carry nothing else.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel extends BaseResponse {

    private static final long serialVersionUID = 6733131366023003391L;
}
