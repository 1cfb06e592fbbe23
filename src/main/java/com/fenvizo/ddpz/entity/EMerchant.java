/*
 * Read-only merchant data that is Parcelable so it can be passed between components. writeToParcel
 * and the Parcel constructor move the fields in one fixed sequence: strings from address to
 * is_comment, then lat and lng as doubles, more strings, star as a float, then the last strings.
 * Both methods must stay in step, because Parcel values are read back by position alone.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EMerchant implements Parcelable {
	private String merchant_id;// 商家id

	public String getMerchantId() {
		return merchant_id;
	}

	private String merchant_name;// 商家品牌名称

	public String getMerchantName() {
		return merchant_name;
	}

	private String address;// 地址

	public String getAddress() {
		return address;
	}

	private String icon;// 商户图像

	public String getIcon() {
		return icon;
	}

	private String img;// 商户图像

	public String getImg() {
		return img;
	}

	private float star;// 平均分

	public float getStar() {
		return star;
	}

	private String price;// 人均价格

	public String getPrice() {
		return price;
	}

	private double lat;// 维度

	public double getLat() {
		return lat;
	}

	private double lng;// 经度

	public double getLng() {
		return lng;
	}

	/**
	 * A preformatted string; nothing here computes it from lat and lng.
	 */
	private String distance;// 商户离用户距离

	public String getDistance() {
		return distance;
	}

	private String vacancy;// 商户空场度

	public String getVacancy() {
		return vacancy;
	}

	/**
	 * A single string; splitting it on commas is left to callers.
	 */
	private String dishes;// 热门菜品，多个菜品中间以逗号分隔

	public String getDishes() {
		return dishes;
	}

	private String food;
	private String give;
	private String collocation;
	private String other;
	private String is_comment;
	private String tastes;
	private int sold_out;
	private String time;

	/**
	 * Reads in writeToParcel's order. A reordered or mistyped read shifts every value after it.
	 */
	public EMerchant(Parcel source) {
		this.address = source.readString();
		this.collocation = source.readString();
		this.dishes = source.readString();
		this.distance = source.readString();
		this.food = source.readString();
		this.give = source.readString();
		this.icon = source.readString();
		this.img = source.readString();
		this.is_comment = source.readString();
		// These two doubles sit between strings, matching the writeDouble calls in writeToParcel.
		this.lat = source.readDouble();
		this.lng = source.readDouble();
		this.merchant_id = source.readString();
		this.merchant_name = source.readString();
		this.other = source.readString();
		this.price = source.readString();
		this.star = source.readFloat();
		this.tastes = source.readString();
		this.vacancy = source.readString();
		this.time = source.readString();
	}
	/**
	 * An int, 0 unless a value was supplied.
	 */
	public int getSoldOut(){
		return sold_out;
	}
	public String getTime() {
		return time;
	}
	public String getFood() {
		return food;
	}

	public String getGive() {
		return give;
	}

	public String getCollocation() {
		return collocation;
	}

	public String getOther() {
		return other;
	}

	public String getTastes() {
		return tastes;
	}
	public String getIsComment(){
		return is_comment;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored. The write order here defines the read order in the constructor above.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.address);
		dest.writeString(this.collocation);
		dest.writeString(this.dishes);
		dest.writeString(this.distance);
		dest.writeString(this.food);
		dest.writeString(this.give);
		dest.writeString(this.icon);
		dest.writeString(this.img);
		dest.writeString(this.is_comment);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
		dest.writeString(this.merchant_id);
		dest.writeString(this.merchant_name);
		dest.writeString(this.other);
		dest.writeString(this.price);
		dest.writeFloat(this.star);
		dest.writeString(this.tastes);
		dest.writeString(this.vacancy);
		dest.writeString(this.time);
	}

	/**
	 * Public static field named CREATOR, which Android uses to rebuild instances and arrays.
	 */
	public static final Parcelable.Creator<EMerchant> CREATOR = new Creator<EMerchant>() {
		@Override
		public EMerchant[] newArray(int size) {
			return new EMerchant[size];
		}

		@Override
		public EMerchant createFromParcel(Parcel source) {
			return new EMerchant(source);
		}
	};

}
