/*
 * Robolectric tests cover the 红小二 auto-receive screen and the hongbao leaderboard. received()
 * writes packet log rows for a user, and xiaoer() opens the auto-receive screen from the Hongbao
 * tab. The tests check the received count against a cap of 3, turning auto-receive on, buying time
 * from the balance, and ranking users by savings. The Hongbao helpers read and change the backend
 * store the app calls.
 */
package com.landatix.hongbaotaoke.hongbao;

import static com.landatix.hongbaotaoke.Screens.tap;
import static com.landatix.hongbaotaoke.Screens.text;
import android.app.Activity;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.AutoReceiverHBActivity;
import com.landatix.hongbaotaoke.ui.HBPaiHangBActivity;
import com.landatix.hongbaotaoke.ui.HBReceiverListActivity;
import com.landatix.hongbaotaoke.ui.InviteFriendsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.landatix.hongbaotaoke.hongbao.Hongbao.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoReceiveAndRankTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Logs one received packet for the user in group g1, with the remark text the log screen
     * shows.
     */
    static void received(int user, String money, String remark) throws Exception {
        store().insert("packet_logs", new JSONObject().put("user_id", user).put("groupid", "g1").put("type", 1)
                .put("number", money).put("remark", remark));
    }

    /**
     * Opens the Hongbao tab and taps 红小二, checking that the auto-receive screen is what opened.
     */
    static Activity xiaoer() {
        Activity main = tab();
        tap(main, "红小二");
        Activity auto = Screens.next();
        assertTrue(auto instanceof AutoReceiverHBActivity);
        return auto;
    }

    @Test
    public void autoReceiveOpensUnderTheCapAndTheLogShowsWhatWasReceived() throws Exception {
        received(2, "0.50", "自动领取红包");
        Activity auto = xiaoer();
        // One logged packet makes the count read 1.
        Screens.waitUntil(() -> "1".contentEquals(((android.widget.TextView) auto.findViewById(R.id.Num_tv)).getText()));
        // The cap shown is 3 while the count stays below it.
        assertEquals("3", ((android.widget.TextView) auto.findViewById(R.id.AllNum_tv)).getText().toString());
        assertEquals(View.VISIBLE, auto.findViewById(R.id.AddTime_LinearLayout).getVisibility());
        // Tapping the off switch turns auto-receive on, which the toast confirms and the user's
        // red_open_auto of 1 records.
        Screens.tapImage(auto, R.mipmap.h4_set_button_turnof);
        Screens.waitUntil(() -> "已开启自动领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store().user("seed-token-2").getInt("red_open_auto"));

        tap(auto, "记录");
        Activity log = Screens.next();
        assertTrue(log instanceof HBReceiverListActivity);
        // The log lists the remark of the packet seeded at the start.
        Screens.waitUntil(() -> shows(log, "自动领取红包"));

        tap(auto, "邀请好友");
        Activity invite = Screens.next();
        assertTrue(invite instanceof InviteFriendsActivity);
        tap(invite, "分享");
        Screens.waitUntil(() -> { // the share sheet opens
            android.app.DialogFragment sheet = (android.app.DialogFragment) invite.getFragmentManager().findFragmentByTag("WishShareFragmentDialog");
            return sheet != null && text(sheet.getView(), "微信好友") != null;
        });
    }

    @Test
    public void atTheCapAutoReceiveIsNotOpened() throws Exception {
        // Three logs bring the count up to the cap of 3.
        for (int i = 0; i < 3; i++) received(2, "0.10", "自动领取红包");
        Activity auto = xiaoer();
        Screens.waitUntil(() -> "3".contentEquals(((android.widget.TextView) auto.findViewById(R.id.Num_tv)).getText()));
        Screens.tapImage(auto, R.mipmap.h4_set_button_turnof);
        assertEquals("红包已达到上限", ShadowToast.getTextOfLatestToast());
        // optInt gives 0 when the field is absent, so this passes whether the field was never
        // written or was written as 0.
        assertEquals(0, store().user("seed-token-2").optInt("red_open_auto"));
    }

    @Test
    public void boughtTimeIsPaidFromTheBalanceAndAddsMinutes() throws Exception {
        // The seeded balance is 30.00 and the price is 29.90.
        store().user("seed-token-2").put("credit10", "30.00");
        Activity auto = xiaoer();
        Screens.waitUntil(() -> "3".contentEquals(((android.widget.TextView) auto.findViewById(R.id.AllNum_tv)).getText()));
        tap(auto, "购买时间");
        android.app.Dialog sheet = Pay.sheet("29.90");
        Pay.tap(sheet, "余额支付", "确认支付");
        // The purchase completes once the balance drops to 30.00 − 29.90 = 0.10.
        Screens.waitUntil(() -> "0.10".equals(store().user("seed-token-2").optString("credit10")));
        // After the purchase the backend reports a receive_time of 120.
        assertEquals(120, Pay.call("hongxe?x=1").getJSONObject("data").getInt("receive_time"));
    }

    @Test
    public void theLeaderboardRanksBySavings() throws Exception {
        // Gives the two seeded users different savings, 88.00 and 12.50.
        store().user("seed-token-1").put("credit6", "88.00");
        store().user("seed-token-2").put("credit6", "12.50");
        received(1, "1.00", "领取红包");
        Activity main = tab();
        tap(main, "红包排行榜");
        Activity rank = Screens.next();
        assertTrue(rank instanceof HBPaiHangBActivity);
        Screens.waitUntil(() -> shows(rank, "88.00元") && shows(rank, "12.50元"));
        // Checks the order of the two users' names in the screen's text list.
        assertTrue(Screens.texts(rank).indexOf("红包小助手") < Screens.texts(rank).indexOf("淘客小王"));
        // The single packet logged for user 1 shows as a count of 1.
        assertTrue(shows(rank, "1个"));
    }
}
