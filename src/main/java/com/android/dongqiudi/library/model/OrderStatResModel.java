/*
 * Holds an order-status response. Unlike the other responses here, it parcels message before code
 * and then the nested OrderStatDataModel. The nested model carries a single int status.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatResModel implements Parcelable {
    public String message;
    public int code;
    public OrderStatDataModel data;

    public OrderStatResModel() {
    }

    /**
     * Reads message, code and data in writeToParcel's order; swapping the first two would read
     * string data as an int.
     */
    protected OrderStatResModel(Parcel in) {
        this.message = in.readString();
        this.code = in.readInt();
        this.data = in.readParcelable(OrderStatDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<OrderStatResModel> CREATOR = new Creator<OrderStatResModel>() {
        @Override
        public OrderStatResModel createFromParcel(Parcel source) {
            return new OrderStatResModel(source);
        }

        @Override
        public OrderStatResModel[] newArray(int size) {
            return new OrderStatResModel[size];
        }
    };

    public static class OrderStatDataModel implements Parcelable {
        /**
         * Raw integer from the response; this class gives the values no meaning.
         */
        public int status;

        public OrderStatDataModel() {
        }

        /**
         * The whole parcel payload is this one int.
         */
        protected OrderStatDataModel(Parcel in) {
            this.status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
        }

        public static final Creator<OrderStatDataModel> CREATOR = new Creator<OrderStatDataModel>() {
            @Override
            public OrderStatDataModel createFromParcel(Parcel source) {
                return new OrderStatDataModel(source);
            }

            @Override
            public OrderStatDataModel[] newArray(int size) {
                return new OrderStatDataModel[size];
            }
        };
    }
}
