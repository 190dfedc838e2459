/*
 * Takes an SMS verification code through a PayPasswordView and either logs in with it or binds the
 * phone to the stored tourist account, depending on the from extra that names the calling screen.
 * The send button starts visible, and a successful send request swaps it for a 60-second countdown
 * driven by a Timer and CountDownTask on the UI thread; resend appears once the countdown ends.
 * Entering all digits runs loginByCode for LoginActivity or bindPhone for the two tourist screens.
 * On success each stores user info and restarts the caller with finish=true. Network callbacks
 * check the context field, which onDestroy nulls, before touching the UI.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.LoginResModel;
import com.android.dongqiudi.library.model.QuickLoginModel;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.view.PayPasswordView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class VerificationCodeActivity extends BaseDialogActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Seconds left on the resend countdown; reset to 60 on each successful send and decremented
	 * once per tick.
	 */
	private int countDown = 60;
	/**
	 * Cancelled and nulled by finish, by onDestroy or when the countdown ends; requestSmsCode
	 * creates a new Timer when this is null, because a cancelled java.util.Timer cannot schedule
	 * again.
	 */
	private Timer timer = new Timer();
	private CountDownTask countDownTask;
	private TextView sendView;
	private TextView countDownView;
	private PayPasswordView passwordView;
	/**
	 * Name of the calling screen. Only LoginActivity, UserCenterForTouristActivity and
	 * TouristAccountUpdateActivity are handled; any other value leaves the password-login view as
	 * the layout sets it, and a completed code then triggers no request.
	 */
	private String from;
	private String phoneNumber;
	/**
	 * Read from the status extra with a default of false; it matters only when from is
	 * LoginActivity.
	 */
	private boolean showPwdLogin;

	@Override
	public void finish() {
		// Stopping the task and timer here halts the ticks as soon as the screen starts closing,
		// not only when it is destroyed; onDestroy's repeat is harmless because the fields are
		// already null.
		super.finish();
		if (countDownTask != null) {
			countDownTask.cancel();
			countDownTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initViews() {
		ImageView backView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
		ImageView closeView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
		TextView phoneView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_phone_number"));
		sendView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_send"));
		countDownView = (TextView) findViewById
				(CommonUtils.getViewId(this, "tv_count_down"));
		TextView pwdLoginView = (TextView) findViewById
				(CommonUtils.getViewId(this, "tv_pwd_login"));
		passwordView = (PayPasswordView) findViewById
				(CommonUtils.getViewId(this, "ppv_verify_code"));

		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		pwdLoginView.setOnClickListener(this);
		phoneView.setText(phoneNumber);
		sendView.setVisibility(View.VISIBLE);
		countDownView.setVisibility(View.GONE);
		// For a LoginActivity caller the status extra decides whether password login is offered;
		// tourist callers never see it.
		if ("LoginActivity".equals(from)) {
			if (showPwdLogin) {
				pwdLoginView.setVisibility(View.VISIBLE);
			} else {
				pwdLoginView.setVisibility(View.GONE);
			}
		} else if ("UserCenterForTouristActivity".equals(from) || "TouristAccountUpdateActivity".
				equals(from)) {
			pwdLoginView.setVisibility(View.GONE);
		}

		passwordView.setInputListener(new PayPasswordView.PasswordInputListener() {
			@Override
			public void onPasswordChanged(String s) {
			}

			@Override
			public void onPasswordComplete(String s) {
				// Fired once every code digit is entered; the same code string is posted either as
				// a login or as a phone bind.
				if ("LoginActivity".equals(from)) {
					//通过验证码登录
					loginByCode(s);
				} else if ("UserCenterForTouristActivity".equals(from) || "TouristAccountUpdateActivity"
						.equals(from)) {
					//绑定手机号
					bindPhone(s);
				}
			}
		});
	}

	private void loginByCode(String s) {
		showLoading();
		String loginUrl = SdkConstants.serverUrl + "user/login";
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		params.put("code", s);
		HttpClient.post(QuickLoginModel.class, loginUrl, params, new
				HttpClient.ResultCallback<QuickLoginModel>() {
					@Override
					public void onSuccess(QuickLoginModel response) {
						// A null context means onDestroy has already run, so the reply is dropped
						// without touching the views.
						if (context == null) {
							return;
						}
						hideLoading();
						if (response != null) {
							// A code of 0 is success; any other code shows the server message, or
							// the generic login_fail text when the message is empty.
							if (response.code == 0) {
								// login_sucess_toast is a format string whose single argument is
								// the nickname returned by the server.
								String successMsg = String.format(context.getString(CommonUtils
										.getStringId(context, "login_sucess_toast")), response.data
										.game_nick_name);
								CommonUtils.showLoginSuccessToast(VerificationCodeActivity.this,
										response.data.game_avatar, successMsg);
								// Two models are built from the same reply: LoginResModel goes to
								// the host's login callback, and UserInfoModel is persisted with
								// platform 2, the access token and the entered phone number.
								LoginResModel user = new LoginResModel();
								user.open_id = response.data.game_open_id;
								user.name = response.data.game_nick_name;
								user.avatar = response.data.game_avatar;

								UserInfoModel userInfoModel = new UserInfoModel();
								userInfoModel.headUrl = response.data.game_avatar;
								userInfoModel.name = response.data.game_nick_name;
								userInfoModel.openId = response.data.game_open_id;
								userInfoModel.platform = 2;
								userInfoModel.accessToken = response.data.game_access_token;
								userInfoModel.phoneNumber = phoneNumber;
								userInfoModel.game_realname_exist = response.data
										.game_realname_exist;
								UserStorage.saveUserInfo(context, userInfoModel);

								if (DQDSDKManager.getInstance().getLoginCallback() != null) {
									DQDSDKManager.getInstance().getLoginCallback().onSuccess(user);
								}
								Intent intent = new Intent(context, LoginActivity.class);
								intent.putExtra("finish", true);
								startActivity(intent);
								finish();
							} else {
								if (!TextUtils.isEmpty(response.message)) {
									CommonUtils.showToast(context, response.message, Toast.LENGTH_SHORT);
								} else {
									CommonUtils.showToast(context, getString(CommonUtils
											.getStringId(context, "login_fail")), Toast.LENGTH_SHORT);
								}
								// Clearing the entered digits lets the user type the code again
								// without deleting it first.
								passwordView.clearPassword();
							}
						} else {
							CommonUtils.showToast(context, getString(CommonUtils.getStringId
									(context, "login_fail")), Toast.LENGTH_SHORT);
							passwordView.clearPassword();
						}
					}

					@Override
					public void onFailure(Request resp, IOException e) {
						if (context == null) {
							return;
						}
						hideLoading();
						// The IOException message is shown when present; otherwise the generic
						// failure string is used.
						if (!TextUtils.isEmpty(e.getMessage())) {
							CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						} else {
							CommonUtils.showToast(context, getString(CommonUtils.getStringId
									(context, "login_fail")), Toast.LENGTH_SHORT);
						}
						passwordView.clearPassword();
					}
				});
	}

	private void bindPhone(String s) {
		showLoading();
		String bindLoginUrl = SdkConstants.serverUrl + "user/bingPhone";
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		params.put("code", s);
		HttpClient.post(QuickLoginModel.class, bindLoginUrl, params, new
				HttpClient.ResultCallback<QuickLoginModel>() {
					@Override
					public void onSuccess(QuickLoginModel response) {
						if (context == null) {
							return;
						}
						hideLoading();
						if (response != null) {
							if (response.code == 0) {
								String successMsg = String.format(context.getString(CommonUtils
										.getStringId(context, "bind_success")), phoneNumber);
								CommonUtils.showLoginSuccessToast(VerificationCodeActivity.this,
										response.data.game_avatar, successMsg);
								// The bind only updates an already stored user; if none is stored,
								// nothing is saved, but the success toast and closing still
								// happen.
								UserInfoModel userInfoModel = UserStorage.getUserInfo(context);
								if (userInfoModel != null) {
									userInfoModel.accessToken = response.data.game_access_token;
									userInfoModel.name = response.data.game_nick_name;
									userInfoModel.phoneNumber = phoneNumber;
									userInfoModel.platform = 2;
									UserStorage.saveUserInfo(context, userInfoModel);
								}
								// The caller is restarted with finish=true so that it closes along
								// with this screen; a LoginActivity caller gets no such intent on
								// this path.
								if ("UserCenterForTouristActivity".equals(from)) {
									Intent intent = new Intent(context, UserCenterForTouristActivity
											.class);
									intent.putExtra("finish", true);
									startActivity(intent);
								} else if ("TouristAccountUpdateActivity".equals(from)) {
									Intent intent = new Intent(context, TouristAccountUpdateActivity
											.class);
									intent.putExtra("finish", true);
									startActivity(intent);
								}
								finish();
							} else {
								if (!TextUtils.isEmpty(response.message)) {
									CommonUtils.showToast(context, response.message, Toast.LENGTH_SHORT);
								} else {
									CommonUtils.showToast(context, getString(CommonUtils
											.getStringId(context, "bind_fail")), Toast.LENGTH_SHORT);
								}
								passwordView.clearPassword();
							}
						} else {
							CommonUtils.showToast(context, getString(CommonUtils
									.getStringId(context, "bind_fail")), Toast.LENGTH_SHORT);
							passwordView.clearPassword();
						}
					}

					@Override
					public void onFailure(Request resp, IOException e) {
						if (context == null) {
							return;
						}
						hideLoading();
						if (!TextUtils.isEmpty(e.getMessage())) {
							CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						} else {
							CommonUtils.showToast(context, getString(CommonUtils.getStringId
									(context, "bind_fail")), Toast.LENGTH_SHORT);
						}
						passwordView.clearPassword();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Back closes only this screen and leaves the caller open, unlike close below.
		if (v.getId() == CommonUtils.getViewId(this, "iv_back")) {
			finish();
		} else if (v.getId() == CommonUtils.getViewId(this, "iv_close")) {
			// Close sends "finish" set to true back to whichever screen opened this one, so the
			// originating flow closes as well as this screen.
			if ("LoginActivity".equals(from)) {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("finish", true);
				startActivity(intent);
			} else if ("UserCenterForTouristActivity".equals(from)) {
				Intent intent = new Intent(context, UserCenterForTouristActivity.class);
				intent.putExtra("finish", true);
				startActivity(intent);
			} else if ("TouristAccountUpdateActivity".equals(from)) {
				Intent intent = new Intent(context, TouristAccountUpdateActivity.class);
				intent.putExtra("finish", true);
				startActivity(intent);
			}
			finish();
		} else if (v.getId() == CommonUtils.getViewId(this, "tv_send")) {
			requestSmsCode();
		} else if (v.getId() == CommonUtils.getViewId(this, "tv_pwd_login")) {
			Intent intent = new Intent(context, PhonePasswordLoginActivity.class);
			intent.putExtra("phone", phoneNumber);
			// Request code 1 is passed, but this class overrides no onActivityResult.
			VerificationCodeActivity.this.startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommonUtils.getLayoutId(this, "activity_verification_code"));
		adjustWindowSize();
		context = this;
		// Extras are read before initViews, because initViews relies on from, phoneNumber and
		// showPwdLogin.
		from = getIntent().getStringExtra("from");
		phoneNumber = getIntent().getStringExtra("phone");
		showPwdLogin = getIntent().getBooleanExtra("status", false);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling context tells any request still in flight to drop its reply.
		context = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void requestSmsCode() {
		showLoading();
		String url = SdkConstants.serverUrl + "user/sendSms";
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		HttpClient.post(BaseDataModel.class, url, params, new
				HttpClient.ResultCallback<BaseDataModel>() {
					@Override
					public void onSuccess(BaseDataModel response) {
						if (context == null) {
							return;
						}
						hideLoading();
						if (response != null) {
							if (response.code == 0) {
								// The send button hides while the countdown runs, so no new
								// request can start until it reappears.
								sendView.setVisibility(View.GONE);
								countDownView.setVisibility(View.VISIBLE);
								countDown = 60;
								// finish, onDestroy or a finished countdown may have cancelled and
								// nulled the timer, so a new one is needed here.
								if (timer == null) {
									timer = new Timer();
								}
								// The new task replaces the field's reference, so the
								// countdown-end and finish code cancel this latest task.
								countDownTask = new CountDownTask();
								// The first tick runs at once and then one runs every 1000 ms.
								timer.schedule(countDownTask, 0, 1000);
							} else {
								if (!TextUtils.isEmpty(response.message)) {
									CommonUtils.showToast(context, response.message, Toast.LENGTH_SHORT);
								} else {
									CommonUtils.showToast(context, getString(CommonUtils.getStringId
											(context, "send_fail")), Toast.LENGTH_SHORT);
								}
							}
						} else {
							CommonUtils.showToast(context, getString(CommonUtils.getStringId
									(context, "send_fail")), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(Request resp, IOException e) {
						if (context == null) {
							return;
						}
						hideLoading();
						if (!TextUtils.isEmpty(e.getMessage())) {
							CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						} else {
							CommonUtils.showToast(context, getString(CommonUtils.getStringId
									(context, "send_fail")), Toast.LENGTH_SHORT);
						}
					}
				});
	}

	private class CountDownTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the Timer's background thread, so the view updates are posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Trace: ticks show 60S, 59S and so on down to 0S. That is 61 ticks, about 60
					// seconds. At 0 the timer stops and resend appears, and the decrement leaves
					// countDown at -1 until the next successful send resets it.
					countDownView.setText(String.valueOf(countDown) + "S");
					if (countDown <= 0) {
						if (countDownTask != null) {
							countDownTask.cancel();
							countDownTask = null;
						}
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						sendView.setVisibility(View.VISIBLE);
						// After the first countdown the button text changes to the resend_to
						// string instead of its original label.
						sendView.setText(getString(CommonUtils.getStringId(context, "resend_to")));
						countDownView.setVisibility(View.GONE);
					}
					countDown--;
				}
			});
		}
	}
}
