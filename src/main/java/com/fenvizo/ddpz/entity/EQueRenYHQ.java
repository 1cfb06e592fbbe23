/*
 * Holds one amount string, readable only through getAmount.
 */
package com.fenvizo.ddpz.entity;

public class EQueRenYHQ {
	private String amount;
	
	public String getAmount() {
		return amount;
	}
	 
	
	
}
