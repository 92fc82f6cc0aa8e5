/*
 * Holds shared integer and text constants for customer filters, sign-in and purchase states,
 * visitor sources, sort keys and visit time slots. Numeric values repeat across groups (1 is
 * PROPERTY_BILLA, PROPERTY, SIGNED, ENSURE, JOB_FROM_BEE and INTIME_ONE), so a value is only
 * meaningful inside its own group.
 */
package com.sohu.focus.middleware.utils;

public class Common {
	/**
	 * The time filters are negative, so they never equal the customer state codes 0 to 7 below.
	 */
	public static final int CUS_TIME_ALL = -1;
	public static final int CUS_TIME_TODAY = -2;
	public static final int CUS_TIME_WEEK = -3;
	/**
	 * 调用接口成功返回码
	 */
	public static final int SUCCESS_CODE = 0;

	/**
	 * 调用接口异常返回码
	 */
	public static final int ERROR_CODE = 1;

	/**
	 * Customer state filter codes run from 0 to 7, with CUS_GIVEUP as the last one.
	 */
	public static final int CUS_ALL = 0;
	public static final int CUS_SIGN = 1;
	public static final int CUS_UNSIGN = 2;
	public static final int CUS_PAYED = 3;
	public static final int CUS_UNPAY = 4;
	public static final int CUS_DEALED = 5;
	public static final int CUS_UNDEAL = 6;

	public static final int CUS_GIVEUP = 7;
	/**
	 * Property type codes 1 to 3; PROPERTY below shares the value 1.
	 */
	public static final int PROPERTY_BILLA = 1;
	public static final int PROPERTY_HOUSE = 2;
	public static final int PROPERTY_BUSINESS = 3;
	/**
	 * 新房标题
	 */
	public static final int PROPERTY = 1;

	/**
	 * 已签到
	 */
	public static final String SIGNED_TX = "已签到";

	/**
	 * 已签到
	 */
	public static final int SIGNED = 1;

	/**
	 * 未签到
	 */
	public static final String UNSIGN_TX = "未签到";
	/**
	 * 未签到
	 */
	public static final int UNSIGN = 2;
	/**
	 * 来源:小蜜蜂
	 */
	public static final String FROM_BEE = "小蜜蜂";

	/**
	 * 来源:经纪人
	 */
	public static final String FROM_BROKER = "经纪人";

	/**
	 * 来源:自然到访
	 */
	public static final String FROM_NATURE = "自然到访";

	/**
	 * 新房下有效客源的排序依据 全部
	 */
	public static final int ALL = 0;
	/**
	 * 新房下有效客源的排序依据 置业顾问
	 */
	public static final int ENSURE = 1;

	/**
	 * 来源:经纪人
	 */
	public static final int JOB_FROM_BROKER = 3;

	/**
	 * 来源:自然到访
	 */
	public static final int JOB_FROM_NATURE = 2;

	/**
	 * 新房下有效客源的排序依据 到访时间
	 */
	public static final int ARRIVTIME = 2;
	/**
	 * 新房下有效客源的排序依据 区域
	 */

	public static final int AREA = 3;

	/**
	 * 新房下有效客源的排序依据 终端
	 */
	public static final int ZHONFCHANG = 4;
	/**
	 * 来源:小蜜蜂
	 */
	public static final int JOB_FROM_BEE = 1;

	/**
	 * Each time slot number is paired with its display label; the four labels do not cover 12:00
	 * to 13:00.
	 */
	public static final int INTIME_ONE = 1;
	public static final String INTIME_ONE_TX = "08:00~10:00";
	public static final int INTIME_TWO = 2;
	public static final String INTIME_TWO_TX = "10:00~12:00";
	public static final int INTIME_THREE = 3;
	public static final String INTIME_THREE_TX = "13:00~15:00";
	public static final int INTIME_FOUR = 4;
	public static final String INTIME_FOUR_TX = "15:00~18:00";

	/**
	 * 已成交
	 */
	public static final String DEALED_TX = "已成交";

	/**
	 * 已放弃
	 */
	public static final String GIVEUP_TX = "已放弃";

	/**
	 * 已购卡
	 */
	public static final String PAYED_TX = "已购卡";

	/**
	 * Its value lies outside the 0 to 7 and 1 to 4 ranges used by the other groups.
	 */
	public static final int BEE = 11;

	/**
	 * Shares the value 2 with CUS_UNSIGN, UNSIGN, JOB_FROM_NATURE, ARRIVTIME, INTIME_TWO and
	 * PROPERTY_HOUSE, so it must be compared only where a cancel code is expected.
	 */
	public static final int CANCEL = 2;

}
