/*
 * Wraps the vouchers list; getVouchers returns null if it was never set.
 */
package com.fenvizo.ddpz.entity;

import java.util.List;

public class EYHQBody {
	
	private List<EVoucher> vouchers;

	public List<EVoucher> getVouchers() {
		return vouchers;
	}

}
