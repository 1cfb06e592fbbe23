/*
 * Body holding a single bag_url string with a getter and no setter.
 */
package com.fenvizo.ddpz.entity;

public class EMerchantCommentBody {

	private String bag_url;

	public String getBag_url() {
		return bag_url;
	}

}
