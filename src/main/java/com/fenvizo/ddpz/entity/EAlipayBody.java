/*
 * Response body holding one nested EAlipayData, which is null when it is absent.
 */
package com.fenvizo.ddpz.entity;

public class EAlipayBody {
	private EAlipayData alipay_data;

	public EAlipayData getAlipay_data() {
		return alipay_data;
	}
}
