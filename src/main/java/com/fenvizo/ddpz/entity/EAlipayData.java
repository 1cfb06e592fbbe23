/*
 * Read-only holder of payment order parameters. There are no setters and no constructor, so values
 * arrive only through reflective deserialization that matches these field names.
 */
package com.fenvizo.ddpz.entity;

public class EAlipayData {
	private String privateKey;// 私钥
	private String partner;
	private String seller;
	private String tradeNO;
	private String productName;
	private String productDescription;
	/**
	 * The amount is kept as a String and returned exactly as received, with no numeric parsing or
	 * rounding here.
	 */
	private String amount;
	private String notifyURL;
	private String service;
	private String paymentType;
	private String inputCharset;
	private String itBPay;
	private String showUrl;

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}

	public String getTradeNO() {
		return tradeNO;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public String getAmount() {
		return amount;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public String getService() {
		return service;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getInputCharset() {
		return inputCharset;
	}

	public String getItBPay() {
		return itBPay;
	}

	public String getShowUrl() {
		return showUrl;
	}

}
