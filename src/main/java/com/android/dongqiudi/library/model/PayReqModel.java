/*
 * Carries an order to pay between screens as a Parcelable. All five fields are strings, the price
 * included.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order to pay, handed to PayActivity as the "orderInfo" extra.
 */
public class PayReqModel implements Parcelable {
    public String appkey;
    public String order_no;
    public String price;
    public String commodity_name;
    public String extra;

    public PayReqModel() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected PayReqModel(Parcel in) {
        // Fields are read in the order writeToParcel writes them. A new field must be added to
        // both methods at the same position, or every later field shifts.
        this.appkey = in.readString();
        this.order_no = in.readString();
        this.price = in.readString();
        this.commodity_name = in.readString();
        this.extra = in.readString();
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appkey);
        dest.writeString(this.order_no);
        dest.writeString(this.price);
        dest.writeString(this.commodity_name);
        dest.writeString(this.extra);
    }

    public static final Creator<PayReqModel> CREATOR = new Creator<PayReqModel>() {
        @Override
        public PayReqModel createFromParcel(Parcel source) {
            return new PayReqModel(source);
        }

        @Override
        public PayReqModel[] newArray(int size) {
            return new PayReqModel[size];
        }
    };
}
