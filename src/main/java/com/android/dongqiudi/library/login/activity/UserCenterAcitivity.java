/*
 * Shows the signed-in user's avatar and name in a dialog-style user center, with close, logout and
 * an account-manager screen. Stored user info from UserStorage fills the view at creation, again
 * when the account manager returns result code 2, and whenever a new intent arrives. An intent
 * carrying finish=true closes this screen after that refresh. Logout posts to the server without
 * waiting for a reply, clears the stored user, calls the SDK logout callback if one is set, and
 * finishes.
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

public class UserCenterAcitivity extends BaseDialogActivity implements View.OnClickListener {
	/**
	 * Set to this in onCreate before initViews, which needs it for storage reads and Glide.
	 */
	private Context context;
	/**
	 * Kept as a field so that onActivityResult and onNewIntent can refresh the shown name after
	 * initViews has run.
	 */
	private TextView nameView;

	private void initViews() {
		ImageView closeView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
		TextView titleView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
		ImageView headView = (ImageView) findViewById
				(CommonUtils.getViewId(this, "iv_head"));
		nameView = (TextView) findViewById
				(CommonUtils.getViewId(this, "tv_name"));
		TextView logoutView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_logout"));
		LinearLayout accountLayout = (LinearLayout) findViewById
				(CommonUtils.getViewId(this, "ll_account_manager"));

		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(CommonUtils.getStringId(this, "user_center")));

		closeView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		accountLayout.setOnClickListener(this);

		// When no user is stored, the head image and name keep whatever the layout defines.
		UserInfoModel user = UserStorage.getUserInfo(context);
		if (user != null) {
			// Glide shows the dqd_icon_user_head drawable while the avatar loads, and keeps
			// showing it if the load fails.
			Glide.with(context).load(user.headUrl).placeholder
					(CommonUtils.getDrawableId(context, "dqd_icon_user_head")).error
					(CommonUtils.getDrawableId(context, "dqd_icon_user_head")).into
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
		} else if (view.getId() == CommonUtils.getViewId(this, "ll_account_manager")) {
			Intent intent = new Intent(context, AccountManagetActivity.class);
			// Request code 1 is not checked on return; onActivityResult looks only at the result
			// code.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the account manager makes this screen re-read the name from storage;
		// any other result leaves the view unchanged.
		if (resultCode == 2) {
			UserInfoModel user = UserStorage.getUserInfo(context);
			if (user != null) {
				nameView.setText(user.name);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommonUtils.getLayoutId(this, "activity_user_center"));
		adjustWindowSize();
		// context must be assigned before initViews, because initViews passes it to UserStorage
		// and Glide.
		context = this;
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UserInfoModel user = UserStorage.getUserInfo(context);
		if (user != null) {
			nameView.setText(user.name);
		}
		// Another screen can start this one with finish=true to close it; the name is refreshed
		// first either way.
		if (intent != null && intent.getBooleanExtra("finish", false)) {
			finish();
		}
	}

	private void logout() {
		String url = SdkConstants.serverUrl + "user/loginOut";
		// Both callbacks ignore the result, and the local logout steps below run at once without
		// waiting for the server.
		HttpClient.post(BaseDataModel.class, url, null, new
				HttpClient.ResultCallback<BaseDataModel>() {
					@Override
					public void onSuccess(BaseDataModel response) {

					}

					@Override
					public void onFailure(Request resp, IOException e) {
					}
		});
		// Clears the stored user locally whether or not the server request succeeds.
		UserStorage.saveUserInfo(context, null);
		// The host's logout callback is optional; when none is registered, the screen still
		// finishes.
		if (DQDSDKManager.getInstance().getLogoutCallBack() != null) {
			DQDSDKManager.getInstance().getLogoutCallBack().onLogout();
		}
		finish();
	}
}
