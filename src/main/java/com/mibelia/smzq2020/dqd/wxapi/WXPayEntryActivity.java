package com.mibelia.smzq2020.dqd.wxapi;

import com.android.dongqiudi.library.wxapi.BaseWXEntryActivity;

/**
 * 处理微信支付返回结果回调
 */
public class WXPayEntryActivity extends BaseWXEntryActivity {

}
