/*
 * Wraps a booking result as a Parcelable: an is_order string, a desc text and the nested EOrder.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EOrderBookBody implements Parcelable{
	
		private String is_order;
		private String desc;
		private EOrder order;
	
	public EOrderBookBody(Parcel source) {
			is_order = source.readString();
			desc = source.readString();
			// Uses this class's loader so the nested EOrder's CREATOR can be found. If a null
			// order was written, it is read back as null.
			order = source.readParcelable(getClass().getClassLoader());
		}

	public String getIs_order() {
		return is_order;
	}

	public String getDesc() {
		return desc;
	}

	public EOrder getOrder() {
		return order;
	}		

	public static final Parcelable.Creator<EOrderBookBody> CREATOR=new Parcelable.Creator<EOrderBookBody>() {
		@Override
		public EOrderBookBody createFromParcel(Parcel source) {
			return new EOrderBookBody(source);
		}
		@Override
		public EOrderBookBody[] newArray(int size) {
			return new EOrderBookBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(is_order);
		dest.writeString(desc);
		// Writes the class name and then EOrder's own writeToParcel output, mirroring the
		// readParcelable call in the constructor.
		dest.writeParcelable(order, flags);
		
		
	}
}
