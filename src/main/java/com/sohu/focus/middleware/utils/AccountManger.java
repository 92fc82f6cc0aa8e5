/*
 * Keeps one shared account helper that reads and writes the access token and its expiry time
 * through PreferenceManager under the keys "access_token" and "expire_in". The expiry is compared
 * against the device clock in seconds since the epoch, so callers are expected to store it as an
 * absolute time and not as a duration.
 */
package com.sohu.focus.middleware.utils;

import android.content.Context;

public class AccountManger {

	/**
	 * Five days in seconds: 5 * 24 * 60 * 60 = 432000.
	 */
	public final static long WILL_EXPIRE_TIME = 5 * 24 * 60 * 60;

	private Context mContext;
	private static AccountManger mAccountManger;

	private AccountManger(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance on the first call only; every later call returns that instance and
	 * ignores its context argument.
	 */
	public static AccountManger getInstance(Context context) {
		if (null == mAccountManger) {
			mAccountManger = new AccountManger(context);
		}
		return mAccountManger;
	}

	/**
	 * Stores an empty string rather than deleting the key, so getAccessToken then returns "".
	 */
	public void removeToken() {
		setAccessToken("");
	}

	/**
	 * Both branches read the same key with the same default, so the result is the stored token or
	 * "" when none is saved.
	 */
	public String getAccessToken() {
		return PreferenceManager.getInstance(mContext).containsValue(
				"access_token") ? PreferenceManager
				.getInstance(mContext).getStringData(
						"access_token", "")
				: PreferenceManager.getInstance(mContext).getStringData(
						"access_token", "");
	}

	/**
	 * Returns 0 when no expiry has been saved, which makes isExpire report true.
	 */
	public long getExpireTime() {
		return PreferenceManager.getInstance(mContext).containsValue(
				"expire_in") ? PreferenceManager
				.getInstance(mContext).getLongData(
						"expire_in", 0)
				: PreferenceManager.getInstance(mContext).getLongData(
						"expire_in", 0);
	}

	public void setAccessToken(String token) {
		PreferenceManager.getInstance(mContext).saveData(
				"access_token", token);
	}

	public void setExpireTime(long expireIn) {
		PreferenceManager.getInstance(mContext).saveData(
				"expire_in", expireIn);
	}

	/**
	 * Divides millis by 1000 to match the seconds unit of the stored value; with expire_in 1000
	 * and a clock of 1001 s it returns true.
	 */
	public boolean isExpire() {
		long currentTime = System.currentTimeMillis() / 1000;
		long expireTime = getExpireTime();
		return currentTime > expireTime;
	}

	public boolean isTokenWillExpire() {
		// True from 432000 s before the stored expiry onward, including after expiry itself; with
		// expire_in 1000000 this starts once the clock passes 568000 s.
		return System.currentTimeMillis() / 1000 > (getExpireTime() - WILL_EXPIRE_TIME);
	}

	public interface AccountActionListener {

		public void onCompleted();

		public void onFailed(int errorCode, String errorMsg);
	}
}
