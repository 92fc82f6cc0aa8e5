package com.sohu.focus.middleware.widget;

/**
 * Types used here: 2 for arrival time, 3 for city and district.
 */
public interface IDialogCallBack {
	/**
	 * 数据返回回调
	 * @param type 结果类型
	 * @param value
	 * @param id
	 * @param id2
	 */
	public void resultCallback(int type, String value,int id, int id2);
}
