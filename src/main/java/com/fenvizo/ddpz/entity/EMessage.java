/*
 * Read-only message record whose private fields, named like the response keys, are exposed only
 * through getters; nothing in the class assigns them.
 */
package com.fenvizo.ddpz.entity;

/**
 * 消息，page为点击后去的页面（message_comment、coupon），param为其参数
 */
public class EMessage {
	private String msg_id;
	private String title;
	private String content;
	private String create_time;
	private String page;
	private String param;

	public String getMsg_id() {
		return msg_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getPage() {
		return page;
	}

	public String getParam() {
		return param;
	}

}
