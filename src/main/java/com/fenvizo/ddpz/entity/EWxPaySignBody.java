/*
 * Wraps the WeChat Pay signing data, a single EWxPayData, so it can move between Android
 * components as a Parcelable.
 */
package com.fenvizo.ddpz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**微信订单支付签名
 *
 */
public class EWxPaySignBody implements Parcelable {

    private EWxPayData wxpay_data;

    public EWxPaySignBody(Parcel source) {
        // Uses this class's loader to find the CREATOR of EWxPayData. Whatever writeToParcel wrote
        // with writeParcelable, including null, is read back here.
        wxpay_data = source.readParcelable(getClass().getClassLoader());
    }

    public EWxPayData getWxpay_data() {
        return wxpay_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wxpay_data, flags);
    }

    public static final Parcelable.Creator<EWxPaySignBody> CREATOR = new Parcelable.Creator<EWxPaySignBody>() {
        @Override
        public EWxPaySignBody[] newArray(int size) {
            return new EWxPaySignBody[size];
        }

        @Override
        public EWxPaySignBody createFromParcel(Parcel source) {
            return new EWxPaySignBody(source);
        }
    };
}
