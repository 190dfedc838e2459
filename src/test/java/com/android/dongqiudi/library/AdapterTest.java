/*
 * Checks what the host sees through the adapters from AdapterFactory. It covers the init result,
 * init failing when the settings are missing, the calls beside login and pay, and what the pay
 * adapter reports about the last order. Results are read from the notifier log in heard and from
 * the adapters' return values.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.android.dongqiudi.library.login.thirdparty.SocialLoginManager;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.view.FloatBallManager;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;

public class AdapterTest extends ChannelTestBase {

    @Test
    public void initVerifiesAppWithAccountServer() {
        initChannel();
        // Init reports exactly once. The app id header and the wx app id come from the app
        // settings that AppConfig read.
        assertEquals("[init success]", heard.toString());
        assertEquals("example_app_id", server.lastHeaders("user/verifyapp").get("app_open_id"));
        assertEquals("example_wx_app_id", SocialLoginManager.getInstance().wxAppId);
    }

    @Test
    public void initWithoutSettingsFails() {
        // Serving the system's assets hides the app's own, so AppConfig finds no channel settings.
        // Init then fails without storing an init model.
        AppConfig.getInstance().init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        factory.adtSdk().init(game);
        assertEquals("[init failed 示例sdk 参数错误]", heard.toString());
        assertNull(DQDSDKManager.getInstance().getInitModel());
    }

    @Test
    public void hostCallsBesideLoginAndPay() {
        initChannel();
        UserInfoModel user = new UserInfoModel();
        user.openId = "gid-1";
        user.accessToken = "token";
        // A saved user makes the host's login succeed at once, with no screen, reporting the
        // user's openId.
        UserStorage.saveUserInfo(app, user);
        factory.adtUser().login(game);
        factory.adtUser().setGameRoleInfo(game, new GameRoleInfo(), true);
        // onResume shows the ball again after it has been hidden.
        FloatBallManager.hide();
        factory.adtActivity().onResume(game);
        assertNotNull(ball());
        factory.adtUser().logout(game);
        assertNull(factory.adtUser().getUserInfo(game));

        assertEquals("6.2.5", factory.adtSdk().getChannelSdkVersion());
        assertEquals("2", factory.adtSdk().getSdkSubVersion());
        assertFalse(factory.adtSdk().isShowExitDialog());
        factory.adtSdk().exit(game);
        assertEquals("", factory.adtExtend().callFunction(game, 1));
        assertFalse(factory.adtExtend().isFunctionSupported(1));
        // The log holds these four entries in this order; the version, exit-dialog and extend
        // calls add none.
        assertEquals("[init success, login success gid-1, logout success, exit success]", heard.toString());
    }

    @Test
    public void payAdapterDescribesLastOrder() {
        IPayAdapter pay = factory.adtPay();
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-9");
        order.setGoodsName("钻石");
        order.setCount(1);
        // With an empty SDK order id the CP order id is reported, and a count of 1 leaves the
        // goods name bare. With sdk-9 and a count of 60 the id becomes sdk-9 and the count
        // prefixes the name, giving 60钻石.
        pay.pay(game, "", "", order, new GameRoleInfo());
        assertEquals("cp-9", pay.getOrderId());
        assertEquals("钻石", pay.getGoodsDes());
        order.setCount(60);
        pay.pay(game, "sdk-9", "", order, new GameRoleInfo());
        assertEquals("sdk-9", pay.getOrderId());
        assertEquals("60钻石", pay.getGoodsDes());
        assertEquals("http://callback.sdk.quicksdk.net/callback/1/example_product_code", pay.getCallbackURL());
    }
}
