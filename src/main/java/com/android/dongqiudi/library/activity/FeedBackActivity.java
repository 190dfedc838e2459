/*
 * Dialog-style activity that, when a result arrives for its own request code with non-null data,
 * passes the returned intent to CommonUtils.resolveImageUri with the application context.
 */
package com.android.dongqiudi.library.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.dongqiudi.library.utils.CommonUtils;

public class FeedBackActivity extends BaseDialogActivity {
    private final int requestCode = 0x1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && data != null) {
            CommonUtils.resolveImageUri(getApplicationContext(), data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
