/*
 * Holds the API host and the relative paths of the POST endpoints the app calls. Screens pass a
 * path from POST to the request helper together with a JSON body, as the splash screen does with
 * AppKey and the restaurant list does with Search.
 */
package com.fenvizo.ddpz.pztools;

public class Urls {

	/**
	 * The host ends with a slash and the paths below start without one, so host and path can be
	 * joined directly.
	 */
	public static final String URL_HOST = "https://api.example/user/";

	/**
	 * Every path is versioned under v1; new paths should follow the same form.
	 */
	public interface POST {

		/**
		 * 基础版本
		 */
		public static final String Version = "v1/base_version";
		/**
		 * 程序加载 接口
		 */
		public static final String Loading = "v1/base_loading";
		/**
		 * 登录接口
		 */
		public static final String Login = "v1/user_login";
		/**
		 * 验证码
		 */
		public static final String GET_CODE = "v1/base_get_code";
		// 搜索餐厅列表
		public static final String Search = "v1/merchant_search";
		// 获取餐厅价格
		public static final String Price = "v1/merchant_price";
		// 用于获取APPKey
		public static final String AppKey = "v1/base_appkey";
		// 餐厅详情页
		public static final String Detail = "v1/merchant_detail";
		//常规评论 
		public static final String CommonComent = "v1/merchant_common_comment";
		//个性评论 
		public static final String MERCHANT_COMMENT = "v1/merchant_comment";
		/**
		 * 餐厅评论列表
		 */
		public static final String COMMENT_LIST = "v1/merchant_comment_list";
		// 上传图片接口
		public static final String IMAGE_UPLOAD = "v1/base_image_upload";
		// 保存用户信息
		public static final String USER_EDIT = "v1/user_edit";
		//获取优惠券接口
		public static final String GET_YHQ = "v1/user_voucher_list";
		//预定下单接口
		public static final String ORDER_BOOK = "v1/order_book";
		
		//拉取微信支付签名 , 微信支付接口
		public static final String PAY_SIGN = "v1/order_pay_sign";
		//获取用户所有消息
		public static final String MESSAGE_LIST = "v1/user_message_list";
		//把用户的消息变成已读状态
		public static final String MESSAGE_READ = "v1/user_message_read";
		//使用优惠券是否可用
		public static final String VOUCHER_USER = "v1/order_voucher_use";
		//订单取消
		public static final String ORDER_CANCEL = "v1/order_cancel";
		//订单列表
		public static final String ORDER_LIST = "v1/user_order_list";
		//订单详情
		public static final String ORDER_DETAIL = "v1/user_order_detail";
	}

}
