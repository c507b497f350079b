/*
 * Robolectric tests of the wish pond's entries and boards. wish() inserts a wish for a user into
 * the store that Wish.store() returns. pondKnowingLevel() opens the pond, leaves it and returns,
 * then waits until the app has saved the backend user's level. The tests check three things. A
 * user without a VIP level gets the become-VIP dialog and no screen. A level-2 user's boards list
 * the seeded wishes. The come-true board loads ten wishes, then the rest on pull-up.
 */
package com.landatix.hongbaotaoke.wish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.goods.Goods;
import com.landatix.hongbaotaoke.ui.WishChengZhenActivity;
import com.landatix.hongbaotaoke.ui.WishChengZhenPHActivity;
import com.landatix.hongbaotaoke.ui.WishIntelligenceActivity;
import com.landatix.hongbaotaoke.ui.WishRankingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WishBoardsTest {
    /**
     * The six tiles on the pond, all of which are tapped in the non-VIP test.
     */
    static final String[] VIP_TILES = {"情报站", "许愿进度", "还愿排行榜", "分享许愿", "许愿成真", "梦想成真榜"};

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * An address id above zero gives an express number of "SF100" plus the id, so 2 gives SF1002.
     * Zero leaves it empty. process is set equal to the price.
     */
    static JSONObject wish(int userId, String title, String price, int addressId) throws Exception {
        return Wish.store().insert("wishes", new JSONObject().put("user_id", userId).put("item_id", "9" + title.hashCode())
                .put("title", title).put("short_title", title).put("pic_url", "").put("final_price", price).put("process", price)
                .put("introduce", title + "介绍").put("declaration", "想要" + title).put("address_id", addressId)
                .put("express_numbers", addressId > 0 ? "SF100" + addressId : "").put("achieved_at", "2026-12-0" + (addressId + 1) + " 10:00:00"));
    }

    /** The pond, after the app has read the user's level from the backend (the tab shown a second time). */
    static Activity pondKnowingLevel() {
        Activity main = Wish.pond("许愿进度");
        Screens.tap(main, "首页");
        Screens.tap(main, "许愿池");
        // -1 is the default for a level not yet saved, so the wait ends only once the saved level
        // equals the backend user's level_id.
        Screens.waitUntil(() -> Screens.backend() != null && RuntimeEnvironment.getApplication()
                .getSharedPreferences("tkinfo", 0).getInt("level_id", -1) == Wish.store().user("seed-token-2").optInt("level_id"));
        return main;
    }

    @Test
    public void aUserWhoIsNotVipOpensNoWishEntry() throws Exception {
        Wish.user(null);
        Activity main = pondKnowingLevel();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the app's earlier starts
        // Each tile is tapped in turn, and none of them may start an activity.
        for (String tile : VIP_TILES) Wish.tap(main, tile);
        // The dialog is found by the tag BecomVipFragmentDialog.
        Screens.waitUntil(() -> main.getFragmentManager().findFragmentByTag("BecomVipFragmentDialog") != null); // the way to become VIP
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theBoardsListTheBackendsWishes() throws Exception {
        // Level 2 is put on the object Wish.user(null) returns, before the pond is opened.
        Wish.user(null).put("level_id", 2);
        // Three wishes: two for user 1, and one each with address ids 0, 1 and 2.
        wish(1, "破壁机", "299.00", 0);
        wish(1, "电饭煲", "199.00", 1);
        wish(2, "台灯", "59.00", 2);
        Activity main = pondKnowingLevel();
        Wish.tap(main, "情报站");
        Activity intelligence = Screens.next();
        assertTrue(intelligence instanceof WishIntelligenceActivity);
        Wish.await(intelligence, "红包小助手", "破壁机", "想要破壁机");
        // 电饭煲 must not show on 情报站, though it belongs to the same user as 破壁机.
        assertTrue(Wish.text(intelligence.getWindow().getDecorView(), "电饭煲") == null);
        intelligence.finish();
        Wish.tap(main, "还愿排行榜");
        Activity ranking = Screens.next();
        assertTrue(ranking instanceof WishRankingActivity);
        // The ranking lists 199.00 for the first entry, not 299.00, and places the current user
        // second.
        Wish.await(ranking, "第一名", "红包小助手", "199.00元", "第二名", "淘客小王", "59.00元", "你位于好友排名第二名！");
        ranking.finish();
        Wish.tap(main, "许愿成真");
        Activity cameTrue = Screens.next();
        assertTrue(cameTrue instanceof WishChengZhenActivity);
        // Only wishes with an address show here, each with its express number: SF1002 for address
        // 2 and SF1001 for address 1.
        Wish.await(cameTrue, "台灯", "SF1002", "电饭煲", "SF1001");
        cameTrue.finish();
        Wish.tap(main, "梦想成真榜");
        Activity latest = Screens.next();
        assertTrue(latest instanceof WishChengZhenPHActivity);
        Wish.await(latest, "恭喜138****8000获得许愿商品", "恭喜139****9000获得许愿商品");
    }

    /** 梦想成真榜 shows ten at a time; pulling up at its end brings the rest. */
    @Test
    public void theComeTrueBoardPagesOn() throws Exception {
        // Twelve wishes, two more than one page of ten.
        for (int i = 1; i <= 12; i++) wish(1, "愿望" + i, "9.00", 1);
        Screens.signIn("seed-token-2");
        // Opened directly after sign-in, without going through the pond.
        Activity latest = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WishChengZhenPHActivity.class));
        // swipeUp finds the list through this row's text, scrolls it to the end and pulls up for
        // the next page.
        RecyclerView list = Goods.swipeUp(latest, "恭喜139****9000获得许愿商品");
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }
}
