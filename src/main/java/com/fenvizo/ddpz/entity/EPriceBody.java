/*
 * Holds an upper and a lower price, each with a description and a type code, and passes them
 * through a Parcel as six strings.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EPriceBody implements Parcelable {

	private String up_price;
	private String up_desc;
	/*
	 * 0人均 1包厢 2总额
	 */
	private String up_type;
	private String low_price;
	private String low_desc;
	private String low_type;

	/**
	 * Reads the low fields first and then the up fields, each group in desc, price, type order,
	 * the same order writeToParcel uses. The getters list the up fields first, so follow
	 * writeToParcel rather than the getters when adding fields.
	 */
	public EPriceBody(Parcel source) {
		low_desc = source.readString();
		low_price = source.readString();
		low_type = source.readString();
		up_desc = source.readString();
		up_price = source.readString();
		up_type = source.readString();
	}

	public String getUpPrice() {
		return up_price;
	}

	public String getUpDesc() {
		return up_desc;
	}

	public String getUpType() {
		return up_type;
	}

	public String getLowPrice() {
		return low_price;
	}

	public String getLowDesc() {
		return low_desc;
	}

	public String getLowType() {
		return low_type;
	}

	public static final Parcelable.Creator<EPriceBody> CREATOR = new Parcelable.Creator<EPriceBody>() {

		@Override
		public EPriceBody[] newArray(int size) {
			return new EPriceBody[size];
		}

		@Override
		public EPriceBody createFromParcel(Parcel source) {
			return new EPriceBody(source);
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the constructor exactly, since Parcel strings carry no field names and are
		// matched by position alone.
		dest.writeString(low_desc);
		dest.writeString(low_price);
		dest.writeString(low_type);
		dest.writeString(up_desc);
		dest.writeString(up_price);
		dest.writeString(up_type);
	}
}
