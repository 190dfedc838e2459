/*
 * Carries a login result of name, open_id, avatar and access_token across a Parcel, written and
 * read in that order. access_token has no getter or setter and is reached only through its public
 * field.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResModel implements Parcelable {
    public String name;
    public String open_id;
    public String avatar;
    public String access_token;

    public LoginResModel() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    /**
     * Must read in the order writeToParcel writes: name, open_id, avatar, access_token. Reordering
     * either side would put values into the wrong fields.
     */
    protected LoginResModel(Parcel in) {
        this.name = in.readString();
        this.open_id = in.readString();
        this.avatar = in.readString();
        this.access_token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.open_id);
        dest.writeString(this.avatar);
        dest.writeString(this.access_token);
    }

    public static final Creator<LoginResModel> CREATOR = new Creator<LoginResModel>() {
        @Override
        public LoginResModel createFromParcel(Parcel source) {
            return new LoginResModel(source);
        }

        @Override
        public LoginResModel[] newArray(int size) {
            return new LoginResModel[size];
        }
    };
}
