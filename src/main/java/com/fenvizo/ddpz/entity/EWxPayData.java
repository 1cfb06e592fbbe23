/*
 * Parcelable holder of seven string payment request fields, so the data can travel in an Intent or
 * Bundle: writeToParcel writes them in one fixed order, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信支付请求的参数，原样传给PayReq
 */
public class EWxPayData implements Parcelable {
	private String appid;
	private String partnerid;
	private String prepayid;
	// 微信的参数名是package，Java里不能作字段名
	private String packager;
	private String noncestr;
	private String timestamp;
	private String sign;

	/**
	 * 顺序必须和writeToParcel一致
	 */
	public EWxPayData(Parcel source) {
		appid = source.readString();
		partnerid = source.readString();
		prepayid = source.readString();
		packager = source.readString();
		noncestr = source.readString();
		timestamp = source.readString();
		sign = source.readString();
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackager() {
		return packager;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * Returns 0 because the object holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appid);
		dest.writeString(partnerid);
		dest.writeString(prepayid);
		dest.writeString(packager);
		dest.writeString(noncestr);
		dest.writeString(timestamp);
		dest.writeString(sign);
	}

	/**
	 * Android looks up a public static field named CREATOR to unparcel this type, so renaming it
	 * breaks reading; newArray serves typed arrays.
	 */
	public static final Parcelable.Creator<EWxPayData> CREATOR = new Parcelable.Creator<EWxPayData>() {
		@Override
		public EWxPayData[] newArray(int size) {
			return new EWxPayData[size];
		}

		@Override
		public EWxPayData createFromParcel(Parcel source) {
			return new EWxPayData(source);
		}
	};
}
