/*
 * Builds the parameter payloads for the server API. Every builder except `checkVersion` runs its
 * map through `getPublicParam`, which adds the shared fields: the stored access token when there
 * is one, the role type id, app id, device token and version. Each builder then adds its own
 * fields and hands the map to `BaseParamUtils.parase`, together with a fixed endpoint address when
 * it targets one. When two puts use the same key the later one wins, so where a builder calls
 * `getPublicParam` decides which value is sent.
 */
package com.sohu.focus.middleware.http;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.focus.middleware.Constants;
import com.sohu.focus.middleware.R;
import com.sohu.focus.middleware.utils.BaseParamUtils;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class ParamManage {
	/**
	 * Fills the caller's map and returns that same map, so both call styles here (before or after
	 * the builder's own puts) work on one object.
	 */
	private static Map<String, String> getPublicParam(Map<String, String> map, Context context) {
		String access_toaken =PreferenceManager.getInstance(context).getStringData(Constants.PREFERENCE_KEY_ACCESS_TOKEN, "");
		// An empty or missing token leaves `access_token` out entirely rather than sending an
		// empty value.
		if (!TextUtils.isEmpty(access_toaken)) {
			map.put("access_token", PreferenceManager.getInstance(context).getStringData(Constants.PREFERENCE_KEY_ACCESS_TOKEN, ""));
		}
		// A stored role type id is sent if present; otherwise `BEE_TYPEID` is sent.
		map.put("typeId", String.valueOf(PreferenceManager.getInstance(context).getIntData(Constants.PREFERENCE_TYPEID, Constants.BEE_TYPEID)));
		map.put("app_id", context.getResources().getString(R.string.app_id));
		map.put("device_token", CommonUtil.getDeviceToken(context));
		map.put("version", context.getResources().getString(R.string.version_code));
		return map;
	}
	
	public static String postRefreshToken(Context mContext,String uid,String pushToken){
		Map<String, String> map = new HashMap<String, String>();
		// The shared fields are added first, so the `version` put below replaces the shared one.
		// `appId` and `deviceToken` are separate keys alongside `app_id` and `device_token`.
		map = getPublicParam(map, mContext);
		map.put("appId", BaseParamUtils.getAppId(mContext));// 接口方ID
		// A value equal to `Constants.IGOREMARK` keeps that field out of the request.
		if (!Constants.IGOREMARK.equals(uid))
			map.put("uid", uid);
		if (!Constants.IGOREMARK.equals(pushToken))
			map.put("pushToken", pushToken);
		map.put("deviceToken", BaseParamUtils.getDeviceToken(mContext));
		map.put("version", BaseParamUtils.getVersion(mContext));
		map.put("secretKey", BaseParamUtils.getSecretKey());
		return BaseParamUtils.parase(map);
	}
	public static String getPublicUrl(Context mContext,String url){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		// Adds the shared fields to a caller-supplied endpoint address instead of a fixed one.
		return BaseParamUtils.parase(url, map);
	}
	public static String postPublicUrl(Context mContext){
		Map<String, String> map = new HashMap<String, String>();
		// The builders that pass only a map receive whatever `BaseParamUtils.parase(map)`
		// produces, with no endpoint address.
		return BaseParamUtils.parase(getPublicParam(map, mContext));
	}
	public static String postValidCode(Context mContext,String phone){
		Map<String, String> map = new HashMap<String, String>();
		// `phone` is put before the shared fields. No shared key is named `phone`, so it survives.
		map.put("phone", phone);
		return BaseParamUtils.parase(getPublicParam(map, mContext));
	}
	public static String postHouseBind(Context mContext,long houseId){
		Map<String, String> map = new HashMap<String, String>();
		map.put("houseId", String.valueOf(houseId));
		return BaseParamUtils.parase(getPublicParam(map, mContext));
	}
	public static String postEditName(Context mContext,String name){
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		return BaseParamUtils.parase(getPublicParam(map, mContext));
	}
	public static String postCookie(Context mContext,String phone,String code){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("phone", phone);
		map.put("code", code);
		return BaseParamUtils.parase(map);
	}
	public static String postLoginByCookis(Context mContext,String phone){
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		return BaseParamUtils.parase(getPublicParam(map, mContext));
	}
	
	public static String postPlayCard(Context mContext,long houseId,String address){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("houseId", String.valueOf(houseId));
		map.put("address", address);
		return BaseParamUtils.parase(map);
	}
	public static String getCardHistory(Context mContext,int pageNo,int pageSize){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("pageNo",String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		// `pageNo` and `pageSize` are sent as given; no range check happens here.
		return BaseParamUtils.parase("http://api.example/prototype/cardHistory", map);
	}
	public static String getcardBeeHistory(Context mContext,long houseId,int pageNo,int pageSize){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("pageNo",String.valueOf(pageNo));
		map.put("houseId",String.valueOf(houseId));
		map.put("pageSize", String.valueOf(pageSize));
		return BaseParamUtils.parase("http://api.example/prototype/cardBeeHistory", map);
	}
	public static String getcardBeeDetail(Context mContext,long beeId,long houseId,int pageNo,int pageSize){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("pageNo",String.valueOf(pageNo));
		map.put("beeId", String.valueOf(beeId));
		map.put("houseId",String.valueOf(houseId));
		map.put("pageSize", String.valueOf(pageSize));
		return BaseParamUtils.parase("http://api.example/prototype/cardBeeDetail", map);
	}
	public static String getHouseList(Context mContext,int pageNo,int pageSize){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		return BaseParamUtils.parase("http://api.example/prototype/houseList", map);
	}
	public static String getHouseSearch(Context mContext,int pageNo,int pageSize,String key,int type){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("pageNo", String.valueOf(pageNo));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("key", key);
		map.put("type", String.valueOf(type));
		return BaseParamUtils.parase("http://api.example/prototype/houseSearch", map);
	}
	public static String getSchedule(Context mContext,int month, int year){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, mContext);
		map.put("month", String.valueOf(month));
		map.put("year", String.valueOf(year));
		return BaseParamUtils.parase("http://api.example/prototype/schedule", map);
	}
	public static String getJobList(Context context,int source, int status,int pageno,int pagesize,String key){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, context);
		map.put("source", String.valueOf(source));
		map.put("status", String.valueOf(status));
		map.put("pageNo", String.valueOf(pageno));
		map.put("pageSize", String.valueOf(pagesize));
		map.put("key", key);
		return BaseParamUtils.parase("http://api.example/prototype/workList", map);
	}
	
	public static String getCustomerList(Context context,int timetype, int status,int pageno,int pagesize,String key){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, context);
		// A value of -1 for `timetype` or `status` means no filter: that key is left out of the
		// request.
		if(timetype!=-1)
		map.put("timeType", String.valueOf(timetype));
		if(status!=-1)
		map.put("status", String.valueOf(status));
		map.put("pageNo", String.valueOf(pageno));
		map.put("pageSize", String.valueOf(pagesize));
		map.put("key", key);
		return BaseParamUtils.parase("http://api.example/prototype/customerList", map);
	}
	
	/**
	 * 检查版本更新
	 */
	public static String checkVersion(Context context){
		Map<String, String> map = new HashMap<String, String>();
		// Builds its own map without `getPublicParam`, so no token, type id or device token is
		// sent. The app id and version use the keys `app_id` and `app_version`.
		map.put("app_id", context.getResources().getString(R.string.app_id));  
		map.put("appType", context.getResources().getString(R.string.app_type));  
		map.put("app_version",
				context.getResources().getString(R.string.version_code)); 
		return BaseParamUtils.parase("http://api.example/commons/versions/check", map);
	}
	
	public static String getCustomerDetail(Context context,int cid){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, context);
		map.put("cid", String.valueOf(cid));
		return BaseParamUtils.parase("http://api.example/prototype/customerDetailTool", map);
	}
	
	public static String addCustomer(Context context,String name,String phone,String identityid,String time,int timeid,int houseid,String price,int propertytype,String housetype,String remark){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, context);
		map.put("name", name);
		map.put("phone", phone);
		map.put("identityId", identityid);
		map.put("time", time);
		map.put("houseId", String.valueOf(houseid));
		// `price` is already a `String`. `String.valueOf` leaves it unchanged, except that null
		// becomes the text `null`.
		map.put("price", String.valueOf(price));
		map.put("propertyType", String.valueOf(propertytype));
		map.put("houseType", housetype);
		map.put("timeId", String.valueOf(timeid));
		map.put("remark", remark);
		return BaseParamUtils.parase("http://api.example/prototype/addCustomerTool", map);
	}
	
	public static String signCustomer(Context context, int cid, String source){
		Map<String, String> map = new HashMap<String, String>();
		map = getPublicParam(map, context);
		map.put("cid", String.valueOf(cid));
		// A null source is omitted from the request.
		if (source != null)
		map.put("source", source);
		return BaseParamUtils.parase("http://api.example/prototype/sign", map);
	}
	
	public static String giveUp(Context context, int cid, String reason, String source){
		Map<String, String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		params.put("cid", String.valueOf(cid));
		params.put("reason", reason);
		// Unlike `signCustomer`, `source` is put here even when it is null.
		params.put("source", source);
		return BaseParamUtils.parase("http://api.example/prototype/giveup", params);
	}
	
	public static String signinProgress(Context context, int cid){
		Map<String, String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		params.put("cid", String.valueOf(cid));
		return BaseParamUtils.parase("http://api.example/prototype/signInfo", params);
	}
	
	public static String getBeeCustomerDetail(Context context, int cid){
		Map<String, String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		params.put("cid", String.valueOf(cid));
		return BaseParamUtils.parase("http://api.example/prototype/customerDetailBee", params);
	}
	
	public static String getShceduleListData(Context context,long time, int source,int pageNo,int pageSize){
		Map<String,String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		params.put("time", String.valueOf(time));
		params.put("source", String.valueOf(source));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		return BaseParamUtils.parase("http://api.example/prototype/scheduleList", params);
		
	}
	
	public static String getAreaList(Context context,int cityid){
		Map<String,String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		params.put("cityId", String.valueOf(cityid));
		
		return BaseParamUtils.parase("http://api.example/prototype/districtInfo", params);
	}
	
	public static String addBeeCustomer(Context context,String name,String phone,int cityid,int districtid,int houseid,String remark){
		Map<String,String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		params.put("name", name);
		params.put("phone", phone);
		params.put("cityId", String.valueOf(cityid));
		params.put("districtId", String.valueOf(districtid));
		params.put("houseId", String.valueOf(houseid));
		// `remark` must not be null, since `equals` is called on it; an empty remark is left out
		// of the request.
		if(!remark.equals("")){
			params.put("remark", remark);
		}
		return BaseParamUtils.parase("http://api.example/prototype/addCustomerBee", params);
	}
	
	public static String getCityList(Context context){
		Map<String,String> params = new HashMap<String, String>();
		params = getPublicParam(params, context);
		return BaseParamUtils.parase("http://api.example/prototype/cityInfo", params);
	}
}
