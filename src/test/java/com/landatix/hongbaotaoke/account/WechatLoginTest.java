/*
 * Exercises WeChat sign-in without WeChat itself: wechatInstalled registers a package carrying the
 * signature the SDK checks, askWechat taps the button and checks the request leaves for that
 * package, and wechatAnswers delivers a SendAuth response to WXEntryActivity through the SDK's own
 * message channel. The tests cover an unknown code followed by a good one completed with a faked
 * device location, the code being posted on EventBus, and a cancelled authorisation. posted
 * collects EventBusBean events only while the test is registered; close unregisters it before
 * closing the screens.
 */
package com.landatix.hongbaotaoke.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ShadowTencentLocationManager;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.wxapi.WXEntryActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    /**
     * Filled by on() only in the test that registers this instance with EventBus.
     */
    private final List<EventBusBean> posted = new ArrayList<>();

    @After
    public void close() {
        // Only one test registers, so the others skip unregistering.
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
        // The response is addressed to this app's WXEntryActivity, as WeChat would address it.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send() returns true once it has started the target activity.
        assertTrue(MMessageActV2.send(app, args));
        // The activity that send() started, opened through Screens so it joins the screen stack.
        return Screens.next();
    }

    /** WeChat installed on the device, signed with the certificate that the SDK checks (as the SDK carries it). */
    private static void wechatInstalled() throws Exception {
        // Reads the SDK's class file as raw bytes from its jar.
        byte[] sdk = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        // ISO-8859-1 maps each byte to one char, so the class file's text is searched as stored;
        // the first run of at least 1000 lowercase hex digits is taken.
        Matcher cert = Pattern.compile("[0-9a-f]{1000,}").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        assertTrue(cert.find());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Signature takes the hex string as the certificate's encoded form.
        wechat.signatures = new Signature[]{new Signature(cert.group())};
        // The shadow package manager now reports the package as installed with that signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Taps the WeChat button; the sign-in request goes to WeChat. */
    private static void askWechat(Activity login) {
        Screens.tap(login, "微信登录");
        // The request intent names the WeChat package; nextIntent consumes it so Screens.next
        // later sees only the app's own screens.
        assertEquals("com.tencent.mm", Screens.nextIntent().getComponent().getPackageName());
    }

    @Test
    public void wechatSignsAReturningUserInToMainWithTheDevicesProvinceAndCity() throws Exception {
        Screens.backend();
        wechatInstalled();
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_utils", 0).edit().putBoolean("first_open", true).commit();
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity login = Screens.next();
        Screens.tapImage(login, R.drawable.login_uncheck);
        askWechat(login);
        // The backend holds no user for this code, so the sign-in fails.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "a-code-wechat-never-gave");
        // showedToast looks at every toast shown, not only the latest.
        Screens.waitUntil(() -> ShadowToast.showedToast("登录失败")); // a later toast of another screen may follow it
        assertFalse(login.isFinishing());

        askWechat(login);
        // Gives the row for wx-open-2 this code, so the backend accepts it on the next exchange.
        Screens.backend().store.find("wechat_users", "openid", "wx-open-2").put("code", "wx-code-2"); // the user agrees in WeChat
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        // The shadow keeps the listener the app passes when it asks for the location.
        Screens.waitUntil(() -> ShadowTencentLocationManager.listener != null);
        // A proxy answers getProvince and getCity with fixed values and returns null for every
        // other method.
        ShadowTencentLocationManager.listener.onLocationChanged((TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (p, m, a) -> m.getName().equals("getProvince") ? "广东省"
                        : m.getName().equals("getCity") ? "深圳市" : null), TencentLocation.ERROR_OK, "");
        Screens.waitUntil(login::isFinishing);
        // The seeded user behind wx-open-2 has this token.
        assertEquals("seed-token-2", RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).getString("token", ""));
        JSONObject user = Screens.backend().store.user("seed-token-2");
        // Province and city are sent by the app and stored on the user; the concatenation checks
        // both at once.
        assertEquals("广东省深圳市", user.getString("province") + user.getString("city"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("Main, signed in, opens no other screen", next == null || next.getComponent() == null);
    }

    @Test
    public void wechatsCodeReachesTheLoginScreenAsItReadsIt() {
        EventBus.getDefault().register(this);
        // No backend is needed: WXEntryActivity only passes the code on and finishes.
        Activity entry = wechatAnswers(BaseResp.ErrCode.ERR_OK, "auth-code-1");
        assertTrue(entry.isFinishing());
        assertEquals(1, posted.size());
        // The event names the login screen as its target, with flag 1 and the code as its message.
        assertEquals("Login", posted.get(0).getView_name());
        assertEquals(1, posted.get(0).getFlag());
        assertEquals("auth-code-1", posted.get(0).getMessage());
    }

    @Test
    public void cancelledAuthorisationShowsLoginFailed() {
        // WeChat is not installed in this test, so the button shows a toast instead of sending a
        // request.
        Screens.backend();
        Activity login = Screens.open(LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        Screens.tapImage(login, R.drawable.login_uncheck);
        Screens.tap(login, "微信登录");
        assertEquals("你还没有安装微信，请安装合适版本的微信", ShadowToast.getTextOfLatestToast());
        // The cancel response still reaches WXEntryActivity.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A failed sign-in keeps the sign-in screen open.
        assertTrue(!login.isFinishing());
    }
}
