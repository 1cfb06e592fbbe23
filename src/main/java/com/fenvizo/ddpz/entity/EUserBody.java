/*
 * Wraps one EUser; getUser returns it, or null if it was never set.
 */
package com.fenvizo.ddpz.entity;

// 登陆Bean解析
public class EUserBody {
	
	private EUser user;

	public EUser getUser() {
		return user;
	}
}
