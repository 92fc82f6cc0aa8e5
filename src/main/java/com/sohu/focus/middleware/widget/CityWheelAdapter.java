/*
 * Feeds city names from the caller's CityModel list to a wheel, and returns an empty string for
 * indexes outside the list. AreaView keeps the same list, so notifying after adding cities is
 * enough to refresh.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;

import com.sohu.focus.middleware.mode.CityModel;

import java.util.ArrayList;

/**
 * CityWheel的适配器
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {

    private ArrayList<CityModel> items;

    public CityWheelAdapter(Context context, ArrayList<CityModel> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        String cityName;
        if (index >= 0 && index < items.size()) {
            CityModel item = items.get(index);
            cityName = item.getCityName();
        } else {
            cityName = "";
        }
        return cityName;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

}
