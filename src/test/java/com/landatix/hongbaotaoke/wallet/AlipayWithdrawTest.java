/*
 * Tests withdrawing the credit1 commission balance through two screens. The first is
 * WithDrawalsActivity, which needs an Alipay account bound through BindZfbActivity first; the
 * second is WithdrawalActivity, which checks an SMS code. Before each test the seeded user gets
 * 50.00 in credit1 and an empty Alipay account and real name, and the phone number is stored in
 * tkinfo for the code screen to prefill. Each refusal is checked through the latest toast and by
 * confirming that credit1 in the store did not move; a withdrawal of 20 must leave 30.00.
 */
package com.landatix.hongbaotaoke.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.BindZfbActivity;
import com.landatix.hongbaotaoke.ui.FeedbackSuccessActivity;
import com.landatix.hongbaotaoke.ui.IncomeActivity;
import com.landatix.hongbaotaoke.ui.WithDrawalsActivity;
import com.landatix.hongbaotaoke.ui.WithdrawalActivity;
import com.landatix.hongbaotaoke.views.WithdrawalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commission (credit1) to Alipay: the legacy WithDrawals screen with Alipay binding, and the SMS-code screen. */
@RunWith(RobolectricTestRunner.class)
public class AlipayWithdrawTest {
    /**
     * This number is both the stored phone and the key for looking up the sent SMS code in the
     * store.
     */
    static final String PHONE = "13800138000";

    @Before
    public void signIn() throws Exception {
        Screens.backend().store.user("seed-token-2").put("credit1", "50.00").put("alipay", "").put("realname", "");
        Screens.signIn("seed-token-2");
        RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).edit().putString("phone", PHONE).commit();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, plain or ToastPlus's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast built on the custom view keeps its text in toast_view_tv_message. A plain toast
        // has no such view, so its text comes from ShadowToast. If no toast was shown yet, the
        // method returns null.
        TextView own = t.getView() == null ? null : t.getView().findViewById(R.id.toast_view_tv_message);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String credit1() {
        // The value is read from the store row on each call, so it reflects the backend's updates.
        return Screens.backend().store.user("seed-token-2").optString("credit1");
    }

    @Test
    public void bindAlipayThenWithdrawLowersTheBalance() throws Exception {
        Activity income = Screens.open(new Intent(RuntimeEnvironment.getApplication(), IncomeActivity.class));
        Screens.tap(income, "提现");
        Activity w = Screens.next();
        assertTrue(w instanceof WithDrawalsActivity);
        // This waits for the balance to load; on this screen, 50.00 is shown as ¥50.
        Screens.waitUntil(() -> "¥50".equals(text(w, R.id.tv_balance)));
        Screens.tap(w, "提现");
        // With alipay empty, the first tap is refused before any amount check.
        assertEquals("没有支付宝账号无法提现", toast());

        Screens.tap(w, "修改");
        Activity bind = Screens.next();
        assertTrue(bind instanceof BindZfbActivity);
        type(bind, R.id.et_phone, PHONE);
        Screens.tap(bind, "获取验证码");
        Screens.waitUntil(() -> "发送成功".equals(toast()));
        type(bind, R.id.et_zfb, "zfb@example.com");
        type(bind, R.id.et_name, "张三");
        // This picks a code that surely differs from the one the store sent: 111111 if the real
        // code is 000000, otherwise 000000.
        type(bind, R.id.et_code, "000000".equals(Screens.backend().store.smsCode(PHONE)) ? "111111" : "000000");
        Screens.tap(bind, "绑定");
        Screens.waitUntil(() -> "验证码错误".equals(toast()));
        type(bind, R.id.et_code, Screens.backend().store.smsCode(PHONE));
        Screens.tap(bind, "绑定");
        Screens.waitUntil(bind::isFinishing);
        // Robolectric does not deliver results between activities on its own. The bind screen's
        // finish is therefore passed to the withdrawal screen as request code 113 with no data,
        // and the test then waits for the bound account and name to appear.
        shadowOf(w).receiveResult(new Intent(w, BindZfbActivity.class), 113, null);
        Screens.waitUntil(() -> "zfb@example.com".equals(text(w, R.id.tv_zfb_name)) && "张三".equals(text(w, R.id.tv_name)));

        // Refusals in order: an empty amount gives 输入提现金额, 4 is below the 5 minimum, and 50.5
        // exceeds the 50.00 balance. None of them changes credit1.
        Screens.tap(w, "提现");
        assertEquals("输入提现金额", toast());
        type(w, R.id.et_money, "4");
        Screens.tap(w, "提现");
        assertEquals("最低提现5元", toast());
        type(w, R.id.et_money, "50.5");
        Screens.tap(w, "提现");
        assertEquals("余额不足无法提现", toast());
        assertEquals("50.00", credit1());

        type(w, R.id.et_money, "20");
        Screens.tap(w, "提现");
        Activity done = Screens.next();
        assertTrue(done instanceof FeedbackSuccessActivity);
        assertTrue(Screens.texts(done).contains("提现成功"));
        // 50.00 − 20 = 30.00 left in credit1.
        assertEquals("30.00", credit1());
    }

