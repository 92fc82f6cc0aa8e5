/*
 * Supplies an Android SharedPreferences instance and an editor for writing to it.
 */
package com.sohu.focus.middleware.iter;

import android.content.SharedPreferences;

public interface ISharedPreferencesFactory {
	
	SharedPreferences getSharedPreferences();
	
	SharedPreferences.Editor getEditor();

}
