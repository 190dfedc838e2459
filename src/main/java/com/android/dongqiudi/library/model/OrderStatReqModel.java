/*
 * Identifies the order whose status is asked for, by app_id and order_no; both are parceled in
 * that order.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatReqModel implements Parcelable {
    public String app_id;
    public String order_no;

    public OrderStatReqModel() {
    }

    public String getApp_id() {
        return app_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Mirrors writeToParcel: app_id first, then order_no.
     */
    protected OrderStatReqModel(Parcel in) {
        this.app_id = in.readString();
        this.order_no = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.app_id);
        dest.writeString(this.order_no);
    }

    public static final Creator<OrderStatReqModel> CREATOR = new Creator<OrderStatReqModel>() {
        @Override
        public OrderStatReqModel createFromParcel(Parcel source) {
            return new OrderStatReqModel(source);
        }

        @Override
        public OrderStatReqModel[] newArray(int size) {
            return new OrderStatReqModel[size];
        }
    };
}
