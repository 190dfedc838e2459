package com.mibelia.smzq2020.dqd.wxapi;

import com.android.dongqiudi.library.wxapi.BaseWXEntryActivity;

/**
 * 处理微信授权回调
 */
public class WXEntryActivity extends BaseWXEntryActivity {

}
