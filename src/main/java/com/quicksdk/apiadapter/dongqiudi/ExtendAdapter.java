/*
 * Extension hook that reports every function type as unsupported; callFunction only logs the
 * requested type and returns an empty string.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter{
	private String tag = ActivityAdapter.logTag;

	public static ExtendAdapter getInstance() {
		return ExtendAdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity activity, int funcType) {
		Log.d(tag, "callFunction:" + funcType);
		return "";

	}

	@Override
	public boolean isFunctionSupported(int funcType) {

		return false;
	}

}
