/*
 * Holds an order response: a numeric code, a message and a nested PayModel parceled as a
 * Parcelable.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoResModel implements Parcelable {
    public int code;
    public String message;
    public PayModel data;

    public OrderInfoResModel() {
    }

    protected OrderInfoResModel(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        // Passes PayModel's class loader so the nested object can be rebuilt. A null data is
        // written as a null marker and reads back as null.
        this.data = in.readParcelable(PayModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<OrderInfoResModel> CREATOR = new Creator<OrderInfoResModel>() {
        @Override
        public OrderInfoResModel createFromParcel(Parcel source) {
            return new OrderInfoResModel(source);
        }

        @Override
        public OrderInfoResModel[] newArray(int size) {
            return new OrderInfoResModel[size];
        }
    };
}
