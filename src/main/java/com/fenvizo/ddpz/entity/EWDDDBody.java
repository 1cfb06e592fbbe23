package com.fenvizo.ddpz.entity;

import java.util.List;

public class EWDDDBody {

	private List<EOrder> orders;

	/**
	 * Returns the orders list; null when the list was never set.
	 */
	public List<EOrder> getOrders() {
		return orders;
	}
}
