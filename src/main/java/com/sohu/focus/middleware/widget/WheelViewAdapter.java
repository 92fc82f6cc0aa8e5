package com.sohu.focus.middleware.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel datasource interface
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data set. You can either create a View
	 * manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the layout drawable resource file.
	 * 
	 * @param index
	 *            The starting position that you need for the View to display data
	 * @param convertView
	 *            The old View to reuse, if possible. Note: You should check that this View is non-null and of an
	 *            appropriate type before using. If it is not possible to convert this View to display the correct data,
	 *            this method can create a new View.
	 * @param parent
	 *            The parent that this View will eventually be attached to
	 * @return
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 空白处
	 * 
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observerer that is called when changes happen to the data used by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered.
	 * 
	 * @param observer
	 *            The object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
