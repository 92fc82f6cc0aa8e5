/*
 * Turns each wheel item into a single-line, centred, 18sp grey TextView filled with the subclass's
 * text. It reuses a passed-in TextView when it can. It also keeps the data-set observers that a
 * wheel registers, so notifyDataChangedEvent can make them redraw. Subclasses supply getItemsCount
 * and getItemText, and getItem asks both on every call.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are one line of text each. Subclasses give the count and the text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;

    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null; WheelView.onDraw skips a null item without using up a
        // reuse slot.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view;
        // A convert view that is a TextView is reused as it is, with whatever styling it already
        // has; only a newly created view gets the layout, gravity, size, colour and single-line
        // settings below.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTextColor(Color.parseColor("#333333"));
            view.setMaxLines(1);
        }
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration; until then unregister and notify do
        // nothing.
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * Tells the registered observers (the wheel showing this adapter) that the items changed.
     */
    public void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            // Observers are called in the order they registered; a WheelView's observer only
            // invalidates the wheel.
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
