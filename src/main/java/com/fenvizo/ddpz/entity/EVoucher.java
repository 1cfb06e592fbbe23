/*
 * Describes one voucher: its id, name, source, expiry, people, image and an int cash amount.
 */
package com.fenvizo.ddpz.entity;

import android.text.TextUtils;

public class EVoucher {

	/**
	 * 优惠劵id
	 */
	private String voucher_id;
	private String voucher_name;
	private String voucher_source;
	private String expire_time;
	private String people;
	private String img;
	private boolean isDoExpireTime = false;

	/**
	 * 金额
	 */
	private int cash;

	public String getVoucher_id() {
		return voucher_id;
	}

	public String getVoucherName() {
		return voucher_name;
	}

	public String getVoucher_source() {
		return voucher_source;
	}

	public String getImg() {
		return img;
	}

	public int getCash() {
		return cash;
	}

	/**
	 * On the first call that finds a non-empty value, keeps only the text before the first space
	 * ("A B" becomes "A") and stores it back. The flag stops it from being cut again. A null or
	 * empty value is returned as it is and checked again on the next call.
	 */
	public String getExpireTime() {
		if (!isDoExpireTime && !TextUtils.isEmpty(expire_time)) {
			expire_time = expire_time.split(" ")[0];
			isDoExpireTime = true;
		}
		return expire_time;
	}

	public String getPeople() {
		return people;
	}
}
