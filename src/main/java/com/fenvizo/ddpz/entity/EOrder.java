/*
 * Carries one booking order (merchant, party size, dates and times, amounts, voucher details and
 * status flags) and lets it travel between Android components as a Parcelable. Values come in
 * through the Parcel constructor and go out through writeToParcel. Both must list the same 30
 * values in the same order and with matching read and write types. Apart from that constructor,
 * setState is the only code shown that assigns a field. Many fields have two getters, one in
 * snake_case and one in camelCase, that return the same field.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 个人中心订单详情和确认预定解析bean
public class EOrder implements Parcelable {

	/**
	 * 店名
	 * */
	private String merchant_name;
	/**
	 * 图片url
	 * */
	private String icon;
	/**
	 * 人数
	 * */
	private String people;
	/**
	 * 订单日期
	 * */
	private String order_date;
	/**
	 * 就餐时间 今晚
	 * */
	private String meal_time;
	/**
	 * 到达
	 * */
	private String order_time;
	/**
	 * 单号
	 */
	private String order_no;
	/**
	 * 电话
	 */
	private String phone;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 桌类型
	 */
	private String table_name;
	/**
	 * 金额
	 */
	private String price;

	/**
	 * 逾期未到时间
	 */
	private String validation;
	/**
	 * Numeric status code, parcelled as an int, so its read must stay readInt; it is the only
	 * field with a setter.
	 */
	private int state;
	/**
	 * 状态描述
	 */
	private String state_desc;
	/**
	 * Read and written last in the Parcel layout, after voucher_cash, so a new field must take the
	 * same position in both the constructor and writeToParcel.
	 */
	private String is_cancel;
	/***是否退订 1 支持退定      0不支持
	 * */
	private String is_unsubscribe;
	/***是否点评      0表示已点评  1 未点评
	 * */
	private String is_comment;

	/**
	 * 用了才有
	 */
	private String give_url;
	private String order_id;

	/**
	 * An int flag, unlike the string flags above, so the Parcel handles it with readInt and
	 * writeInt; getIs_voucher and getIsVoucher both return it.
	 */
	private int is_voucher;




	/**
	 * Most snake_case getters from here on have a camelCase twin further down that reads the same
	 * field, so either name gives the same value.
	 */
	public String getIs_unsubscribe() {
		return is_unsubscribe;
	}

	public String getIs_use() {
		return is_use;
	}

	public String getIs_comment() {
		return is_comment;
	}

	public String getVoucherCash() {
		return voucher_cash;
	}

	public String getIs_cancel() {
		return is_cancel;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_date() {
		return order_date;
	}

	public String getMeal_time() {
		return meal_time;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getServer_time() {
		return server_time;
	}

	public long getOrder_stamp() {
		return order_stamp;
	}

	public long getServer_stamp() {
		return server_stamp;
	}

	public String getGive_url() {
		return give_url;
	}

	public String getTable_name() {
		return table_name;
	}

	public int getIs_voucher() {
		return is_voucher;
	}

	public int getUse_voucher() {
		return use_voucher;
	}

	public String getVoucher_name() {
		return voucher_name;
	}

	/**
	 * 是否使用 1使用 0未使用
	 */
	private String is_use;
	private String voucher_cash;

	/**
	 * Rebuilds an order from a Parcel filled by writeToParcel, reading each value in exactly the
	 * order and type it was written. If one read is moved, dropped or uses the wrong type, for
	 * example readInt where a String was written, every later field is read from the wrong place,
	 * so the two methods must be edited together.
	 */
	public EOrder(Parcel source) {
		address = source.readString();
		give_url = source.readString();
		icon = source.readString();
		is_comment = source.readString();
		is_unsubscribe = source.readString();
		is_use = source.readString();
		is_voucher = source.readInt();
		meal_time = source.readString();
		merchant_id = source.readString();
		merchant_name = source.readString();
		order_date = source.readString();
		order_id = source.readString();
		order_no = source.readString();
		order_stamp = source.readLong();
		order_time = source.readString();
		paid = source.readString();
		payable = source.readString();
		people = source.readString();
		phone = source.readString();
		price = source.readString();
		server_stamp = source.readLong();
		server_time = source.readString();
		state = source.readInt();
		state_desc = source.readString();
		table_name = source.readString();
		use_voucher = source.readInt();
		validation = source.readString();
		voucher_name = source.readString();
		voucher_cash = source.readString();
		is_cancel = source.readString();
	}

	public String getPrice() {
		return price;
	}

	public String getPayable() {
		return payable;
	}

	public String getPaid() {
		return paid;
	}

	/**
	 * 应该支付金额
	 */
	private String payable;
	/**
	 * 已支付金额
	 */
	private String paid;

	public String getIcon() {
		return icon;
	}

	public String getValidation() {
		return validation;
	}

	public String getGiveUrl() {
		return give_url;
	}

	public String getIsUnsubscribe() {
		return is_unsubscribe;
	}

	public String getIsUse() {
		return is_use;
	}

	public String getIsComment() {
		return is_comment;
	}

	public String getOrderId() {
		return order_id;
	}

	public String getOrderNo() {
		return order_no;
	}

	public String getOrderDate() {
		return order_date;
	}

	public String getMealTime() {
		return meal_time;
	}

	public String getPeople() {
		return people;
	}

	/**
	 * Changes only the numeric state; state_desc keeps its old text, since no setter changes it.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public String getState_desc() {
		return state_desc;
	}

	public String getMerchantName() {
		return merchant_name;
	}

	private String merchant_id;

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getOrderTime() {
		return order_time;
	}

	private String server_time;

	public String getServerTime() {
		return server_time;
	}

	/**
	 * Long values, parcelled with writeLong and readLong; reading either with an int call would
	 * shift every field after it.
	 */
	private long order_stamp;
	private long server_stamp;

	public String getTableName() {
		return table_name;
	}

	public int getIsVoucher() {
		return is_voucher;
	}

	public long getOrderStamp() {
		return order_stamp;
	}

	public long getServerStamp() {
		return server_stamp;
	}

	private int use_voucher;
	private String voucher_name;

	public int getUseVoucher() {
		return use_voucher;
	}

	public String getVoucherName() {
		return voucher_name;
	}

	/**
	 * Android looks up this public static CREATOR field to unmarshal an EOrder, including when it
	 * is nested inside EOrderBookBody. createFromParcel delegates to the Parcel constructor, and
	 * newArray returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<EOrder> CREATOR = new Parcelable.Creator<EOrder>() {
		@Override
		public EOrder[] newArray(int size) {
			return new EOrder[size];
		}

		@Override
		public EOrder createFromParcel(Parcel source) {
			return new EOrder(source);
		}
	};

	public static Parcelable.Creator<EOrder> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Zero because only strings, ints and longs are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(give_url);
		dest.writeString(icon);
		dest.writeString(is_comment);
		dest.writeString(is_unsubscribe);
		dest.writeString(is_use);
		dest.writeInt(is_voucher);
		dest.writeString(meal_time);
		dest.writeString(merchant_id);
		dest.writeString(merchant_name);
		dest.writeString(order_date);
		dest.writeString(order_id);
		dest.writeString(order_no);
		dest.writeLong(order_stamp);
		dest.writeString(order_time);
		dest.writeString(paid);
		dest.writeString(payable);
		dest.writeString(people);
		dest.writeString(phone);
		dest.writeString(price);
		dest.writeLong(server_stamp);
		dest.writeString(server_time);
		dest.writeInt(state);
		dest.writeString(state_desc);
		dest.writeString(table_name);
		dest.writeInt(use_voucher);
		dest.writeString(validation);
		dest.writeString(voucher_name);
		dest.writeString(voucher_cash);
		dest.writeString(is_cancel);
	}


}
