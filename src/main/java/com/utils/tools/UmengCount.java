/*
 * Holds string constants used as event names, grouped by screen as the section comments mark. Each
 * value is the lowercase, underscore-separated form of its constant name, e.g. ClickDetailOrder
 * gives "click_detail_order".
 */
package com.utils.tools;

/**
 * The fields are compile-time constants, so callers inline the values; changing one needs the
 * callers recompiled.
 */
public class UmengCount {
    // 首页
    public static final String PvHomepage = "pv_homepage";
    public static final String ClickHomepageSearch = "click_homepage_search";
    // 列表页
    public static final String PvList = "pv_list";
    public static final String ClickListFilter = "click_list_filter";
    // 搜索结果页
    public static final String PvSearchresult = "pv_searchresult";

    // 详情页
    public static final String PvDetail = "pv_detail";
    public static final String ClickDetailComment = "click_detail_comment";
    public static final String ClickDetailOrder = "click_detail_order";
    public static final String ClickDetailRecommend = "click_detail_recommend";
    // 设置收货地址页
    public static final String PvChangeaddress = "pv_changeaddress";
    // 订单信息确认页
    public static final String PvOrder = "pv_order";
    public static final String ClickOrderCoupon = "click_order_coupon";
    public static final String ClickOrderPay = "click_order_pay";
    // 登陆页
    public static final String PvLogin = "pv_login";
    public static final String ClickLogin = "click_login";
    // 我的页
    public static final String PvMypage = "pv_mypage";
    public static final String ClickMypageInvite = "click_mypage_invite";
    // 个人信息页
    public static final String PvMyprofile = "pv_myprofile";
    public static final String ClickMyprofileSubmit = "click_myprofile_submit";
    // 验证短信页
    public static final String ClickCaptcha = "click_captcha";
    // 付款成功页
    public static final String PvCertificate = "pv_certificate";
    public static final String ClickPaySuccess = "click_pay_success";
    public static final String ClickPayAlipay = "click_pay_alipay";
    public static final String ClickPayWeixin = "click_pay_weixin";
    // 付款失败页
    public static final String ClickPayFail = "click_pay_fail";
    // 取消订单成功页
    public static final String PvComment = "pv_comment";
    public static final String ClickCancelSuccess = "click_cancel_success";
    // 评价页
    public static final String ClickCommentSubmit = "click_comment_submit";
    // 我的订单页
    public static final String PvMyorder = "pv_myorder";
    public static final String ClickMyorderOrder = "click_myorder_order";
    // my coupon
    public static final String PvMycoupon = "pv_mycoupon";
    // 精彩推送
    public static final String PvMynews = "pv_mynews";
    public static final String ClickMynewsNews = "click_mynews_news";
    // 关于页
    public static final String PvAbout = "pv_about";
    public static final String ClickCertificateShare = "click_certificate_share";
    public static final String ClickCertificateCancel = "click_certificate_cancel";
}
