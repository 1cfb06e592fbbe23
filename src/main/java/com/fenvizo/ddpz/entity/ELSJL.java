/*
 * Mutable coordinate-and-name value that extends AbstractDbTableColumns and can travel in a
 * Parcel. writeToParcel writes name, geolat, geolng, and the Parcel constructor reads them back in
 * that same order. Changing one order without the other would mix up values: a double read where a
 * string was written corrupts every field after it.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.db.AbstractDbTableColumns;

public class ELSJL extends AbstractDbTableColumns implements Parcelable {

	private double geolat;// 维度
	private double geolng;// 经度
	private String name;

	/**
	 * The read order must mirror writeToParcel exactly: the string first, then two doubles.
	 */
	public ELSJL(Parcel source) {
		this.name = source.readString();
		this.geolat = source.readDouble();
		this.geolng = source.readDouble();
	}

	/**
	 * Leaves 0.0/0.0 and a null name; MApplication.getLocation returns such an instance when no
	 * location was set.
	 */
	public ELSJL() {
	}

	public double getGeolat() {
		return geolat;
	}

	public void setGeolat(double geolat) {
		this.geolat = geolat;
	}

	public double getGeolng() {
		return geolng;
	}

	public void setGeolng(double geolng) {
		this.geolng = geolng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeDouble(geolat);
		dest.writeDouble(geolng);
	}

	/**
	 * Android unparcels through this public static field, which must be named CREATOR.
	 */
	public static final Parcelable.Creator<ELSJL> CREATOR = new Creator<ELSJL>() {
		@Override
		public ELSJL[] newArray(int size) {

			return new ELSJL[size];
		}

		@Override
		public ELSJL createFromParcel(Parcel source) {

			return new ELSJL(source);
		}
	};

}
