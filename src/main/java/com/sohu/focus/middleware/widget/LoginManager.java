/*
 * Holds a context and uses it to start the login screen, reset stored login preferences and post
 * refresh events through the application object. logintAfterLogout chains these: it clears the
 * house binding, token, type and house name, posts the state-refresh event, then opens the login
 * screen. isBee reads the stored type id.
 */
package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.ui.personcenter.LoginActivity;
import com.sohu.focus.middleware.utils.PreferenceManager;

public class LoginManager {
	
	private static LoginManager mLoginManager = null;
	
	private Context mContext;
	
	public void saveInfoLogin(){
		if(mContext == null){
			
		}
	}
	
	private LoginManager(Context context){
		mContext = context;
	}
	
	public static LoginManager getInstance(Context context){
		synchronized (LoginManager.class) {
			if(mLoginManager == null){
				return  new LoginManager(context);
			}
		}
		return mLoginManager;
	}
	
	public void login(int flag){
		Bundle bundle = new Bundle();
		// LoginActivity receives the flag inside a Bundle under the extra key "intentData", keyed
		// by Constants.INTENT_KET, so both keys must match what that screen reads.
		bundle.putInt(Constants.INTENT_KET, flag);
		Intent mIntent = new Intent(mContext,LoginActivity.class);
		mIntent.putExtra("intentData", bundle);
		mContext.startActivity(mIntent);
	}
	
	public void logout(){
		if(mContext != null){
			// Only the bound house id is reset to 0; the token and the other stored values stay as
			// they were.
			PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_BUNDLE_HOUSEID, 0l);
		}
		
	}
	
	public void logintAfterLogout(){
		if(mContext != null){
			PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_BUNDLE_HOUSEID, 0l);
			PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_KEY_ACCESS_TOKEN, "");
			PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID);
			PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_BUNDLE_HOUSENAME, "");
			PreferenceManager.getInstance(mContext).saveData(Constants.PREFERENCE_IS_BUNDLE, false);
			reFlashState();
			login(Constants.LOGIN_STATE_CODE);
		}
	}
	
	/**
	 * 是否是土蜂
	 * @return
	 */
	public boolean isBee(){
		// With no stored type id the default is BEE_TYPEID, so an unset preference counts as true.
		int typeID =PreferenceManager.getInstance(mContext).getIntData(Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID);
		return typeID == Constants.BEE_TYPEID;
	}
	
	
	public void reFlashTab(){
		MyApplication.getInstance().onEventSuccess(null, Constants.EVENT_REFRESH_4);
	}
	
	public void reFlashState(){
		MyApplication.getInstance().onEventSuccess(null, Constants.EVENT_REFRESH_STATE_6);
	}
	

}
