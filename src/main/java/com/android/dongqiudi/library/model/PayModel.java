package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The settled order: the server's order number and the page that pays it, ret_weixin for WeChat
 * H5 or ret_alipay for Alipay.
 */
public class PayModel implements Parcelable {
    public String order_no;
    public String result_url;
    public WeixinModel ret_weixin;
    public AlipayModel ret_alipay;

    public PayModel() {
    }

    /**
     * The read order must match writeToParcel; a missing page is written as a null string.
     */
    protected PayModel(Parcel in) {
        this.order_no = in.readString();
        this.result_url = in.readString();
        String mwebUrl = in.readString();
        if (mwebUrl != null) {
            this.ret_weixin = new WeixinModel();
            this.ret_weixin.mweb_url = mwebUrl;
        }
        String form = in.readString();
        if (form != null) {
            this.ret_alipay = new AlipayModel();
            this.ret_alipay.form = form;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_no);
        dest.writeString(this.result_url);
        dest.writeString(this.ret_weixin == null ? null : this.ret_weixin.mweb_url);
        dest.writeString(this.ret_alipay == null ? null : this.ret_alipay.form);
    }

    public static final Creator<PayModel> CREATOR = new Creator<PayModel>() {
        @Override
        public PayModel createFromParcel(Parcel source) {
            return new PayModel(source);
        }

        @Override
        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };

    public static class WeixinModel {
        public String mweb_url;
    }

    public static class AlipayModel {
        public String form;
    }
}
