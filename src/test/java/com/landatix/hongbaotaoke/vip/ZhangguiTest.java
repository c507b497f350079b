/*
 * Drives the Zhanggui tab end to end under Robolectric. Each test seeds vip_goods and related rows
 * through Vip.goods, opens the tab as the seeded user through Vip.zhanggui, and then checks
 * screens, dialogs and store rows. The tests read back the same JSONObject that insert returned
 * and expect it to show the backend's later updates, such as buyed or status. Vip.call sends the
 * same routes directly as the signed-in user, so the server-side refusals are checked apart from
 * the UI.
 */
package com.landatix.hongbaotaoke.vip;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.DaiBiOrderShipAddressActivity;
import com.landatix.hongbaotaoke.ui.VipGoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.VipGoodsPingLunActivity;
import com.landatix.hongbaotaoke.ui.VipGoodsShipActivity;
import com.landatix.hongbaotaoke.views.OrderView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhangguiTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void preSnapUpListShowsTheGoodsByHourWithCountdownsAndTheDanmaku() throws Exception {
        // Both form-1 goods start later, at +2h and +1h, so they belong in the pre-snap list. The
        // form-2 goods started an hour ago and must not show.
        Vip.goods("十点场 保温杯", 1, Vip.hour(2));
        Vip.goods("九点场 蓝牙耳机", 1, Vip.hour(1));
        Vip.goods("精品 台灯", 2, Vip.hour(-1));
        // This assumes ids count from 1 in insert order, so goods_id 2 is the second insert, the
        // one-hour goods. This snap by user 1 is what the danmaku line at the end reports.
        Screens.backend().store.insert("vip_snaps", new JSONObject().put("user_id", 1).put("goods_id", 2).put("status", 1));
        Activity main = Vip.zhanggui("十点场 保温杯");
        List<String> texts = Screens.texts(main);
        // The list is in start-time order: the one-hour goods comes before the two-hour one, even
        // though it was inserted second.
        assertTrue(texts.indexOf("九点场 蓝牙耳机") < texts.indexOf("十点场 保温杯"));
        assertTrue(!texts.contains("精品 台灯"));
        // Only the two upcoming goods count down, so exactly 2 countdown texts are expected.
        Screens.waitUntil(() -> Screens.texts(main).stream().filter(t -> t.startsWith("倒计时 ")).count() == 2);
        assertTrue(Screens.texts(main).contains("立即开通免费抢"));
        Screens.waitUntil(() -> Screens.texts(main).contains("红包小助手 抢到了九点场 蓝牙耳机"));
    }

    @Test
    public void aNonVipSnapUpMeetsTheVipGate() throws Exception {
        JSONObject g = Vip.goods("已开抢 电饭煲", 1, Vip.hour(-1));
        Activity main = Vip.zhanggui("已开抢 电饭煲");
        Screens.tap(main, "立即开通免费抢");
        // The seeded user has no VIP level, so the snap-up button opens the upgrade dialog; the
        // test pins that dialog's type argument to 8.
        assertEquals(8, Vip.dialog(main, "CreatFirendsGroupFragmentDialog").getArguments().getInt("type"));
        // The same snap-up sent straight to the route is refused as well, and the goods' buyed
        // count stays 0.
        JSONObject refused = Vip.call("vip_snapup?goods_id=" + g.getInt("id"));
        assertEquals("开通星级掌柜后才能抢购", refused.getString("message"));
        assertEquals(0, g.getInt("buyed"));
    }

    @Test
    public void aVipSnapsUpOneGoodsADay() throws Exception {
        // The VIP level goes into the backend row here and into the app's tkinfo preferences once
        // the tab is open, so both sides see a level-2 user.
        Vip.me().put("level_id", 2);
        JSONObject a = Vip.goods("A 电风扇", 1, Vip.hour(-2));
        Vip.goods("B 电水壶", 1, Vip.hour(-1));
        Activity main = Vip.zhanggui("B 电水壶");
        main.getSharedPreferences("tkinfo", 0).edit().putInt("level_id", 2).commit();
        // The first snap-up button belongs to goods A, which opened two hours ago, so A's buyed
        // goes from 0 to 1.
        Screens.tap(main, "立即抢购");
        DialogFragment success = Vip.dialog(main, "QGSuccessFragmentDialog");
        assertEquals(1, a.getInt("buyed"));
        Screens.waitUntil(() -> Screens.texts(main).contains("抢购成功"));
        // A second snap-up on the same day, here for goods 2 (B), is refused with the daily-limit
        // message.
        assertEquals("今日已抢购，请明天再来", Vip.call("vip_snapup?goods_id=2").getString("message"));

        JSONObject home = Screens.backend().store.insert("addresses", new JSONObject().put("user_id", 2).put("name", "王五")
                .put("phone", "13700137000").put("region", "广州市").put("address", "天河区5号").put("is_default", 1));
        Screens.tap(success.getView(), "填写收货地址");
        Activity ship = Screens.next();
        assertTrue(ship instanceof VipGoodsShipActivity);
        Screens.tap(ship, "请选择收货地址");
        Activity pick = Screens.next();
        Screens.tap(pick, "王五");
        Screens.tap(pick, "完成");
        // Robolectric does not hand the picker's result back by itself, so the test passes the
        // picker's result code and intent to the shipping screen.
        shadowOf(ship).receiveResult(new Intent(ship, DaiBiOrderShipAddressActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Screens.tap(ship, "确认订单");
        assertTrue(Screens.next() instanceof OrderView);
        // Confirming the order moves the snap to status 2 and stores the default address inserted
        // above.
        JSONObject snap = Screens.backend().store.find("vip_snaps", "goods_id", a.getInt("id"));
        assertEquals(2, snap.getInt("status"));
        assertEquals(home.getInt("id"), snap.getInt("address_id"));
    }

    @Test
    public void recommendedTabAsksANonVipToUpgradeAndStillLists() throws Exception {
        Vip.goods("精品 台灯", 2, Vip.hour(-1), "is_replace", 2);
        // The default 预抢购 tab loads first. Switching to 精品推荐 shows a non-VIP the upgrade dialog,
        // yet the form-2 goods is still listed with its claim button.
        Activity main = Vip.zhanggui("预抢购");
        Screens.tap(main, "精品推荐");
        Vip.dialog(main, "JPTJBecomeVipFragmentDialog");
        Screens.waitUntil(() -> Screens.texts(main).contains("精品 台灯") && Screens.texts(main).contains("立即领取"));
    }

    @Test
    public void goodsDetailShowsItsStateAndComments() throws Exception {
        JSONObject g = Vip.goods("详情 榨汁机", 1, Vip.hour(3));
        Screens.backend().store.insert("vip_comments", new JSONObject().put("goods_id", g.getInt("id")).put("user_id", 1)
                .put("content", "榨汁很快，好用").put("thumb", ""));
        Activity main = Vip.zhanggui("详情 榨汁机");
        Screens.tap(main, "详情 榨汁机");
        Activity detail = Screens.next();
        assertTrue(detail instanceof VipGoodsDetailActivity);
        // The count in 商品评价(1) comes from the single vip_comments row. 已售0 | 剩余10 comes from the
        // Vip.goods defaults, buyed 0 and number 10.
        Screens.waitUntil(() -> Screens.texts(detail).contains("商品评价(1)"));
        assertTrue(Screens.texts(detail).contains("立即开通免费抢"));
        assertTrue(Screens.texts(detail).contains("已售0  |  剩余10"));
        Screens.tap(detail, "商品评价(1)");
        Activity pinglun = Screens.next();
        assertTrue(pinglun instanceof VipGoodsPingLunActivity);
        Screens.waitUntil(() -> Screens.texts(pinglun).contains("榨汁很快，好用"));
    }
}
