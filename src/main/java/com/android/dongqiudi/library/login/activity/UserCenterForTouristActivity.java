/*
 * Tourist variant of the user center: it shows the stored guest avatar and name, with close,
 * logout and an entry that opens BindAccountActivity. The bind request is tagged with
 * from=UserCenterForTouristActivity, the same value VerificationCodeActivity matches when it
 * starts this screen again with finish=true. onNewIntent answers that extra by finishing. Logout
 * fires the server request without waiting, clears the stored user, calls the SDK logout callback
 * if set, and finishes.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.bumptech.glide.Glide;

import java.io.IOException;

import okhttp3.Request;

public class UserCenterForTouristActivity extends BaseDialogActivity implements View
		.OnClickListener {
	/**
	 * Assigned in onCreate before initViews, which uses it for the storage read.
	 */
	private Context context;

	private void initViews() {
		ImageView closeView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
		TextView titleView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
		ImageView headView = (ImageView) findViewById
				(CommonUtils.getViewId(this, "iv_head"));
		TextView nameView = (TextView) findViewById
				(CommonUtils.getViewId(this, "tv_name"));
		TextView logoutView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_logout"));
		LinearLayout bindView = (LinearLayout) findViewById
				(CommonUtils.getViewId(this, "ll_bind_account"));

		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(CommonUtils.getStringId(this, "user_center")));

		closeView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		bindView.setOnClickListener(this);

		// When no user is stored, the avatar and name keep their layout defaults.
		UserInfoModel user = UserStorage.getUserInfo(context);
		if (user != null) {
			// The tourist head drawable serves as both the placeholder while loading and the image
			// shown if the avatar URL fails.
			Glide.with(context).load(user.headUrl).placeholder
					(CommonUtils.getDrawableId(this, "dqd_icon_tourist_head")).error
					(CommonUtils.getDrawableId(this, "dqd_icon_tourist_head")).into
					(headView);
			nameView.setText(user.name);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == CommonUtils.getViewId(this, "iv_close")) {
			finish();
		} else if (view.getId() == CommonUtils.getViewId(this, "tv_logout")) {
			logout();
		} else if (view.getId() == CommonUtils.getViewId(this, "ll_bind_account")) {
			Intent intent = new Intent(context, BindAccountActivity.class);
			// The from value names this screen so that the code-entry flow can send finish=true
			// back to it.
			intent.putExtra("from", "UserCenterForTouristActivity");
			// This class overrides no onActivityResult, so any result from the bind flow is not
			// read here.
			UserCenterForTouristActivity.this.startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommonUtils.getLayoutId(this, "activity_user_center_for_tourist"));
		adjustWindowSize();
		context = this;
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike the regular user center, the name is not refreshed here; a finish=true intent
		// simply closes the screen.
		if (intent != null && intent.getBooleanExtra("finish", false)) {
			finish();
		}
	}

	private void logout() {
		String url = SdkConstants.serverUrl + "user/loginOut";
		// The server reply is not used; logout completes locally right after the request is
		// queued.
		HttpClient.post(BaseDataModel.class, url, null, new
				HttpClient.ResultCallback<BaseDataModel>() {
					@Override
					public void onSuccess(BaseDataModel response) {
						if (context == null) {
							return;
						}

					}

					@Override
					public void onFailure(Request resp, IOException e) {
					}
		});
		// Clears the stored user whether or not the server request succeeds, then notifies the
		// host if a logout callback is registered.
		UserStorage.saveUserInfo(context, null);
		if (DQDSDKManager.getInstance().getLogoutCallBack() != null) {
			DQDSDKManager.getInstance().getLogoutCallBack().onLogout();
		}
		finish();
	}
}
