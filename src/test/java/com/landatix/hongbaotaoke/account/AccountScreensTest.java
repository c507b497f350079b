/*
 * Drives the account screens against the test backend: changing the bound phone, refusing a phone
 * another user already has, password login, and binding phone and password on registration. Each
 * test inserts its own user row with its own token and phone numbers and signs in by token where
 * needed. It then types into fields by id, taps buttons by their label and waits for a toast or
 * for the activity to finish. Finally it checks the stored row or the saved preferences.
 */
package com.landatix.hongbaotaoke.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.backend.Store;
import com.landatix.hongbaotaoke.ui.BindphoneActivity;
import com.landatix.hongbaotaoke.ui.LoginPhoneActivity;
import com.landatix.hongbaotaoke.ui.RegisterActivity;
import com.landatix.hongbaotaoke.ui.SettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.landatix.hongbaotaoke.account.PhoneLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @After
    public void close() {
        // Runs after each test, even a failed one, so no screen from one test is still open in the
        // next.
        Screens.closeAll();
    }

    /**
     * Returns the inserted row, and later tests read its phone and password to see what the
     * backend changed, so they rely on getting the stored object itself. The hashid is the token
     * upper-cased and cut to six characters; for example, chgphone01 gives CHGPHO. The token must
     * therefore have at least six characters, or substring throws.
     */
    private static JSONObject user(String token, String phone, String password) throws Exception {
        return Screens.backend().store.insert("users", new JSONObject().put("nickname", "测试").put("phone", phone)
                .put("password", password).put("token", token).put("hashid", token.toUpperCase().substring(0, 6))
                .put("inviter_id", 1).put("level_id", 0).put("new_people", 1));
    }

    /** The text of the latest toast, plain or with its own view (ToastPlus). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A plain toast has no custom view, so its text comes from Robolectric's record of the
        // latest toast text.
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        // A toast with its own view: descend through each first child until a view that is not a
        // group. Its text is returned if it is a TextView, otherwise null.
        View v = t.getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Types the phone and asks for a code. Once the app shows 发送成功, it returns the code the
     * backend stored for that phone, for the caller to type into the code field.
     */
    private static String code(Activity a, String phone) {
        Store store = Screens.backend().store;
        type(a, R.id.et_phone, phone);
        Screens.tap(a, "获取验证码");
        Screens.waitUntil(() -> "发送成功".equals(toast())); // the app has its answer: no late toast covers the next one
        return store.smsCode(phone);
    }

    private static Activity changePhoneScreen(String token, String phone) {
        Screens.signIn(token);
        Activity settings = Screens.open(SettingsActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "", "", phone, "测试", ""));
        // The settings row is found by its exact text, with two spaces between 手机号 and the number,
        // so the phone passed here must be the one SettingsActivity was given.
        Screens.tap(settings, "手机号  " + phone);
        Activity bind = Screens.next();
        assertTrue(bind instanceof BindphoneActivity);
        return bind;
    }

    @Test
    public void changePhoneWithTheCodeSentToTheNewPhone() throws Exception {
        JSONObject u = user("chgphone01", "13700000020", "");
        Activity bind = changePhoneScreen("chgphone01", "13700000020");
        // The code is sent to the new number 13700000021, not the current one, and the stored
        // row's phone must change to it.
        type(bind, R.id.et_password, code(bind, "13700000021"));
        Screens.tap(bind, "确认修改");
        Screens.waitUntil(() -> "修改手机号成功".equals(toast()));
        assertEquals("13700000021", u.getString("phone"));
    }

    @Test
    public void changeToAPhoneAnotherUserHasIsRefused() throws Exception {
        // The second user already owns 13700000031, so binding that number to the first user must
        // be refused with 不能绑定重复手机号.
        user("chgphone02", "13700000030", "");
        user("chgphone03", "13700000031", "");
        Activity bind = changePhoneScreen("chgphone02", "13700000030");
        type(bind, R.id.et_password, code(bind, "13700000031"));
        Screens.tap(bind, "确认修改");
        Screens.waitUntil(() -> "不能绑定重复手机号".equals(toast()));
    }

    @Test
    public void passwordLoginStoresTheToken() throws Exception {
        user("pwdlogin01", "13700000040", "secret1");
        Screens.backend();
        Activity a = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity.class));
        type(a, R.id.et_phone, "13700000040");
        // A wrong password first must give 手机号或密码错误 and leave the screen open. The right one must
        // then finish it and store the token in the tkinfo preferences.
        type(a, R.id.et_password, "wrong");
        Screens.tap(a, "登录");
        Screens.waitUntil(() -> "手机号或密码错误".equals(toast()));
        type(a, R.id.et_password, "secret1");
        Screens.tap(a, "登录");
        Screens.waitUntil(a::isFinishing);
        assertEquals("pwdlogin01", RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).getString("token", ""));
    }

    @Test
    public void registerBindsPhoneAndPassword() throws Exception {
        // The user starts with an empty phone and password, and binding must fill both from what
        // was typed.
        JSONObject u = user("register01", "", "");
        Screens.signIn("register01");
        Activity a = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("flag", 1));
        type(a, R.id.et_code, code(a, "13700000050"));
        type(a, R.id.et_password, "secret2");
        Screens.tap(a, "绑定");
        Screens.waitUntil(a::isFinishing);
        assertEquals("13700000050", u.getString("phone"));
        assertEquals("secret2", u.getString("password"));
    }
}
