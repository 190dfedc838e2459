/*
 * Carries SDK init settings across a Parcel: app credentials, display info, a debug flag and the
 * QQ and WeChat login parameters. Fields are written and read in one fixed positional order, and
 * both sides must change together when a field is added.
 */
package com.android.dongqiudi.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InitReqModel implements Parcelable {
	public String appKey;
	public String appSecret;
	public String appName;
	public String appIconPath;
	public String applicationId;
	public boolean debug;
	public String appIdQQ;
	public String appIdWx;
	public String wxScope;
	public String wxState;
	public String wxSecret;

	/**
	 * Keeps no-arg construction private; instances come from the full constructor or from CREATOR.
	 */
	private InitReqModel() {
	}

	/**
	 * The parameter order differs from the field order: wxSecret comes before wxScope and wxState.
	 * All are Strings, so swapped arguments still compile.
	 */
	public InitReqModel(String appKey, String appSecret, String appName, String appIconPath, String applicationId, boolean debug, String appIdQQ, String appIdWx, String wxSecret, String wxScope, String wxState) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appName = appName;
		this.appIconPath = appIconPath;
		this.debug = debug;
		this.appIdQQ = appIdQQ;
		this.appIdWx = appIdWx;
		this.wxSecret = wxSecret;
		this.wxScope = wxScope;
		this.wxState = wxState;
		this.applicationId = applicationId;
	}

	protected InitReqModel(Parcel in) {
		this.appKey = in.readString();
		this.appSecret = in.readString();
		this.appName = in.readString();
		this.appIconPath = in.readString();
		this.applicationId = in.readString();
		// Stored as one byte; writeToParcel writes 1 or 0, and any non-zero byte reads back as
		// true.
		this.debug = in.readByte() != 0;
		this.appIdQQ = in.readString();
		this.appIdWx = in.readString();
		this.wxSecret = in.readString();
		this.wxScope = in.readString();
		this.wxState = in.readString();
	}

	@Override
	public String toString() {
		return "InitReqModel{" +
				"appKey='" + appKey + '\'' +
				", appSecret='" + appSecret + '\'' +
				", appName='" + appName + '\'' +
				", appIconPath='" + appIconPath + '\'' +
				", applicationId='" + applicationId + '\'' +
				", debug=" + debug +
				", appIdQQ='" + appIdQQ + '\'' +
				", appIdWx='" + appIdWx + '\'' +
				", wxSecret='" + wxSecret + '\'' +
				", wxScope='" + wxScope + '\'' +
				", wxState='" + wxState + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel data is positional, so this order (five strings, the debug byte, then the QQ and
		// WeChat strings) must match the Parcel constructor exactly.
		dest.writeString(this.appKey);
		dest.writeString(this.appSecret);
		dest.writeString(this.appName);
		dest.writeString(this.appIconPath);
		dest.writeString(this.applicationId);
		dest.writeByte(this.debug ? (byte) 1 : (byte) 0);
		dest.writeString(this.appIdQQ);
		dest.writeString(this.appIdWx);
		dest.writeString(this.wxSecret);
		dest.writeString(this.wxScope);
		dest.writeString(this.wxState);
	}

	public static final Creator<InitReqModel> CREATOR = new Creator<InitReqModel>() {
		@Override
		public InitReqModel createFromParcel(Parcel source) {
			return new InitReqModel(source);
		}

		@Override
		public InitReqModel[] newArray(int size) {
			return new InitReqModel[size];
		}
	};
}
