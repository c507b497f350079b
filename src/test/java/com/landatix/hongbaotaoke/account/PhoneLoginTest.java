/*
 * Drives phone sign-in end to end against the replacement backend: a new user gets a code, signs
 * in, binds an inviter and claims the new-user envelope; a wrong code and an empty phone are
 * refused; a user without a phone binds one and is refused an unknown invite code.
 * phoneLoginScreen starts MainActivity with no token, which sends it to LoginActivity, then
 * reaches HBLoginPhoneActivity; getCode reads the code from the backend's store. Each test ends
 * with Screens.closeAll so the next starts with no screens or static state.
 */
package com.landatix.hongbaotaoke.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.backend.Store;
import com.landatix.hongbaotaoke.ui.BindInvitActivity;
import com.landatix.hongbaotaoke.ui.HBLoginPhoneActivity;
import com.landatix.hongbaotaoke.ui.HBRegisterActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * Kept so a test can find dialogs on the main screen after the sign-in screens have finished.
     */
    static Activity main;

    @After
    public void close() {
        Screens.closeAll();
    }

    /** From MainActivity without a token to the phone login screen. */
    static Activity phoneLoginScreen() {
        Screens.backend();
        // first_open is set so the guide is skipped, while no token is stored, so the main screen
        // sends the user to sign in.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_utils", 0).edit().putBoolean("first_open", true).commit();
        main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity login = Screens.next();
        assertTrue(login instanceof LoginActivity);
        Screens.tapImage(login, R.drawable.login_uncheck);
        Screens.tap(login, "手机号登录");
        Activity phone = Screens.next();
        assertTrue(phone instanceof HBLoginPhoneActivity);
        return phone;
    }

    /**
     * setText goes through the view's text watchers as typing would, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps get code and confirms the dialog; returns the code the backend keeps. */
    static String getCode(Activity a, String phone) {
        Store store = Screens.backend().store;
        type(a, R.id.et_phone, phone);
        Screens.tap(a, "获取验证码");
        // The dialog is added by a fragment transaction; running pending transactions makes
        // findFragmentByTag see it at once.
        a.getFragmentManager().executePendingTransactions();
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("GetCodeFragmentDialog");
        Screens.tap(d.getDialog().getWindow().getDecorView(), "确定");
        // The code is made by the backend when the request arrives, so the store holds it only
        // after the network answer.
        Screens.waitUntil(() -> store.smsCode(phone) != null);
        return store.smsCode(phone);
    }

    static void waitToast(String text) {
        // Only the latest toast is compared, so a toast shown and then covered by another one
        // would not match.
        Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newUserLogsInByCodeBindsInviterGetsTheEnvelopeAndLandsOnMain() throws Exception {
        Activity phone = phoneLoginScreen();
        type(phone, R.id.et_code, getCode(phone, "13700000001"));
        Screens.tap(phone, "登录");
        Activity bind = Screens.next();
        // The phone screen finishes itself as the binding screen opens.
        assertTrue(phone.isFinishing());
        assertTrue(bind instanceof BindInvitActivity);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).getInt("bind_phone", 0));
        type(bind, R.id.et_invit, "ABC123");
        Screens.tap(bind, "确定");
        Screens.waitUntil(bind::isFinishing);
        JSONObject user = Screens.backend().store.find("users", "phone", "13700000001");
        // The seed data's invite code ABC123 belongs to the user whose id is asserted here.
        assertEquals(2, user.getInt("inviter_id"));
        // The envelope dialog is shown on the main screen once the binding screen has finished and
        // the main screen is back in front.
        Screens.waitUntil(() -> main.getFragmentManager().findFragmentByTag("NewPeopleHBDialog") != null);
        DialogFragment hb = (DialogFragment) main.getFragmentManager().findFragmentByTag("NewPeopleHBDialog");
        Screens.tap(hb.getDialog().getWindow().getDecorView(), "新人红包 点击领取");
        Screens.waitUntil(() -> "5元".contentEquals(((android.widget.TextView) hb.getDialog().findViewById(R.id.Money_tv)).getText()));
        // find returned the store's row itself, so the claim made by the backend shows here
        // without another lookup.
        assertEquals(1, user.getInt("new_people"));
        Screens.tap(hb.getDialog().getWindow().getDecorView(), "5元");
        Screens.waitUntil(() -> main.getFragmentManager().findFragmentByTag("NewPeopleHBDialog") == null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Closing the dialog may start implicit intents, but no screen of the app.
        assertTrue("no redirect to another screen of the app", next == null || next.getComponent() == null);
    }

    @Test
    public void wrongCodeShowsTheBackendsMessage() {
        Activity phone = phoneLoginScreen();
        getCode(phone, "13700000002");
        // A code that differs from the one sent, so the backend answers with its error message.
        type(phone, R.id.et_code, "000000x");
        Screens.tap(phone, "登录");
        waitToast("验证码错误");
        // A refused code keeps the phone screen open.
        assertTrue(!phone.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedOnTheScreen() {
        Activity phone = phoneLoginScreen();
        Screens.tap(phone, "获取验证码");
        // Asserted without waiting: the empty phone is refused on the screen before any request is
        // sent.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Screens.tap(phone, "登录");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userWithoutPhoneBindsPhoneThenAWrongInviteCodeIsRefused() throws Exception {
        // A user with an empty phone and all flags 0, as a WeChat sign-in leaves one.
        JSONObject u = Screens.backend().store.insert("users", new JSONObject().put("nickname", "微信用户").put("phone", "")
                .put("token", "wxuser0001").put("hashid", "WXU001").put("inviter_id", 0).put("level_id", 0).put("new_people", 0));
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_utils", 0).edit().putBoolean("first_open", true).commit();
        // bind_phone 0 makes the main screen send this token's user to the register screen rather
        // than to the sign-in screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).edit().putString("token", "wxuser0001")
                .putInt("bind_phone", 0).putInt("bind_inviter", 0).putInt("new_people", 0).commit();
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity reg = Screens.next();
        assertTrue(reg instanceof HBRegisterActivity);
        type(reg, R.id.et_phone, "13700000003");
        Screens.tap(reg, "获取验证码");
        Screens.waitUntil(() -> Screens.backend().store.smsCode("13700000003") != null);
        type(reg, R.id.et_code, Screens.backend().store.smsCode("13700000003"));
        Screens.tap(reg, "确定");
        Activity bind = Screens.next();
        assertTrue(bind instanceof BindInvitActivity);
        // u is the store's row, so the phone the backend bound is read without another lookup.
        assertEquals("13700000003", u.getString("phone"));
        type(bind, R.id.et_invit, "ZZZ999");
        Screens.tap(bind, "确定");
        waitToast("邀请码不存在");
        // The refused code leaves the inviter unset.
        assertEquals(0, u.getInt("inviter_id"));
    }
}
