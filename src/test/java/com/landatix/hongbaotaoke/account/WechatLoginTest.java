package com.landatix.hongbaotaoke.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    private final List<EventBusBean> posted = new ArrayList<>();

    @After
    public void close() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        Screens.closeAll();
    }

    @Subscribe
    public void on(EventBusBean e) {
        posted.add(e);
    }

    /** WeChat answers the SendAuth request by starting the app's WXEntryActivity with the response. */
    private static Activity wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        MMessageActV2.Args args = new MMessageActV2.Args();
        Context app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        return Screens.next();
    }

    @Test
    public void wechatsCodeReachesTheLoginScreenAsItReadsIt() {
        EventBus.getDefault().register(this);
        Activity entry = wechatAnswers(BaseResp.ErrCode.ERR_OK, "auth-code-1");
        assertTrue(entry.isFinishing());
        assertEquals(1, posted.size());
        assertEquals("Login", posted.get(0).getView_name());
        assertEquals(1, posted.get(0).getFlag());
        assertEquals("auth-code-1", posted.get(0).getMessage());
    }

    @Test
    public void cancelledAuthorisationShowsLoginFailed() {
        Screens.backend();
        Activity login = Screens.open(LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        Screens.tapImage(login, R.drawable.login_uncheck);
        Screens.tap(login, "微信登录");
        assertEquals("你还没有安装微信，请安装合适版本的微信", ShadowToast.getTextOfLatestToast());
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }
}
