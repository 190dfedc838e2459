/*
 * Adapts the channel SDK's start-up and exit to the QuickSDK adapter interface. init shows the
 * floating ball, reads the channel keys from AppConfig, builds an InitReqModel, starts the channel
 * SDK and reports the outcome to the init notifier; exit only reports success. Each outcome goes
 * through a failed/successed helper that logs it and calls the matching QuickSDK notifier when one
 * is set. UserAdapter shares printThrowableInfo for its exception logs.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;
import android.util.Log;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.model.InitReqModel;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter
{

	/**
	 * This is the same tag UserAdapter uses, so the log lines of both adapters can be filtered
	 * together.
	 */
	private static String TAG = ActivityAdapter.logTag;
	/**
	 * It is only set here, so isShowExitDialog always answers false.
	 */
	private boolean showExitDialog = false;

	/**
	 * Returns the one instance held by SdkAdapterHolder.
	 */
	public static SdkAdapter getInstance()
	{
		return SdkAdapterHolder.instance;
	}


	@Override
	public void checkUpdate(Activity activity)
	{
	}

	@Override
	public String getChannelSdkVersion()
	{
		return "6.2.5";
	}

	@Override
	public String getSdkSubVersion()
	{
		return "2";
	}

	/**
	 * 初始化接口
	 * @param activity
	 */
	@Override
	public void init(Activity activity)
	{
		Log.d(TAG, "init");
		try
		{
			// The floating ball is set up and shown before the channel SDK itself is initialised.
			DQDSDKManager.getInstance().initFloatBall(activity);
			DQDSDKManager.getInstance().showFloatBall(activity);

			String appkey = AppConfig.getInstance().getConfigValue("app_id");
			String appSecret = AppConfig.getInstance().getConfigValue("app_secret");
			String appName = AppConfig.getInstance().getConfigValue("app_name");
			String appIconPath = AppConfig.getInstance().getConfigValue("app_icon");
			// Debug mode is fixed off and is not read from config.
			boolean debug = false;
			String packName = AppConfig.getInstance().getConfigValue("packName");
			String appIdQQ = AppConfig.getInstance().getConfigValue("qq_app_id");
			String appIdWx = AppConfig.getInstance().getConfigValue("wx_app_id");
			String wxSecret = AppConfig.getInstance().getConfigValue("wx_secret");
			String wxScope = AppConfig.getInstance().getConfigValue("wx_scope");
			String wxState = AppConfig.getInstance().getConfigValue("wx_state");
			// secrets are masked so they never reach the log
			Log.d(TAG, "懂球帝初始化参数appkey:"+appkey+"&appSecret:***"+"&appName:"+appName+"&appIconPath:"+appIconPath
					+"&debug:"+""+debug+"&packName:"+packName+"&appIdQQ:"+appIdQQ+"&appIdWx:"+appIdWx+"&wxSecret:***"+
					"&wxScope:"+wxScope+"&wxState:***");
			// The constructor takes packName before debug, which differs from the order the values
			// are read in above.
			InitReqModel model = new InitReqModel(appkey, appSecret, appName, appIconPath,
					packName, debug, appIdQQ, appIdWx, wxSecret, wxScope,
					wxState);
			DQDSDKManager.getInstance().init(activity.getApplication(), model);

			// Success is reported as soon as init returns, without waiting on any callback from
			// the channel SDK.
			initSuccessed();
		}
		catch (Exception e)
		{
			// The exception goes to the collector under the init node before the init notifier
			// hears of it.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	/**
	 * 初始化失败时调用initFailed
	 * @param content 失败内容
	 */
	public void initFailed(String content)
	{
		Log.e(TAG, "init failed:" + content);
		// With no init notifier set, the failure is only logged. A null content is sent as an
		// empty string.
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(content == null ? "" : content, "");
	}

	/**
	 * 初始化失败时调用initFailed
	 * @param t 失败时抛出的异常
	 */
	public void initFailed(Throwable t)
	{
		Log.e(TAG, "init failed");
		SdkAdapter.printThrowableInfo(t);
		// Unlike the String overload, the throwable's message is passed as is and can be null.
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
	}

	/**
	 * 初始化成功时调用initSuccessed
	 */
	public void initSuccessed()
	{
		Log.d(TAG, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	@Override
	public void exit(Activity activity)
	{
		Log.d(TAG, "exit");
		try
		{
			// Exit has no channel step and reports success straight away, so the catch only sees
			// exceptions thrown by that report.
			exitSuccessed();
		}
		catch (Exception e)
		{
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	/**
	 * 是否显示有渠道自己实现的退出框
	 * @return true时显示，false时不显示
	 */
	@Override
	public boolean isShowExitDialog()
	{
		return showExitDialog;
	}

	/**
	 * 退出失败时调用exitFailed
	 * @param content 失败内容
	 */
	public void exitFailed(String content)
	{
		Log.e(TAG, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
	}

	/**
	 * 退出失败时调用exitFailed
	 * @param t 失败时抛出的异常
	 */
	public void exitFailed(Throwable t)
	{
		Log.e(TAG, "exit failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
	}

	/**
	 * 退出成功时调用exitSuccessed
	 */
	public void exitSuccessed()
	{
		Log.d(TAG, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	/**
	 * 打印异常信息
	 * @param e 异常
	 */
	public static void printThrowableInfo(Throwable e)
	{
		Log.e(TAG, "====printThrowableInfo begin====");
		// The stack trace is gathered into one string so that it goes out as a single log entry
		// between the begin and end markers.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		Log.e(TAG, writer.toString());
		Log.e(TAG, "====printThrowableInfo end====");
	}
}
