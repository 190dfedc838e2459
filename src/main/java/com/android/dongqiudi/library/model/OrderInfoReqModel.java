/*
 * Describes an order request of app id, price, order number, pay type and extra, all held as
 * strings and parceled positionally. The getters and setters only read and write the public
 * fields.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoReqModel implements Parcelable {
    public String app_id;
    /**
     * Price is a String, so this class does no numeric parsing, rounding or validation and passes
     * the value on as given.
     */
    public String price;
    public String order_no;
    /**
     * Free-form string; this class defines no set of allowed pay types.
     */
    public String pay_type;
    public String extra;

    public OrderInfoReqModel() {
    }

    public String getApp_id() {
        return app_id;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPrice() {
        return price;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Reads app_id, price, order_no, pay_type and extra in writeToParcel's order. A new field must
     * go at the same position in both.
     */
    protected OrderInfoReqModel(Parcel in) {
        this.app_id = in.readString();
        this.price = in.readString();
        this.order_no = in.readString();
        this.pay_type = in.readString();
        this.extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_id);
        dest.writeString(this.price);
        dest.writeString(this.order_no);
        dest.writeString(this.pay_type);
        dest.writeString(this.extra);
    }

    public static final Creator<OrderInfoReqModel> CREATOR = new Creator<OrderInfoReqModel>() {
        @Override
        public OrderInfoReqModel createFromParcel(Parcel source) {
            return new OrderInfoReqModel(source);
        }

        @Override
        public OrderInfoReqModel[] newArray(int size) {
            return new OrderInfoReqModel[size];
        }
    };
}
