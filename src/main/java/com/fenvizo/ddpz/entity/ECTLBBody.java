/*
 * Holds a merchant list with a meal status and description. meal_status is the only field with a
 * setter, so callers can change it after parsing.
 */
package com.fenvizo.ddpz.entity;

import java.util.List;

public class ECTLBBody {
	private List<EMerchant> merchants;

	public List<EMerchant> getMerchants() {
		return merchants;
	}

	/**
	 * 0 when the source omits it, the default for an int field.
	 */
	private int meal_status;// 点餐状态

	public int getMealStatus() {
		return meal_status;
	}

	private String meal_desc;// 状态描述

	public String getMealDesc() {
		return meal_desc;
	}

	public void setMeal_status(int meal_status) {
		this.meal_status = meal_status;
	}
}
