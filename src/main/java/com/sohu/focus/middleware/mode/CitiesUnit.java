/*
 * Response wrapper holding a list of cities that it sorts in place by the first character of each
 * city's initial and then splits into runs that share an initial. getGroupCity always sorts first,
 * so its loop only has to compare neighbours.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CitiesUnit extends BaseResponse {

	private static final long serialVersionUID = -5588166265438250676L;
	
	/**
	 * Starts empty, so sorting or grouping before setData gives no groups instead of failing.
	 */
	private ArrayList<CityUser> data  = new ArrayList<CityUser>();

	public ArrayList<CityUser> getData() {
		return data;
	}

	public void setData(ArrayList<CityUser> data) {
		this.data = data;
	}
	
	
	
	
	/**
	 * qsort sets this on every call, even for an empty range, and nothing in this class clears it.
	 */
	public boolean isSorted = false;
	public void sortCity() {
		qsort(data, 0, data.size() - 1);
	}

	/**
	 * Quicksort with the leftmost element as pivot: slots are filled alternately from the right
	 * and left ends until i meets j, and then the pivot goes at i. Each city needs a non-empty
	 * initial, or charAt(0) throws.
	 */
	void qsort(ArrayList<CityUser> list, int left, int right) {
		if (left < right) {
			int i = left, j = right;
			CityUser pivot = list.get(left);
			while (i < j) {
				while (i < j && list.get(j).getInitial().charAt(0) >= pivot.getInitial().charAt(0))
					j--;
				if (i < j) {
					list.set(i++, list.get(j));
				}
				while (i < j && list.get(i).getInitial().charAt(0) < pivot.getInitial().charAt(0))
					i++;
				if (i < j) {
					list.set(j--, list.get(i));
				}
			}
			list.set(i, pivot);
			qsort(list, left, i - 1);
			qsort(list, i + 1, right);
		}
		isSorted = true;
	}
	
	public ArrayList<ArrayList<CityUser>> getGroupCity() {
		sortCity();
		ArrayList<ArrayList<CityUser>> tempList = new ArrayList<>();
		for (int i = 0; i < data.size(); ++i) {
			// Example: sorted initials A, A, B give [[A, A], [B]]; an empty list gives an empty
			// result.
			if(i == 0){
				tempList.add(new ArrayList<CityUser>());
				tempList.get(i).add(data.get(i));
				continue;
			}else if(!data.get(i).getInitial().equals(data.get(i-1).getInitial())){
				tempList.add(new ArrayList<CityUser>());
			}
			tempList.get(tempList.size()-1).add(data.get(i));
		}
		return tempList;
	}

}
