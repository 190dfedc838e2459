/*
 * Holds the SDK's process-wide state behind a lazily created singleton. init checks the host's
 * InitReqModel, points SdkConstants at test or production servers, sends an app verification
 * request and starts counting activities to show and hide the floating ball. The login and pay
 * entry points check that init stored a model, then start LoginActivity or PayActivity, or else
 * report error code 10002 through the host's callbacks. HttpClient and RequestHeaders read back
 * the application and init model kept here, so init must run before any request or entry point.
 */
package com.android.dongqiudi.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dongqiudi.library.callback.DqdLoginCallBack;
import com.android.dongqiudi.library.callback.DqdLogoutCallBack;
import com.android.dongqiudi.library.callback.DqdPayCallBack;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.login.activity.LoginActivity;
import com.android.dongqiudi.library.login.thirdparty.SocialLoginManager;
import com.android.dongqiudi.library.model.InitReqModel;
import com.android.dongqiudi.library.model.InitResModel;
import com.android.dongqiudi.library.model.LoginResModel;
import com.android.dongqiudi.library.model.PayReqModel;
import com.android.dongqiudi.library.model.PayResModel;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.pay.activity.PayActivity;
import com.android.dongqiudi.library.pay.web.PayCallbackHolder;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.view.FloatBallManager;

import java.io.IOException;

import okhttp3.Request;

public class DQDSDKManager {
    private final String TAG = "SdkOAuth";
    private static DQDSDKManager mInstance;// 自身实例
    private Application application;
    private InitReqModel mInitModel;
    private DqdLoginCallBack mLoginCallBack;
    private DqdPayCallBack mPayCallBack;
    private boolean mIsInited;
    private boolean mIsDebug;// true调用测试地址，默认正式地址
    private DqdLogoutCallBack mLogoutCallBack;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no activity
     * is visible and the app is in the background.
     */
    private int foregroundActivityCount = 0;
    /**
     * Number of activities created and not yet destroyed since init registered the lifecycle
     * listener; activities created before init are not counted.
     */
    private int activityCount = 0;

    private DQDSDKManager() {
    }

