/*
 * Tests the level page, daily sign-in, partner upgrades and the luck-value page against the
 * backend store. Vip.me is the signed-in user's row, so tests set level, credits and sign days on
 * it before opening screens and read it back afterwards. Vip.call reads a backend reply as JSON
 * without going through a screen, which lets tests check refusals and level changes the screens do
 * not show. levelPage is shared with other tests in this package.
 */
package com.landatix.hongbaotaoke.vip;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.fragment.FragmentSearch;
import com.landatix.hongbaotaoke.ui.EarlyPunchActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.ui.PartnerActivity;
import com.landatix.hongbaotaoke.ui.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /** The level page (FragmentSearch, which no screen hosts any more) shown over the main screen, to a user of its
     *  era, who starts below 普通掌柜 (level 0). */
    static Activity levelPage(String shown) throws Exception {
        // level_id is set before signing in and opening, so the page loads with it; shown is the
        // text the caller expects for that level.
        Vip.me().put("level_id", 0);
        Screens.signIn("seed-token-2");
        AppCompatActivity main = (AppCompatActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // commitNow adds the fragment at once, so its view exists before the wait starts.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentSearch()).commitNow();
        Screens.waitUntil(() -> Screens.texts(main).contains(shown));
        return main;
    }

    @Test
    public void aDailySignInCountsOnceADay() throws Exception {
        // A sign log for yesterday together with sign_days 1 sets up a streak; 86400_000 ms is one
        // day, formatted like the log's day field, and signing today should make the streak 2.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 86400_000L);
        Screens.backend().store.insert("sign_logs", new JSONObject().put("user_id", 2).put("day", yesterday));
        Vip.me().put("sign_days", 1);
        Activity main = levelPage("距离下一个等级\t普通掌柜");
        Screens.tap(main, "签到");
        Screens.waitUntil(() -> Screens.texts(main).contains("已签到"));
        // The day's first sign-in brings credit3 to 20; the repeated sign call below is refused
        // and leaves it at 20.
        assertEquals("20", Vip.me().getString("credit3"));
        assertEquals(2, Vip.me().getInt("sign_days"));
        assertEquals("今天已经签到过了", Vip.call("sign").getString("message"));
        assertEquals("20", Vip.me().getString("credit3"));
        // is_sign answers data 1 once today has been signed.
        assertEquals("1", Vip.call("is_sign").getString("data"));
    }

    @Test
    public void payingForTheNextLevelReachesWechatPayAndStaysUnpaid() throws Exception {
        // price1 is the price the 月付 option charges, going by the payment checked below.
        Screens.backend().store.byId("levels", 1).put("price1", "9.90");
        Activity main = levelPage("距离下一个等级\t普通掌柜");
        Screens.tap(main, "升级");
        Activity pay = Screens.next();
        assertTrue(pay instanceof PayActivity);
        Screens.tap(pay, "月付");
        Screens.tap(pay, "立即支付");
        // The payment record is created at status 0, and level_id stays 0 until that status turns
        // to 1.
        Screens.waitUntil(() -> Vip.lastPayment() != null);
        assertEquals("9.90", Vip.lastPayment().getString("price"));
        assertEquals(0, Vip.lastPayment().getInt("status"));
        assertEquals(0, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
        Vip.lastPayment().put("status", 1); // the pay platform's notification
        assertEquals(1, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
    }

    @Test
    public void partnerLevelsUpgradeByGrowthValueOnlyWhenEnough() throws Exception {
        Vip.me().put("credit3", "900").put("level_id", 0); // the partner page's era: below 普通掌柜
        Screens.signIn("seed-token-2");
        Activity partner = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PartnerActivity.class));
        // 1000 is the growth value the next level needs and 900 the user's, so the upgrade tap
        // must be refused.
        Screens.waitUntil(() -> Screens.texts(partner).contains("1000") && Screens.texts(partner).contains("900"));
        Screens.tap(partner, "升级");
        Screens.waitUntil(() -> "您成长值不够，无法升级".equals(ShadowToast.getTextOfLatestToast()));
        Vip.me().put("credit3", "1000");
        // At credit3 1000 the level 1 upgrade succeeds through the API, while level 2 is still
        // refused at that value.
        assertEquals("升级成功", Vip.call("up_level_chengz?level_id=1").getString("message"));
        assertEquals(1, Vip.me().getInt("level_id"));
        assertEquals("您成长值不够，无法升级", Vip.call("up_level_chengz?level_id=2").getString("message"));
    }

    @Test
    public void luckValuePageShowsTheUsersFigureFromTheMineTab() throws Exception {
        Screens.backend();
        Vip.me().put("credit8", "3.50");
        Screens.signIn("seed-token-2");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "我的");
        // 待打币订单 on the Mine tab opens the luck-value page, going by the 红包手气值 check.
        Screens.tap(main, "待打币订单");
        Activity luck = Screens.next();
        Screens.waitUntil(() -> Screens.texts(luck).contains("3.50"));
        assertTrue(Screens.texts(luck).contains("红包手气值"));
    }

    @Test
    public void earlyPunchPageOpens() {
        // Opened with no backend and no sign-in; only its title text is checked.
        Activity a = Screens.open(EarlyPunchActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertTrue(Screens.texts(a).contains("早起打卡"));
    }
}