    @Test
    public void theCodeScreenCountsDownRefusesAndWithdrawsIntoTheRecords() throws Exception {
        Activity w = Screens.open(WithdrawalActivity.Companion.newIntent(RuntimeEnvironment.getApplication()));
        // textView52 holds the balance, shown here with two decimals, unlike ¥50 on the other
        // screen.
        Screens.waitUntil(() -> "50.00".equals(text(w, R.id.textView52)));
        assertEquals(PHONE, text(w, R.id.ed_phone));
        Screens.tap(w, "获取验证码");
        // The countdown must start at 60 and then tick to 59.
        Screens.waitUntil(() -> "60秒后重试".equals(text(w, R.id.textView82)));
        Screens.waitUntil(() -> "59秒后重试".equals(text(w, R.id.textView82)));

        type(w, R.id.editText3, "20");
        type(w, R.id.ed_code, "000000".equals(Screens.backend().store.smsCode(PHONE)) ? "111111" : "000000");
        Screens.tap(w, "提现");
        Screens.waitUntil(() -> "验证码错误".equals(toast()));
        // The right code goes in before the over-balance attempt, so the 50.01 refusal comes from
        // the amount check, not from the code.
        type(w, R.id.ed_code, Screens.backend().store.smsCode(PHONE));
        type(w, R.id.editText3, "50.01");
        Screens.tap(w, "提现");
        Screens.waitUntil(() -> "提现金额超出可提现余额".equals(toast()));
        // On this screen an empty amount gets its own message, 请输入正确的提现金额.
        type(w, R.id.editText3, "");
        Screens.tap(w, "提现");
        Screens.waitUntil(() -> "请输入正确的提现金额".equals(toast()));
        assertEquals("50.00", credit1());

        type(w, R.id.editText3, "20");
        Screens.tap(w, "提现");
        // A successful withdrawal shows a toast and closes the screen, and credit1 drops to 30.00.
        Screens.waitUntil(() -> "提现申请已提交".equals(toast()) && w.isFinishing());
        assertEquals("30.00", credit1());

        // A fresh screen shows the 30.00 left. The records list opened from the withdrawal_records
        // image holds the 20.00 entry as 审核中.
        Activity again = Screens.open(WithdrawalActivity.Companion.newIntent(RuntimeEnvironment.getApplication()));
        Screens.waitUntil(() -> "30.00".equals(text(again, R.id.textView52)));
        Screens.tapImage(again, R.drawable.withdrawal_records);
        Activity records = Screens.next();
        assertTrue(records instanceof WithdrawalDetailActivity);
        Screens.waitUntil(() -> Screens.texts(records).contains("20.00") && Screens.texts(records).contains("审核中"));
    }
}
