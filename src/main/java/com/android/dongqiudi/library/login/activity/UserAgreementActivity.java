/*
 * Shows the user agreement, a local HTML asset, in a WebView inside a dialog-style activity sized
 * to 86% of the screen. Touching outside the window does not close it, so the confirm button is
 * the way to dismiss it. onCreate sets the layout before sizing the window and wiring the views,
 * and onDestroy destroys the WebView.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.utils.CommonUtils;

public class UserAgreementActivity extends BaseDialogActivity implements View.OnClickListener {
	private Context context;
	private WebView webView;

	@Override
	protected void adjustWindowSize() {
		int width = CommonUtils.getScreenWidth(this);
		int height = CommonUtils.getScreenHeight(this);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Both sides are scaled by 0.86 and truncated by the cast; for example, a 1080x1920 screen
		// gives 928.8 and 1651.2, so the window becomes 928x1651.
		params.height = (int) (height * 0.86);
		params.width = (int) (width * 0.86);
		// A touch outside the dialog window does not finish this activity.
		this.setFinishOnTouchOutside(false);
		getWindow().setAttributes(params);
	}

	private void initViews() {
		// View ids are looked up by name through CommonUtils, so the layout must contain views
		// with these exact names.
		Button confirmView = (Button) findViewById(CommonUtils.getViewId(this, "btn_confirm"));
		webView = (WebView) findViewById(CommonUtils.getViewId(this, "wv_agreement"));
		confirmView.setOnClickListener(this);

		webView.loadUrl("file:///android_asset/web/userAgreement.html");
		final WebSettings webSettings = webView.getSettings();
		// Caching is bypassed, and pinch zoom is enabled while the on-screen zoom buttons stay
		// hidden.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CommonUtils.getViewId(this, "btn_confirm")) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommonUtils.getLayoutId(this, "activity_user_agreement"));
		adjustWindowSize();
		context = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Nulling the field after destroy keeps a later pass from destroying the same WebView
			// twice.
			webView.destroy();
			webView = null;
		}
	}
}
