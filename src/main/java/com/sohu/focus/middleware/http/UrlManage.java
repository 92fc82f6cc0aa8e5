/*
 * Holds the endpoint addresses the client calls, each built by joining one shared base address
 * with a path. Because every value is a static final String made from constant strings, it is a
 * compile-time constant that the compiler copies into each calling class, so a changed address
 * reaches callers only after they are recompiled.
 */
package com.sohu.focus.middleware.http;

public class UrlManage {
	
	/**
	 * Every constant below starts with this prefix, and it ends with a slash, so each path is
	 * added without a leading one.
	 */
	private static final String URL_BASE = "http://backend.example/";

	
	/**
	 * Login and token refresh sit directly under the base, outside the prototype segment used by
	 * the group below.
	 */
	public static final String LOGIN= URL_BASE + "login";

	public static final String COMMON_REFRESH_TOKEN= URL_BASE + "refresh_token";

	
	/**
	 * From here through LOGOUT every path shares the prototype segment.
	 */
	public static final String CITY_LIST = URL_BASE  +"prototype/cityInfo";
	public static final String AREA_LIST = URL_BASE  +"prototype/districtInfo";
	public static final String HOUSEBOUND = URL_BASE  +"prototype/houseBind";
	public static final String HOUSESEARCH = URL_BASE  +"prototype/houseSearch";
	public static final String HOUSELIST = URL_BASE  +"prototype/houseList";
	public static final String ADD_CUS = URL_BASE  +"prototype/addCustomerTool";
	public static final String ADD_BEE_CUSTOMER = URL_BASE  +"prototype/addCustomerBee";
	public static final String CUS_DETAIL = URL_BASE  +"prototype/customerDetailTool";
	public static final String BEE_CUS_DETAL = URL_BASE  +"prototype/customerDetailBee";
	public static final String CUS_LIST = URL_BASE  +"prototype/customerList";
	public static final String CARD = URL_BASE  +"prototype/card";
	public static final String CARDBEEDETAIL = URL_BASE  +"prototype/cardBeeDetail";
	public static final String CARDBEEHISTORY = URL_BASE  +"prototype/cardBeeHistory";
	public static final String CARDHISTORY = URL_BASE  +"prototype/cardHistory";
	public static final String PLAYCARD = URL_BASE  +"prototype/cardInfo";
	public static final String SIGNIN = URL_BASE  +"prototype/sign";
	public static final String GIVEUP = URL_BASE  +"prototype/giveup";
	public static final String EDITNAME = URL_BASE  +"prototype/editName";
	public static final String PROGRESS = URL_BASE  +"prototype/signInfo";
	public static final String LOGOUT= URL_BASE + "prototype/logout";
	public static final String JOBLIST = URL_BASE  +"prototype/workList";
	public static final String SCHEDULE_LIST = URL_BASE  +"prototype/scheduleList";
	public static final String SCHEDULE = URL_BASE  +"prototype/schedule";
	/**
	 * These last three again sit outside the prototype segment.
	 */
	public static final String REG_MSGCODE= URL_BASE + "sendcode";
	public static final String REQUESTCOOKIE = URL_BASE+"submit";
	public static final String UPDATEVERSION = URL_BASE+"commons/versions/check";
}
