/*
 * Key names for values kept in stored preferences; the splash screen, for one, saves the fetched
 * app key under APPKEY alongside its in-memory copy. Each key text must be unique, since two
 * constants with the same text would share one stored value.
 */
package com.fenvizo.ddpz.pztools;

public class PreferenceKey {

	public static final String USER_JSON = "user_json";
	public static final String UUIDKEY = "uuid";
	//用于保存是否忽略版本的提示
	public static final String IGNOREVERSION="ignoreversion";
	//存放appkey
	public static final String APPKEY="appkey";
	public static final String UMENGMSG = "umengmsg";
	public static final String LOADING = "loading";
	public static final String WXPAYSIGNBODY = "wxpaysignbody";
	public static final String ZHIFUZHUANGTAI = "zhifuzhuangtai";
	public final static String RESID = "resid";
	public final static String TITLE = "title";
	public final static String CONTENT = "content";
	public final static String URL = "url";
	public final static String WEBURL="weburl";
}
