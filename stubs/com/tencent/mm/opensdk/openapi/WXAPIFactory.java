package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for WeChat's open SDK (sign-in and pay are not rebuilt): it finds WeChat through the
 * package manager, hands requests to it as an Intent, and reads WeChat's answer Intent back into
 * an auth or pay answer.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private final String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(ConstantsAPI.WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // This stub always returns true, and if WeChat is absent, startActivity throws
            // ActivityNotFoundException; the real sendReq returns false when it cannot send.
            Intent intent = new Intent(ConstantsAPI.ACTION_REQUEST).setPackage(ConstantsAPI.WECHAT_PACKAGE);
            intent.putExtra(ConstantsAPI.EXTRA_APP_ID, appId);
            intent.putExtra(ConstantsAPI.EXTRA_CALLER, context.getPackageName());
            intent.putExtra(ConstantsAPI.EXTRA_COMMAND, req.getType());
            if (req instanceof SendAuth.Req) {
                intent.putExtra(ConstantsAPI.EXTRA_SCOPE, ((SendAuth.Req) req).scope);
                intent.putExtra(ConstantsAPI.EXTRA_STATE, ((SendAuth.Req) req).state);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // This stub accepts any Intent with the command extra and does not check its sender as
            // the real SDK does, and it never calls onReq.
            if (intent == null || !intent.hasExtra(ConstantsAPI.EXTRA_COMMAND)) {
                return false;
            }
            final int type = intent.getIntExtra(ConstantsAPI.EXTRA_COMMAND, 0);
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(ConstantsAPI.EXTRA_CODE);
                authResp.state = intent.getStringExtra(ConstantsAPI.EXTRA_STATE);
                resp = authResp;
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = intent.getIntExtra(ConstantsAPI.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.errStr = intent.getStringExtra(ConstantsAPI.EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
