/*
 * Entry activity in the app's package that adds nothing to BaseDqdEntryActivity; onCreate only
 * delegates.
 */
package com.mibelia.smzq2020.dqd;

import android.os.Bundle;

import com.android.dongqiudi.library.login.activity.BaseDqdEntryActivity;

public class DqdEntryActivity extends BaseDqdEntryActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
