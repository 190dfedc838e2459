/*
 * Base activity for dialog-style screens: onCreate removes the title bar and keeps touches outside
 * the window from finishing it, showLoading and hideLoading share one lazily created loading
 * dialog, and adjustWindowSize resizes the window again on each configuration change.
 */
package com.android.dongqiudi.library.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.view.LoadingDialog;

public class BaseDialogActivity extends Activity {
    private LoadingDialog loadingDialog;

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, true);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    protected void adjustWindowSize() {
        int width = CommonUtils.getScreenWidth(this);
        int height = CommonUtils.getScreenHeight(this);
        // Size is based on the shorter screen side, so the window is nearly square: on 1080x1920
        // or 1920x1080, width = 928 and height = 918.
        if (width > height) {
            width = (int) (height * 0.86);
        } else {
            width = (int) (width * 0.86);
        }
        height = width - 10;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = height;
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustWindowSize();
    }
}
