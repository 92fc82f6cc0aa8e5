package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Only the element type of an unused list in ScheduleFragment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 6488255561890694923L;
}
