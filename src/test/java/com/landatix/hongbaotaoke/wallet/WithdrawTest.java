/*
 * Tests the credit10 withdrawal reached from the Mine tab. withdrawScreen sets the seeded user's
 * credit10, signs in, and walks Mine tab → MyWalletYuEActivity → MyTiXianActivity, checking the
 * balance on each screen; ask fills the amount and taps 提现. The tests then read credit10 back from
 * the store and open the records and the separate balance and HC ledgers.
 */
package com.landatix.hongbaotaoke.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.ui.MyTiXianActivity;
import com.landatix.hongbaotaoke.ui.MyWalletYuEActivity;
import com.landatix.hongbaotaoke.ui.WalletYuEDetailActivity;
import com.landatix.hongbaotaoke.views.WithdrawalDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /** Signs in the seeded user with the given withdrawable balance; opens the Mine tab, 提现, then 提现 again. */
    static Activity withdrawScreen(String balance) throws Exception {
        // credit10 is the withdrawable balance. The same string is expected on all three screens,
        // each with its own unit and spacing.
        JSONObject u = Screens.backend().store.user("seed-token-2").put("credit10", balance);
        Screens.signIn("seed-token-2");
        Activity main = mineTab(balance + "元");
        Screens.tap(main, "提现");
        Activity wallet = Screens.next();
        assertTrue(wallet instanceof MyWalletYuEActivity);
        Screens.waitUntil(() -> Screens.texts(wallet).contains("¥ " + balance + " 元"));
        Screens.tap(wallet, "提现");
        Activity tixian = Screens.next();
        assertTrue(tixian instanceof MyTiXianActivity);
        assertTrue(Screens.texts(tixian).contains("当前余额：" + balance + "元"));
        return tixian;
    }

    static Activity mineTab(String shown) {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "我的");
        // Waiting for the given text ensures the tab's data has loaded before the caller taps.
        Screens.waitUntil(() -> Screens.texts(main).contains(shown));
        return main;
    }

    static void ask(Activity tixian, String money) {
        ((EditText) tixian.findViewById(R.id.TiXianMoney_tv)).setText(money);
        Screens.tap(tixian, "提现");
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheRecords() throws Exception {
        Activity tixian = withdrawScreen("50.00");
        ask(tixian, "20");
        // 50.00 − 20 leaves 30.00 in credit10, and the records list shows the 20.00 as 审核中.
        Screens.waitUntil(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30.00", Screens.backend().store.user("seed-token-2").getString("credit10"));
        Screens.tap(tixian, "明细");
        Activity records = Screens.next();
        assertTrue(records instanceof WithdrawalDetailActivity);
        Screens.waitUntil(() -> Screens.texts(records).contains("20.00") && Screens.texts(records).contains("审核中"));
    }

    @Test
    public void moreThanTheBalanceOrNoAmountIsRefused() throws Exception {
        Activity tixian = withdrawScreen("10.00");
        ask(tixian, "");
        // The empty-amount toast is read without waiting, so it must appear during the tap itself;
        // the 10.01 refusal is awaited.
        assertEquals("请输入提现金额!", ShadowToast.getTextOfLatestToast());
        ask(tixian, "10.01");
        Screens.waitUntil(() -> "提现金额超出可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        // 10.01 exceeds 10.00 by one cent, and credit10 is left as it was.
        assertEquals("10.00", Screens.backend().store.user("seed-token-2").getString("credit10"));
    }

    @Test
    public void theBalanceAndHcLedgersListTheirOwnEntries() throws Exception {
        Activity tixian = withdrawScreen("50.00");
        ask(tixian, "20");
        Screens.waitUntil(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject u = Screens.backend().store.user("seed-token-2");
        // Adds 5 to credit7 after the withdrawal, so each ledger has one entry that the other must
        // not list.
        Screens.backend().store.credit(u, "credit7", new BigDecimal("5"), "HC奖励");
        // Screens are closed and the Mine tab is reopened, waiting for 5.00枚, so it shows the new
        // HC total.
        Screens.closeAll();
        Activity main = mineTab("5.00枚");
        Screens.tap(main, "余额明细");
        Activity balance = Screens.next();
        assertTrue(balance instanceof WalletYuEDetailActivity);
        // The balance ledger shows the −20.00 withdrawal and the 30.00 left after it, but not the
        // HC reward.
        Screens.waitUntil(() -> Screens.texts(balance).containsAll(Arrays.asList("余额明细", "-20.00元", "提现", " ¥ 30.00")));
        assertFalse(Screens.texts(balance).contains("HC奖励"));
        balance.finish();
        Screens.waitUntil(() -> !balance.isFinishing() || balance.isDestroyed());
        Screens.tap(main, "红币明细");
        Activity hc = Screens.next();
        // The HC ledger shows the +5.00 reward and no withdrawal.
        Screens.waitUntil(() -> Screens.texts(hc).containsAll(Arrays.asList("HC明细", "+5.00元", "HC奖励")));
        assertFalse(Screens.texts(hc).contains("提现"));
    }
}