    /**
     * Lazy creation with a class-level lock checked twice, so calls after the first skip
     * synchronization.
     */
    public static DQDSDKManager getInstance() {
        if (mInstance == null) {
            synchronized (DQDSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new DQDSDKManager();
                }
            }
        }
        return mInstance;
    }

    public Application app() {
        return application;
    }

    public boolean getDebug() {
        return mIsDebug;
    }

    public InitReqModel getInitModel() {
        return mInitModel;
    }

    public DqdLoginCallBack getLoginCallback() {
        return mLoginCallBack;
    }

    public DqdLogoutCallBack getLogoutCallBack() {
        return mLogoutCallBack;
    }

    public DqdPayCallBack getPayCallBack() {
        return mPayCallBack;
    }

    /**
     * Returns null only when context is null; otherwise returns a LoginResModel left as
     * constructed when no user is stored, so callers must test open_id, not the result, to tell
     * whether a user is logged in.
     */
    public LoginResModel getUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        UserInfoModel userInfo = UserStorage.getUserInfo(context);
        LoginResModel loginModel = new LoginResModel();
        if (userInfo != null) {
            loginModel.open_id = userInfo.openId;
            loginModel.name = userInfo.name;
            loginModel.avatar = userInfo.headUrl;
        }
        return loginModel;
    }

    /**
     * Reads storage through the application kept by init, so before init it passes null to
     * UserStorage.
     */
    public UserInfoModel getUserInfo() {
        return UserStorage.getUserInfo(app());
    }

    /**
     * The activity is only checked for null; FloatBallManager.hide takes no activity, so the ball
     * is hidden whichever activity is passed.
     */
    public void hideFloatBall(Activity activity) {
        if (activity!=null) {
            FloatBallManager.hide();
        }
    }

    /**
     * Throws RuntimeException when the application or params is null or any of appKey, appName,
     * appIconPath or appSecret is empty; the QQ and WeChat values are passed on without checks.
     */
    public void init(Application application, InitReqModel params) {
        if (application==null||params == null || TextUtils.isEmpty(params.appKey) || TextUtils.isEmpty(params.appName)
                || TextUtils.isEmpty(params.appIconPath) || TextUtils.isEmpty(params.appSecret)) {
            throw new RuntimeException("示例sdk 参数错误");
        } else {
            this.application = application;
            this.mInitModel = params;
            this.mIsDebug = params.debug;
            SocialLoginManager.getInstance().setQqAppId(params.appIdQQ);
            SocialLoginManager.getInstance().setWxAppId(params.appIdWx);
            SocialLoginManager.getInstance().setWeChatAuthParams(params.wxSecret, params.wxState, params.wxScope);

            // Both base URLs are static, so the last init call decides the servers for every later
            // request.
            if (params.debug) {
                SdkConstants.serverUrl = SdkConstants.testAccountUrl;
                SdkConstants.payServerUrl = SdkConstants.testPayUrl;
            } else {
                SdkConstants.serverUrl = SdkConstants.accountUrl;
                SdkConstants.payServerUrl = SdkConstants.payUrl;
            }
            //验证appcode
            String url = SdkConstants.serverUrl + "user/verifyapp";
            // The request is asynchronous: mIsInited becomes true only after the server answers
            // with code 0 and stays false on any failure, so isInited can be false right after
            // init returns.
            HttpClient.post(InitResModel.class, url, null, new HttpClient.ResultCallback<InitResModel>() {
                @Override
                public void onSuccess(InitResModel response) {
                    mIsInited = true;
                }

                @Override
                public void onFailure(Request request, IOException exception) {
                }
            });
            // 全局监听application声明周期
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    activityCount++;
                }

                // Worked case: launch creates activity A (activityCount 1), then starts it while
                // foregroundActivityCount is 0, so the ball is shown and the count becomes 1;
                // pressing home stops A, the count returns to 0 and the ball is hidden; coming
                // back starts A again and shows it.
                @Override
                public void onActivityStarted(Activity activity) {
                    //应用之前是在后台，现在切换到了前台
                    if (foregroundActivityCount==0){
                        // An activity whose creation was not counted, such as one created before
                        // init, does not show the ball while activityCount is still 0.
                        if (activityCount>0) {
                            FloatBallManager.show(activity);
                        }

                    }

                    foregroundActivityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Paired with the increment in onActivityStarted; reaching zero marks the
                    // switch to background.
                    foregroundActivityCount--;
                    if (foregroundActivityCount==0){
                        //应用从前台切到后台
                        FloatBallManager.hide();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityCount--;

                }
            });
        }

    }

    //todo  目前直接全局监听application 生命周期显示浮标
    public void initFloatBall(Activity activity){
    }

    /**
     * Reflects the server verification started by init, not merely that init was called;
     * loginManager and payManager check getInitModel instead.
     */
    public boolean isInited() {
        return mIsInited;
    }

    public void loginManager(Context context) {
        // 前置判断参数-----------
        if (context == null) {
            return;
        }
        // A null init model means init never succeeded; the failure goes to the login callback
        // with code 10002, and nothing is reported when no callback was set.
        if (getInstance().getInitModel() == null) {
            if (mLoginCallBack != null) {
                mLoginCallBack.onFail(10002);
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * The callback is stored here and in PayCallbackHolder before any check, so it replaces the
     * previous one even when the call returns early; a null context or callback ends the call with
     * no result at all.
     */
    public void payManager(Context context, PayReqModel orderInfo,
            DqdPayCallBack payCallBack) {
        this.mPayCallBack = payCallBack;
        PayCallbackHolder.getInstance().setCallback(mPayCallBack);
        if (context == null || getInstance().mPayCallBack == null) {
            return;
        }
        // Both failures, a missing init model and an empty order_no, price or appkey, report the
        // same message and code 10002.
        if (getInstance().getInitModel() == null) {
            payCallBack.onFail(new PayResModel("Parameter error", 10002));
        } else if (TextUtils.isEmpty(orderInfo.order_no) || TextUtils.isEmpty(orderInfo.price) || TextUtils
                .isEmpty(orderInfo.appkey)) {
            payCallBack.onFail(new PayResModel("Parameter error", 10002));

        } else {
            // The order reaches PayActivity as the "orderInfo" intent extra.
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("orderInfo", orderInfo);
            context.startActivity(intent);
        }
    }

    public void setLoginCallback(DqdLoginCallBack loginCallBack) {
        this.mLoginCallBack = loginCallBack;
    }

    public void setLogoutCallBack(DqdLogoutCallBack logoutCallBack) {
        this.mLogoutCallBack = logoutCallBack;
    }

    /**
     * Unlike the automatic display in the lifecycle listener, this shows the ball on the given
     * activity at once, without checking the foreground counts.
     */
    public void showFloatBall(Activity activity){
        if (activity!=null) {
            FloatBallManager.show(activity);
        }
    }
}
