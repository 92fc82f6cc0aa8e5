/*
 * Feeds district names from the caller's AreaModel list to a wheel, and returns an empty string
 * for any index outside the list.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;

import com.sohu.focus.middleware.mode.AreaModel;

import java.util.ArrayList;

/**
 * AreaWheel的适配器
 */
public class AreaWheelAdapter extends AbstractWheelTextAdapter{
	
	private ArrayList<AreaModel> items;

	
	public AreaWheelAdapter(Context context,ArrayList<AreaModel> items){
		super(context);
		// Stores the caller's list itself, so items added to it later appear once the wheel
		// redraws.
		this.items = items;
	}
	@Override
	public CharSequence getItemText(int index) {
		String districtName;
		if (index >= 0 && index < items.size()) {
			AreaModel item = items.get(index);
			districtName = item.getDistrictName();
		} else {
			districtName = "";
		}
		return districtName;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

}
