package com.sohu.focus.middleware.iter;

import android.view.View;

/**
 * Contract for a view that shows empty, failed and refresh states, with a nested callback for
 * requesting a reload.
 */
public interface ILoadingViewState {
	void onLoadEmpty(int bg,int title,int content);
	void onFailed(onReloadListener listener);
	View getFailedViewSingle();
	View getRefreshViewSingle();
	public interface onReloadListener {
		 void onReload();
         
    }
}
