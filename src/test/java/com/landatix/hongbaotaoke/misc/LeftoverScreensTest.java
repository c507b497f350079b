/*
 * Opens screens directly by intent, with no in-app path leading to them, and checks the texts,
 * views and finishing that their own code produces. Only WhiteActivity needs a backend and a
 * sign-in, as it hands on to MainActivity at once. Back buttons are found by drawable and must
 * finish their screen.
 */
package com.landatix.hongbaotaoke.misc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.ShopBean;
import com.landatix.hongbaotaoke.fragment.FragmentFriend;
import com.landatix.hongbaotaoke.ui.ConfirmPayActivity;
import com.landatix.hongbaotaoke.ui.CouponActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.ui.WhiteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app opens: each shows what its code makes. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Uses an explicit intent with no extras, so the screen runs on its own defaults.
     */
    private static Activity open(Class<?> c) {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    @Test
    public void couponsShowTheirThreeTabsOfGeneratedCoupons() {
        Activity coupons = open(CouponActivity.class);
        // Nothing is seeded in this test, so the tab counts and the first rows, amounts 10 and 20
        // titled 标题0 and 标题1 with date 2019.11.11, come from the screen itself.
        assertTrue(Screens.texts(coupons).containsAll(List.of("优惠劵", "未使用(12)", "使用记录(17)", "已过期(5)",
                "10", "标题0", "2019.11.11", "20", "标题1")));
        Screens.tapImage(coupons, R.mipmap.back_black);
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void friendFragmentShowsItsLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // oldInstance must hand back this same fragment on a second call, as the last assertion
        // checks.
        FragmentFriend friend = FragmentFriend.oldInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friend).commitNow();
        // A view with a parent shows the layout was inflated and attached to the host's content
        // frame.
        assertTrue(friend.getView() != null && friend.getView().getParent() != null);
        assertEquals(friend, FragmentFriend.oldInstance());
    }

    @Test
    public void confirmPayShowsTheShopItIsGiven() {
        ShopBean shop = new ShopBean();
        shop.setName("街角咖啡");
        shop.setThumb(Screens.backend().store.host + "/files/shop.png");
        // The intent factory sits on Companion, as a Kotlin companion object exposes it to Java;
        // it carries the ShopBean the screen shows.
        Activity pay = Screens.open(ConfirmPayActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), shop));
        assertTrue(Screens.texts(pay).containsAll(List.of("确认付款", "街角咖啡")));
        Screens.tapImage(pay, R.mipmap.back_black);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void whiteActivityPassesOnToMain() {
        Screens.backend();
        Screens.signIn("seed-token-2");
        // WhiteActivity finishes as soon as it opens and starts MainActivity, so both are checked
        // right after opening.
        Activity white = open(WhiteActivity.class);
        assertTrue(white.isFinishing());
        assertTrue(Screens.next() instanceof MainActivity);
    }
}
