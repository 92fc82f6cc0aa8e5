/*
 * Payload of the schedule response: a list of ScheduleListMode entries plus a today value kept as
 * a plain string. It implements Serializable directly and declares no serialVersionUID, so one is
 * computed from the class's shape.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleMode implements Serializable {

	private ArrayList<ScheduleListMode> scheduleList;
	private String today;
	public ArrayList<ScheduleListMode> getScheduleList() {
		return scheduleList;
	}
	public void setScheduleList(ArrayList<ScheduleListMode> scheduleList) {
		this.scheduleList = scheduleList;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	
	

}
