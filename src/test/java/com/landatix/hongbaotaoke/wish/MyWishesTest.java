/*
 * Exercises the "my wishes" screens end to end under Robolectric. Each test first seeds wishes and
 * wish logs into the backend store, some for the signed-in seeded user and some for user 1. It
 * then opens the Mine tab through mine(level) and taps through MyWishActivity,
 * WishProgressActivity and WishProgressDetails, checking that only the signed-in user's rows
 * appear. The level set in mine decides whether the "my wishes" entry opens at all. close() shuts
 * every screen after each test so the next one starts fresh.
 */
package com.landatix.hongbaotaoke.wish;

import android.app.Activity;
import android.content.Intent;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.ui.MyWishActivity;
import com.landatix.hongbaotaoke.ui.WishProgressActivity;
import com.landatix.hongbaotaoke.ui.WishProgressDetails;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWishesTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * The title doubles as item_id, and every wish costs 100.00, so only process varies between
     * the seeded rows.
     */
    static JSONObject wish(int userId, String title, String process) throws Exception {
        return Wish.store().insert("wishes", new JSONObject().put("user_id", userId).put("item_id", title).put("title", title)
                .put("short_title", title).put("pic_url", "").put("final_price", "100.00").put("process", process).put("declaration", "想要"));
    }

    /** The Mine tab of the seeded user at this level, once it shows the user. */
    static Activity mine(int level) throws Exception {
        // Level 0 gets the refusal toast in the second test, and level 2 gets the wish screens in
        // the first. It is written onto the seeded user's store row before MainActivity opens.
        // Passing null signs the user in without crediting any HC.
        Wish.user(null).put("level_id", level);
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "我的");
        // Waits for the seeded user's nickname, so the Mine tab has loaded the user before the
        // caller taps anything.
        Wish.await(main, "淘客小王");
        return main;
    }

    @Test
    public void myWishesShowTheirProgressAndContributions() throws Exception {
        // Looks up the id by the same token Wish.user signs in with, so these rows belong to the
        // user on screen.
        int me = Wish.store().user("seed-token-2").getInt("id");
        wish(me, "蓝牙耳机", "30.00");
        wish(me, "保温水杯", "0.00");
        // User 1's wish and log are decoys; the asserts below require that neither shows.
        wish(1, "别人的相机", "50.00");
        Wish.store().insert("wish_logs", new JSONObject().put("user_id", me).put("remark", "好友助力蓝牙耳机").put("credit", "30.00").put("current_credit", "30.00"));
        Wish.store().insert("wish_logs", new JSONObject().put("user_id", 1).put("remark", "别人的助力").put("credit", "50.00").put("current_credit", "50.00"));

        Wish.tap(mine(2), "我的许愿");
        Activity my = Screens.next();
        assertEquals(MyWishActivity.class, my.getClass());
        // Waits for the second wish's title so the list has loaded before "查看进度" is tapped.
        Wish.await(my, "保温水杯");
        Wish.tap(my, "查看进度");
        Activity progress = Screens.next();
        assertEquals(WishProgressActivity.class, progress.getClass());
        // Both wishes have a final price of 100.00. The first has 30.00 of progress, and 70.00 is
        // 100.00 minus that 30.00.
        Wish.await(progress, "蓝牙耳机", "保温水杯", "30.00元", "70.00元", "100.00元");
        assertFalse(Wish.shows(progress, "别人的相机"));

        Wish.tap(progress, "进度详情");
        Activity detail = Screens.next();
        assertEquals(WishProgressDetails.class, detail.getClass());
        // The single log's credit and current_credit are both 30.00, so the same amount is
        // expected in two formats.
        Wish.await(detail, "好友助力蓝牙耳机", "+30.00元", "¥ 30.00");
        assertFalse(Wish.shows(detail, "别人的助力"));
    }

    @Test
    public void anOrdinaryUserIsToldWishesNeedAStarShopkeeper() throws Exception {
        Activity main = mine(0);
        Wish.tap(main, "我的许愿");
        assertEquals("您还不是星级掌柜哦", ShadowToast.getTextOfLatestToast());
        // Drains every recorded start. Any intent the app started must have no component, so no
        // explicit activity was opened.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNull(i.getComponent());
    }
}
