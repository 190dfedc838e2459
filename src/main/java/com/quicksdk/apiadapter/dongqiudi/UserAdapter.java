/*
 * Carries login, logout and role data between the channel SDK and the QuickSDK notifiers. login
 * registers the login and logout callbacks, then either reuses a user the channel SDK already
 * holds or starts its login. Each success builds a fresh UserInfo and hands it to Connect with the
 * relevant notifier. The userInfo field is the shared state: it is set by a login or
 * switch-account success, returned by getUserInfo, and cleared by logoutSuccessed.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;
import android.util.Log;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter
{
	/**
	 * Null until a login or switch-account success, and null again after logoutSuccessed.
	 */
	private UserInfo userInfo = null;

	private String tag = ActivityAdapter.logTag;

	public static UserAdapter getInstance()
	{
		return UserAdapterHolder.instance;
	}

	/**
	 * 获取用户信息
	 * @return 返回userInfo
	 */
	@Override
	public UserInfo getUserInfo(Activity activity)
	{
		return userInfo;
	}

	/**
	 * 登录接口
	 * @param activity
	 */
	@Override
	public void login(Activity activity)
	{
		Log.d(tag, "login");
		try
		{
			// Both callbacks are registered before any login starts, and each call replaces them
			// with ones bound to the current activity.
			DQDSDKManager.getInstance().setLoginCallback(new DqdLoginCallBackImpl(this, activity));
			DQDSDKManager.getInstance().setLogoutCallBack(new DqdLogoutCallBackImpl(this, activity));
			UserInfoModel currentUser = DQDSDKManager.getInstance().getUserInfo();
			// A user the channel SDK already holds is reported as logged in at once. Only when it
			// holds none is the channel login started, and its result comes back through the
			// callback set above.
			if(currentUser == null){
				DQDSDKManager.getInstance().loginManager(activity);
			}else{
				loginSuccessed(activity, currentUser.openId,currentUser.name, currentUser.accessToken);
			}

		}
		catch (Exception e)
		{
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	/**
	 * 登录失败时调用loginFailed
	 * @param content 失败内容
	 */
	public void loginFailed(String content)
	{
		Log.e(tag, "login failed content：" + content);
		// Without a login notifier the failure is only logged. A null content is sent as an empty
		// string.
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onFailed(content == null ? "" : content, "");
	}

	/**
	 * 登录失败时调用loginFailed
	 * @param t 失败时抛出的异常
	 */
	public void loginFailed(Throwable t)
	{
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(t);
		// The throwable's message goes out unchanged, so it can be null.
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onFailed(t.getMessage(), "");
	}

	/**
	 * 登录成功时调用loginSuccessed
	 * @param activity
	 * @param uid 渠道的用户UID
	 * @param username 渠道的用户名称
	 * @param token 渠道的用户token
	 */
	public void loginSuccessed(Activity activity, String uid, String username, String token)
	{
		Log.d(tag, "login successed");
		// A new object replaces the old one, so callers that kept the previous UserInfo do not see
		// these values.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);

		// Unlike the other result helpers, this one does not call the login notifier itself; it
		// passes the notifier to Connect along with the new user.
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
	}

	/**
	 * 用户登录取消时调用loginCanceled
	 */
	public void loginCanceled()
	{
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onCancel();
	}

	/**
	 * 传递角色信息接口
	 * @param activity
	 * @param info
	 * @param isSubmit
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isSubmit)
	{
		Log.d(tag, "setGameRoleInfo");
		// Only the role info is forwarded; the activity and isSubmit are not used here.
		CheckGameRoleInfo.setGameRoleInfo(info);
	}

	/**
	 * 注销接口
	 * @param activity
	 */
	@Override
	public void logout(Activity activity)
	{
		Log.d(tag, "logout");
		try
		{
			// Logout does not call the channel SDK; it clears the stored user and reports success
			// directly.
			logoutSuccessed();
		}
		catch (Exception e)
		{
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	/**
	 * 注销失败时调用logoutFailed
	 * @param content 失败内容
	 */
	public void logoutFailed(String content)
	{
		Log.e(tag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content, "");
	}

	/**
	 * 注销失败时调用logoutFailed
	 * @param t 失败时抛出的异常
	 */
	public void logoutFailed(Throwable t)
	{
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(t);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onFailed(t.getMessage(), "");
	}

	/**
	 * 注销成功时调用logoutSuccessed
	 */
	public void logoutSuccessed()
	{
		Log.d(tag, "logout successed");
		// The field is cleared before notifying, so getUserInfo already returns null when the
		// logout notifier runs.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	/**
	 * 切换账号失败时调用switchAccountFailed
	 * @param content 失败内容
	 */
	public void switchAccountFailed(String content)
	{
		Log.e(tag, "switchAccount failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content, "");
	}

	/**
	 * 切换账号成功时调用switchAccountSuccessed
	 * @param activity
	 * @param uid 渠道的用户UID
	 * @param username 渠道的用户名称
	 * @param token 渠道的用户token
	 */
	public void switchAccountSuccessed(Activity activity, String uid, String username, String token)
	{
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);

		// Same steps as loginSuccessed, but the switch-account notifier is the one given to
		// Connect.
		Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	/**
	 * 用户取消切换账号时调用switchAccountCanceled
	 */
	public void switchAccountCanceled()
	{
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
	}
}
