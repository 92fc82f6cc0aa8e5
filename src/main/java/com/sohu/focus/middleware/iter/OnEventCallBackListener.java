package com.sohu.focus.middleware.iter;

/**
 * One callback passing an untyped result object with an int tag that tells the receiver how to
 * read it.
 */
public interface OnEventCallBackListener {
	
	void onEventResult(Object object, int type);

}
