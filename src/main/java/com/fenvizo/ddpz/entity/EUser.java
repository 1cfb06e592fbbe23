/*
 * Holds a user's profile strings with plain setters and getters. It also keeps one static,
 * process-wide set of listeners that are told when a user changes. addOnUserChangeListener
 * registers a listener, and changUser passes the given EUser to each one still registered.
 */
package com.fenvizo.ddpz.entity;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * 个人信息解析bean
 * 
 * 
 */
public class EUser {
	private String kid;
	private String nick_name;
	private String head;
	private String sex;
	private String phone;
	private String ages;
	private String birth;
	private String industry;
	private String occupation;
	private String hometown;

	public void setKid(String kid) {
		this.kid = kid;
	}

	public void setNickName(String nickname) {
		this.nick_name = nickname;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAges(String ages) {
		this.ages = ages;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getKid() {
		return kid;
	}

	public String getNickName() {
		return nick_name;
	}

	public String getHead() {
		return head;
	}

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getAges() {
		return ages;
	}

	public String getBirth() {
		return birth;
	}

	public String getIndustry() {
		return industry;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getHometown() {
		return hometown;
	}

	/**
	 * Callback that changUser invokes with the EUser it was given.
	 */
	public static interface IChangUserListener {
		void wszlResult(EUser user);
	}

	/**
	 * The listeners are the keys; the empty-string values are never read. Weak keys let a listener
	 * be garbage-collected once nothing else holds it, after which it stops receiving calls. The
	 * map stays null until the first registration.
	 */
	private static WeakHashMap<IChangUserListener, String> listeners;

	public static void changUser(EUser user) {
		// Before any listener has been added the map is null, so the call does nothing.
		if (listeners != null) {
			Iterator<IChangUserListener> iterator = listeners.keySet()
					.iterator();
			while (iterator.hasNext()) {
				IChangUserListener listener = iterator.next();
				listener.wszlResult(user);
			}
		}
	}

	public static void addOnUserChangeListener(IChangUserListener l) {
		if (listeners == null)
			listeners = new WeakHashMap<IChangUserListener, String>();
		// Adding the same listener again still leaves a single entry, so each listener gets one
		// call per changUser.
		if (!listeners.containsKey(l)) {
			listeners.put(l, "");
		}
	}
}
