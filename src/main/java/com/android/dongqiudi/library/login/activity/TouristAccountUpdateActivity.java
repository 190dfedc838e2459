/*
 * Dialog-style screen for a guest account. Its update button opens BindAccountActivity with "from"
 * set to this screen's name, while back and close just finish. onNewIntent finishes the screen
 * when an incoming intent carries "finish" set to true.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.utils.CommonUtils;

/**
 *
 * 描述：游客账号升级页面
 */

public class TouristAccountUpdateActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate.
     */
    private Context context;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_tourist_account_update"));
        adjustWindowSize();

        context = this;

        initViews();
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView closeView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        Button updateBtn = (Button) findViewById(CommonUtils.getViewId(this, "btn_update"));

        backView.setVisibility(View.VISIBLE);

        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    /**
     * Back and close behave the same here: both only finish this screen.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "btn_update")) {
            // 升级账号（绑定账号）页面
            Intent intent = new Intent(TouristAccountUpdateActivity.this, BindAccountActivity.class);
            // The "from" extra tells BindAccountActivity which screen started it.
            intent.putExtra("from","TouristAccountUpdateActivity");
            startActivity(intent);
        }
    }

    /**
     * When an intent is delivered to this existing instance with "finish" set to true, the screen
     * closes. Any other intent leaves it open.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }
}
