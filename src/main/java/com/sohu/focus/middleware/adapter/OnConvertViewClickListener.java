/*
 * On each click, reads an Integer tag from the stored convert view for every given tag key, in
 * order, and passes them with the clicked view to onClickCallBack.
 */
package com.sohu.focus.middleware.adapter;

import android.view.View;

public abstract class OnConvertViewClickListener implements
		View.OnClickListener {
	private View convertViews;
	private int[] positionIds;

	public OnConvertViewClickListener(View convertView, int... positionIds) {
		this.convertViews = convertView;
		this.positionIds = positionIds;
	}

	@Override
	public void onClick(View v) {
		int len = positionIds.length;
		int[] positions = new int[len];
		for (int i = 0; i < len; i++) {
			// Every key needs an Integer tag already set on the view; a missing tag fails unboxing
			// with a NullPointerException.
			positions[i] = (Integer) convertViews.getTag(positionIds[i]);
		}
		onClickCallBack(v, positions);
	}

	public abstract void onClickCallBack(View registedView,
			int... positionIds);
}
