// Stand-in for the Umeng push SDK's UMessage: a pushed message.
package com.umeng.message.entity;

public class UMessage {

	public String msg_id;
	public String title;
	public String text;
	/** The custom payload, JSON for this app. */
	public String custom;
}
