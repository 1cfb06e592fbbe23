/*
 * Shared keys for Intent extras passed between screens, plus the request codes for activity
 * results, so each result can be matched to the screen that asked for it.
 */
package com.fenvizo.ddpz.pztools;

public class IntentConstant {

	// 用餐人数
	public static final String PEOPLE = "people";
	//搜索的内容
	public static final String SEARCHDATA= "searchdata";
	// 存放上传图片的头部信息
	public static final String WSZL_HEADER = "wszl_header";
	// 纬度
	public static final String LAT = "lat";
	// 经度
	public static final String LNG = "lng";
	// 当前用户的用餐需求
	public static final String MEAL_DESC = "meal_desc";
	/**
	 * MEAL_TYPE, MEAL_PRICE, MEAL_TIME, PEOPLE, LAT, LNG and TIME_ARRAY are read by the restaurant
	 * list to seed its filters.
	 */
	public static final String MEAL_TYPE = "meal_type";
	public static final String MEAL_PRICE = "meal_price";
	public static final String MEAL_TIME = "meal_time";
	public static final String TIME_ARRAY = "timearray";
	/**
	 * Whatever the key text says, the restaurant list reads this extra as a Parcelable price body,
	 * not an array.
	 */
	public static final String EPRICEBODY = "pricearray";
	public static final String EMERCHANT = "emerchant";
	/** 下单所需要的优惠券 */
	public static final String VOCHER = "vocher";
	// 存放预定页面所需要的一些基本信息
	public static final String ORDER_BOOK = "orderbook";
	// 支付状态
	public static final String ZHIFUSTATUS = "zhifustatus";
	// 订单号
	public static final String ORDERNO = "order_no";
	public static final String MSGPARAM = "param";

	/**
	 * Each code must stay distinct so that returning results can be told apart.
	 */
	public interface RequestCode {
		public static final int QHDD = 0x0000;
		// 优惠券界面需要的 requestcode
		public static final int YHQ = 0x0001;

		public static final int REQUEST_CODE_PICK_IMAGE = 0x0002;
		public static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x0003;
		public static final int REQUEST_CODE_CTXQ = 0x0004;
		public static final int REQUEST_CODE_MENU = 0x0005;
		public static final int REQUEST_CODE_WSZL = 0x0006;
	}
}
