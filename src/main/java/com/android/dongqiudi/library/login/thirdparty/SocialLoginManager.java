/*
 * Runs QQ and WeChat sign-in through their SDKs and reports one UserInfoModel or one failure to a
 * single pending LoginCallback held on a process-wide singleton. On the WeChat path, loginWeChat
 * sends an auth request. The code it yields goes to requestWeChatAccessToken, which trades it over
 * HTTP for a token, and fetchWeChatUserInfo then loads the profile. On the QQ path, loginQq starts
 * the login, and the host Activity must forward its results to handleActivityResult so
 * QqLoginListener gets the token and loads the profile. Each terminal branch clears the callback
 * after calling it, so a later response finds null and is ignored. The app-id and WeChat setters
 * must run before the login methods.
 */
package com.android.dongqiudi.library.login.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.login.callback.LoginCallback;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.model.WeChatAccessTokenEntity;
import com.android.dongqiudi.library.model.WeChatUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialLoginManager {

	/**
	 * Eagerly built sole instance, so the callback and session fields are shared by all callers,
	 * and a new login replaces any pending callback.
	 */
	private static final SocialLoginManager INSTANCE = new SocialLoginManager();
	/**
	 * Set only through setQqSession and, with qqListener, gates handleActivityResult; it is
	 * non-null only while a QQ login is pending.
	 */
	private Tencent tencent;
	private LoginCallback callback;
	private UserInfo qqUserInfo;
	/**
	 * Set by loginQq and read by QqLoginListener to apply the token; setQqSession does not clear
	 * it.
	 */
	private Tencent qqTencent;
	private IUiListener qqListener;
	/**
	 * WeChat settings read by loginWeChat and requestWeChatAccessToken; they are plain public
	 * fields with no validation.
	 */
	public String wxAppId;
	public String wxScope;
	public String wxState;
	public String wxSecret;
	public String qqAppId;

	private SocialLoginManager() {
	}

	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	public static SocialLoginManager getInstance() {
		return INSTANCE;
	}

	public void setWeChatAuthParams(String secret, String state, String scope) {
		this.wxSecret = secret;
		this.wxState = state;
		this.wxScope = scope;
	}

	public void setWxAppId(String appId) {
		this.wxAppId = appId;
	}

	/**
	 * Second WeChat step: queries sns/userinfo with the token and openid, then merges the profile
	 * fields with the token fields into one model. An empty errcode counts as success, and a
	 * non-empty one passes errmsg to onFailure.
	 */
	private void fetchWeChatUserInfo(final Context context, final WeChatAccessTokenEntity tokenEntity) {
		HttpClient.get(WeChatUserInfo.class,
				SdkConstants.wxApiUrl + "sns/userinfo?access_token=" + tokenEntity.access_token + "&openid=" + tokenEntity.openid,
				new HttpClient.ResultCallback<WeChatUserInfo>() {
					@Override
					public void onSuccess(WeChatUserInfo response) {
						if (response != null) {
							if (TextUtils.isEmpty(response.errcode)) {
								if (getCallback() != null) {
									UserInfoModel model = new UserInfoModel();
									// The WeChat path sets platform 6 and the QQ path sets 5.
									model.platform = 6;
									model.openId = tokenEntity.openid;
									model.accessToken = tokenEntity.access_token;
									model.expiresIn = tokenEntity.expires_in;
									model.headUrl = response.headimgurl;
									model.name = response.nickname;
									model.unionid = response.unionid;
									model.refreshToken = tokenEntity.refresh_token;
									getCallback().onSuccess(model);
									// Reset after delivery so that any later response finds no
									// callback and does nothing.
									setCallback(null);
									setQqSession(null, null);
								}
							} else {
								if (getCallback() != null) {
									getCallback().onFailure(null, response.errmsg);
									setCallback(null);
									setQqSession(null, null);
								}
							}
						} else {
							if (getCallback() != null) {
								getCallback().onFailure(null, "获取用户信息失败");
								setCallback(null);
								setQqSession(null, null);
							}
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						if (getCallback() != null) {
							getCallback().onFailure(null, e.getMessage());
							setCallback(null);
							setQqSession(null, null);
						}
					}
				});
	}

	/**
	 * The host Activity's onActivityResult must call this while a QQ login is pending, or
	 * QqLoginListener never fires. It does nothing when no session is registered.
	 */
	public void handleActivityResult(int requestCode, int responseCode, Intent data) {
		if (tencent != null && qqListener != null) {
			Tencent.onActivityResultData(requestCode, responseCode, data, qqListener);
		}
	}

	public void loginWeChat(Context context, LoginCallback callback) {
		setCallback(callback);
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxAppId);
		// A missing WeChat app fails at once, with a message from a string resource looked up by
		// name.
		if (!wxapi.isWXAppInstalled()) {
			if (getCallback() != null) {
				getCallback().onFailure(null, context.getString(CommonUtils.getStringId(context, "please_install_wechat_first")));
				setCallback(null);
			}
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = wxScope;
			// The time is appended to the configured state, e.g. wxState "s" at millis 123 gives
			// "s123".
			req.state = wxState + System.currentTimeMillis();
			wxapi.sendReq(req);
		}
	}

	public LoginCallback getCallback() {
		return callback;
	}

	/**
	 * The context must be an Activity because of the cast below. The logout drops any earlier SDK
	 * session before the new login. The session is registered last, so handleActivityResult can
	 * route the result.
	 */
	public void loginQq(Context context, LoginCallback callback) {
		setCallback(callback);
		qqTencent = Tencent.createInstance(qqAppId, context);
		qqTencent.logout(context);
		QqLoginListener qqLoginListener = new QqLoginListener();
		qqTencent.login((Activity) context, "get_simple_userinfo", qqLoginListener);
		setQqSession(qqTencent, qqLoginListener);
	}

	/**
	 * First WeChat step: exchanges the auth code at oauth2/access_token (grant_type
	 * authorization_code) and chains into fetchWeChatUserInfo. On a null response or a network
	 * failure, this step resets only the callback.
	 */
	public void requestWeChatAccessToken(final Context context, String code) {
		HttpClient.get(WeChatAccessTokenEntity.class, SdkConstants.wxApiUrl + "sns/oauth2/access_token?" +
						"appid=" + wxAppId + "&secret=" + wxSecret + "&code=" + code + "&grant_type=authorization_code",
				new HttpClient.ResultCallback<WeChatAccessTokenEntity>() {
					@Override
					public void onSuccess(WeChatAccessTokenEntity response) {
						if (response != null) {
							fetchWeChatUserInfo(context, response);
						} else {
							if (getCallback() != null) {
								getCallback().onFailure(null, "获取用户信息失败");
								setCallback(null);
							}
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						if (getCallback() != null) {
							getCallback().onFailure(null, e.getMessage());
							setCallback(null);
						}
					}
				});
	}

	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	/**
	 * Pairs the Tencent instance with its listener; passing nulls ends the session, so
	 * handleActivityResult ignores later results.
	 */
	public void setQqSession(Tencent tencent, IUiListener listener) {
		this.tencent = tencent;
		this.qqListener = listener;
	}

	/**
	 * Takes the QQ login result, applies openid, access_token and expires_in to qqTencent, then
	 * loads the profile through an inner listener. Each branch reports to the callback and resets
	 * the state.
	 */
	private class QqLoginListener implements IUiListener {
		@Override
		public void onCancel() {
			if (getCallback() != null) {
				getCallback().onCancel();
				setCallback(null);
				setQqSession(null, null);
			}
		}

		@Override
		public void onComplete(Object o) {
			if (o instanceof JSONObject) {
				JSONObject object = (JSONObject) o;
				try {
					final String openId = object.getString("openid");
					final String accessToken = object.getString("access_token");
					// Kept as a string for setAccessToken and later run through Integer.parseInt
					// for the model, e.g. "7776000" becomes 7776000.
					final String expiresIn = object.getString("expires_in");
					qqTencent.setOpenId(openId);
					qqTencent.setAccessToken(accessToken, expiresIn);
					QQToken qqToken = qqTencent.getQQToken();
					// Built with the context from DQDSDKManager rather than the login Activity.
					qqUserInfo = new UserInfo(DQDSDKManager.getInstance().app(), qqToken);
					qqUserInfo.getUserInfo(new IUiListener() {
						@Override
						public void onCancel() {
							if (getCallback() != null) {
								getCallback().onCancel();
								setCallback(null);
								setQqSession(null, null);
							}
						}

						@Override
						public void onComplete(Object o) {
							if (o instanceof JSONObject) {
								JSONObject object = (JSONObject) o;
								try {
									UserInfoModel model = new UserInfoModel();
									model.name = object.getString("nickname");
									// A missing key throws JSONException, which is reported as a
									// failure.
									model.headUrl = object.getString("figureurl_qq_1");
									model.platform = 5;
									model.openId = openId;
									model.accessToken = accessToken;
									model.expiresIn = Integer.parseInt(expiresIn);
									if (getCallback() != null) {
										getCallback().onSuccess(model);
										setCallback(null);
										setQqSession(null, null);
									}
								} catch (JSONException e) {
									if (getCallback() != null) {
										getCallback().onFailure(e, "获取用户信息失败");
										setCallback(null);
										setQqSession(null, null);
									}
								}
							} else {
								if (getCallback() != null) {
									getCallback().onFailure(new Exception("返回数据错误"), "获取用户信息失败");
									setCallback(null);
									setQqSession(null, null);
								}
							}
						}

						@Override
						public void onError(UiError uiError) {
							if (getCallback() != null) {
								getCallback().onFailure(new Exception(uiError.errorMessage), "获取用户信息失败");
								setCallback(null);
								setQqSession(null, null);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					if (getCallback() != null) {
						getCallback().onFailure(e, "获取用户信息失败");
						setCallback(null);
						setQqSession(null, null);
					}
				}
			} else {
				if (getCallback() != null) {
					getCallback().onFailure(new Exception("返回数据错误"), "获取用户信息失败");
					setCallback(null);
					setQqSession(null, null);
				}
			}
		}

		@Override
		public void onError(UiError uiError) {
			if (getCallback() != null) {
				getCallback().onFailure(new Exception(uiError.errorMessage), "获取用户信息失败");
				setCallback(null);
				setQqSession(null, null);
			}
		}
	}
}
