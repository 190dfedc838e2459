/*
 * Holds an init response: a code, a message and an InitModel carrying a scheme string. Only code
 * and message pass through the Parcel, so a copy rebuilt from a parcel has data null.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InitResModel implements Parcelable {
	public int code;
	public String message;
	public InitModel data;

	/**
	 * Reads code and then message, in the order writeToParcel writes them.
	 */
	protected InitResModel(Parcel in) {
		this.code = in.readInt();
		this.message = in.readString();
	}

	public InitResModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(InitModel data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.code);
		dest.writeString(this.message);
	}

	public static final Creator<InitResModel> CREATOR = new Creator<InitResModel>() {
		@Override
		public InitResModel createFromParcel(Parcel source) {
			return new InitResModel(source);
		}

		@Override
		public InitResModel[] newArray(int size) {
			return new InitResModel[size];
		}
	};

	/**
	 * Plain holder; it does not implement Parcelable, so it cannot be written into a Parcel
	 * itself.
	 */
	public static class InitModel {
		public String scheme;
	}

}
